/*
 * Adapts the static Root.nestedStep5 to a raw EventHandler, with the captured Root supplied as its
 * first argument.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Delegates void handle(ActionEvent) to static void Root.nestedStep5(Root, ActionEvent)
 */
final class NestedStep5Handler implements EventHandler {
  private final Root root;
  private NestedStep5Handler(final Root root) { this.root = root; }

  public static EventHandler create(final Root root) { return new NestedStep5Handler(root); }

  @Override
  public void handle(Event that) {
    // An event other than an ActionEvent fails this cast before nestedStep5 runs.
    Root.nestedStep5(root, (ActionEvent)that);
  }
}
