/*
 * Adapts the static Root.initializeStep13 to a three-argument TriAcceptor, pairing the captured
 * Root with the UIComponent it receives.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.TriAcceptor;

/**
 * Delegates void accept(UIComponent, Void, Void) to void Root.initializeStep13(Root, UIComponent, Void, Void)
 */
final class InitializeStep13TriAcceptor implements TriAcceptor {
  private final Root root;
  private InitializeStep13TriAcceptor(final Root root) { this.root = root; }

  public static TriAcceptor create(final Root root) { return new InitializeStep13TriAcceptor(root); }

  @Override
  public void accept(Object component, Object t, Object u) {
    // Both trailing arguments are cast to Void, so only null gets through for them; the first must
    // be a UIComponent or null.
    Root.initializeStep13(root, (UIComponent)component, (Void)t, (Void)u);
  }
}
