/*
 * Adapts Root's subtitle handling to a raw JavaFX ChangeListener, meant for an observable whose
 * values are Strings; create supplies the instances.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Delegates void changed(ObservableValue<? extends String>, String, String) to Root#handleSubtitleChanges(ObservableValue, String, String)
 */
final class SubtitleChangeListener implements ChangeListener {
  private final Root root;
  private SubtitleChangeListener(final Root root) { this.root = root; }

  public static ChangeListener create(final Root root) { return new SubtitleChangeListener(root); }

  @SuppressWarnings("unchecked")
  @Override
  public void changed(ObservableValue observable, Object oldValue, Object newValue) {
    // Old and new values are cast to String; null passes, and any other type throws
    // ClassCastException before handleSubtitleChanges is reached.
    root.handleSubtitleChanges((ObservableValue<? extends String>)observable, (String)oldValue, (String)newValue);
  }
}
