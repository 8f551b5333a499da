/*
 * A Consumer that, for each Node it receives, calls UIHelper._lambda$clearLabels$34 with the List
 * held since creation and that node.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

final class ClearLabelsConsumer implements Consumer {

    private final List items;

    private ClearLabelsConsumer(List items) {
        this.items = items;
    }

    public static Consumer create(List items) {
        return new ClearLabelsConsumer(items);
    }

    @Override
    public void accept(Object o) {
        // Non-Node input throws ClassCastException at this cast; null passes the cast and reaches
        // the helper.
        UIHelper._lambda$clearLabels$34(this.items, (Node) o);
    }
}
