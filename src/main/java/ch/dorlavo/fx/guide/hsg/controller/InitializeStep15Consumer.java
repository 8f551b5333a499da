/*
 * Lets a java.util.function.Consumer of a LifecycleService call the static Root.initializeStep15
 * with the captured Root as the first argument.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import com.gluonhq.charm.down.plugins.LifecycleService;

import java.util.function.Consumer;

/**
 * Delegates void accept(LifecycleService) to void Root.initializeStep15(Root, LifecycleService)
 */
final class InitializeStep15Consumer implements Consumer {
  private final Root root;
  private InitializeStep15Consumer(final Root root) { this.root = root; }

  public static Consumer create(final Root root) { return new InitializeStep15Consumer(root); }

  @Override
  public void accept(Object service) {
    // An argument that is neither a LifecycleService nor null throws ClassCastException here.
    Root.initializeStep15(root, (LifecycleService)service);
  }
}
