/*
 * Consumer that hands one fixed ScrollEvent, together with each ScrollPane it receives, to
 * UIHelper.scrollPaneScrollAction.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import java.util.function.Consumer;

import javafx.scene.control.ScrollPane;
import javafx.scene.input.ScrollEvent;

final class ScrollPaneScrollConsumer implements Consumer {

    private final ScrollEvent event;

    private ScrollPaneScrollConsumer(final ScrollEvent event) {
        this.event = event;
    }

    public static Consumer create(final ScrollEvent event) {
        return new ScrollPaneScrollConsumer(event);
    }

    @Override
    public void accept(final Object obj) {
        // Items that are not ScrollPanes throw ClassCastException.
        UIHelper.scrollPaneScrollAction(event, (ScrollPane) obj);
    }
}
