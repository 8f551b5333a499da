/*
 * Adapts the static Root.initializeStep20 to a raw EventHandler, with the captured Root supplied
 * as its first argument on every event.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Delegates void handle(ActionEvent) to static void Root.initializeStep20(Root, ActionEvent)
 */
final class InitializeStep20Handler implements EventHandler {
  private final Root root;
  private InitializeStep20Handler(final Root root) { this.root = root; }

  public static EventHandler create(final Root root) { return new InitializeStep20Handler(root); }

  @Override
  public void handle(Event that) {
    // An event other than an ActionEvent fails this cast before initializeStep20 runs.
    Root.initializeStep20(root, (ActionEvent)that);
  }
}
