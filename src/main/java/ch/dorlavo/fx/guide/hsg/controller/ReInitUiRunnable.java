/*
 * Wraps a call to reInitUIOnOrientationChange on the captured Root as a Runnable, so it can be
 * passed wherever a Runnable is accepted.
 */
package ch.dorlavo.fx.guide.hsg.controller;

/**
 * Delegates void run() to void Root#reInitUIOnOrientationChange()
 */
final class ReInitUiRunnable implements Runnable {
  private final Root root;
  private ReInitUiRunnable(final Root root) { this.root = root; }

  public static Runnable create(final Root root) { return new ReInitUiRunnable(root); }

  @Override
  public void run() {
    root.reInitUIOnOrientationChange();
  }
}
