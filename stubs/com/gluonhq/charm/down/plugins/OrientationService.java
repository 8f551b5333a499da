/*
 * Stand-in for Charm Down's OrientationService plugin interface (not served); only the members the
 * program calls.
 */
package com.gluonhq.charm.down.plugins;

import java.util.Optional;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.geometry.Orientation;

/**
 * Orientation of the device: VERTICAL is portrait, HORIZONTAL is landscape.
 */
public interface OrientationService {

    ReadOnlyObjectProperty<Orientation> orientationProperty();

    Optional<Orientation> getOrientation();
}
