/*
 * Tests UIUtils helpers that build and wire JavaFX controls, running them on the FX thread through
 * FxTestSupport. Media is an enum with a resource key and an icon per value, used for radio
 * buttons, toggle buttons and a combo. Texts are compared with what ResourceImpl returns for the
 * same keys. The first test's change listeners append each new value to one shared list in the
 * order the controls fire. The other tests cover resizable nodes, scrolling, clipping, marker
 * shapes, file choosers and startSleepThread.
 */
package ch.dorlavo.swag.fx.commons.ui.util;

import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.inject.BaseInjector;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.resource.ResourceImpl;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.text.TextFlowServiceImpl;
import ch.dorlavo.swag.fx.commons.util.BaseEnumType;
import ch.dorlavo.swag.fx.commons.util.IconEnumType;
import com.airhacks.afterburner.injection.Injector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.SVGPath;
import javafx.scene.shape.Shape;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class UIUtilsControlsTest {

    /**
     * Both values share /icon.png as their icon.
     */
    private enum Media implements BaseEnumType, IconEnumType {
        AUDIO("component.audio.title"), VIDEO("component.video.title");

        private final String key;

        Media(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getIconRecource() {
            return "/icon.png";
        }
    }

    /**
     * The same instance builds the controls and computes the expected texts.
     */
    private final Resource resource = ResourceImpl.getInstance();

    private final List<Object> changes = new ArrayList<>();

    @After
    public void forgetInjected() {
        // One test registers a Resource and a TextFlowService with the Injector; forgetAll keeps
        // them from leaking into other tests.
        Injector.forgetAll();
    }

    @Test
    public void comboCheckBoxAndToggleGroupFollowTheirProperties() throws Exception {
        FxTestSupport.runFx(() -> {
            final SimpleObjectProperty<Integer> size = new SimpleObjectProperty<>(2);
            final ComboBox<Integer> sizes = new ComboBox<>(FXCollections.observableArrayList(1, 2, 3));
            // The combo shows the property's 2; choosing 3 writes it back and the listener records
            // 3.
            UIUtils.updateNumberComboBox(sizes, size, (o, oldValue, newValue) -> changes.add(newValue));
            assertEquals(Integer.valueOf(2), sizes.getValue());
            sizes.setValue(3);
            assertEquals(Integer.valueOf(3), size.get());

            final SimpleBooleanProperty on = new SimpleBooleanProperty(true);
            final CheckBox box = new CheckBox();
            UIUtils.updateCheckBox(box, on, (o, oldValue, newValue) -> changes.add(newValue));
            assertTrue(box.isSelected());
            // fire toggles the box off, which writes false to the property and records false.
            box.fire();
            assertFalse(on.get());

            final ToggleGroup group = new ToggleGroup();
            // The checked text is the resource string for the enum's key.
            final RadioButton audio = UIUtils.createRadioButton(resource, group, Media.AUDIO.name(), Media.AUDIO);
            final RadioButton video = UIUtils.createRadioButton(resource, group, Media.VIDEO.name(), Media.VIDEO);
            assertEquals(resource.getGuaranteedString("component.video.title"), video.getText());
            // VIDEO ends up selected although the property holds AUDIO, so the value passed as
            // second argument sets the first selection.
            UIUtils.updateToggleGroup(group, Media.VIDEO, new SimpleObjectProperty<>(Media.AUDIO),
                    (o, oldValue, newValue) -> changes.add(newValue));
            assertTrue(video.isSelected());
            audio.fire();
            // The third entry is the RadioButton that was fired, not a Media value, so this
            // listener receives toggles.
            assertEquals(List.of(3, false, audio), changes);
        });
    }

    @Test
    public void enumControlsShowTheResourceTexts() throws Exception {
        FxTestSupport.runFx(() -> {
            final ToggleButton button = UIUtils.createToggleButton(resource, new ToggleGroup(), "audio", Media.AUDIO, 24);
            // The last argument, 24, becomes the icon's fit height; the tooltip carries the key's
            // text and the user data holds the enum value.
            assertEquals(24, ((ImageView) button.getGraphic()).getFitHeight(), 0.0);
            assertEquals(resource.getGuaranteedString("component.audio.title"), button.getTooltip().getText());
            assertSame(Media.AUDIO, button.getUserData());

            final ComboBox<Media> combo = new ComboBox<>();
            UIUtils.enrichBaseEnumTypeCombo(resource, combo, FXCollections.observableArrayList(Media.values()));
            combo.setValue(Media.VIDEO);
            // The button cell text is read only after the combo is shown in a stage.
            final Stage stage = new Stage();
            stage.setScene(new Scene(new VBox(combo)));
            stage.show();
            assertEquals(resource.getGuaranteedString("component.video.title"), combo.getButtonCell().getText());
            stage.hide();

            Injector.setModelOrService(Resource.class, resource);
            Injector.setModelOrService(TextFlowService.class, new TextFlowServiceImpl());
            final Label label = new Label();
            final TextFlow value = new TextFlow();
            // For the absent key "no.such", the label asks for "no.such.label" and the value asks
            // for "no.such.v", and each unknown key comes back wrapped in exclamation marks.
            UIUtils.setTexts(new BaseInjector(), label, value, null, "no.such");
            assertEquals("!no.such.label!", label.getText());
            assertEquals("!no.such.v!", ((Text) value.getChildren().get(0)).getText());
        });
    }

    @Test
    public void findsResizableNodesScrollsToANodeAndClipsAPane() throws Exception {
        FxTestSupport.runFx(() -> {
            final Label sized = new Label("a");
            // A size style class makes this label resizable, as FontData user data does for the
            // Text; the plain label is neither, nested boxes are searched, and the result keeps
            // tree order.
            sized.getStyleClass().add("content-text-large");
            final Text fontData = new Text("b");
            fontData.setUserData(new ch.dorlavo.swag.fx.commons.model.FontData());
            final VBox inner = new VBox(new Label("plain"), fontData);
            assertEquals(List.of(sized, fontData), UIUtils.getAllResizableNodes(new VBox(sized, inner)));

            final Pane content = new Pane();
            // With content 1200 high and the target at y 300, the vvalue is 300 / 1200 = 0.25.
            content.resize(100, 1200);
            final Label target = new Label("target");
            target.setLayoutY(300);
            content.getChildren().add(target);
            final ScrollPane scroll = new ScrollPane(content);
            UIUtils.ensureVisible(scroll, target);
            assertEquals(0.25, scroll.getVvalue(), 0.0);

            final Pane pane = new Pane();
            pane.resize(300, 200);
            // With the flag set, the clip covers point 285,25 near the top right of the 300 by 200
            // pane; without it that point falls outside, while 100,150 stays inside.
            UIUtils.setClippingNodeOn(pane, true);
            assertTrue(((Shape) pane.getClip()).contains(285, 25));
            UIUtils.setClippingNodeOn(pane, false);
            assertFalse(((Shape) pane.getClip()).contains(285, 25));
            assertTrue(pane.getClip().contains(100, 150));

            // Each factory gets the same colors and width; every path must have a positive width
            // and use the first color as its fill.
            for (SVGPath marker : List.of(UIUtils.createDiscoveryMarker(Color.RED, Color.BLACK, 2),
                    UIUtils.createLocationMarker(Color.RED, Color.BLACK, 2),
                    UIUtils.createPinMarker(Color.RED, Color.BLACK, 2),
                    UIUtils.createBroadcastMarker(Color.RED, Color.BLACK, 2),
                    UIUtils.createRefreshMarker(Color.RED, Color.BLACK, 2))) {
                assertTrue(marker.getBoundsInLocal().getWidth() > 0);
                assertEquals(Color.RED, marker.getFill());
            }
        });
    }

    @Test
    public void choosersAndSleepThreads() throws Exception {
        final File dir = new File(System.getProperty("java.io.tmpdir"));
        // Title and filter description are resource keys, the extension is used as given, and the
        // chooser opens in the temp directory.
        final FileChooser save = FxTestSupport.onFx(() -> UIUtils.getSaveFileChooser(resource, "component.audio.title", dir,
                "component.video.title", "*.json"));
        assertEquals(resource.getGuaranteedString("component.audio.title"), save.getTitle());
        assertEquals(List.of("*.json"), save.getExtensionFilters().get(0).getExtensions());
        assertEquals(dir, save.getInitialDirectory());
        // A null description leaves the chooser without extension filters.
        assertTrue(FxTestSupport.onFx(() -> UIUtils.getOpenFileChooser("open", dir, null, "*.json"))
                .getExtensionFilters().isEmpty());
        // The directory chooser takes its title as given, not as a resource key.
        assertEquals("dir", FxTestSupport.onFx(() -> UIUtils.getDirectoryChooser("dir", dir)).getTitle());

        final CompletableFuture<Boolean> ranOnFx = new CompletableFuture<>();
        // The task must run on the FX application thread; the future waits at most 5 seconds for
        // it.
        UIUtils.startSleepThread(() -> ranOnFx.complete(Platform.isFxApplicationThread()));
        assertTrue(ranOnFx.get(5, TimeUnit.SECONDS));
    }
}
