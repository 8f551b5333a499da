/*
 * Adapts the static Root.initializeStep22 to a SingleAcceptor of UIComponent values, pairing each
 * accepted value with the captured Root.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

/**
 * Delegates void accept(UIComponent) to void Root.initializeStep22(Root, UIComponent)
 */
final class InitializeStep22Acceptor implements SingleAcceptor {
  private final Root root;
  private InitializeStep22Acceptor(final Root root) { this.root = root; }

  public static SingleAcceptor create(final Root root) { return new InitializeStep22Acceptor(root); }

  @Override
  public void accept(Object object) {
    // A null argument passes the cast, and any argument that is not a UIComponent throws
    // ClassCastException.
    Root.initializeStep22(root, (UIComponent)object);
  }
}
