package ch.dorlavo.swag.fx.commons.ui.util;

/**
 * Something (probably a controller of some kind) that keeps a dirty state, so that it knows its
 * state has to be saved.
 */
public interface Dirtyable {

    /**
     * Marks this instance dirty.
     *
     * @param dirty the events which caused the change
     */
    void markDirty(Dirty... dirty);
}
