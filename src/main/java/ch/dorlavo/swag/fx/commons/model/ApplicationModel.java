/*
 * Holds the shared UI state as JavaFX properties plus one observable history list, so views and
 * controllers can bind to or listen on the same values. Each value has a property accessor, a
 * getter and a setter, and the getters and setters go through the property, so listeners see every
 * change. The history list and the selected index work together with the back handler: index
 * changes push page tags, and popLastHistoryItem takes them back in reverse order. setNavigation
 * is the only setter that writes twice.
 */
package ch.dorlavo.swag.fx.commons.model;

import ch.dorlavo.swag.fx.commons.navigation.DefaultNavigationType;
import ch.dorlavo.swag.fx.commons.navigation.DefaultToolbarType;
import ch.dorlavo.swag.fx.commons.navigation.NavigationType;
import ch.dorlavo.swag.fx.commons.navigation.ToolbarType;
import ch.dorlavo.swag.fx.commons.platform.NativeAudioService;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.layout.StackPane;

/**
 * Contains all the properties values changed by the UI and will trigger the
 * events.
 */
public class ApplicationModel {
	/**
	 * Container for overlays; the back handler treats a non-empty child list as an open overlay
	 * and clears it on back instead of navigating.
	 */
	private final ObjectProperty<StackPane> overlayPane = new SimpleObjectProperty<>(
			this, "overlayPane", null);
	private final ObjectProperty<NavigationType> navigation = new SimpleObjectProperty<>(
			this, "navigation", DefaultNavigationType.NONE);
	private final ObjectProperty<ToolbarType> toolbar = new SimpleObjectProperty<>(
			this, "toolbar", DefaultToolbarType.EMPTY);
	/**
	 * Starts at 0; the setter stores any int without a range check.
	 */
	private final IntegerProperty textSize = new SimpleIntegerProperty(this,
			"textSize", 0);
	/**
	 * Used as a stack of arbitrary entries whose last element is the top; the back handler stores
	 * page tag strings here.
	 */
	private final ObservableList<Object> history = FXCollections
			.observableArrayList();
	/**
	 * Starts at the index of the NONE navigation type, so the first change reports that index as
	 * the old value.
	 */
	private final IntegerProperty selectedIndex = new SimpleIntegerProperty(
			this, "selectedIndex", DefaultNavigationType.NONE.getIndex());
	private final StringProperty selectedObjectId = new SimpleStringProperty(
			this, "selectedObjectId", null);
	private final ObjectProperty<NativeAudioService> activeAudioService = new SimpleObjectProperty<>(
			this, "activeAudioService", null);
	private final BooleanProperty uiReady = new SimpleBooleanProperty(this,
			"uiReady", false);
	/**
	 * Both update properties start null and are independent of each other; setting one never
	 * touches the other.
	 */
	private ObjectProperty<UpdateEntry> updatableData = new SimpleObjectProperty<>(
			this, "updatableData", null);
	private ObjectProperty<UpdateEntry> updatableLeftovers = new SimpleObjectProperty<>(
			this, "updatableLeftovers", null);

	public final ObjectProperty<StackPane> overlayPaneProperty() {
		return this.overlayPane;
	}

	public final StackPane getOverlayPane() {
		return this.overlayPaneProperty().get();
	}

	public final void setOverlayPane(final StackPane overlayPane) {
		this.overlayPaneProperty().set(overlayPane);
	}

	public final ObjectProperty<NavigationType> navigationProperty() {
		return this.navigation;
	}

	public final NavigationType getNavigation() {
		return this.navigationProperty().get();
	}

	public final void setNavigation(final NavigationType navigation) {
		// reset first so that listeners fire even if the same type is set again
		this.navigationProperty().set(DefaultNavigationType.NONE);
		// Listeners therefore see two changes, old to NONE and then NONE to the new type. If the
		// current value is already NONE, only the second change fires, and setting NONE itself
		// produces no event.
		this.navigationProperty().set(navigation);
	}

	public final ObjectProperty<ToolbarType> toolbarProperty() {
		return this.toolbar;
	}

	public final ToolbarType getToolbar() {
		return this.toolbarProperty().get();
	}

	public final void setToolbar(final ToolbarType toolbar) {
		this.toolbarProperty().set(toolbar);
	}

	public final IntegerProperty textSizeProperty() {
		return this.textSize;
	}

	public final int getTextSize() {
		return this.textSizeProperty().get();
	}

	public final void setTextSize(final int textSize) {
		this.textSizeProperty().set(textSize);
	}

	public final ObservableList<Object> getHistory() {
		return history;
	}

	/**
	 * Returns null when the list is empty, and also when the stored top item is itself null, so
	 * callers cannot tell the two apart. Example: history [a, b] returns b and leaves [a].
	 */
	public final Object popLastHistoryItem() {
		Object o = null;

		if (history.size() != 0) {
			o = history.get(history.size() - 1);
			history.remove(history.size() - 1);
		}

		return o;
	}

	/**
	 * Appends to the top, so the next pop returns this item; duplicates are allowed here, unlike
	 * the back handler's own tag check.
	 */
	public final void pushHistory(final Object item) {
		history.add(item);
	}

	public final IntegerProperty selectedIndexProperty() {
		return this.selectedIndex;
	}

	public final int getSelectedIndex() {
		return this.selectedIndexProperty().get();
	}

	public final void setSelectedIndex(final int selectedIndex) {
		this.selectedIndexProperty().set(selectedIndex);
	}

	public final StringProperty selectedObjectIdProperty() {
		return selectedObjectId;
	}

	public final String getSelectedObjectId() {
		return selectedObjectIdProperty().get();
	}

	public final void setSelectedObjectId(final String selectedObjectId) {
		this.selectedObjectIdProperty().set(selectedObjectId);
	}

	public final ObjectProperty<NativeAudioService> activeAudioServiceProperty() {
		return activeAudioService;
	}

	public final NativeAudioService getActiveAudioService() {
		return activeAudioServiceProperty().get();
	}

	public final void setActiveAudioService(
			final NativeAudioService activeAudioService) {
		this.activeAudioServiceProperty().set(activeAudioService);
	}

	public final BooleanProperty uiReadyProperty() {
		return uiReady;
	}

	public final boolean isUiReady() {
		return uiReadyProperty().get();
	}

	public final void setUiReady(boolean ready) {
		this.uiReadyProperty().set(ready);
	}

	// Update data properties
	public final ObjectProperty<UpdateEntry> updatableDataProperty() {
		return updatableData;
	}

	public final UpdateEntry getUpdatableData() {
		return updatableDataProperty().get();
	}

	public final void setUpdatableData(UpdateEntry entry) {
		this.updatableDataProperty().set(entry);
	}

	public final ObjectProperty<UpdateEntry> updatableLeftoversProperty() {
		return updatableLeftovers;
	}

	public final UpdateEntry getUpdatableLeftovers() {
		return updatableLeftoversProperty().get();
	}

	public final void setUpdatableLeftovers(UpdateEntry entry) {
		this.updatableLeftoversProperty().set(entry);
	}
}
