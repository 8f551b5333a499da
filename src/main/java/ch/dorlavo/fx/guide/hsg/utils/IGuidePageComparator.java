/*
 * Shared, stateless Comparator for IGuidePage objects. The ordering and sign of the result come
 * entirely from Utils._lambda$getIGuidePageComparator$9.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.guide.IGuidePage;

import java.util.Comparator;

final class IGuidePageComparator implements Comparator {
    private static final IGuidePageComparator instance = new IGuidePageComparator();

    private IGuidePageComparator() {
    }

    public static Comparator create() {
        return instance;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be IGuidePage instances, otherwise the cast throws before any
        // comparison runs.
        return Utils._lambda$getIGuidePageComparator$9( (IGuidePage) o1, (IGuidePage) o2 );
    }
}
