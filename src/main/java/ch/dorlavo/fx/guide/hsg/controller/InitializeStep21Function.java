/*
 * Exposes the static Root.initializeStep21 as a SingleFunction that returns whatever that method
 * yields for the captured Root.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.util.SingleFunction;

/**
 * Delegates Object apply(Void) to Root.initializeStep21(Root, Void)
 */
final class InitializeStep21Function implements SingleFunction {
  private final Root root;
  private InitializeStep21Function(final Root root) { this.root = root; }

  public static SingleFunction create(final Root root) { return new InitializeStep21Function(root); }

  @Override
  public Object apply(Object that) {
    // Void has no accessible instances, so only a null argument gets past this cast.
    return Root.initializeStep21(root, (Void)that);
  }
}
