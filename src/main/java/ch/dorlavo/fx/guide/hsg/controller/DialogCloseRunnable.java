/*
 * Turns closing one SimpleDialog into a Runnable task, so it can be passed wherever a Runnable is
 * accepted; create is the only way to build one.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

/**
 * Delegates void run() to void SimpleDialog#close()
 */
final class DialogCloseRunnable implements Runnable {
  private final SimpleDialog dialog;
  private DialogCloseRunnable(final SimpleDialog dialog) { this.dialog = dialog; }

  public static Runnable create(final SimpleDialog dialog) { return new DialogCloseRunnable(dialog); }

  @Override
  public void run() {
    dialog.close();
  }
}
