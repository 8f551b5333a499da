/*
 * Shows a header bar for a nearby beacon object page and builds a preview of that page below it,
 * either when the user taps the header or swipes it upward. The header and empty content area are
 * built lazily, once, by buildUI; initialize stores the proximity/page pair, calls dispose to
 * clear any previous state, then installs the button actions and the swipe event filters. The
 * swipe handlers share drag, startY, direction and shown, so a press must come before moves and a
 * release resets the gesture. The close button, a downward swipe once shown, and the built preview
 * all report through onCloseHandler.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.guide.GuideArtist;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import com.gluonhq.charm.down.plugins.Proximity;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;
import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIconView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Labeled;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.util.Pair;

import javax.inject.Inject;

public class BLENearby implements UIComponent<Void, Pair<Proximity, GuideObjectPage>>, Disposable {

    /**
     * Holds the pair passed to initialize; getInitParameter returns it and buildContent reads the
     * page from its value side.
     */
    private final ObjectProperty<Pair<Proximity, GuideObjectPage>> object = new SimpleObjectProperty<>(null);

    @Inject
    private Resource resource;
    @Inject
    private AppModel appModel;

    /**
     * Nodes whose font follows the app text size; dispose empties it, and initialize and
     * buildContent refill it before each text-size pass.
     */
    private List<Labeled> labeledList = new ArrayList<Labeled>();

    private AnchorPane root;
    private VBox outer, content;
    private HBox header;
    private Button show;
    private Button title;
    private SingleAcceptor<Event> onCloseHandler;

    /**
     * Gesture state for the header swipe: drag marks a press in progress, startY is the scene Y at
     * the press, and direction is start minus current Y, so positive means the pointer moved up.
     */
    private AtomicBoolean drag = new AtomicBoolean(false);
    private AtomicInteger startY = new AtomicInteger(0);
    private AtomicInteger direction = new AtomicInteger(0);
    /**
     * Set once a swipe or a tap has built the content; it stops a second swipe or tap from building
     * it again and is required before a downward swipe closes.
     */
    private AtomicBoolean shown = new AtomicBoolean(false);

    /**
     * Records the start Y only for the first press of a gesture; further presses are ignored until
     * endSwipe clears drag.
     */
    private EventHandler<Event> startSwipe = event -> {
        if (!drag.get()) {
            drag.set(true);
            if (event instanceof MouseEvent) {
                startY.set((int) ((MouseEvent) event).getSceneY());
            }
            if (event instanceof TouchEvent) {
                startY.set((int) ((TouchEvent) event).getTouchPoint().getSceneY());
            }
        }
    };

    /**
     * Example: press at scene Y 300 and drag to 240 gives direction 60, which is over 50, so the
     * content is built once; dragging to 360 after that gives -60 and fires the close handler.
     * Moves between -50 and 50 do nothing, and each move past -50 calls the handler again.
     */
    private EventHandler<Event> duringSwipe = event -> {
        if (drag.get()) {
            event.consume();
            int y = 0;
            if (event instanceof MouseEvent) {
                y = (int) ((MouseEvent) event).getSceneY();
            }
            if (event instanceof TouchEvent) {
                y = (int) ((TouchEvent) event).getTouchPoint().getSceneY();
            }
            direction.set(startY.get() - y);

            if (direction.get() > 50 && !shown.get()) {
                // hides the show button and builds the content
                shown.set(true);
                show.setVisible(false);
                buildContent();
            }
            else if (direction.get() < -50 && shown.get()) {
                if (onCloseHandler != null) {
                    // fires the close handler
                    onCloseHandler.accept(event);
                }
            }
        }
    };

    /**
     * Ends the gesture so the next press records a new start point.
     */
    private EventHandler<Event> endSwipe = event -> {
        if (drag.get()) {
            drag.set(false);
            startY.set(0);
            direction.set(0);
        }
    };

    /**
     * Builds the content only while it is not yet shown, then removes the action from the clicked
     * button; the shown flag still blocks the other buttons, and initialize installs the actions
     * again.
     */
    private EventHandler<Event> showHandler = event -> {
        if (show != null && !shown.get()) {
            event.consume();
            shown.set(true);
            show.setVisible(false);
            buildContent();
            ((Button) event.getSource()).setOnAction(null);
        }
    };

    /**
     * Called by the close button, by a downward swipe after the content is shown, and by the
     * action passed to the built preview; with no handler set these do nothing.
     */
    public void setOnCloseHandler(SingleAcceptor<Event> onCloseHandler) {
        this.onCloseHandler = onCloseHandler;
    }

    @Override
    public Void getContentParameter() {
        return null;
    }

    @Override
    public Pair<Proximity, GuideObjectPage> getInitParameter() {
        return this.object.get();
    }

    /**
     * Builds the UI on first use and returns the same root on later calls.
     */
    @Override
    public Pane getContent(Void aVoid) {

        if (root == null) {
            buildUI();
        }

        return root;
    }

    @Override
    public void initialize(Pair<Proximity, GuideObjectPage> object) {

        this.object.set(object);

        if (root == null) {
            buildUI();
        }

        // Clears old content and removes the swipe filters, so the filters added below are never
        // registered twice when initialize runs again.
        dispose();

        shown.set(false);
        show.setVisible(true);
        // Restores the actions that showHandler may have cleared on a previous use.
        show.setOnAction(event -> showHandler.handle(event));
        title.setOnAction(event -> showHandler.handle(event));
        ((Button) header.getChildren().get(0)).setOnAction(event -> showHandler.handle(event));

        labeledList.add(title);
        labeledList.add(show);

        // labeledList was just emptied by dispose, so this pass covers only the title and show
        // buttons.
        UIUtils.handleTextSizeChange(null, appModel.getTextSize(), labeledList.toArray(new Node[labeledList.size()]));

        if (header != null) {
            header.addEventFilter(MouseEvent.MOUSE_PRESSED, startSwipe);
            header.addEventFilter(MouseEvent.MOUSE_DRAGGED, duringSwipe);
            header.addEventFilter(MouseEvent.MOUSE_RELEASED, endSwipe);

            header.addEventFilter(TouchEvent.TOUCH_PRESSED, startSwipe);
            header.addEventFilter(TouchEvent.TOUCH_MOVED, duringSwipe);
            header.addEventFilter(TouchEvent.TOUCH_RELEASED, endSwipe);
        }
    }

    /**
     * Requires buildUI to have run, because content is used without a null check; initialize
     * guarantees this.
     */
    @Override
    public void dispose() {

        labeledList.clear();
        content.getChildren().clear();

        if (header != null) {
            header.removeEventFilter(MouseEvent.MOUSE_PRESSED, startSwipe);
            header.removeEventFilter(MouseEvent.MOUSE_DRAGGED, duringSwipe);
            header.removeEventFilter(MouseEvent.MOUSE_RELEASED, endSwipe);

            header.removeEventFilter(TouchEvent.TOUCH_PRESSED, startSwipe);
            header.removeEventFilter(TouchEvent.TOUCH_MOVED, duringSwipe);
            header.removeEventFilter(TouchEvent.TOUCH_RELEASED, endSwipe);
        }

    }

    /**
     * Lays out a root anchor pane holding a vertical box with the header row (beacon icon, title,
     * show and close buttons) and an empty content box below it.
     */
    private void buildUI() {

        root = new AnchorPane();
        root.setPrefWidth(Double.MAX_VALUE);
        root.setPrefHeight(40);
        root.getStyleClass().add("ble-nearby");
        root.setPadding(new Insets(5));

        outer = new VBox(0);
        AnchorPane.setTopAnchor(outer, 0.0);
        AnchorPane.setRightAnchor(outer, 0.0);
        AnchorPane.setBottomAnchor(outer, 0.0);
        AnchorPane.setLeftAnchor(outer, 0.0);

        header = new HBox(0);
        // Caps the header and content widths at the outer box width so the wrapping title and the
        // built preview cannot push it wider.
        header.maxWidthProperty().bind(outer.widthProperty());
        header.setAlignment(Pos.CENTER);
        header.setPadding(new Insets(5, 5, 0, 5));

        Button icon = new Button();
        icon.setOnAction(event -> showHandler.handle(event));
        icon.getStyleClass().addAll("transparent", "no-effect");
        icon.setPrefSize(25, 20);
        icon.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        Utils.setBeaconIcon(icon, ContentDisplay.GRAPHIC_ONLY, Color.WHITE, 0.0d, 1.5d, 1.5d);

        // The title text is the translated key in upper case, using the resource locale for case
        // rules.
        title = new Button((Utils.getTranslation(resource, appModel.getGuide(), "ble.nearby.title")).toUpperCase(resource.getLocale()));
        title.setStyle("-fx-text-fill: white; -fx-label-padding: -5 -5 -5 -5");
        title.getStyleClass().addAll("transparent", "white");
        Utils.addFontDataToNode(title, 14, FontWeight.NORMAL, FontPosture.REGULAR);
        title.setMaxWidth(Double.MAX_VALUE);
        title.setWrapText(true);
        title.setOnAction(event -> showHandler.handle(event));
        HBox.setHgrow(title, Priority.ALWAYS);

        show = new Button((Utils.getTranslation(resource, appModel.getGuide(), "ble.nearby.show")).toUpperCase(resource.getLocale()));
        // Binding managed to visible makes the hidden show button take no space, so the title,
        // which grows horizontally, fills the row.
        show.managedProperty().bind(show.visibleProperty());
        show.getStyleClass().addAll("transparent", "white");
        show.setStyle("-fx-label-padding: -5 -5 -5 -5");
        show.setOnAction(event -> showHandler.handle(event));
        Utils.addFontDataToNode(show, 14, FontWeight.NORMAL, FontPosture.REGULAR);
        Utils.setSVGIcon(show, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Color.WHITE, 1.5d, 1.5d);

        Button close = new Button();
        close.getStyleClass().addAll("transparent", "no-effect");
        close.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        MaterialDesignIconView closeIcon = new MaterialDesignIconView(MaterialDesignIcon.CLOSE);
        closeIcon.setGlyphSize(25);
        closeIcon.setFill(Color.WHITE);
        close.setGraphic(closeIcon);
        // Closing goes only through the handler; this class does not remove itself from any
        // parent.
        close.setOnAction(event -> {
            if (onCloseHandler != null) {
                onCloseHandler.accept(event);
            }
        });

        header.getChildren().addAll(icon, title, show, close);
        outer.getChildren().add(header);

        content = new VBox(5);
        content.maxWidthProperty().bind(outer.widthProperty());
        content.setPadding(new Insets(5, 5, 5, 5));

        outer.getChildren().add(content);

        root.getChildren().add(outer);
    }

    /**
     * With no pair or no page the content stays empty, but the text-size pass below still runs.
     */
    private void buildContent() {

        Pair<Proximity, GuideObjectPage> data = object.get();
        GuideObjectPage page = data != null ? data.getValue() : null;

        if (page != null) {

            GuideArtist artist = appModel.getGuide().getArtist(page.getArtistId());

            // Uses the artist title as subtitle when the guide knows the page's artist, otherwise
            // the page's own subtitle; labeledList is passed in so the text-size pass after this
            // call covers whatever the list then holds.
            UIHelper.buildSubUI(appModel, content, page, page.getTitle(), artist != null ? artist.getTitle() : page.getSubtitle(), Utils.getTranslation(resource, appModel.getGuide(), "page.sub.object.show"),
                    page.getImage().getThumbnail(), labeledList, false, (event) -> {
                        if (this.onCloseHandler != null) {
                            this.onCloseHandler.accept(event);
                        }
                    });
        }

        UIUtils.handleTextSizeChange(null, appModel.getTextSize(), labeledList.toArray(new Node[0]));
    }
}
