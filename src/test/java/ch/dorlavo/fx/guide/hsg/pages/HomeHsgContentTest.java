/*
 * Opens Home on the first object topic and walks its inner swipe pane: the artist pane's
 * thumbnail, the description pane's Show details button, then Show artist on the object page that
 * opens. For the whole class, standard output is copied into SERVER_OUT so the details test can
 * find the object's VIEW event, and restoreOut puts the console stream back afterwards. start
 * fills object and inner on the FX thread, and every test reads them. Name order makes c_ begin on
 * the object page that b_ opened.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.guide.GuideArtist;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;

import javafx.scene.Node;
import javafx.scene.control.Button;

/**
 * An object's topic on Home: the artist's picture in the zoom overlay, its details page with the usage log's view,
 * and the artist's page from there. The methods go on from the state the previous one left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeHsgContentTest {

    /**
     * Never cleared, so b_ searches everything printed since start.
     */
    private static final ByteArrayOutputStream SERVER_OUT = new ByteArrayOutputStream();
    /**
     * Captured at class load, before start replaces System.out, so both the copying stream and
     * restoreOut reach the real console.
     */
    private static final PrintStream STDOUT = System.out;

    private static AppModel model;
    private static GuideObjectPage object;
    private static SwipePane inner;

    /** Home showing the first object topic (the server stand-in's output is kept to read the usage log). */
    @BeforeClass
    public static void start() throws Exception {
        // Only write(int) is overridden, so OutputStream's default array write feeds each byte
        // through it one at a time.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                SERVER_OUT.write(b);
                STDOUT.write(b);
            }
        }, true));
        model = AppHarness.startAtHome();
        // startAtHome can return before Home is the current component, so the cast below waits for
        // it.
        AppHarness.waitFor(() -> model.getCurrentComponent() instanceof HomeHsg, 10);
        SwipePane swipe = ((HomeHsg) model.getCurrentComponent()).getSwipePane();
        FxTestSupport.runFx(() -> {
            // The first pane whose data is a GuideObjectPage is taken, and return stops the loop,
            // so tour topics before it are skipped. If no topic is an object, object and inner
            // stay null.
            for (SwipePanePlaceholder<?> p : swipe.getPanes()) {
                if (p.getData() instanceof GuideObjectPage) {
                    object = (GuideObjectPage) p.getData();
                    // Shows that topic, so its inner pane is the one on screen.
                    swipe.setIndex(swipe.getPanes().indexOf(p));
                    inner = ((HomeHsgContent) p.getController()).getSwipePane();
                    return;
                }
            }
        });
    }

    @AfterClass
    public static void restoreOut() {
        System.setOut(STDOUT);
    }

    @Test
    public void a_artistPictureOpensInTheZoomOverlay() throws Exception {
        // Index 2 of the inner pane is the artist pane; its content arrives later, hence the wait
        // for a Button as its first child.
        FxTestSupport.runFx(() -> inner.setIndex(2));
        SwipePanePlaceholder<?> artistPane = FxTestSupport.onFx(() -> inner.getPanes().get(2));
        AppHarness.waitFor(() -> artistPane.getContent().getChildren().get(0) instanceof Button, 10);
        Node thumbnail = FxTestSupport.onFx(() -> artistPane.getContent().getChildren().get(0));

        FxTestSupport.runFx(() -> ((Button) thumbnail).fire());
        // Both the model's image and the overlay's visibility must change before the close is
        // tested.
        AppHarness.waitFor(() -> model.getShowImage() != null && model.getGestureOverlay().isVisible(), 10);

        FxTestSupport.runFx(() -> model.getGestureOverlay().getClose().fire());
        AppHarness.waitFor(() -> !model.getGestureOverlay().isVisible(), 5);
        // Closing the overlay also clears the model's image, not just hides it.
        assertNull(model.getShowImage());
    }

    @Test
    public void b_showDetailsOpensTheObjectPageAndLogsTheView() throws Exception {
        FxTestSupport.runFx(() -> inner.setIndex(1));
        SwipePanePlaceholder<?> descriptionPane = FxTestSupport.onFx(() -> inner.getPanes().get(1));
        Button details = AppHarness.button(descriptionPane, "Show details");
        // the pane has arrived and the start's toast no longer lies over the button
        AppHarness.waitFor(() -> descriptionPane.getTranslateX() == 0 && AppHarness.stage.getScene().lookup(".toast") == null, 10);

        // Unlike fire(), this goes through the harness's picked-node click, which is why the wait
        // above clears the toast first.
        AppHarness.clickPicked(details);
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.PAGE && model.getCurrentComponent() instanceof Page, 10);
        // The page opened must be the same object that start found.
        assertEquals(object, model.getCurrentPage());
        assertEquals(object.getTitle(), model.getTitle());
        // The VIEW line can be printed after navigation completes, so the test waits for it; it
        // matches on the JSON keys eventType and target.
        AppHarness.waitFor(() -> SERVER_OUT.toString().contains("\"eventType\":\"VIEW\"")
                && SERVER_OUT.toString().contains("\"target\":\"object:" + object.getId() + "\""), 10);
    }

    @Test
    public void c_showArtistOnTheObjectPageOpensTheArtistPage() throws Exception {
        // The artist is resolved through the object's artist id, and the wait below compares by
        // identity with this instance.
        GuideArtist artist = FxTestSupport.onFx(() -> model.getGuide().getArtist(object.getArtistId()));
        Node page = FxTestSupport.onFx(() -> ((Page) model.getCurrentComponent()).getContent(null));

        FxTestSupport.runFx(AppHarness.button(page, "Show artist")::fire);
        AppHarness.waitFor(() -> model.getCurrentPage() == artist && model.getCurrentComponent() instanceof Page, 10);
        assertEquals(artist.getTitle(), model.getTitle());
    }
}
