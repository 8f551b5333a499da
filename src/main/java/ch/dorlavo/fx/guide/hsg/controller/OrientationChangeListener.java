/*
 * Adapts Root's orientation handling to a raw JavaFX ChangeListener, meant for an observable of
 * javafx.geometry.Orientation values; create supplies the instances.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Orientation;

/**
 * Delegates void changed(ObservableValue<? extends Orientation>, Orientation, Orientation) to Root#onOrientationChange(ObservableValue, Orientation, Orientation)
 */
final class OrientationChangeListener implements ChangeListener {
  private final Root root;
  private OrientationChangeListener(final Root root) { this.root = root; }

  public static ChangeListener create(final Root root) { return new OrientationChangeListener(root); }

  @Override
  public void changed(ObservableValue observable, Object oldValue, Object newValue) {
    // Each value is cast to Orientation before onOrientationChange runs; null passes, and any
    // other type throws ClassCastException.
    root.onOrientationChange((ObservableValue<? extends Orientation>)observable, (Orientation)oldValue, (Orientation)newValue);
  }
}
