/*
 * On a launch with empty settings the intro dialog opens. The test checks that a label shows the
 * intro page's title, and that the page text is white over a chain of regions with only
 * transparent fills inside a scroll pane taller than half the dialog. It also checks that
 * isShowIntro is already false while the dialog shows, and that OK closes it and writes
 * app.showIntro=false to settings.properties.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

public class IntroDialogTest {

    @Test
    public void firstLaunchShowsTheIntroOnceUntilClosed() throws Exception {
        AppHarness.serve(AppHarness.SAMPLE_CONTENT);
        AppHarness.freshStorage(Map.of());
        AppModel model = AppHarness.launch();
        // Waits up to 30 for the UI to be ready and a dialog to be open. The first listed dialog
        // is then taken as the intro.
        AppHarness.waitFor(() -> model.isUiReady() && !SimpleDialog.getOpenDialogs().isEmpty(), 30);

        SimpleDialog dialog = FxTestSupport.onFx(() -> SimpleDialog.getOpenDialogs().get(0));
        String intro = FxTestSupport.onFx(() -> model.getGuide().getPage("page-intro").getTitle());
        // The dialog must show the intro page's title in one of its labels.
        assertTrue(FxTestSupport.onFx(() -> dialog.getContent().lookupAll(".label").stream()
                .anyMatch(n -> intro.equals(((Label) n).getText()))));
        // The page's white text lies on the dialog's dark background, in a scroll pane that fills the dialog.
        ScrollPane scroll = FxTestSupport.onFx(() -> (ScrollPane) dialog.getContent().lookup(".scroll-pane"));
        Text text = FxTestSupport.onFx(() -> (Text) ((Parent) scroll.getContent()).lookup("Text"));
        assertTrue(text.getText().startsWith("This guide shows"));
        assertEquals(Color.WHITE, text.getFill());
        FxTestSupport.runFx(() -> {
            // Walks up from the text to the dialog content. Any region on the way that has a
            // background may only have transparent fills, so the dialog's dark background shows
            // through behind the white text.
            for (Parent p = text.getParent(); p != dialog.getContent(); p = p.getParent()) {
                if (p instanceof Region && ((Region) p).getBackground() != null) {
                    ((Region) p).getBackground().getFills().forEach(f -> assertEquals(Color.TRANSPARENT, f.getFill()));
                }
            }
        });
        // Sizes exist only after layout, so this polls until the dialog has a height and the
        // scroll pane fills more than half of it.
        AppHarness.waitFor(() -> dialog.getHeight() > 0 && scroll.getHeight() > dialog.getHeight() / 2, 5);
        // The flag is already cleared while the dialog is still open, before OK is pressed.
        assertFalse(model.isShowIntro());

        Button ok = FxTestSupport.onFx(() -> (Button) dialog.getContent().lookup(".button"));
        assertEquals("OK", ok.getText());
        FxTestSupport.runFx(ok::fire);
        AppHarness.waitFor(() -> SimpleDialog.getOpenDialogs().isEmpty(), 5);

        Properties settings = new Properties();
        // Read from disk after the dialog closed, so the setting must be persisted and not only
        // held in the model.
        try (Reader in = new FileReader(new File(AppHarness.storage, "settings.properties"))) {
            settings.load(in);
        }
        assertEquals("false", settings.getProperty("app.showIntro"));
    }
}
