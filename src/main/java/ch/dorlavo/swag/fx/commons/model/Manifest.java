package ch.dorlavo.swag.fx.commons.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The list of content files a content server offers, as read from and written to
 * <code>manifest.json</code>.
 */
public class Manifest {
	/**
	 * The hash over all entries, see <code>UpdaterUtils.shaManifestHash</code>.
	 */
	private String hash;
	/**
	 * Never null, so a manifest created without data has no files.
	 */
	private List<ManifestEntry> files = new ArrayList<>();

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public List<ManifestEntry> getFiles() {
		return files;
	}

	public void setFiles(List<ManifestEntry> files) {
		this.files = files;
	}

	@Override
	public String toString() {
		return String.format(Locale.ENGLISH, "Manifest: hash='%s', files=%d", hash,
				files.size());
	}
}
