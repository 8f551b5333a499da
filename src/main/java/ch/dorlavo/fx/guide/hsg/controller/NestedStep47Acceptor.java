/*
 * Binds one Snack to the static Root.nestedStep47, so that a SingleAcceptor of events acts on that
 * particular snack; no Root is held.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.controller.Snack;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import javafx.event.Event;

/**
 * Delegates void accept(Event) to static void Root.nestedStep47(Snack, Event)
 */
final class NestedStep47Acceptor implements SingleAcceptor {
  private final Snack snack;
  private NestedStep47Acceptor(final Snack snack) { this.snack = snack; }

  public static SingleAcceptor create(final Snack snack) { return new NestedStep47Acceptor(snack); }

  @Override
  public void accept(Object that) {
    // The argument must be an Event or null; anything else throws ClassCastException.
    Root.nestedStep47(snack, (Event)that);
  }
}
