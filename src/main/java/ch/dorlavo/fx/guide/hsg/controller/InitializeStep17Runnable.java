/*
 * Packages the static Root.initializeStep17 call for the captured Root as a Runnable, built only
 * through create.
 */
package ch.dorlavo.fx.guide.hsg.controller;

/**
 * Delegates void run() to void Root.initializeStep17(Root)
 */
final class InitializeStep17Runnable implements Runnable {
  private final Root root;
  private InitializeStep17Runnable(final Root root) { this.root = root; }

  public static Runnable create(final Root root) { return new InitializeStep17Runnable(root); }

  @Override
  public void run() {
    Root.initializeStep17(root);
  }
}
