/*
 * Captures a Root, a GuideTour and an Integer when lambdaFactory$ creates it, then passes all
 * three, followed by each accepted component and its pair of values, to
 * Root.handleNavigationChanges56.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.util.TriAcceptor;

final class NavigationTourAcceptor implements TriAcceptor {
    private final Root root;
    private final GuideTour tour;
    /**
     * Fixed at creation and passed to the handler unchanged, possibly null, on every accept.
     */
    private final Integer integer;

    private NavigationTourAcceptor(Root root, GuideTour guideTour, Integer i) {
        this.root = root;
        this.tour = guideTour;
        this.integer = i;
    }

    public static TriAcceptor lambdaFactory$(Root root, GuideTour guideTour, Integer i) {
        return new NavigationTourAcceptor(root, guideTour, i);
    }

    @Override
    public void accept(Object component, Object oldValue, Object newValue) {
        // The component must be a UIComponent or null, and both values must be null, because Void
        // has no instances.
        Root.handleNavigationChanges56(root, tour, integer, (UIComponent) component, (Void) oldValue, (Void) newValue);
    }
}
