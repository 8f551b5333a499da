/*
 * Adapts Root's toast-message handling to a raw JavaFX ChangeListener, meant for an observable
 * whose values are Strings; create supplies the instances.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Delegates void changed(ObservableValue<? extends String>, String, String) to Root#handleToastMessageChanges(ObservableValue, String, String)
 */
final class ToastMessageChangeListener implements ChangeListener {
  private final Root root;
  private ToastMessageChangeListener(final Root root) { this.root = root; }

  public static ChangeListener create(final Root root) { return new ToastMessageChangeListener(root); }

  @SuppressWarnings("unchecked")
  @Override
  public void changed(ObservableValue observable, Object oldValue, Object newValue) {
    // Old and new values are cast to String; null passes, and any other type throws
    // ClassCastException before handleToastMessageChanges is reached.
    root.handleToastMessageChanges((ObservableValue<? extends String>)observable, (String)oldValue, (String)newValue);
  }
}
