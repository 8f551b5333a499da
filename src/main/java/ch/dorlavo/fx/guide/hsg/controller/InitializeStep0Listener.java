/*
 * Lets an observable of Bounds notify Root through the static initializeStep0, which gets the
 * stored Root as an explicit first argument instead of being called on it.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;

/**
 * Delegates void changed(ObservableValue<? extends Bounds>, Bounds, Bounds) to void Root.initializeStep0(Root, ObservableValue, Bounds, Bounds)
 */
final class InitializeStep0Listener implements ChangeListener {
  private final Root root;
  private InitializeStep0Listener(final Root root) { this.root = root; }

  public static ChangeListener create(final Root root) { return new InitializeStep0Listener(root); }

  @SuppressWarnings("unchecked")
  @Override
  public void changed(ObservableValue observable, Object oldValue, Object newValue) {
    // A null old or new Bounds passes the cast and reaches initializeStep0 unchanged; a value of
    // another type throws ClassCastException.
    Root.initializeStep0(root, (ObservableValue<? extends Bounds>)observable, (Bounds)oldValue, (Bounds)newValue);
  }
}
