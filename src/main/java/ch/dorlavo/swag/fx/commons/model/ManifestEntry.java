/*
 * Plain mutable record of one manifest file: its hash, file name, size in bytes and an optional
 * flag, with value equality over all four fields and a text form for logs.
 */
package ch.dorlavo.swag.fx.commons.model;

import java.util.Locale;

public class ManifestEntry {
	private String hash;
	private String filename;
	private long size;
	private boolean optional;

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean getOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	/**
	 * Two entries are equal only if they are of the same class and all four fields match; a null
	 * hash or filename equals only null.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		final ManifestEntry that = (ManifestEntry) o;

		if (size != that.size)
			return false;
		if (optional != that.optional)
			return false;
		if (hash != null ? !hash.equals(that.hash) : that.hash != null)
			return false;
		return filename != null ? filename.equals(that.filename)
				: that.filename == null;
	}

	/**
	 * Consistent with equals: mixes the same four fields with factor 31, folding the long size
	 * into an int by XOR of its high and low halves, so size 5 contributes 5, while null strings
	 * contribute 0.
	 */
	@Override
	public int hashCode() {
		int result = hash != null ? hash.hashCode() : 0;
		result = 31 * result + (filename != null ? filename.hashCode() : 0);
		result = 31 * result + (int) (size ^ (size >>> 32));
		result = 31 * result + (optional ? 1 : 0);

		return result;
	}

	@Override
	public String toString() {
		return String
				.format(Locale.ENGLISH,
						"Manifest-Entry: filename='%s', hash='%s', size=%d Bytes, optional=%b",
						filename, hash, size, optional);
	}
}
