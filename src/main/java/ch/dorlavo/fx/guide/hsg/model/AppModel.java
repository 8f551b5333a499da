/*
 * Holds the guide app's shared UI state as JavaFX properties and observable collections, so views
 * can bind to or listen on one object instead of passing values around. Most members are plain
 * get/set/property triples with no logic. The one computed result is getNearbyObjectsOrdered,
 * which joins nearbyObjects, nearbyObjectsToHide and nearbyBeaconEntries into a list of ids sorted
 * by beacon timestamp. The live collections are handed out directly, so callers change them in
 * place. The last five fields are plain references rather than properties and stay null until
 * their setters are called.
 */
package ch.dorlavo.fx.guide.hsg.model;

import ch.dorlavo.swag.fx.commons.controller.DrawerHandler;
import ch.dorlavo.swag.fx.commons.controller.GestureOverlay;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.model.ApplicationModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableMap;
import javafx.collections.ObservableSet;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.StackPane;

public class AppModel extends ApplicationModel {

	/**
	 * Defaults are developer mode off, BLE on and the BLE dialog hidden; firstLaunch and showIntro
	 * start true and stay so until something sets them false.
	 */
	private BooleanProperty developerMode = new SimpleBooleanProperty(this, "developerMode", false);
	private BooleanProperty useBle = new SimpleBooleanProperty(this, "useBle", true);
	private BooleanProperty showBleDialog = new SimpleBooleanProperty(this, "showBleDialog", false);
	private BooleanProperty firstLaunch = new SimpleBooleanProperty(this, "firstLaunch", true);
	private BooleanProperty showIntro = new SimpleBooleanProperty(this, "showIntro", true);

	/**
	 * Both beacon maps are keyed by String id, but only nearbyBeaconEntries is read by
	 * getNearbyObjectsOrdered, so an id known only to beaconEntryMap never reaches that list.
	 */
	private final ObservableMap<String, BeaconEntry> beaconEntryMap = FXCollections.observableHashMap();
	private final ObservableMap<String, BeaconEntry> nearbyBeaconEntries = FXCollections.observableHashMap();

	/* current nearby beacons */
	private final ObservableMap<String, Boolean> nearbyObjects = FXCollections.observableHashMap();

	/* current nearby beacons that should not be shown */
	private final ObservableSet<String> nearbyObjectsToHide = FXCollections.observableSet(new HashSet<>());

	/**
	 * Starts at MEDIUM; the two rssi thresholds below are separate properties, and nothing in this
	 * class derives them from this setting.
	 */
	private final ObjectProperty<BLESensitivity> bleSensitivity = new SimpleObjectProperty<>(this, "bleSensitivity", BLESensitivity.MEDIUM);

	/**
	 * The immediate default (-65) is higher than the near default (-90); the setters accept any
	 * int, and nothing here keeps that order.
	 */
	private final IntegerProperty rssiImmediate = new SimpleIntegerProperty(this, "rssiImmediate", -65);
	private final IntegerProperty rssiNear = new SimpleIntegerProperty(this, "rssiNear", -90);

	/**
	 * Null until setGuide is called, so listeners must expect null as an old or new value.
	 */
	private ObjectProperty<Guide> guide = new SimpleObjectProperty<>(this, "guide", null);

	/** the current content view **/
	private ObjectProperty<UIComponent<?, ?>> currentComponent = new SimpleObjectProperty<>(this, "currentComponent", null);

	private StringProperty title = new SimpleStringProperty(this, "title", null);
	private StringProperty subtitle = new SimpleStringProperty(this, "subtitle", null);
	/**
	 * The property is named "search", not "searchFor", so getName() on it returns "search"; it
	 * starts as an empty string rather than null.
	 */
	private StringProperty searchFor = new SimpleStringProperty(this, "search", "");

	/** current selected object, which detail view is visible **/
	private ObjectProperty<IGuidePage> currentPage = new SimpleObjectProperty<>(this, "currentPage", null);

	/** current selected place, which detail view is visible **/
	private ObjectProperty<GuidePlace> currentPlace = new SimpleObjectProperty<>(this, "currentPlace", null);
	private ObjectProperty<GuideTour> currentTour = new SimpleObjectProperty<>(this, "currentTour", null);

	private ObjectProperty<IGuidePage> highlightObject = new SimpleObjectProperty<>(this, "highlightObject", null);
	/**
	 * Boxed Integer so that null can mean no index is set; it starts as null.
	 */
	private ObjectProperty<Integer> showSwipeIndex = new SimpleObjectProperty<>(this, "showSwipeIndex", null);
	private ObjectProperty<Image> showImage = new SimpleObjectProperty<>(this, "showImage", null);
	private ObjectProperty<Node> showNode = new SimpleObjectProperty<>(this, "showNode", null);

	/**
	 * The setter enforces no range, so any double, including negatives, is stored as given.
	 */
	private DoubleProperty updateProgress = new SimpleDoubleProperty(this, "updateProgress", 0d);
	/**
	 * Starts at null (no check has run yet), and updateProgress starts at 0.
	 */
	private ObjectProperty<UpdateResult> updateStatus = new SimpleObjectProperty<>(this, "updateStatus", null);
	private StringProperty toastMessage = new SimpleStringProperty(this, "toastMessage", null);

	/**
	 * Starts false; the getter and setter use the full name, while the property accessor further
	 * down is named requestBlurProperty.
	 */
	private BooleanProperty requestGlobalBlur = new SimpleBooleanProperty(this, "requestGlobalBlur", false);

	/**
	 * Plain fields, not properties: setting them notifies no listener, and each stays null until
	 * its setter runs.
	 */
	private Disposable onShutdownDisposable = null;
	private StackPane rootContainer = null;
	private DrawerHandler drawerHandler = null;
	private GestureOverlay gestureOverlay = null;
	private StackPane splashContainer = null;

	public boolean isDeveloperMode() {
		return developerMode.get();
	}

	public BooleanProperty developerModeProperty() {
		return developerMode;
	}

	public void setDeveloperMode(boolean developerMode) {
		this.developerMode.set(developerMode);
	}

	public boolean isUseBle() {
		return useBle.get();
	}

	public BooleanProperty useBleProperty() {
		return useBle;
	}

	public void setUseBle(boolean useBle) {
		this.useBle.set(useBle);
	}

	public boolean isShowBleDialog() {
		return showBleDialog.get();
	}

	public BooleanProperty showBleDialogProperty() {
		return showBleDialog;
	}

	public void setShowBleDialog(boolean showBleDialog) {
		this.showBleDialog.set(showBleDialog);
	}

	public boolean isFirstLaunch() {
		return firstLaunch.get();
	}

	public BooleanProperty firstLaunchProperty() {
		return firstLaunch;
	}

	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch.set(firstLaunch);
	}

	public boolean isShowIntro() {
		return showIntro.get();
	}

	public BooleanProperty showIntroProperty() {
		return showIntro;
	}

	public void setShowIntro(boolean showIntro) {
		this.showIntro.set(showIntro);
	}

	/**
	 * Returns the live map, not a copy; puts and removes by callers fire this map's listeners.
	 */
	public ObservableMap<String, BeaconEntry> getBeaconEntryMap() {
		return beaconEntryMap;
	}

	public ObservableMap<String, BeaconEntry> getNearbyBeaconEntries() {
		return nearbyBeaconEntries;
	}

	public ObservableMap<String, Boolean> getNearbyObjects() {
		return nearbyObjects;
	}

	/**
	 * Ids in this set are left out of getNearbyObjectsOrdered even when nearbyObjects marks them
	 * true.
	 */
	public ObservableSet<String> getNearbyObjectsToHide() {
		return nearbyObjectsToHide;
	}

	/**
	 * Builds a fresh sorted map on each call, so later changes to the model maps do not show in a
	 * collection already returned. An id is kept only if its nearbyObjects value is true, it is
	 * not in nearbyObjectsToHide, and nearbyBeaconEntries holds an entry for it; if no id passes,
	 * the result is empty. Example: "a" with timestamp 200 and "b" with timestamp 100, both true
	 * and not hidden, come out as ["b", "a"].
	 */
	public Collection<String> getNearbyObjectsOrdered() {
		// Ordered by timestamp; beacons with equal timestamps are told apart by their ids.
		Map<BeaconEntry, String> nearby = new TreeMap<>((a, b) -> {
			// Long.compare sorts ascending, so the oldest timestamp comes first. The tie-break
			// uses the BeaconEntry's own uuid, not the map key, and two entries with equal
			// timestamp and uuid count as the same key.
			return a.getTimestamp() != b.getTimestamp() ? Long.compare(a.getTimestamp(), b.getTimestamp()) : a.getUuid().compareTo(b.getUuid());
		});

		for (Map.Entry<String, Boolean> entry : nearbyObjects.entrySet()) {
			if (entry.getValue() && !nearbyObjectsToHide.contains(entry.getKey())) {
				BeaconEntry beacon, nearbyEntry;
				// Both names point at the same entry, looked up by the nearbyObjects key.
				beacon = nearbyEntry = nearbyBeaconEntries.get(entry.getKey());

				// Ids flagged true but without a BeaconEntry are skipped. When two ids map to
				// entries that compare equal, put replaces the value, so only the id iterated
				// later remains.
				if (nearbyEntry != null)
					nearby.put(beacon, entry.getKey());
			}
		}

		// values() of a TreeMap iterates in key order, which is what gives the ids their timestamp
		// order.
		return nearby.values();
	}

	public BLESensitivity getBleSensitivity() {
		return bleSensitivity.get();
	}

	public ObjectProperty<BLESensitivity> bleSensitivityProperty() {
		return bleSensitivity;
	}

	public void setBleSensitivity(BLESensitivity bleSensitivity) {
		this.bleSensitivity.set(bleSensitivity);
	}

	public int getRssiImmediate() {
		return rssiImmediate.get();
	}

	public IntegerProperty rssiImmediateProperty() {
		return rssiImmediate;
	}

	public void setRssiImmediate(int rssiImmediate) {
		this.rssiImmediate.set(rssiImmediate);
	}

	public int getRssiNear() {
		return rssiNear.get();
	}

	public IntegerProperty rssiNearProperty() {
		return rssiNear;
	}

	public void setRssiNear(int rssiNear) {
		this.rssiNear.set(rssiNear);
	}


	public Guide getGuide() {
		return guide.get();
	}

	public ObjectProperty<Guide> guideProperty() {
		return guide;
	}

	public void setGuide(Guide guide) {
		this.guide.set(guide);
	}

	/**
	 * The getter and setter below read through this final method, so they always act on the
	 * currentComponent field.
	 */
	public final ObjectProperty<UIComponent<?, ?>> currentComponentProperty() {
		return this.currentComponent;
	}

	public final UIComponent<?, ?> getCurrentComponent() {
		return this.currentComponentProperty().get();
	}

	public final void setCurrentComponent(final UIComponent<?, ?> currentComponent) {
		this.currentComponentProperty().set(currentComponent);
	}

	public String getTitle() {
		return title.get();
	}

	public StringProperty titleProperty() {
		return title;
	}

	public void setTitle(String title) {
		this.title.set(title);
	}

	public String getSubtitle() {
		return subtitle.get();
	}

	public StringProperty subtitleProperty() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle.set(subtitle);
	}

	/**
	 * getSearchFor and setSearchFor go through this final accessor, so both act on the field
	 * declared with the name "search".
	 */
	public final StringProperty searchForProperty() {
		return this.searchFor;
	}

	public String getSearchFor() {
		return this.searchForProperty().get();
	}

	public void setSearchFor(final String searchFor) {
		this.searchForProperty().set(searchFor);
	}

	public IGuidePage getCurrentPage() {
		return currentPage.get();
	}

	public ObjectProperty<IGuidePage> currentPageProperty() {
		return currentPage;
	}

	public void setCurrentPage(IGuidePage currentPage) {
		this.currentPage.set(currentPage);
	}

	public GuidePlace getCurrentPlace() {
		return currentPlace.get();
	}

	public ObjectProperty<GuidePlace> currentPlaceProperty() {
		return currentPlace;
	}

	public void setCurrentPlace(GuidePlace currentPlace) {
		this.currentPlace.set(currentPlace);
	}

	public GuideTour getCurrentTour() {
		return currentTour.get();
	}

	public ObjectProperty<GuideTour> currentTourProperty() {
		return currentTour;
	}

	public void setCurrentTour(GuideTour currentTour) {
		this.currentTour.set(currentTour);
	}

	public IGuidePage getHighlightObject() {
		return highlightObject.get();
	}

	public ObjectProperty<IGuidePage> highlightObjectProperty() {
		return highlightObject;
	}

	public void setHighlightObject(IGuidePage highlightObject) {
		this.highlightObject.set(highlightObject);
	}

	public Integer getShowSwipeIndex() {
		return showSwipeIndex.get();
	}

	public ObjectProperty<Integer> showSwipeIndexProperty() {
		return showSwipeIndex;
	}

	public void setShowSwipeIndex(Integer showSwipeIndex) {
		this.showSwipeIndex.set(showSwipeIndex);
	}

	public Image getShowImage() {
		return showImage.get();
	}

	public ObjectProperty<Image> showImageProperty() {
		return showImage;
	}

	public void setShowImage(Image showImage) {
		this.showImage.set(showImage);
	}

	public Node getShowNode() {
		return showNode.get();
	}

	public ObjectProperty<Node> showNodeProperty() {
		return showNode;
	}

	public void setShowNode(Node showNode) {
		this.showNode.set(showNode);
	}

	public double getUpdateProgress() {
		return updateProgress.get();
	}

	public DoubleProperty updateProgressProperty() {
		return updateProgress;
	}

	public void setUpdateProgress(double updateProgress) {
		this.updateProgress.set(updateProgress);
	}

	public UpdateResult getUpdateStatus() {
		return updateStatus.get();
	}

	public ObjectProperty<UpdateResult> updateStatusProperty() {
		return updateStatus;
	}

	public void setUpdateStatus(UpdateResult updateStatus) {
		this.updateStatus.set(updateStatus);
	}

	public String getToastMessage() {
		return toastMessage.get();
	}

	public StringProperty toastMessageProperty() {
		return toastMessage;
	}

	public void setToastMessage(String toastMessage) {
		this.toastMessage.set(toastMessage);
	}

	public boolean isRequestGlobalBlur() {
		return requestGlobalBlur.get();
	}

	/**
	 * Returns the requestGlobalBlur property under a shorter name than its getter and setter use.
	 */
	public BooleanProperty requestBlurProperty() {
		return requestGlobalBlur;
	}

	public void setRequestGlobalBlur(boolean requestGlobalBlur) {
		this.requestGlobalBlur.set(requestGlobalBlur);
	}

	public Disposable getOnShutdownDisposable() {
		return onShutdownDisposable;
	}

	public void setOnShutdownDisposable(Disposable onShutdownDisposable) {
		this.onShutdownDisposable = onShutdownDisposable;
	}

	public StackPane getRootContainer() {
		return rootContainer;
	}

	public void setRootContainer(StackPane rootContainer) {
		this.rootContainer = rootContainer;
	}

	public DrawerHandler getDrawerHandler() {
		return drawerHandler;
	}

	public void setDrawerHandler(DrawerHandler drawerHandler) {
		this.drawerHandler = drawerHandler;
	}

	public GestureOverlay getGestureOverlay() {
		return gestureOverlay;
	}

	public void setGestureOverlay(GestureOverlay gestureOverlay) {
		this.gestureOverlay = gestureOverlay;
	}

	public StackPane getSplashContainer() {
		return splashContainer;
	}

	public void setSplashContainer(StackPane splashContainer) {
		this.splashContainer = splashContainer;
	}

}
