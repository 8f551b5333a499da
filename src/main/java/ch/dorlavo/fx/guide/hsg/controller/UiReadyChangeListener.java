/*
 * Adapts Root's UI-ready handling to a raw JavaFX ChangeListener, meant for an observable of
 * Boolean values; create supplies the instances.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Delegates void changed(ObservableValue<? extends Boolean>, Boolean, Boolean) to Root#onUiReadyChange(ObservableValue, Boolean, Boolean)
 */
final class UiReadyChangeListener implements ChangeListener {
  private final Root root;
  private UiReadyChangeListener(final Root root) { this.root = root; }

  public static ChangeListener create(final Root root) { return new UiReadyChangeListener(root); }

  @Override
  public void changed(ObservableValue observable, Object oldValue, Object newValue) {
    // Values are cast to Boolean, so null passes through as is, and any other type throws
    // ClassCastException.
    root.onUiReadyChange((ObservableValue<? extends Boolean>)observable, (Boolean)oldValue, (Boolean)newValue);
  }
}
