/*
 * Change listener bound to one Group that forwards every change, with its observable and old and
 * new values, to UIHelper.groupChangeAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Group;

final class GroupChangeListener implements ChangeListener {

    private final Group group;

    private GroupChangeListener(final Group group) {
        this.group = group;
    }

    public static ChangeListener create(final Group group) {
        return new GroupChangeListener(group);
    }

    @Override
    public void changed(final ObservableValue observable, final Object oldValue, final Object newValue) {
        // Both values are cast to Number, so attaching this to a property of another value type
        // throws ClassCastException on the first change; null values pass the cast as null.
        UIHelper.groupChangeAction(group, observable, (Number) oldValue, (Number) newValue);
    }
}
