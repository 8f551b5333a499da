/*
 * Stand-in for an OrientationService on the desktop (Charm Down's orientation plugin is not served
 * and has no desktop implementation). The system property hsg.orientation (VERTICAL or HORIZONTAL)
 * gives the start value; setOrientation turns the "device", so rotation can be tried.
 */
package com.gluonhq.charm.down.plugins.desktop;

import com.gluonhq.charm.down.plugins.OrientationService;

import java.util.Locale;
import java.util.Optional;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.geometry.Orientation;

/**
 * Orientation on the desktop: VERTICAL (portrait) unless the system property hsg.orientation says
 * otherwise, changed only by setOrientation.
 */
public class DesktopOrientationService implements OrientationService {

    public static final String ORIENTATION_PROPERTY = "hsg.orientation";

    private final ReadOnlyObjectWrapper<Orientation> orientation = new ReadOnlyObjectWrapper<>(
            Orientation.valueOf(System.getProperty(ORIENTATION_PROPERTY, Orientation.VERTICAL.name()).toUpperCase(Locale.ROOT)));

    @Override
    public ReadOnlyObjectProperty<Orientation> orientationProperty() {
        return orientation.getReadOnlyProperty();
    }

    @Override
    public Optional<Orientation> getOrientation() {
        return Optional.ofNullable(orientation.get());
    }

    /**
     * Turns the device; listeners of orientationProperty run on the calling thread, so call it on
     * the JavaFX thread.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation.set(orientation);
    }
}
