/*
 * Consumer that applies one fixed mouse event and DoubleProperty to each ScrollPane it receives,
 * through UIHelper.scrollPaneDragAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import java.util.function.Consumer;

import javafx.beans.property.DoubleProperty;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;

final class ScrollPaneDragConsumer implements Consumer {

    /**
     * Both fields are final, so an instance always replays the event it was created with; handling
     * another event takes a new consumer.
     */
    private final MouseEvent event;
    private final DoubleProperty property;

    private ScrollPaneDragConsumer(final MouseEvent event, final DoubleProperty property) {
        this.event = event;
        this.property = property;
    }

    public static Consumer create(final MouseEvent event, final DoubleProperty property) {
        return new ScrollPaneDragConsumer(event, property);
    }

    @Override
    public void accept(final Object obj) {
        // Each item must be a ScrollPane or null, or the cast throws ClassCastException.
        UIHelper.scrollPaneDragAction(event, property, (ScrollPane) obj);
    }
}
