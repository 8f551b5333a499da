/*
 * Tests UIHelper's search filters and its content builder against a small guide parsed from inline
 * JSON with the library's object mapper. Both filters take a search term, the resource, the guide
 * and one entry, plus a final flag that changes what is searched. buildContent turns a page's
 * content list into one TextFlow inside a VBox and collects the text nodes it creates in the
 * caller's list. It wires each reference so that a click either passes a link's address to the
 * browser service or moves the model's navigation to the referenced object.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.resource.ResourceImpl;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.control.HyperlinkText;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowServiceImpl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gluonhq.charm.down.plugins.BrowserService;
import com.gluonhq.charm.down.plugins.desktop.DesktopBrowserService;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.junit.Test;

public class UIHelperTest {

    /**
     * Two objects: o1 has artist a1 and tag Painting, and o2 has tag Sculpture. The page mixes
     * plain text, a reference to a link entry, and a reference to o1 that has no text of its own.
     */
    private static final String GUIDE = "{"
            + "\"objects\":[{\"id\":\"o1\",\"title\":\"Red Square\",\"artistId\":\"a1\",\"tags\":[\"Painting\"]},"
            + "{\"id\":\"o2\",\"title\":\"Blue Line\",\"tags\":[\"Sculpture\"]}],"
            + "\"artists\":[{\"id\":\"a1\",\"title\":\"Anna Muster\",\"firstname\":\"Anna\",\"lastname\":\"Muster\",\"objects\":[\"o1\"]}],"
            + "\"links\":[{\"id\":\"link-opening\",\"ref\":\"https://www.example.org/opening\"}],"
            + "\"pages\":[{\"id\":\"page-intro\",\"content\":[{\"text\":\"Welcome to the campus\"},"
            + "{\"type\":\"reference\",\"text\":\"Opening hours\",\"ref\":\"app://link:link-opening\"},"
            + "{\"type\":\"reference\",\"ref\":\"app://object:o1\"}]}]}";

    /**
     * Built by the commons Utils factory and written fully qualified, since this package has a
     * Utils of its own.
     */
    private final ObjectMapper mapper = ch.dorlavo.swag.fx.commons.util.Utils.createObjectMapper();
    private final Resource resource = new ResourceImpl();

    private Guide guide() throws Exception {
        // Parsed anew on each call, so each test gets its own Guide.
        return mapper.readValue(GUIDE, Guide.class);
    }

    @Test
    public void objectFilterMatchesTitleArtistAndTagButNotOtherTerms() throws Exception {
        final Guide guide = guide();
        // Matching ignores case and accepts part of a word: "square" finds the title of o1 and
        // "sculp" finds the tag of o2.
        assertTrue(UIHelper.filterGuideObjectPage("square", resource, guide, guide.getObject("o1"), true));
        assertFalse(UIHelper.filterGuideObjectPage("square", resource, guide, guide.getObject("o2"), true));
        assertTrue(UIHelper.filterGuideObjectPage("Muster", resource, guide, guide.getObject("o1"), true));
        // With the flag false, the artist's last name no longer matches o1.
        assertFalse(UIHelper.filterGuideObjectPage("Muster", resource, guide, guide.getObject("o1"), false));
        assertTrue(UIHelper.filterGuideObjectPage("sculp", resource, guide, guide.getObject("o2"), true));
        assertFalse(UIHelper.filterGuideObjectPage("xyz", resource, guide, guide.getObject("o1"), true));
    }

    @Test
    public void artistFilterMatchesNameOrObjectsAndObjectsOnlySkipsTheName() throws Exception {
        final Guide guide = guide();
        assertTrue(UIHelper.filterGuideArtist("anna", resource, guide, guide.getArtist("a1"), false));
        // Here true limits the search to the artist's objects, so the first name no longer
        // matches, but the tag of its object o1 does.
        assertFalse(UIHelper.filterGuideArtist("anna", resource, guide, guide.getArtist("a1"), true));
        assertTrue(UIHelper.filterGuideArtist("painting", resource, guide, guide.getArtist("a1"), true));
        assertFalse(UIHelper.filterGuideArtist("xyz", resource, guide, guide.getArtist("a1"), false));
    }

    @Test
    public void buildContentRendersTextAndReferencesThatOpenTheirTarget() throws Exception {
        final Guide guide = guide();
        // the browser stand-in logs the address it cannot hand to a browser (the tests run headless)
        final List<String> opened = AppHarness.recordLog(DesktopBrowserService.class.getName());
        final BrowserService browser = new DesktopBrowserService();
        // buildContent resolves references through this model, and a click changes its navigation.
        final AppModel appModel = new AppModel();
        appModel.setGuide(guide);
        final List<Text> texts = new ArrayList<>();
        final VBox parent = new VBox();

        // Runs on the FX thread because it creates nodes and their handlers.
        FxTestSupport.runFx(() -> UIHelper.buildContent(appModel, browser, new TextFlowServiceImpl(), null, parent, guide.getPage("page-intro").getContent(), texts));

        // All content ends up in a single TextFlow.
        assertEquals(1, parent.getChildren().size());
        final List<HyperlinkText> links = new ArrayList<>();
        final StringBuilder plain = new StringBuilder();
        for (Node node : ((TextFlow) parent.getChildren().get(0)).getChildren()) {
            // HyperlinkText is tested before Text, so links are not counted as plain text.
            if (node instanceof HyperlinkText) {
                links.add((HyperlinkText) node);
            } else if (node instanceof Text) {
                plain.append(((Text) node).getText());
            }
        }
        assertTrue(plain.toString().contains("Welcome to the campus"));
        assertEquals(2, links.size());
        // Both link nodes were also added to the caller's texts list.
        assertTrue(texts.containsAll(links));
        // a reference without a text of its own shows its target's title
        assertEquals("Red Square", links.get(1).getText());

        // The first link refers to a link entry, so a click hands its ref to the browser service,
        // and exactly one log record holds the address.
        FxTestSupport.runFx(() -> click(links.get(0)));
        assertEquals(1, opened.size());
        assertTrue(opened.get(0).endsWith("https://www.example.org/opening"));

        // The second link refers to an object. The click switches navigation to OBJECT and makes
        // that same guide object the current page.
        FxTestSupport.runFx(() -> click(links.get(1)));
        assertEquals(HsgNavigationType.OBJECT, appModel.getNavigation());
        assertSame(guide.getObject("o1"), appModel.getCurrentPage());
    }

    private static void click(Node node) {
        // A one-count primary click at 0,0, with the primary button down and stillSincePress true,
        // fired straight at the node without hit testing.
        node.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null));
    }
}
