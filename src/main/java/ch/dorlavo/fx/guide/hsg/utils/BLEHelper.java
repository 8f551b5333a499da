/*
 * Turns Bluetooth beacon scans for the current guide into nearby-object state in the app model,
 * and can pop up a snack for an object that has just come near. The model's use-BLE property and
 * the lifecycle pause and resume events decide when scanning runs. handleUseBeaconChanges stops
 * any running scan and, when BLE is enabled, builds a scan configuration from the guide's beacon
 * strings, then starts the service and a repeating timer. Each detection is given a proximity,
 * recorded in the model's beacon entry map and, if it belongs to an object, marks that object as
 * nearby. The timer marks objects as no longer nearby once none of their beacons has been seen
 * recently, and lets their dialog show again. init must be called after construction to register
 * the property listener, and dispose removes it along with the lifecycle listeners.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.BeaconEntry;
import ch.dorlavo.fx.guide.hsg.pages.BLENearby;
import ch.dorlavo.swag.fx.commons.controller.Snack;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.PlatformHelper;
import ch.dorlavo.swag.fx.commons.util.Constants;

import com.gluonhq.charm.down.Platform;
import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BLEService;
import com.gluonhq.charm.down.plugins.Configuration;
import com.gluonhq.charm.down.plugins.LifecycleEvent;
import com.gluonhq.charm.down.plugins.LifecycleService;
import com.gluonhq.charm.down.plugins.Proximity;
import com.gluonhq.charm.down.plugins.ScanDetection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.MapChangeListener;
import javafx.event.Event;
import javafx.scene.layout.Pane;
import javafx.util.Pair;

public class BLEHelper implements Disposable {

	private static final Logger LOG = Logger.getLogger(BLEHelper.class.getName());
	/**
	 * Age in milliseconds at which a beacon entry counts as stale: 30000 ms is 30 seconds.
	 */
	private static final long BLE_TIMER_AGE = 30000;
	/**
	 * Timer delay and period in milliseconds: the first check runs after 2 s, then every 2 s.
	 */
	private static final long BLE_TIMER_INTERVAL = 2000;
	/**
	 * Set by handleBleService once scanning has started and reset by stopBle; while it is false,
	 * stopBle leaves the service alone.
	 */
	private boolean bleConfigured = false;
	/**
	 * Maps a lowercased full beacon string, as listed on an object, to that object's id;
	 * getBleConfiguration rebuilds it on every start.
	 */
	private final Map<String, String> beaconToIdMapping = new HashMap<>();
	/**
	 * Maps an object id to all of its lowercased beacon strings, so the timer can check whether
	 * any of them is still fresh.
	 */
	private final Map<String, List<String>> idToBeaconListMapping = new HashMap<>();
	/**
	 * Maps an object id to whether its nearby dialog was already shown during this scan; it is a
	 * concurrent map because it is read in the scan callback and written in code passed to
	 * PlatformHelper.run.
	 */
	private final Map<String, Boolean> objectIdToDialogShownMapping = new ConcurrentHashMap<>();
	private Timer bleTimer = null;
	/**
	 * Kept in a field so that init and dispose can remove this exact instance.
	 */
	private ChangeListener<Boolean> useBeaconListener = (value, oldValue, newValue) -> handleUseBeaconChanges(value, oldValue, newValue);
	private Runnable onLifecyclePause = () -> {
		if (Constants.isDebug()) {
			LOG.info(">>> BLEHelper#onLifecyclePause");
		}
		stopBle();
	};
	/**
	 * appModel is checked because this lambda is created before the constructor assigns the field.
	 */
	private Runnable onLifecycleResume = () -> {
		if (Constants.isDebug()) {
			LOG.info(">>> BLEHelper#onLifecycleResume");
		}
		if (this.appModel != null) {
			handleUseBeaconChanges(this.appModel.useBleProperty(), null, this.appModel.isUseBle());
		}
	};
	private Resource resource;
	private AppModel appModel;
	private UIComponentLoader loader;

	public BLEHelper(Resource resource, AppModel model, UIComponentLoader loader) {
		super();
		if (Constants.isDebug()) {
			LOG.info(">>> BLEHelper<constructor>");
		}
		this.resource = resource;
		this.appModel = model;
		this.loader = loader;
		// Without a LifecycleService, pausing and resuming the app has no effect on scanning.
		Services.get(LifecycleService.class).ifPresent(lcs -> {
			lcs.addListener(LifecycleEvent.PAUSE, onLifecyclePause);
			lcs.addListener(LifecycleEvent.RESUME, onLifecycleResume);
		});
	}

	public void init() {
		if (Constants.isDebug()) {
			LOG.info(">>> BLEHelper<init>");
		}
		// Removing the listener first stops a repeated init from adding it twice; the current
		// value is applied by hand because the listener only fires on later changes.
		appModel.useBleProperty().removeListener(useBeaconListener);
		handleUseBeaconChanges(appModel.useBleProperty(), null, appModel.isUseBle());
		appModel.useBleProperty().addListener(useBeaconListener);
	}

	@Override
	public void dispose() {
		stopBle();
		idToBeaconListMapping.clear();
		objectIdToDialogShownMapping.clear();

		appModel.useBleProperty().removeListener(useBeaconListener);
		Services.get(LifecycleService.class).ifPresent(lcs -> {
			lcs.removeListener(LifecycleEvent.PAUSE, onLifecyclePause);
			lcs.removeListener(LifecycleEvent.RESUME, onLifecycleResume);
		});
		// The timer is cancelled here as well, because stopBle only cancels it when a BLE service
		// exists and scanning was configured.
		if (bleTimer != null) {
			bleTimer.cancel();
			bleTimer.purge();
			bleTimer = null;
		}
	}

	private void stopBle() {
		if (Constants.isDebug()) {
			LOG.info(">>> Stop BLE listener");
		}
		// On mobile this always runs; on desktop it runs only when a BLE service is provided.
		if (!Platform.isDesktop() || Services.get(BLEService.class).isPresent()) {
			if (!bleConfigured) {
				LOG.info(">>> BLE not configured yet");
			}
			else {
				Optional<BLEService> bleOpt = Services.get(BLEService.class);
				if (!bleOpt.isPresent() && Constants.isDebug()) {
					LOG.info(">>> No BLE Service!");
				}
				bleOpt.ifPresent((ble) -> {
					try {
						ble.stop();
					}
					catch (IllegalStateException e) {
						LOG.warning("Cant't properly stop scanning: " + e.getMessage());
					}
					bleConfigured = false;
					if (bleTimer != null) {
						bleTimer.cancel();
						bleTimer.purge();
						bleTimer = null;
					}

					// Each nearby object is set to false instead of being removed from the map.
					for (Map.Entry<String, Boolean> entry : appModel.getNearbyObjects().entrySet()) {
						appModel.getNearbyObjects().put(entry.getKey(), Boolean.FALSE);
					}
					// Clearing the flags lets every object show its dialog again after the next
					// start.
					objectIdToDialogShownMapping.clear();
				});
			}
		}
	}

	final void handleUseBeaconChanges(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
		if (Constants.isDebug()) {
			LOG.info(">>> Use BLE? " + newValue);
		}
		// A null value is ignored. On desktop nothing happens unless a BLE service is there.
		if (newValue != null) {
			if (!Platform.isDesktop() || Services.get(BLEService.class).isPresent()) {
				// Any running scan is stopped first, so a true value restarts scanning with a new
				// configuration built from the current guide.
				if (bleConfigured) {
					stopBle();
				}
				if (newValue) {
					initBle();
				}
			}
		}
	}

	private void initBle() {
		if (Constants.isDebug()) {
			LOG.info(">>> Init BLE");
		}
		if (!Platform.isDesktop() || Services.get(BLEService.class).isPresent()) {
			// The model flag is checked again, so nothing starts if it is false at this point.
			if (appModel.isUseBle()) {
				Optional<BLEService> ble = Services.get(BLEService.class);
				if (!ble.isPresent() && Constants.isDebug()) {
					LOG.info(">>> No BLE Service!");
				}
				ble.ifPresent((service) -> handleBleService(service));
			}
		}
	}

	/**
	 * Starts only when the guide yields at least one beacon; with no guide or no beacons, config
	 * is null, nothing starts and bleConfigured stays false.
	 */
	final void handleBleService(BLEService service) {
		Configuration config = getBleConfiguration();
		if (config != null) {
			service.init();
			objectIdToDialogShownMapping.clear();
			service.start(config, this::handleScanDetection);
			bleConfigured = true;

			// start timer
			bleTimer = new Timer("bleTimer", true);
			bleTimer.scheduleAtFixedRate(new BleTimerTask(), BLE_TIMER_INTERVAL, BLE_TIMER_INTERVAL);
		}
	}

	/**
	 * Only the part before the first colon goes into the scan configuration, while the full string
	 * becomes the mapping key: "ABC:1:2" makes the scan look for "abc" and maps "abc:1:2" to the
	 * object. A beacon string listed on two objects maps to whichever object comes last.
	 */
	private Configuration getBleConfiguration() {
		Configuration config = null;
		beaconToIdMapping.clear();
		idToBeaconListMapping.clear();
		Guide guide = appModel.getGuide();
		if (guide != null) {
			if (guide.getObjects().isEmpty() && Constants.isDebug()) {
				LOG.info(">>> No Objects!");
			}
			for (GuideObjectPage obj : guide.getObjects()) {
				if (Constants.isDebug()) {
					LOG.info(">>> Object " + obj.getId() + ": " + obj.getBeacons());
				}
				if (!obj.getBeacons().isEmpty()) {
					List<String> uuidList = new ArrayList<>();
					for (String uuid : obj.getBeacons()) {
						String[] splitUuid = uuid.split("[:]");
						// split drops trailing empty strings, so a string made only of colons
						// gives an empty array and the whole string is used instead.
						String finalUuid = splitUuid.length > 0 ? splitUuid[0] : uuid;
						finalUuid = finalUuid.toLowerCase(resource.getLocale());
						if (config == null) {
							config = new Configuration(finalUuid);
						}
						else {
							config.addUuid(finalUuid);
						}
						beaconToIdMapping.put(uuid.toLowerCase(resource.getLocale()), obj.getId());
						uuidList.add(uuid.toLowerCase(resource.getLocale()));
					}
					idToBeaconListMapping.put(obj.getId(), uuidList);
				}
			}
		}
		else if (Constants.isDebug()) {
			LOG.info(">>> No Guide found!");
		}
		return config;
	}

	/**
	 * With both thresholds set, the signal strength decides: with immediate -50 and near -70, an
	 * rssi of -45 is IMMEDIATE, -60 is NEAR, and -80 is FAR unless the service reports UNKNOWN.
	 * Without both thresholds, the service's own proximity is used.
	 */
	final void handleScanDetection(ScanDetection detection) {
		if (Constants.isDebug()) {
			LOG.log(Level.INFO, String.format(resource.getLocale(),
					">>> %s=[%d.%d, %d dBm, %s]",
					detection.getUuid(),
					detection.getMajor(),
					detection.getMinor(),
					detection.getRssi(),
					detection.getProximity().name()));
		}

		Integer rssiImmediate = appModel.getRssiImmediate();
		Integer rssiNear = appModel.getRssiNear();
		if (Constants.isDebug()) {
			LOG.log(Level.INFO, String.format(resource.getLocale(),
					">>> rssi-value = %d dBm, rssi-immediate = %d dBm, rssi-near = %d dBm",
					detection.getRssi(),
					rssiImmediate,
					rssiNear));
		}
		Proximity proximity;
		if (rssiImmediate != null && rssiNear != null) {
			int rssi = detection.getRssi();
			if (rssi >= rssiImmediate) {
				proximity = Proximity.IMMEDIATE;
			}
			else if (rssi >= rssiNear) {
				proximity = Proximity.NEAR;
			}
			else {
				proximity = detection.getProximity() == Proximity.UNKNOWN ?
					Proximity.UNKNOWN : Proximity.FAR;
			}
		}
		else {
			proximity = detection.getProximity();
		}

		// Detections with UNKNOWN proximity are ignored completely.
		if (Proximity.UNKNOWN != proximity) {
			//Store beacon reference and create link to object
			String beaconId = String.format(resource.getLocale(), "%s:%d:%d",
					detection.getUuid(),
					detection.getMajor(),
					detection.getMinor())
				.toLowerCase(resource.getLocale());
			// The entry is stored under uuid:major:minor, the same form as the keys built in
			// getBleConfiguration, so an object's beacon string must include major and minor to
			// match a detection.
			BeaconEntry entry = new BeaconEntry(System.currentTimeMillis(), beaconId, proximity);
			PlatformHelper.run(() -> {
				BeaconEntry previous =
					appModel.getBeaconEntryMap().put(beaconId, entry);
			});

			String objectId = beaconToIdMapping.get(beaconId);
			if (objectId != null) {
				PlatformHelper.run(() -> {
					appModel.getNearbyObjects().put(objectId, Boolean.TRUE);
					appModel.getNearbyBeaconEntries().put(objectId, entry);
				});

				// The dialog is shown only if the guide holds the object, the show-dialog setting
				// is on, the dialog has not been shown in this scan (flag null or false) and the
				// object is not on the hide list.
				Boolean dialogShown = objectIdToDialogShownMapping.get(objectId);
				boolean hidden = appModel.getNearbyObjectsToHide().contains(objectId);
				Guide guide = appModel.getGuide();
				GuideObjectPage obj = guide != null ? guide.getObject(objectId) : null;
				if (guide != null && obj != null &&
						appModel.isShowBleDialog() &&
							(dialogShown == null || !dialogShown) && !hidden ) {
					PlatformHelper.run(() -> {
						// The flag is set inside the runnable, so the snack lookups below are what
						// stop a second nearby snack from opening.
						objectIdToDialogShownMapping.put(objectId, true);

						boolean alreadyVisible = false;
						for (Snack snack : Snack.getOpenSnacks()) {
							if (snack.getContent().lookup(".ble-nearby") != null) {
								alreadyVisible = true;
								break;
							}
						}
						// A snack still fading in is not open yet, so the container is searched too.
						if (!alreadyVisible && appModel.getRootContainer().lookup(".ble-nearby") == null) {
							loader.loadUI(HsgComponents.BLE_NEARBY).ifPresent(o -> {
								UIComponent bleNearby = (UIComponent)o;
								Pane pane = bleNearby.getContent(null);
								// The nearby component receives the computed proximity, not the
								// raw value reported by the service.
								bleNearby.initialize(new Pair<>(proximity, obj));

								Snack snack = new Snack.Builder().content(pane).build();
								((BLENearby)bleNearby).setOnCloseHandler(e -> {
									e.consume();
									// close snack
									snack.hide();
								});
								snack.show(appModel.getRootContainer());
							});
						}
					});
				}
			}
		}
	}

	private void onBeaconEntryMapChanges(MapChangeListener.Change<? extends String, ? extends BeaconEntry> change) {
	}

	/**
	 * Runs on the daemon timer and uses the model's beacon entries to clear nearby objects whose
	 * beacons have all gone quiet.
	 */
	private class BleTimerTask extends TimerTask {

		@Override
		public void run() {
			// The beacon entries are written on the JavaFX thread, so they are read there as well.
			PlatformHelper.run(() -> {
				// go through all beacon entries and approve their activity
				long ts = System.currentTimeMillis();
				for (Map.Entry<String, BeaconEntry> entry : appModel.getBeaconEntryMap().entrySet()) {
					// A beacon entry with no mapped object gives a null id and so a null list, and
					// is skipped.
					String id = beaconToIdMapping.get(entry.getKey());
					List<String> beaconUuids = idToBeaconListMapping.get(id);
					if (beaconUuids == null) {
						if (Constants.isDebug()) {
							LOG.warning(String.format(resource.getLocale(), "No ID-to-Beacon-list entry found for beacon-entry '%s' (ID='%s')",
								entry.getKey(),
								id));
						}
						continue;
					}
					// An object counts as lost only if none of its beacons has an entry younger
					// than BLE_TIMER_AGE: at ts 100000, a beacon last seen at 69000 is 31000 ms
					// old and stale, while one seen at 71000 is still fresh.
					boolean lost = true;
					for (String uuid : beaconUuids) {
						BeaconEntry be = appModel.getBeaconEntryMap().get(uuid);
						if (be == null || ts - be.getTimestamp() >= BLE_TIMER_AGE) {
							continue;
						}
						lost = false;
						break;
					}
					// Setting the flag back to false lets the dialog show again when the object
					// returns; an object with several recorded beacons is checked once per beacon,
					// which only repeats the same writes.
					if (lost) {
						appModel.getNearbyObjects().put(id, Boolean.FALSE);
						objectIdToDialogShownMapping.put(id, false);
					}
				}
			});
		}
	}
}
