/*
 * Lets a java.util.function.Consumer of a DisplayService call the static Root.initializeStep1 with
 * the captured Root as the first argument.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import com.gluonhq.charm.down.plugins.DisplayService;

import java.util.function.Consumer;

/**
 * Delegates void accept(DisplayService) to void Root.initializeStep1(Root, DisplayService)
 */
final class InitializeStep1Consumer implements Consumer {
  private final Root root;
  private InitializeStep1Consumer(final Root root) { this.root = root; }

  public static Consumer create(final Root root) { return new InitializeStep1Consumer(root); }

  @Override
  public void accept(Object display) {
    // An argument that is neither a DisplayService nor null throws ClassCastException here.
    Root.initializeStep1(root, (DisplayService)display);
  }
}
