/*
 * Lists the app's navigation targets, each carrying a fixed index from 1 to 13 that getIndex
 * returns through NavigationType.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.navigation.NavigationType;

/**
 * The navigation targets of the app; Root switches on them.
 */
public enum HsgNavigationType implements NavigationType {

    SPLASH(1),
    HOME(2),
    TOUR(3),
    PLACE(4),
    PAGE(5),
    OBJECT(6),
    ARTIST(7),
    SETTINGS(8),
    SEARCH(9),
    OPENING(10),
    OBJECTS(11),
    ARTISTS(12),
    PLACES(13);

    /**
     * Set explicitly, so reordering the constants leaves each index unchanged.
     */
    private final int index;

    HsgNavigationType(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
