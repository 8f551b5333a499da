/*
 * Stateless DualAcceptor held as one shared instance, so create always returns the same object.
 * Its accept casts the arguments to a CollapsibleItemButton and a Boolean and passes them to the
 * static applyDefaultOnAction.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.DualAcceptor;

final class CollapsibleItemButtonDefaultOnActionAcceptor implements DualAcceptor {
    private static final CollapsibleItemButtonDefaultOnActionAcceptor instance = new CollapsibleItemButtonDefaultOnActionAcceptor();

    private CollapsibleItemButtonDefaultOnActionAcceptor() {
    }

    public static DualAcceptor create() {
        return instance;
    }

    @Override
    public void accept(Object o, Object o1) {
        CollapsibleItemButton.applyDefaultOnAction((CollapsibleItemButton) o, (Boolean) o1);
    }
}
