/*
 * A stateless Consumer that shuts down whatever LifecycleService it receives; create hands out the
 * same shared instance every time.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import com.gluonhq.charm.down.plugins.LifecycleService;

import java.util.function.Consumer;

/**
 * Delegates void accept(LifecycleService) to void LifecycleService#shutdown
 */
final class ShutdownConsumer implements Consumer {
  private static final ShutdownConsumer instance = new ShutdownConsumer();
  private ShutdownConsumer() {}

  public static Consumer create() { return instance; }

  /**
   * An argument of another type throws ClassCastException, and a null argument throws
   * NullPointerException on the shutdown call.
   */
  @Override
  public void accept(Object svc) {
    ((LifecycleService)svc).shutdown();
  }
}
