/*
 * Adapts the static Root.initializeStep7 to a raw EventHandler, with the captured Root supplied as
 * its first argument on every event.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Delegates void handle(ActionEvent) to static void Root.initializeStep7(Root, ActionEvent)
 */
final class InitializeStep7Handler implements EventHandler {
  private final Root root;
  private InitializeStep7Handler(final Root root) { this.root = root; }

  public static EventHandler create(final Root root) { return new InitializeStep7Handler(root); }

  @Override
  public void handle(Event that) {
    // An event other than an ActionEvent fails this cast before initializeStep7 runs.
    Root.initializeStep7(root, (ActionEvent)that);
  }
}
