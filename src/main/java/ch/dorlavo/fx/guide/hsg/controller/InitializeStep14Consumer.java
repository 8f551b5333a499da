/*
 * Lets a java.util.function.Consumer of an OrientationService call the static
 * Root.initializeStep14 with the captured Root as the first argument.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import com.gluonhq.charm.down.plugins.OrientationService;

import java.util.function.Consumer;

/**
 * Delegates void accept(OrientationService) to void Root.initializeStep14(Root, OrientationService)
 */
final class InitializeStep14Consumer implements Consumer {
  private final Root root;
  private InitializeStep14Consumer(final Root root) { this.root = root; }

  public static Consumer create(final Root root) { return new InitializeStep14Consumer(root); }

  @Override
  public void accept(Object service) {
    // An argument that is neither an OrientationService nor null throws ClassCastException here.
    Root.initializeStep14(root, (OrientationService)service);
  }
}
