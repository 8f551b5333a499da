/*
 * Immutable record of one beacon sighting: when it was seen, its uuid and its proximity. AppModel
 * sorts these by timestamp, then by uuid.
 */
package ch.dorlavo.fx.guide.hsg.model;

import com.gluonhq.charm.down.plugins.Proximity;

public class BeaconEntry {

	private final long timestamp;
	private final String uuid;
	private final Proximity proximity;

	public BeaconEntry(long timestamp, String uuid, Proximity proximity) {
		this.timestamp = timestamp;
		this.uuid = uuid;
		this.proximity = proximity;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getUuid() {
		return uuid;
	}

	public Proximity getProximity() {
		return proximity;
	}

}
