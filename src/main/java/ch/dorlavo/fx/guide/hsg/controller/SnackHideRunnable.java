/*
 * Turns hiding one Snack into a Runnable task, so it can be passed wherever a Runnable is
 * accepted; create is the only way to build one.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.controller.Snack;

/**
 * Delegates void run() to void Snack#hide()
 */
final class SnackHideRunnable implements Runnable {
  private final Snack snack;
  private SnackHideRunnable(final Snack snack) { this.snack = snack; }

  public static Runnable create(final Snack snack) { return new SnackHideRunnable(snack); }

  @Override
  public void run() {
    snack.hide();
  }
}
