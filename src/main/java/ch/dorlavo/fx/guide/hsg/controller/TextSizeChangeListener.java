/*
 * Adapts Root's text-size handling to a raw JavaFX ChangeListener, meant for an observable of
 * numeric values; create supplies the instances.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Delegates void changed(ObservableValue<? extends Number>, Number, Number) to Root#handleTextSizeChanges(ObservableValue, Number, Number)
 */
final class TextSizeChangeListener implements ChangeListener {
  private final Root root;
  private TextSizeChangeListener(final Root root) { this.root = root; }

  public static ChangeListener create(final Root root) { return new TextSizeChangeListener(root); }

  @SuppressWarnings("unchecked")
  @Override
  public void changed(ObservableValue observable, Object oldValue, Object newValue) {
    // Casting to Number accepts any boxed numeric type, such as Integer or Double, and null;
    // non-numeric values throw ClassCastException.
    root.handleTextSizeChanges((ObservableValue<? extends Number>)observable, (Number)oldValue, (Number)newValue);
  }
}
