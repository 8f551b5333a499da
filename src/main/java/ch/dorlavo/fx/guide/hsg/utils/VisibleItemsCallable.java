/*
 * Callable bound to a ScrollPane and a Pane. Each call returns the result of
 * Utils._lambda$visibleItemsInScrollPane$14 for that pair. It belongs to the same
 * visibleItemsInScrollPane group as the bounds and set listeners, using numbers $14, $15 and $16.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import java.util.concurrent.Callable;

import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;

final class VisibleItemsCallable implements Callable {
    private final ScrollPane scrollPane;
    private final Pane pane;

    private VisibleItemsCallable(ScrollPane scrollPane, Pane pane) {
        this.scrollPane = scrollPane;
        this.pane = pane;
    }

    public static Callable create(ScrollPane scrollPane, Pane pane) {
        return new VisibleItemsCallable( scrollPane, pane );
    }

    @Override
    public Object call() {
        try {
            // Both fields are final, so every call evaluates against the same scroll pane and
            // content pane.
            return Utils._lambda$visibleItemsInScrollPane$14( this.scrollPane, this.pane );
        } catch (Throwable e) {
            // Checked and unchecked throwables alike escape call() without wrapping. rethrow never
            // returns, and the throw keyword only ends this branch.
            throw rethrow( e );
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast to T lets a checked exception pass undeclared with its original type.
        throw (T) thrown;
    }
}
