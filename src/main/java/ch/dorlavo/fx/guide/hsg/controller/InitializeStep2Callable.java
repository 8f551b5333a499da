/*
 * Wraps the static Root.initializeStep2 as a Callable whose result is that method's return value
 * for the captured Root.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import java.util.concurrent.Callable;

/**
 * Delegates Object call() to Root.initializeStep2(Root)
 */
final class InitializeStep2Callable implements Callable {
  private final Root root;
  private InitializeStep2Callable(final Root root) { this.root = root; }

  public static Callable create(final Root root) { return new InitializeStep2Callable(root); }

  @Override
  public Object call() throws Exception {
    // Any exception from initializeStep2 propagates to whoever invokes call.
    return Root.initializeStep2(root);
  }
}
