/*
 * Adapts the static Root.initializeStep12 to a SingleAcceptor of UIComponent values, pairing each
 * accepted value with the captured Root.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

/**
 * Delegates void accept(UIComponent) to void Root.initializeStep12(Root, UIComponent)
 */
final class InitializeStep12Acceptor implements SingleAcceptor {
  private final Root root;
  private InitializeStep12Acceptor(final Root root) { this.root = root; }

  public static SingleAcceptor create(final Root root) { return new InitializeStep12Acceptor(root); }

  @Override
  public void accept(Object object) {
    // A null argument passes the cast, and any argument that is not a UIComponent throws
    // ClassCastException.
    Root.initializeStep12(root, (UIComponent)object);
  }
}
