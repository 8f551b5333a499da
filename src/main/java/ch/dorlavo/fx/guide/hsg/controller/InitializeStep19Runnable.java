/*
 * Packages the static Root.initializeStep19 call for the captured Root as a Runnable, built only
 * through create.
 */
package ch.dorlavo.fx.guide.hsg.controller;

/**
 * Delegates void run() to void Root.initializeStep19(Root)
 */
final class InitializeStep19Runnable implements Runnable {
  private final Root root;
  private InitializeStep19Runnable(final Root root) { this.root = root; }

  public static Runnable create(final Root root) { return new InitializeStep19Runnable(root); }

  @Override
  public void run() {
    Root.initializeStep19(root);
  }
}
