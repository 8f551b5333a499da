/*
 * Wraps the static Root.initializeStep3 as a Callable whose result is that method's return value
 * for the captured Root.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import java.util.concurrent.Callable;

/**
 * Delegates Object call() to Root.initializeStep3(Root)
 */
final class InitializeStep3Callable implements Callable {
  private final Root root;
  private InitializeStep3Callable(final Root root) { this.root = root; }

  public static Callable create(final Root root) { return new InitializeStep3Callable(root); }

  @Override
  public Object call() throws Exception {
    // Any exception from initializeStep3 propagates to whoever invokes call.
    return Root.initializeStep3(root);
  }
}
