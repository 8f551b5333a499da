/*
 * Drives a CollapsibleItemPane on the FX thread and records, in order, the content's visibility
 * and each title=visible pair that its action acceptor reports. A second test checks the button's
 * index within its parent for each position setting.
 */
package ch.dorlavo.swag.fx.commons.control;

import static org.junit.Assert.assertEquals;

import ch.dorlavo.swag.fx.commons.FxTestSupport;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;

import org.junit.Test;

public class CollapsibleItemPaneTest {

    @Test
    public void theButtonOpensAndClosesTheItemsAndAnItemActionClosesThem() throws Exception {
        List<Object> seen = FxTestSupport.onFx(() -> {
            CollapsibleItemPane pane = new CollapsibleItemPane("Media");
            List<Object> states = new ArrayList<>();
            pane.setOnActionAcceptor((button, visible) -> states.add(button.getTitleText() + "=" + visible));
            GridPane grid = new GridPane();
            Button play = new Button();
            grid.add(play, 0, 0);
            pane.setConstructedContent(grid);
            // The content starts hidden.
            states.add(grid.isVisible());

            // Both fire() and toggleContent() flip the content. Each reports the new state to the
            // acceptor before the following visibility read, which is why each pair precedes its
            // boolean in the expected list.
            pane.getCollapsibleButton().fire();
            states.add(grid.isVisible());
            pane.getCollapsibleButton().toggleContent();
            states.add(grid.isVisible());

            pane.getCollapsibleButton().toggleContent();
            // Firing a button inside the content closes the pane again, which the acceptor reports
            // as Media=false.
            play.fire();
            states.add(grid.isVisible());
            return states;
        });
        assertEquals(List.of(false, "Media=true", true, "Media=false", false, "Media=true", "Media=false", false), seen);
    }

    @Test
    public void theButtonGoesToTheSideOfItsPosition() throws Exception {
        List<Object> seen = FxTestSupport.onFx(() -> {
            CollapsibleItemPane pane = new CollapsibleItemPane("Media");
            CollapsibleItemButton button = pane.getCollapsibleButton();
            // The button starts at index 1, moves to index 0 for LEFT and goes back to 1 for
            // RIGHT.
            int before = button.getParent().getChildrenUnmodifiable().indexOf(button);
            pane.setButtonPosition(CollapsibleItemButton.Position.LEFT);
            int left = button.getParent().getChildrenUnmodifiable().indexOf(button);
            pane.setButtonPosition(CollapsibleItemButton.Position.RIGHT);
            int right = button.getParent().getChildrenUnmodifiable().indexOf(button);
            return List.of(before, left, right);
        });
        assertEquals(List.of(1, 0, 1), seen);
    }
}
