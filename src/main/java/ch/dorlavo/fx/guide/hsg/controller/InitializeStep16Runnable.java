/*
 * Packages the static Root.initializeStep16 call for the captured Root as a Runnable, built only
 * through create.
 */
package ch.dorlavo.fx.guide.hsg.controller;

/**
 * Delegates void run() to void Root.initializeStep16(Root)
 */
final class InitializeStep16Runnable implements Runnable {
  private final Root root;
  private InitializeStep16Runnable(final Root root) { this.root = root; }

  public static Runnable create(final Root root) { return new InitializeStep16Runnable(root); }

  @Override
  public void run() {
    Root.initializeStep16(root);
  }
}
