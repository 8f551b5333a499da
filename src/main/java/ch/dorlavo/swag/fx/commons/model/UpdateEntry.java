/*
 * Immutable triple of a timestamp in epoch milliseconds and two nullable Long values, full and
 * partial, printed for logs with the timestamp formatted through a shared date format.
 */
package ch.dorlavo.swag.fx.commons.model;

import ch.dorlavo.swag.fx.commons.util.Constants;

import java.util.Date;
import java.util.Locale;

public class UpdateEntry {
	private final long timestamp;
	private final Long full;
	private final Long partial;

	/**
	 * Leaves partial null, which toString prints as [n/a].
	 */
	public UpdateEntry(final long timestamp, final Long full) {
		this(timestamp, full, null);
	}

	public UpdateEntry(final long timestamp, final Long full, final Long partial) {
		this.timestamp = timestamp;
		this.full = full;
		this.partial = partial;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public Long getFull() {
		return full;
	}

	public Long getPartial() {
		return partial;
	}

	@Override
	public String toString() {
		return String
				.format(Locale.ROOT, "UpdateEntry=['%s' -> full=%s [partial=%s]]",
						Constants.DEFAULT_JSON_DATE_TIME_FORMAT
								.format(new Date(timestamp)),
						full == null ? "[n/a]" : full.toString(),
						partial == null ? "[n/a]" : partial.toString());
	}
}
