package ch.dorlavo.swag.fx.commons.ui.util;

/**
 * An event id that marks a {@link Dirtyable} dirty, e.g. a constant of an enum naming the parts
 * of a controller's state that have to be saved.
 */
public interface Dirty {
}
