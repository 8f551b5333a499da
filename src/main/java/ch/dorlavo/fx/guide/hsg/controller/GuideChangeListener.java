/*
 * Adapts Root's guide handling to a raw JavaFX ChangeListener, meant for an observable whose
 * values are Guide objects.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.guide.Guide;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Delegates void changed(ObservableValue<? extends Guide>, Guide, Guide) to Root#handleGuideChanges(ObservableValue, Guide, Guide)
 */
final class GuideChangeListener implements ChangeListener {
  private final Root root;
  private GuideChangeListener(final Root root) { this.root = root; }

  public static ChangeListener create(final Root root) { return new GuideChangeListener(root); }

  @SuppressWarnings("unchecked")
  @Override
  public void changed(ObservableValue observable, Object oldValue, Object newValue) {
    // The raw signature delivers plain Objects, and these casts restore the Guide types; a null
    // value passes the cast, while any other type throws ClassCastException.
    root.handleGuideChanges((ObservableValue<? extends Guide>)observable, (Guide)oldValue, (Guide)newValue);
  }
}
