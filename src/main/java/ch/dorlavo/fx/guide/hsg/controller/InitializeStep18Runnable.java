/*
 * Packages the static Root.initializeStep18 call for the captured Root as a Runnable, built only
 * through create.
 */
package ch.dorlavo.fx.guide.hsg.controller;

/**
 * Delegates void run() to void Root.initializeStep18(Root)
 */
final class InitializeStep18Runnable implements Runnable {
  private final Root root;
  private InitializeStep18Runnable(final Root root) { this.root = root; }

  public static Runnable create(final Root root) { return new InitializeStep18Runnable(root); }

  @Override
  public void run() {
    Root.initializeStep18(root);
  }
}
