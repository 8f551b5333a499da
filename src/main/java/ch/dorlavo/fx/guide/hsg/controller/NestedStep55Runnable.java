/*
 * Captures a Root, a GuideTour and a step number at creation, so the static Root.nestedStep55 can
 * run later as a Runnable with exactly those values.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.guide.GuideTour;

/**
 * Delegates void run() to static void Root.nestedStep55(Root, GuideTour, Integer)
 */
final class NestedStep55Runnable implements Runnable {
  private final Root root;
  private final GuideTour tour;
  /**
   * A boxed Integer, so a null step can be stored and is handed to nestedStep55 as is.
   */
  private final Integer step;
  private NestedStep55Runnable(final Root root, final GuideTour tour, final Integer step) { 
    this.root = root; 
    this.tour = tour;
    this.step = step;
  }

  public static Runnable create(final Root root, final GuideTour tour, final Integer step) {
    return new NestedStep55Runnable(root, tour, step); }

  @Override
  public void run() {
    Root.nestedStep55(root, tour, step);
  }
}
