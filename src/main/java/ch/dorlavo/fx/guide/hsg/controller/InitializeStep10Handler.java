/*
 * Adapts the static Root.initializeStep10 to a raw EventHandler, with the captured Root supplied
 * as its first argument on every event.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Delegates void handle(ActionEvent) to static void Root.initializeStep10(Root, ActionEvent)
 */
final class InitializeStep10Handler implements EventHandler {
  private final Root root;
  private InitializeStep10Handler(final Root root) { this.root = root; }

  public static EventHandler create(final Root root) { return new InitializeStep10Handler(root); }

  @Override
  public void handle(Event that) {
    // An event other than an ActionEvent fails this cast before initializeStep10 runs.
    Root.initializeStep10(root, (ActionEvent)that);
  }
}
