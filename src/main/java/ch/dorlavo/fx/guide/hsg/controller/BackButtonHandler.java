/*
 * Wraps a Root as a raw JavaFX EventHandler that passes each event to the root's back-button
 * handling; the private constructor leaves create as the only way to build one.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Delegates void handle(ActionEvent) to void Root#handleBackButton(Event)
 */
final class BackButtonHandler implements EventHandler {
  private final Root root;
  private BackButtonHandler(final Root root) { this.root = root; }

  public static EventHandler create(final Root root) { return new BackButtonHandler(root); }

  @Override
  public void handle(Event event) {
    // An event that is not an ActionEvent fails this cast with a ClassCastException.
    root.handleBackButton((ActionEvent)event);
  }
}
