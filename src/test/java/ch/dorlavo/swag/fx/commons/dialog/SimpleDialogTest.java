/*
 * Covers SimpleDialog's blocking show. show enters a nested event loop, so work queued with
 * Platform.runLater before the call runs while the dialog is open, and show returns only after
 * close. The tests check the returned result, the static list of open dialogs, the events fired,
 * closing stacked dialogs from a loop, and which clicks close the dialog. Each test runs in one
 * FX-thread call and collects what it sees for the assertions afterwards.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.dorlavo.swag.fx.commons.FxTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.junit.Test;

public class SimpleDialogTest {

    @Test
    public void showReturnsTheResultItsButtonSetOnceClosed() throws Exception {
        List<Object> seen = FxTestSupport.onFx(() -> {
            StackPane overlay = new StackPane();
            SimpleDialog dialog = new SimpleDialog();
            Button ok = new Button("ok");
            ok.setOnAction(e -> {
                dialog.setResult("[tag]Oil");
                dialog.close();
            });
            dialog.setContent(new VBox(ok));
            List<Object> events = new ArrayList<>();
            dialog.setOnDialogOpened(e -> events.add(e.getEventType()));
            dialog.setOnDialogClosed(e -> events.add(e.getEventType()));

            // runs inside the nested loop that show() enters
            Platform.runLater(() -> {
                // Runs while the dialog is open, so it is already in the open list.
                events.add(SimpleDialog.getOpenDialogs().contains(dialog));
                ok.fire();
            });
            // Blocks in the nested loop until the ok handler closes the dialog, then returns the
            // string result.
            Optional<String> result = dialog.show(overlay);

            events.add(result);
            // After closing, no dialog is listed as open and the dialog has left the overlay.
            events.add(SimpleDialog.getOpenDialogs().isEmpty());
            events.add(overlay.getChildren().isEmpty());
            return events;
        });
        // the button fired before the show animation ended, so OPENED never came
        assertEquals(List.of(true, SimpleDialogEvent.CLOSED, Optional.of("[tag]Oil"), true, true), seen);
    }

    @Test
    public void aButtonTypeResultIsReadAfterShowAndNotReturned() throws Exception {
        Object[] seen = FxTestSupport.onFx(() -> {
            SimpleDialog dialog = new SimpleDialog();
            dialog.setContent(new Region());
            Platform.runLater(() -> {
                // With a result that is not a String, show returns empty while getResult still
                // gives the ButtonType.
                dialog.setResult(ButtonType.OK);
                dialog.close();
            });
            Optional<String> result = dialog.show(new StackPane());
            return new Object[] {result, dialog.getResult()};
        });
        assertEquals(Optional.empty(), seen[0]);
        assertEquals(ButtonType.OK, seen[1]);
    }

    /**
     * As Root closes them on back: every open dialog, in a loop over the open dialogs.
     */
    @Test
    public void closingEveryOpenDialogInALoopEndsBothShows() throws Exception {
        List<String> order = FxTestSupport.onFx(() -> {
            StackPane overlay = new StackPane();
            SimpleDialog first = new SimpleDialog();
            SimpleDialog second = new SimpleDialog();
            first.setContent(new Region());
            second.setContent(new Region());
            List<String> returned = new ArrayList<>();

            // The outer task opens the second dialog, and that dialog's nested loop then runs the
            // inner task, which closes every open dialog.
            Platform.runLater(() -> {
                Platform.runLater(() -> {
                    for (SimpleDialog dialog : SimpleDialog.getOpenDialogs()) {
                        dialog.close();
                    }
                });
                // Returns only after the inner task's close, so "second" is recorded before the
                // first show returns.
                second.show(overlay);
                returned.add("second");
            });
            first.show(overlay);
            returned.add("first");
            // Both dialogs are closed, so none remain open.
            returned.add("open: " + SimpleDialog.getOpenDialogs().size());
            return returned;
        });
        assertEquals(List.of("second", "first", "open: 0"), order);
    }

    @Test
    public void aClickOnTheOverlayClosesOnlyWhenAllowedAndNeverOneOnTheDialog() throws Exception {
        boolean[] onOverlay = FxTestSupport.onFx(() -> {
            StackPane overlay = new StackPane();
            SimpleDialog dialog = new SimpleDialog();
            // closes at once, so each click's effect is seen right after it
            dialog.setAnimationStrategy(SimpleDialog.AnimationStrategy.NONE);
            Region content = new Region();
            dialog.setContent(content);
            // Overlay clicks are refused until overlayClose is switched on.
            dialog.setOverlayClose(false);
            boolean[] states = new boolean[4];

            Platform.runLater(() -> {
                // Fired on the dialog node, which the messages below treat as an overlay click,
                // and refused while overlayClose is false.
                click(dialog);
                states[0] = overlay.getChildren().contains(dialog);
                dialog.setOverlayClose(true);
                // A click on the content doesn't close the dialog, even with overlayClose on.
                click(content);
                states[1] = overlay.getChildren().contains(dialog);
                // Now that it is allowed, the same click removes the dialog from the overlay.
                click(dialog);
                states[2] = overlay.getChildren().contains(dialog);
            });
            dialog.show(overlay);
            // show has returned, so the dialog is no longer listed as open.
            states[3] = SimpleDialog.getOpenDialogs().contains(dialog);
            return states;
        });
        assertTrue("overlay click while not allowed", onOverlay[0]);
        assertTrue("click on the dialog", onOverlay[1]);
        assertFalse("overlay click while allowed", onOverlay[2]);
        assertFalse(onOverlay[3]);
    }

    private static void click(Node node) {
        // A click at 0, 0 with no button reported as held down.
        Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, false, false, false, false, false, true, null));
    }
}
