/*
 * One-method interface whose implementers receive a single boolean through disable.
 */
package ch.dorlavo.fx.guide.hsg.utils;

public interface Disable {
    public void disable(boolean disabled);
}
