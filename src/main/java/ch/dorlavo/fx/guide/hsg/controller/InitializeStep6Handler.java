/*
 * Adapts the static Root.initializeStep6 to a raw EventHandler, with the captured Root supplied as
 * its first argument on every event.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Delegates void handle(ActionEvent) to static void Root.initializeStep6(Root, ActionEvent)
 */
final class InitializeStep6Handler implements EventHandler {
  private final Root root;
  private InitializeStep6Handler(final Root root) { this.root = root; }

  public static EventHandler create(final Root root) { return new InitializeStep6Handler(root); }

  @Override
  public void handle(Event that) {
    // An event other than an ActionEvent fails this cast before initializeStep6 runs.
    Root.initializeStep6(root, (ActionEvent)that);
  }
}
