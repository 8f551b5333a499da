/*
 * Builds and runs a drawer menu: a header bar with a logo, two title labels and four icon buttons,
 * above a horizontal SwipePane whose pages hold the main menu, up to two submenu levels, and
 * search, object and artist lists. Child controllers (MenuMain, MenuSub, MenuSearch, MenuObjects,
 * MenuArtists) get this instance through setMenu and call createTitleEntry and createMenuEntry to
 * fill their panes. Every label and button made that way is recorded in labeledList, so
 * handleTextSizeChanges can rescale them all. Entry clicks return through handleButtonAction,
 * which either pushes a submenu page or turns the entry's link into an HsgNavigationType for
 * AppModel. initialize calls dispose before it registers listeners, so calling it again does not
 * register them twice.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.SearchTerm;
import ch.dorlavo.fx.guide.hsg.service.GuideService;
import ch.dorlavo.fx.guide.hsg.utils.Colors;
import ch.dorlavo.fx.guide.hsg.utils.FixPage;
import ch.dorlavo.fx.guide.hsg.utils.HsgComponents;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.fx.guide.hsg.utils.UIHelper;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.control.SwipePanePlaceholder;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideArtist;
import ch.dorlavo.swag.fx.commons.guide.GuideMenu;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuidePage;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;
import ch.dorlavo.swag.fx.commons.util.DualAcceptor;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;

import com.gluonhq.charm.down.Platform;
import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.BrowserService;
import com.sun.javafx.scene.traversal.Direction;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.Separator;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;
import javafx.util.Pair;

import javax.inject.Inject;

import org.controlsfx.control.PopOver;

/**
 * UI component with no content or init parameter; the node tree is built once, on the first call
 * to getContent or initialize, and reused after that.
 */
public class Menu implements UIComponent<Void, Void>, Disposable {

    /**
     * Key under which each menu button keeps its GuideMenu in the node's properties map;
     * handleButtonAction reads it back to decide what a click does.
     */
    private static final String MENU_DATA = "menu.data";

    private static final Logger LOG = Logger.getLogger(Menu.class.getName());
    /**
     * Toggled on the popover entry that matches the current language or text size, so CSS can
     * highlight it.
     */
    private static final PseudoClass SELECTED_TEXT = PseudoClass.getPseudoClass("selected-text");

    @Inject
    private AppModel appModel;

    @Inject
    private UIComponentLoader componentLoader;

    @Inject
    private Resource resource;

    @Inject
    private GuideService guideService;

    /**
     * Shows the darkened, blurred and cropped splash image made by the layout-bounds listener in
     * buildUI.
     */
    private ImageView background;

    private Label label;
    private Label labelSub;

    private VBox outer;
    private HBox head;
    /**
     * These buttons are compared by identity in handleButtonAction to pick the action for a click.
     */
    private Button languageButton;
    private Button searchButton;
    private Button textSizeButton;
    private Button closeButton;

    /**
     * Page 0 always holds the main menu for the whole guide; second and third are the two submenu
     * levels and are reused for each submenu opened at that depth.
     */
    private SwipePanePlaceholder<Guide> first;
    private SwipePanePlaceholder<Pair<Integer, GuideMenu>> second;
    private SwipePanePlaceholder<Pair<Integer, GuideMenu>> third;
    /**
     * Each of these three is replaced by a new placeholder every time setupSearchable opens that
     * kind of page.
     */
    private SwipePanePlaceholder<Pair<Integer, SearchTerm>> search;
    private SwipePanePlaceholder<Pair<Integer, SearchTerm>> objects;
    private SwipePanePlaceholder<Pair<Integer, SearchTerm>> artists;

    private AnchorPane root;
    /**
     * Temporary view, used only to render the effect-laden splash for a snapshot; it is removed
     * and set to null once the snapshot is taken.
     */
    private ImageView fake;

    private Label titleLabel;

    private SwipePane swipePane;

    /**
     * Looked up once in initialize; stays null where the platform offers no browser service, and
     * is passed on to Utils.handleReference for link handling.
     */
    private BrowserService browserService = null;

    /**
     * Handlers are kept in fields so dispose can remove the same instances; a new method reference
     * is a new object, so removeListener(this::handleTextSizeChanges) would not match the one that
     * was added.
     */
    private EventHandler<ActionEvent> textChangeHandler = this::handleTextSize;
    private ChangeListener<Number> textChangeListener = this::handleTextSizeChanges;
    private ChangeListener<Guide> guideListener = this::handleGuideChanges;

    /**
     * Every label and button created through createTitleEntry and createMenuEntry; cleared on
     * guide change and in dispose, and passed whole to the text-size update.
     */
    private final List<Labeled> labeledList = new ArrayList<>();

    @Override
    public Void getContentParameter() {
        return null;
    }

    @Override
    public Void getInitParameter() {
        return null;
    }

    @Override
    public Pane getContent(final Void parameter) {
        // Builds the tree lazily, so the injected fields must be set before the first call.
        if (this.root == null) {
            this.buildUI();
        }
        return this.root;
    }

    /**
     * Returns null until getContent or initialize has built the tree.
     */
    public Pane getRoot() {
        return this.root;
    }

    @Override
    public void initialize(final Void parameter) {
        if (this.root == null) {
            this.buildUI();
        }

        // Clears state and detaches listeners first, so the addListener calls below never leave a
        // listener registered twice.
        this.dispose();

        if (this.browserService == null) {
            // Services.get gives an Optional; orElse(null) keeps the field null when no
            // BrowserService exists, and the lookup is not repeated once it succeeds.
            this.browserService = Services.get(BrowserService.class).orElse(null);
        }

        this.textSizeButton.setOnAction(this.textChangeHandler);
        this.appModel.textSizeProperty().addListener(this.textChangeListener);

        // The listener added below fires only on later changes, so a guide already in the model is
        // applied here by hand, with null as the old value.
        Guide guide = this.appModel.getGuide();
        if (guide != null) {
            this.handleGuideChanges(this.appModel.guideProperty(), null, guide);
        }
        this.appModel.guideProperty().addListener(this.guideListener);

        // Restores the header texts, which dispose blanked.
        this.label.setText(Utils.getTranslation(this.resource, this.appModel.getGuide(), "menu.label"));
        this.labelSub.setText(Utils.getTranslation(this.resource, this.appModel.getGuide(), "menu.label.sub"));
    }

    @Override
    public void dispose() {
        // Undoes initialize: removing a listener that was never added is a no-op in JavaFX, so
        // this can run before the first initialize.
        this.labeledList.clear();

        this.label.setText("");
        this.labelSub.setText("");

        this.textSizeButton.setOnAction(null);
        this.appModel.textSizeProperty().removeListener(this.textChangeListener);
        this.appModel.guideProperty().removeListener(this.guideListener);

        // fake is already null once the background snapshot is done, hence the check.
        if (this.fake != null) {
            this.fake.setImage(null);
        }
        if (this.background != null) {
            this.background.setImage(null);
        }
    }

    /**
     * Creates the node tree once; it needs appModel, resource and componentLoader injected, and
     * the app root container present, since the root height is bound to it.
     */
    private void buildUI() {
        this.root = new AnchorPane();
        this.root.setPadding(new Insets(0));
        this.root.getStyleClass().add("drawer-menu");

        // A clip bound to the root's size hides anything drawn outside the drawer, such as a
        // background image larger than the root.
        Rectangle clip = new Rectangle();
        clip.widthProperty().bind(this.root.widthProperty());
        clip.heightProperty().bind(this.root.heightProperty());
        this.root.setClip(clip);

        // Added before background, so it sits behind it while being rendered.
        this.fake = new ImageView();
        this.root.getChildren().add(this.fake);

        this.background = new ImageView();
        AnchorPane.setTopAnchor(this.background, 0D);
        AnchorPane.setRightAnchor(this.background, 0D);
        AnchorPane.setBottomAnchor(this.background, 0D);
        AnchorPane.setLeftAnchor(this.background, 0D);
        this.background.fitHeightProperty().bind(this.root.heightProperty());
        this.root.getChildren().add(this.background);

        // A local captured by the lambda must be effectively final, so an AtomicBoolean serves as
        // the mutable flag that starts the image task only once.
        AtomicBoolean backgroundLoaded = new AtomicBoolean(false);
        this.root.layoutBoundsProperty().addListener((value, oldBounds, newBounds) -> {
            // Waits for the first layout with a positive width and height, because the requested
            // image size and the crop below depend on the root's real size.
            if (newBounds != null && !(newBounds.getWidth() <= 0) && !(newBounds.getHeight() <= 0) && !backgroundLoaded.get()) {
                backgroundLoaded.set(true);
                // Asks for the splash at the root's size plus 40 px in width; the extra width is
                // cut off again by the crop below.
                Utils.startImageTask("/img/%s", "Splashscreen_Uniform.jpg", false, new Rectangle(-1, -1, this.root.getWidth() + 40D, this.root.getHeight()), image -> {
                    this.fake.setImage(image.getImage());

                    // The blur (20 by 20, 3 passes) feeds the ColorAdjust, so the image is first
                    // blurred and then darkened by a brightness of -0.4.
                    ColorAdjust adjust = new ColorAdjust(0, -0, -0.4, 0.0);
                    BoxBlur blur = new BoxBlur(20, 20, 3);
                    adjust.setInput(blur);
                    this.fake.setEffect(adjust);

                    // The snapshot bakes the effects into pixels, so the background can show a
                    // plain image with no live effect.
                    WritableImage writableImage = this.fake.snapshot(null, null);

                    double fakeWidth = writableImage.getWidth();
                    double fakeHeight = writableImage.getHeight();

                    // Limits the crop to the root's width minus 40 and to its height; e.g. a root
                    // of 360 by 640 and a snapshot of 400 by 640 give a crop 320 wide and 640
                    // high.
                    double width = fakeWidth > this.root.getWidth() - 40D ? this.root.getWidth() - 40D : fakeWidth;
                    double height = fakeHeight > this.root.getHeight() ? this.root.getHeight() : fakeHeight;

                    // Copies pixels starting at x = 40, y = 0, so the leftmost 40 px of the
                    // snapshot are dropped.
                    writableImage = new WritableImage(writableImage.getPixelReader(), 40, 0, (int) width, (int) height);
                    this.fake.setEffect(null);
                    // Removing and nulling fake frees the full image, and the null check in
                    // dispose then skips it.
                    this.root.getChildren().removeAll(fake);
                    this.fake.setImage(null);
                    this.fake = null;

                    this.background.setImage(writableImage);
                    this.background.setEffect(null);
                });
            }
        });

        // Added to the root after the background, so the menu content is drawn over it.
        this.outer = new VBox(10);
        this.outer.getStyleClass().add("content");
        AnchorPane.setTopAnchor(this.outer, 0D);
        AnchorPane.setRightAnchor(this.outer, 0D);
        AnchorPane.setBottomAnchor(this.outer, 0D);
        AnchorPane.setLeftAnchor(this.outer, 0D);

        this.head = new HBox(3);
        this.head.setMinHeight(50);
        this.head.getStyleClass().addAll("toolbar", "black");
        this.head.setAlignment(Pos.CENTER_LEFT);

        this.titleLabel = new Label();
        // Binding managed to visible means a hidden label takes no space in the header.
        this.titleLabel.managedProperty().bind(this.titleLabel.visibleProperty());
        HBox.setMargin(this.titleLabel, new Insets(0, 0, 0, 10));
        // Once the logo image is delivered, it replaces the label's content at a height of 32 px
        // with its aspect ratio kept.
        Utils.startImageTask("/img/%s", "ART_at_HSG.png", false, null, image -> {
            image.setPreserveRatio(true);
            image.setFitHeight(32);
            this.titleLabel.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
            this.titleLabel.setGraphic(image);
        });

        // Negative spacing pulls the title and subtitle lines closer together.
        VBox labelBox = new VBox(-5);
        labelBox.setAlignment(Pos.CENTER_LEFT);
        labelBox.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(labelBox, Priority.ALWAYS);
        HBox.setMargin(labelBox, new Insets(0, 0, 0, 10));

        this.label = new Label(Utils.getTranslation(this.resource, this.appModel.getGuide(), "menu.label"));
        this.label.getStyleClass().addAll("content-text-white");
        Utils.addFontDataToNode(this.label, 16, FontWeight.NORMAL, FontPosture.REGULAR);
        // Sets step 0 as the start size, the same value the text-size popover maps to its normal
        // entry.
        UIUtils.updateTextSize(this.label, 0);

        this.labelSub = new Label(Utils.getTranslation(this.resource, this.appModel.getGuide(), "menu.label.sub"));
        this.labelSub.getStyleClass().addAll("content-text-white");
        Utils.addFontDataToNode(this.labelSub, 12, FontWeight.NORMAL, FontPosture.REGULAR);
        UIUtils.updateTextSize(this.labelSub, 0);

        labelBox.getChildren().addAll(this.label, this.labelSub);

        // Both labels start hidden, and with managed bound to visible they take no room, leaving
        // the header space to the logo and buttons.
        this.label.managedProperty().bind(this.label.visibleProperty());
        this.label.setVisible(false);
        this.labelSub.managedProperty().bind(this.labelSub.visibleProperty());
        this.labelSub.setVisible(false);

        // Only the close button routes through handleButtonAction; textSizeButton's handler is set
        // again in initialize and cleared in dispose.
        this.searchButton = Utils.createButton("", null, this::handleSearch, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.MAGNIFY, 20D, "action-icon", "transparent", "graphic-only", "narrow");
        this.textSizeButton = Utils.createButton("", null, this::handleTextSize, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.FORMAT_SIZE, Color.WHITE, 20D, "action-icon", "transparent", "graphic-only", "narrow");
        this.languageButton = Utils.createButton("", null, this::handleLanguage, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.EARTH, Color.WHITE, 20D, "action-icon", "transparent", "graphic-only", "narrow");
        this.closeButton = Utils.createButton("", null, this::handleButtonAction, ContentDisplay.GRAPHIC_ONLY, MaterialDesignIcon.MENU, Colors.MENU_ICON_GREY, 32D, "action-icon", "transparent", "graphic-only", "narrow");
        // The SVG paths replace the glyph icons set by createButton, at a 1.5 scale in the menu
        // grey.
        Utils.setSVGIcon(this.searchButton, 25, 25,
              "m 7.5996094,-0.19921875 c -2.4253151,0 -4.4003906,1.97312245 -4.4003906,4.39843755 0,1.0679886 0.4307252,2.0122995 1.0664062,2.7753906 L -0.0859375,11.419922 0.48632812,11.980469 4.8320312,7.5390625 C 5.5940692,8.1711038 6.5350304,8.5996094 7.5996094,8.5996094 10.024924,8.5996094 12,6.6245338 12,4.1992188 12,1.7739037 10.024924,-0.19921881 7.5996094,-0.19921875 Z m 0,0.79882813 c 1.992963,-5e-8 3.5996096,1.60664642 3.5996096,3.59960942 0,1.9929629 -1.6066466,3.6015625 -3.5996096,3.6015624 C 5.6066464,7.8007812 4,6.1921817 4,4.1992188 4,2.2062558 5.6066464,0.59960937 7.5996094,0.59960938 Z",
              Colors.MENU_ICON_GREY, 1.5, 1.5, -6D);
        Utils.setSVGIcon(this.textSizeButton, 25, 25,
              "M 8.3105469,-0.3984375 4.4570312,8.1640625 2.1992188,2.5234375 -0.171875,8.4511719 0.57226562,8.7480469 1.2714844,7 H 3.1289062 L 3.828125,8.7480469 4.4648438,8.4941406 5.0644531,8.7636719 6.3085938,6 h 3.8515622 l 1.171875,2.7558594 0.736328,-0.3125 z m -0.021484,1.9960937 1.53125,3.6015626 H 6.6679688 Z M 2.1992188,4.6777344 2.8085938,6.1992188 H 1.5917969 Z",
              Colors.MENU_ICON_GREY, 1.5, 1.5, -6D);
        Utils.setSVGIcon(this.languageButton, 25, 25,
              "m 5.4003906,-0.40039062 c -3.1985137,0 -5.80078122,2.60226752 -5.80078122,5.80078122 1.1e-7,3.1985137 2.60226762,5.7988284 5.80078122,5.7988284 0.024223,0 0.044206,-0.01337 0.068359,-0.01367 0.011648,2.97e-4 0.019547,0.01367 0.03125,0.01367 0.029396,0 0.049078,-0.0333 0.078125,-0.03516 3.1117606,-0.09963 5.621094,-2.6281108 5.621094,-5.7636714 0,-3.1355714 -2.5093184,-5.66601349 -5.621094,-5.76562498 -0.029028,-0.001856 -0.048747,-0.0351562 -0.078125,-0.0351562 -0.011695,0 -0.019609,0.0133748 -0.03125,0.0136719 -0.02415,-2.9744e-4 -0.044141,-0.0136719 -0.068359,-0.0136719 z m 0.070312,0.81445312 c 0.033884,4.9338e-4 0.061988,0.0183705 0.095703,0.0195313 0.1718766,0.0171562 0.3475726,0.077474 0.546875,0.27539063 C 6.33675,0.93089929 6.5640753,1.2834201 6.7578125,1.7382812 6.8193849,1.8828426 6.805019,2.1567368 6.859375,2.3203125 6.4039477,2.3896529 6.1208304,2.5 5.4003906,2.5 4.7843899,2.5 4.5601411,2.3984231 4.1347656,2.3457031 4.1911605,2.1740987 4.1779033,1.8892094 4.2421875,1.7382812 4.4359247,1.2834201 4.66325,0.93089929 4.8867188,0.70898438 5.0996688,0.49751505 5.2881974,0.4219061 5.4707031,0.4140625 Z M 3.9746094,0.6875 C 3.8142879,0.92619831 3.6336481,1.1257556 3.5058594,1.4257812 3.41337,1.6429303 3.4352545,2.0065243 3.359375,2.2519531 3.1838482,2.2126892 2.8266286,2.2153516 2.6875,2.1699219 2.3391614,2.0561787 2.1747279,1.9227488 1.9648438,1.7949219 2.5226493,1.2637451 3.2173381,0.91640058 3.9746094,0.6875 Z M 7.0546875,0.734375 C 7.7210066,0.97029813 8.3262734,1.3147533 8.828125,1.7910156 8.6025339,1.9216335 8.4118289,2.0573851 8.0742188,2.1699219 c -0.089912,0.029971 -0.332815,0.027168 -0.4375,0.054687 C 7.5627861,1.9880987 7.5835871,1.6357859 7.4941406,1.4257812 7.3744291,1.1447193 7.2028066,0.96191018 7.0546875,0.734375 Z M 9.3222656,2.4355469 C 9.876583,3.1684862 10.239663,4.0291722 10.320312,5 H 8.1289062 C 8.1028746,4.2420793 7.9178633,3.6484989 7.7734375,3 7.9154934,2.9641501 8.2032564,2.9706593 8.3261719,2.9296875 8.7980864,2.7723827 9.0480787,2.599096 9.3222656,2.4355469 Z M 1.4765625,2.4375 C 1.7385487,2.6031894 1.9687866,2.7766382 2.4375,2.9296875 2.6128114,2.986932 3.0058964,2.9806147 3.2207031,3.0273438 3.0797404,3.6687542 2.8967673,4.2525066 2.8710938,5 H 0.48046875 C 0.56103878,4.0301304 0.92318194,3.1700278 1.4765625,2.4375 Z M 6.9960938,3.0976562 C 7.1373227,3.7048415 7.3019543,4.2666126 7.3300781,5 H 3.6699219 c 0.027717,-0.7227764 0.190314,-1.2742906 0.328125,-1.875 0.4682802,0.059112 0.7493533,0.1757812 1.4023437,0.1757812 0.7524847,0 1.0922414,-0.1263774 1.5957032,-0.203125 z M 0.48046875,5.8007812 H 2.8710938 C 2.8975822,6.5719994 3.0835254,7.1784879 3.2324219,7.8359375 3.0312624,7.8750529 2.6539333,7.8677004 2.4882812,7.9160156 2.0196809,8.0526907 1.7658175,8.2198409 1.4863281,8.3769531 0.9270132,7.6419037 0.56161409,6.7766321 0.48046875,5.8007812 Z m 3.18945315,0 H 7.3300781 C 7.3006265,6.5687952 7.1330805,7.1652332 6.9804688,7.7929688 6.4709949,7.7216419 6.1251131,7.5996094 5.4003906,7.5996094 4.7448786,7.5996094 4.4729193,7.6993058 4.0117188,7.75 3.8646017,7.1319941 3.6987376,6.5522124 3.6699219,5.8007812 Z m 4.4589843,0 H 10.320312 C 10.238133,6.7890648 9.8664908,7.6659844 9.2949219,8.40625 9.0353756,8.255013 8.8379332,8.1035673 8.4082031,7.96875 8.259948,7.9222386 7.9318813,7.928476 7.7578125,7.8886719 7.9135504,7.2179426 8.1017306,6.5920093 8.1289062,5.8007812 Z M 5.4003906,8.4003906 c 0.6886429,0 0.9787743,0.1093975 1.4433594,0.1738282 C 6.7971086,8.7090328 6.8094804,8.9411927 6.7578125,9.0625 6.5640753,9.5173612 6.33675,9.869882 6.1132812,10.091797 c -0.1993024,0.197917 -0.3749984,0.258234 -0.546875,0.275391 -0.033715,0.0012 -0.061819,0.01904 -0.095703,0.01953 C 5.2881974,10.378875 5.0996688,10.303266 4.8867188,10.091797 4.66325,9.869882 4.4359247,9.5173612 4.2421875,9.0625 4.1861688,8.9309778 4.1985191,8.6805419 4.1484375,8.5332031 4.5684033,8.4883929 4.7829594,8.4003906 5.4003906,8.4003906 Z M 3.3710938,8.6132812 C 3.4422901,8.8376346 3.420591,9.1748048 3.5058594,9.375 3.6336481,9.6750256 3.8142879,9.874583 3.9746094,10.113281 3.2260536,9.8870151 2.5405057,9.5436315 1.9863281,9.0214844 2.2032859,8.9054624 2.3829012,8.7798407 2.7128906,8.6835938 2.8480214,8.6441806 3.2010933,8.6469041 3.3710938,8.6132812 Z m 4.2480468,0.052734 c 0.1395384,0.032824 0.4319306,0.029732 0.5488282,0.066406 0.3013717,0.094548 0.4250549,0.2020685 0.6191406,0.3066406 C 8.2927733,9.4988345 7.7048172,9.8362153 7.0546875,10.066406 7.2028066,9.8388711 7.3744291,9.6560619 7.4941406,9.375 7.5734974,9.1886842 7.55194,8.8733424 7.6191406,8.6660156 Z",
              Colors.MENU_ICON_GREY, 1.5, 1.5, -6D);
        Utils.setSVGIcon(this.closeButton, 32, 32,
              "M 0,-0.19921875 V 0.59960938 H 11.300781 V -0.19921875 Z M 0,4.1992188 V 5 H 11.300781 V 4.1992188 Z M 0,8.5996094 V 9.4003906 H 11.300781 V 8.5996094 Z",
              Colors.MENU_ICON_GREY, 1.5, 1.5, -6D);
        HBox.setMargin(this.closeButton, new Insets(0, 8, 0, 7));

        this.head.getChildren().addAll(this.titleLabel, labelBox, this.searchButton, this.textSizeButton, this.languageButton, this.closeButton);

        this.outer.getChildren().add(this.head);

        // Configured as a bare page holder with no back, close, progress or circle controls and no
        // effects; the pages it shows change through the setIndex calls in this class.
        this.swipePane = new SwipePane();
        VBox.setVgrow(this.swipePane, Priority.ALWAYS);
        this.swipePane.setBackVisible(false);
        this.swipePane.setCirclesVisible(false);
        this.swipePane.setCirclesVerticalVisible(false);
        this.swipePane.setCloseVisible(false);
        this.swipePane.setProgressVisible(false);
        this.swipePane.setProhibitSwipe(true);
        this.swipePane.setUseEffects(false);
        this.swipePane.setUseOverlayForEffects(false);
        this.swipePane.setEffectTop(null);
        this.swipePane.setEffectBottom(null);
        this.swipePane.setLoadRestrictionType(SwipePane.LoadRestrictionType.FIVE);
        this.swipePane.setOrientation(Orientation.HORIZONTAL);

        // Each placeholder loads its component only when loadComponent is called; second and third
        // use the same submenu component, and only first is in the pane list at start.
        this.first = new SwipePanePlaceholder<>(this.swipePane, this.componentLoader, HsgComponents.MENU_MAIN, true);
        this.second = new SwipePanePlaceholder<>(this.swipePane, this.componentLoader, HsgComponents.MENU_SUB, true);
        this.third = new SwipePanePlaceholder<>(this.swipePane, this.componentLoader, HsgComponents.MENU_SUB, true);
        this.search = new SwipePanePlaceholder<>(this.swipePane, this.componentLoader, HsgComponents.MENU_SEARCH, true);

        this.swipePane.getPanes().add(this.first);
        this.outer.getChildren().add(this.swipePane);

        this.root.getChildren().add(this.outer);

        // Binding both min and max height to the app's root container makes the drawer exactly as
        // tall as the window content.
        this.root.minHeightProperty().bind(this.appModel.getRootContainer().heightProperty());
        this.root.maxHeightProperty().bind(this.appModel.getRootContainer().heightProperty());
    }

    /**
     * Dispatches clicks from the header buttons and from menu entries; type stays null unless a
     * leaf entry's link resolves to a navigation target.
     */
    final void handleButtonAction(final Event event) {
        event.consume();
        HsgNavigationType type = null;

        final Object source = event.getSource();
        if (source instanceof Button) {
            final Button ref = (Button) source;
            // After the language popover opens, the pane returns to the main page.
            if (ref == this.languageButton) {
                this.handleLanguage(event);
                this.swipePane.setIndex(0);
            } else if (ref == this.closeButton) {
                // Hiding the drawer also returns to page 0, so the next opening starts at the main
                // menu.
                this.appModel.getDrawerHandler().hide();
                this.swipePane.setIndex(0);
            } else if (ref == this.searchButton) {
                this.handleSearch(event);
            } else {
                // Any other button is a menu entry from createMenuEntry and carries its GuideMenu
                // under MENU_DATA; an entry built with a null menu lands in the warning branch.
                final Object data = ref.getProperties().get(Menu.MENU_DATA);
                if (data != null && data instanceof GuideMenu) {
                    GuideMenu menu = (GuideMenu) data;
                    if (!menu.getSubs().isEmpty()) {
                        // Only two submenu levels exist: index 0 fills second with level 1, index
                        // 1 fills third with level 2, and at index 2 or above the click is
                        // ignored.
                        int index = this.swipePane.getIndex();
                        if (index >= 2) {
                            return;
                        }

                        SwipePanePlaceholder<Pair<Integer, GuideMenu>> target = index == 0 ? this.second : this.third;
                        Pair<Integer, GuideMenu> pair = new Pair<>(index + 1, menu);

                        // setData must come before loadComponent, and setMenu before initialize,
                        // because the controller builds its entries through this Menu during
                        // initialize.
                        target.setData(pair);
                        target.loadComponent();

                        ((MenuSub) target.getController()).setMenu(this);
                        ((MenuSub) target.getController()).initialize(pair);
                        // The controller has just added new entries to labeledList, so the current
                        // text size is applied again to include them.
                        this.handleTextSizeChanges(this.appModel.textSizeProperty(), null, this.appModel.getTextSize());

                        // The reused page is added only once; setIndex then jumps to wherever it
                        // sits in the list.
                        if (!this.swipePane.getPanes().contains(target)) {
                            this.swipePane.getPanes().add(target);
                        }
                        this.swipePane.setIndex(this.swipePane.getPanes().indexOf(target));
                    } else {
                        // An entry without submenus is a leaf; its link decides the navigation.
                        type = this.handleLink(menu.getLink());
                    }
                } else {
                    Menu.LOG.warning("Can't handle click on Menu entry without linked GuideMenu object! " + data);
                }
            }
        }

        // Before navigating, the drawer pane is reset to its main page so it opens there next
        // time.
        if (type != null) {
            this.swipePane.setIndex(0);
            this.appModel.setNavigation(type);
        }
    }

    /**
     * Resolves a menu link to a navigation type, or null when nothing should navigate. Links that
     * name a FixPage map directly; SEARCH, ARTISTS and OBJECTS open a page inside the drawer and
     * return null, so the drawer stays put. Any other link goes to Utils.handleReference, whose
     * callback stores the resolved object in AppModel and picks the matching type.
     */
    private HsgNavigationType handleLink(String link) {
        HsgNavigationType type = null;
        FixPage fix = FixPage.find(link);
        Menu.LOG.info("Handle Link '" + link + "' -> " + fix);
        if (fix != null) {
            switch (fix) {
                case HOME:
                    type = HsgNavigationType.HOME;
                    break;
                case SEARCH:
                    this.handleSearch(null);
                    break;
                case SETTINGS:
                    type = HsgNavigationType.SETTINGS;
                    break;
                case ARTISTS:
                    this.handleArtists(null);
                    break;
                case OBJECTS:
                    this.handleObjects(null);
                    break;
                case PLACES:
                    type = HsgNavigationType.PLACES;
                    break;
                case OPENING:
                    type = HsgNavigationType.OPENING;
                    break;
                default:
                    break;
            }
        } else {
            // The callback tests the result's class in a fixed order and the first match wins; a
            // result of none of these types gives null.
            type = Utils.handleReference(link, this.browserService, this.appModel.getGuide(), result -> {
                HsgNavigationType navigationType = null;
                Class<?> clazz = result.getClass();

                if (GuidePage.class.isAssignableFrom(clazz)) {
                    this.appModel.setCurrentPage((GuidePage) result);
                    navigationType = HsgNavigationType.PAGE;
                } else if (GuideObjectPage.class.isAssignableFrom(clazz)) {
                    this.appModel.setCurrentPage((GuideObjectPage) result);
                    navigationType = HsgNavigationType.OBJECT;
                } else if (GuidePlace.class.isAssignableFrom(clazz)) {
                    this.appModel.setCurrentPlace((GuidePlace) result);
                    navigationType = HsgNavigationType.PLACE;
                } else if (GuideTour.class.isAssignableFrom(clazz)) {
                    GuideTour tour = (GuideTour) result;
                    // A tour with no objects gives no navigation and is not stored as the current
                    // tour.
                    if (tour.getObjects().size() == 0) {
                        navigationType = null;
                    } else {
                        this.appModel.setCurrentTour(tour);
                        navigationType = HsgNavigationType.TOUR;
                    }
                } else if (GuideArtist.class.isAssignableFrom(clazz)) {
                    this.appModel.setCurrentPage((GuideArtist) result);
                    navigationType = HsgNavigationType.ARTIST;
                }

                return navigationType;
            });

        }
        return type;
    }

    /**
     * Rebuilds the main menu page for the new guide: the old entries go away, so labeledList is
     * emptied before MenuMain refills it, then the current text size is applied to the new
     * entries.
     */
    final void handleGuideChanges(final ObservableValue<? extends Guide> value, final Guide oldGuide, final Guide newGuide) {
        this.labeledList.clear();
        this.label.setText(Utils.getTranslation(this.resource, this.appModel.getGuide(), "menu.label"));
        this.labelSub.setText(Utils.getTranslation(this.resource, this.appModel.getGuide(), "menu.label.sub"));

        // Same order as for submenus: data, then load, then setMenu before initialize.
        this.first.setData(newGuide);
        this.first.loadComponent();

        ((MenuMain) this.first.getController()).setMenu(this);
        ((MenuMain) this.first.getController()).initialize(newGuide);
        this.handleTextSizeChanges(this.appModel.textSizeProperty(), null, this.appModel.getTextSize());
    }

    /**
     * Adds a heading label to parent and returns it, or returns null and adds nothing when the
     * menu's or page's title is null or empty, when titlePar is an empty string, or when level is
     * above 2. The title comes from menu, then page, then titlePar; e.g. with menu and page both
     * null, titlePar null and level 1, a label with an empty title is still added.
     */
    protected Label createTitleEntry(int level, GuideMenu menu, final IGuidePage page, final String titlePar, final Pane parent) {
        Label titleLabel = null;

        if ((menu != null && (menu.getTitle() == null || menu.getTitle().isEmpty())) || (page != null && (page.getTitle() == null || page.getTitle().isEmpty()))) {
            /* Don't create an empty label */
        } else if ((titlePar != null && titlePar.isEmpty())) {
            /* Don't create an empty label */
        } else if (level > 2) {
            /* We can only go one level to deep */
        } else {
            final String title;
            if (menu != null && menu.getTitle() != null) {
                title = menu.getTitle();
            } else if (page != null && page.getTitle() != null) {
                title = page.getTitle();
            } else if (titlePar != null) {
                title = titlePar;
            } else {
                title = "";
            }

            titleLabel = new Label(title);
            titleLabel.setPrefWidth(Double.MAX_VALUE);
            titleLabel.setWrapText(true);
            titleLabel.getStyleClass().add("content-text-green");
            Utils.addFontDataToNode(titleLabel, 16, FontWeight.NORMAL, FontPosture.REGULAR);
            // Registered so later text-size changes rescale this heading.
            this.labeledList.add(titleLabel);

            titleLabel.setPadding(new Insets(5D, 0D, 0D, 5D));
            VBox.setMargin(titleLabel, new Insets(5D, 0D, 0D, 5D));

            parent.getChildren().add(titleLabel);
        }

        return titleLabel;
    }

    /**
     * Same as the full overload with no default title.
     */
    protected void createMenuEntry(int level, GuideMenu menu, final Pane parent, boolean addSeparatorFront, boolean addSeparator) {
        this.createMenuEntry(level, menu, parent, addSeparatorFront, addSeparator, null);
    }

    /**
     * Adds one menu row to parent: an optional separator, a box with a main button and a
     * right-hand button, and another optional separator. A negative level makes a back row that
     * steps the pane back one page; levels 0 to 2 make normal rows handled by handleButtonAction;
     * levels above 2 add nothing.
     */
    protected void createMenuEntry(int level, GuideMenu menu, final Pane parent, boolean addSeparatorFront, boolean addSeparator, String defaultTitle) {
        // A non-null menu needs a non-empty title, or the row is skipped; a null menu is allowed
        // and stands for a back row.
        if ((menu == null || (menu.getTitle() != null && !menu.getTitle().isEmpty())) && level <= 2) {
            EventHandler<Event> handler;
            // Moves to the previous page, then removes the page that was showing; e.g. at index 2
            // it shows index 1 and drops pane 2, so that submenu page is rebuilt when opened
            // again.
            final EventHandler<Event> goBackHandler = event -> {
                event.consume();
                int index = this.swipePane.getIndex();
                this.swipePane.setIndex(index > 0 ? index - 1 : 0);
                this.swipePane.getPanes().remove(index);
            };

            /* Button value */
            String title = null;

            /* Whether the left and right buttons are shown */
            boolean showLeft = false;
            boolean showRight = false;

            if (level < 0) {
                /* Show special back button */
                handler = goBackHandler;

                // The back title is defaultTitle if given, else the menu title upper-cased in the
                // resource locale, else the translated "menu.back" text.
                if (defaultTitle != null) {
                    title = defaultTitle;
                }
                if (title == null) {
                    title = menu != null ? menu.getTitle().toUpperCase(this.resource.getLocale()) :
                          Utils.getTranslation(this.resource, this.appModel.getGuide(), "menu.back");
                }
            } else {
                // Normal rows show the menu title, or an empty text for a null menu.
                title = menu != null && menu.getTitle() != null ? menu.getTitle() : "";
                handler = this::handleButtonAction;
            }

            /* We always show a left button for sub levels */
            if ((level < 0) || (level > 0)) {
                showLeft = true;
            }

            // The right-hand button appears for menus with submenus, for rows with a default
            // title, and for links to the ARTISTS or OBJECTS pages, which open a further page
            // inside the drawer.
            if ((menu != null && !menu.getSubs().isEmpty()) || defaultTitle != null || (menu != null && menu.getLink() != null && (FixPage.ARTISTS.name().equals(menu.getLink()) || FixPage.OBJECTS.name().equals(menu.getLink())))) {
                showRight = true;
            }

            /* Create button with direction */
            final Button button = Utils.createButton(title, null, null, !showLeft ? ContentDisplay.TEXT_ONLY : ContentDisplay.LEFT, level < 0 ? FontAwesomeIcon.LONG_ARROW_LEFT : FontAwesomeIcon.LONG_ARROW_RIGHT, Color.BLACK, level < 0 ? 20D : 16D, "action-icon", "content-text-default", "transparent", "no-effect", "white");
            // The same path serves both arrows, with Direction.LEFT for back rows and
            // Direction.RIGHT otherwise.
            Utils.setSVGIcon(button,
                  "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z",
                  !showLeft ? ContentDisplay.TEXT_ONLY : ContentDisplay.LEFT, Color.BLACK, level < 0 ? Direction.LEFT : Direction.RIGHT, 1.5, 1.5);
            // Submenu rows drop the icon and show text only, overriding the LEFT display set
            // above.
            if (level > 0) {
                button.setContentDisplay(ContentDisplay.TEXT_ONLY);
            }

            // Ids are "button-back" for a null menu, else "button-" plus the menu id.
            button.setId("button-" + (menu == null ? "back" : menu.getId()));
            button.setWrapText(true);
            // The menu is stored even when null; handleButtonAction logs a warning if such a
            // button reaches it.
            button.getProperties().put(Menu.MENU_DATA, menu);
            Utils.addFontDataToNode(button, 14, FontWeight.NORMAL, FontPosture.REGULAR);
            // Back rows move their title to the right-hand button, so the main button shows just
            // the arrow.
            if (level < 0) {
                button.setText("");
            }
            this.labeledList.add(button);

            // Both buttons go into labeledList so text-size changes reach them.
            final Button buttonRight = Utils.createButton("", null, null, ContentDisplay.RIGHT, null, Color.WHITE, 20D, "action-icon", "content-text-default", "transparent", "no-effect", "narrow", "white");
            Utils.addFontDataToNode(buttonRight, 14, FontWeight.NORMAL, FontPosture.REGULAR);
            this.labeledList.add(buttonRight);
            if (level < 0) {
                buttonRight.setText(title);
            } else {
                Utils.setSVGIcon(buttonRight,
                      "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z",
                      ContentDisplay.RIGHT, Color.WHITE, 1.5, 1.5);
            }

            buttonRight.setId("button-right-" + (menu == null ? "forward" : menu.getId()));
            buttonRight.getProperties().put(Menu.MENU_DATA, menu);
            // Hidden and unmanaged when neither side applies, e.g. a level 0 row with no submenus
            // and no list link, so the main button takes the full width.
            buttonRight.setManaged(showRight || showLeft);
            buttonRight.setVisible(showRight || showLeft);

            // Desktop rows react to action events and other platforms to mouse clicks;
            // handler::handle adapts the EventHandler<Event> to the ActionEvent type setOnAction
            // expects.
            if (Platform.isDesktop()) {
                button.setOnAction(handler::handle);
                buttonRight.setOnAction(handler::handle);
            } else {
                button.setOnMouseClicked(handler);
                buttonRight.setOnMouseClicked(handler);
            }

            // The row's nodes are collected first and added to parent in one addAll call.
            List<Node> entryNodes = new ArrayList<>();

            if (addSeparatorFront) {
                Separator separator = new Separator();
                entryNodes.add(separator);
            }

            HBox box = new HBox(0D);
            box.setPadding(new Insets(3, 10D, 3, 0D));
            box.setAlignment(Pos.CENTER);
            box.setPrefWidth(Double.MAX_VALUE);

            // The main button grows to fill the row, which pushes the right-hand button to the
            // end.
            button.setMaxWidth(Double.MAX_VALUE);
            HBox.setHgrow(button, Priority.SOMETIMES);

            box.getChildren().addAll(button, buttonRight);
            entryNodes.add(box);

            if (addSeparator) {
                Separator separator = new Separator();
                entryNodes.add(separator);
            }

            parent.getChildren().addAll(entryNodes.toArray(new Node[entryNodes.size()]));
        }
    }

    /**
     * Opens a popover listing the configured languages, built only while the source node has no
     * "popover" property; the source must be a Node, since it is cast.
     */
    public void handleLanguage(final Event event) {
        if (!event.isConsumed()) {
            event.consume();
        }
        final Node sourceNode = (Node) event.getSource();

        if (sourceNode.getProperties().get("popover") == null) {
            final PopOver popOver = UIHelper.createPopOver(sourceNode);

            VBox content = new VBox(10);
            content.setAlignment(Pos.CENTER);
            content.setPadding(new Insets(10D));

            final Label message = new Label(Utils.getTranslation(this.resource, this.appModel.getGuide(), "menu.dialog.language"));
            message.getStyleClass().addAll("content-text-large", "content-text-header");
            message.setStyle("-fx-text-fill: black;");
            VBox.setMargin(message, new Insets(0D, 0D, 10D, 0D));
            content.getChildren().add(message);

            // The count comes from the translation "language.count" and must parse as an int, or
            // parseInt throws; entries are read from "language.1" up to "language.<count>".
            final int count = Integer.parseInt(Utils.getTranslation(this.resource, this.appModel.getGuide(), "language.count"));
            for (int i = 1; i <= count; i++) {
                final String language = Utils.getTranslation(this.resource, this.appModel.getGuide(), "language." + i);
                if (language == null || language.isEmpty()) {
                    continue;
                }

                // Entries have the form code:label with an optional third part; fewer than two
                // parts are skipped. E.g. "a:B:C" gives a disabled button with id "a" and text "B"
                // above "C".
                final String[] split = language.split("[:]");
                if (split.length < 2) {
                    continue;
                }

                final Button item = new Button(split[1] + (split.length > 2 ? "\n" + split[2] : ""));
                item.setTextAlignment(TextAlignment.CENTER);
                if (split.length > 2) {
                    item.setDisable(true);
                }
                item.setTextAlignment(TextAlignment.CENTER);

                final String lang = split[0];
                item.setId(lang);
                item.getStyleClass().addAll("transparent", "content-text-default");
                item.setContentDisplay(ContentDisplay.RIGHT);
                // The current language is matched without regard to case and is styled black with
                // white text; other entries are white, and disabled ones grey.
                item.pseudoClassStateChanged(Menu.SELECTED_TEXT, lang.equalsIgnoreCase(this.resource.getLocale().getLanguage()));

                if (lang.equalsIgnoreCase(this.resource.getLocale().getLanguage())) {
                    item.getStyleClass().add("black");
                    item.pseudoClassStateChanged(Menu.SELECTED_TEXT, true);
                    item.setStyle("-fx-text-fill: white;");
                } else {
                    item.getStyleClass().add("white");
                    item.setStyle(item.isDisable() ? "-fx-text-fill: white; -fx-background-color: -menu-icon-grey;" : "-fx-text-fill: black;");
                }

                item.setOnAction(actionEvent -> {
                    actionEvent.consume();
                    // Choosing the current language just closes the popover; another language is
                    // set on the resource and guide service, the service is restarted, and the
                    // cached popover is cleared so the next click builds it again with the new
                    // texts.
                    if (this.resource.getLocale().getLanguage().equalsIgnoreCase(lang)) {
                        popOver.hide();
                    } else {
                        this.resource.setLanguage(lang);
                        this.guideService.setLanguage(lang);
                        this.guideService.restart();
                        sourceNode.getProperties().put("popover", null);

                        popOver.hide();
                    }
                });
                content.getChildren().add(item);
            }

            popOver.setContentNode(content);

            sourceNode.getProperties().put("popover", popOver);
            popOver.show((Node) event.getSource());
        }
    }

    /**
     * Opens a popover with four text-size choices mapped to steps -1, 0, 1 and 2, using the same
     * "popover" property on the source node as handleLanguage.
     */
    public void handleTextSize(final Event event) {
        event.consume();
        final Node sourceNode = (Node) event.getSource();

        if (sourceNode.getProperties().get("popover") == null) {
            final PopOver popOver = UIHelper.createPopOver(sourceNode);

            VBox content = new VBox(10);
            content.setAlignment(Pos.CENTER);
            content.setPadding(new Insets(10D));

            final Label message = new Label(Utils.getTranslation(this.resource, this.appModel.getGuide(), "menu.dialog.textSize"));
            message.getStyleClass().addAll("content-text-large", "content-text-header");
            message.setStyle("-fx-text-fill: black;");
            VBox.setMargin(message, new Insets(0D, 0D, 10D, 0D));

            final Button small = new Button(Utils.getTranslation(this.resource, this.appModel.getGuide(), "settings.textSize.small"));
            small.setContentDisplay(ContentDisplay.RIGHT);
            small.getStyleClass().addAll("transparent", "content-text-small");
            small.getStyleClass().add("white");
            small.setStyle("-fx-text-fill: black;");

            final Button normal = new Button(Utils.getTranslation(this.resource, this.appModel.getGuide(), "settings.textSize.normal"));
            normal.setContentDisplay(ContentDisplay.RIGHT);
            normal.getStyleClass().addAll("transparent", "content-text-default");
            normal.getStyleClass().add("white");
            normal.setStyle("-fx-text-fill: black;");

            final Button large = new Button(Utils.getTranslation(this.resource, this.appModel.getGuide(), "settings.textSize.large"));
            large.setContentDisplay(ContentDisplay.RIGHT);
            large.getStyleClass().addAll("transparent", "content-text-large");
            large.getStyleClass().add("white");
            large.setStyle("-fx-text-fill: black;");

            final Button xlarge = new Button(Utils.getTranslation(this.resource, this.appModel.getGuide(), "settings.textSize.xlarge"));
            xlarge.setContentDisplay(ContentDisplay.RIGHT);
            xlarge.getStyleClass().addAll("transparent", "content-text-xlarge");
            xlarge.getStyleClass().add("white");
            xlarge.setStyle("-fx-text-fill: black;");

            List<Button> buttonList = Arrays.asList(small, normal, large, xlarge);
            // Strips the "white" class and inline style just set on all four buttons, so that only
            // the selected one ends up styled by the switch below.
            for (Button button : buttonList) {
                button.pseudoClassStateChanged(Menu.SELECTED_TEXT, false);
                button.getStyleClass().removeAll("white", "black");
                button.setStyle("");
            }

            // A size outside -1 to 2 leaves no entry highlighted.
            switch (this.appModel.getTextSize()) {
                case -1:
                    small.pseudoClassStateChanged(Menu.SELECTED_TEXT, true);
                    small.getStyleClass().add("black");
                    small.setStyle("-fx-text-fill: white;");
                    break;
                case 0:
                    normal.pseudoClassStateChanged(Menu.SELECTED_TEXT, true);
                    normal.getStyleClass().add("black");
                    normal.setStyle("-fx-text-fill: white;");
                    break;
                case 1:
                    large.pseudoClassStateChanged(Menu.SELECTED_TEXT, true);
                    large.getStyleClass().add("black");
                    large.setStyle("-fx-text-fill: white;");
                    break;
                case 2:
                    xlarge.pseudoClassStateChanged(Menu.SELECTED_TEXT, true);
                    xlarge.getStyleClass().add("black");
                    xlarge.setStyle("-fx-text-fill: white;");
                    break;
                default:
                    break;
            }

            // Maps the clicked button to its step, defaulting to 0, clears the cached popover so
            // it is rebuilt next time, and sets the size on the model last; the model change then
            // reaches textChangeListener.
            EventHandler<ActionEvent> textSizeHandler = actionEvent -> {
                actionEvent.consume();

                int textSize = 0;
                if (actionEvent.getSource() == small) {
                    textSize = -1;
                } else if (actionEvent.getSource() == normal) {
                    textSize = 0;
                } else if (actionEvent.getSource() == large) {
                    textSize = 1;
                } else if (actionEvent.getSource() == xlarge) {
                    textSize = 2;
                }
                sourceNode.getProperties().put("popover", null);

                popOver.hide();

                this.appModel.setTextSize(textSize);
            };
            small.setOnAction(textSizeHandler);
            normal.setOnAction(textSizeHandler);
            large.setOnAction(textSizeHandler);
            xlarge.setOnAction(textSizeHandler);

            content.getChildren().addAll(message, small, normal, large, xlarge);

            popOver.setContentNode(content);

            sourceNode.getProperties().put("popover", popOver);
            popOver.show((Node) event.getSource());
        }
    }

    /**
     * Accepts a null event, as handleLink passes; the getter and setter lambdas let
     * setupSearchable replace the search field with a fresh placeholder.
     */
    public void handleSearch(final Event event) {
        if (event != null) {
            event.consume();
        }

        this.setupSearchable(HsgComponents.MENU_SEARCH, unused -> this.search, placeholder -> this.search = placeholder,
              (placeholder, pair) -> {
                  ((MenuSearch) placeholder.getController()).setMenu(this);
                  ((MenuSearch) placeholder.getController()).initialize(pair);
              }, placeholder -> {
            });
    }

    /**
     * Same flow as handleSearch, for the objects page and field.
     */
    public void handleObjects(final Event event) {
        if (event != null) {
            event.consume();
        }

        this.setupSearchable(HsgComponents.MENU_OBJECTS, unused -> this.objects, placeholder -> this.objects = placeholder,
              (placeholder, pair) -> {
                  ((MenuObjects) placeholder.getController()).setMenu(this);
                  ((MenuObjects) placeholder.getController()).initialize(pair);
              }, placeholder -> {
            });
    }

    /**
     * Same flow as handleSearch, for the artists page and field.
     */
    public void handleArtists(final Event event) {
        if (event != null) {
            event.consume();
        }

        this.setupSearchable(HsgComponents.MENU_ARTISTS, unused -> this.artists, placeholder -> this.artists = placeholder,
              (placeholder, pair) -> {
                  ((MenuArtists) placeholder.getController()).setMenu(this);
                  ((MenuArtists) placeholder.getController()).initialize(pair);
              }, placeholder -> {
            });
    }

    /**
     * Opens a list page one level above the current one unless it is already showing. Any old copy
     * is removed from the panes, and a new placeholder is created, loaded and stored through
     * setter. doWithPlaceholder wires its controller, the text size is applied again, and the page
     * is appended and selected before onFinish runs. E.g. from the main page (index 0) the data is
     * Pair(1, null) and the page is appended at the end.
     */
    public void setupSearchable(final HsgComponents component, SingleFunction<Void, SwipePanePlaceholder<Pair<Integer, SearchTerm>>> getter, SingleAcceptor<SwipePanePlaceholder<Pair<Integer, SearchTerm>>> setter, DualAcceptor<SwipePanePlaceholder<Pair<Integer, SearchTerm>>, Pair<Integer, SearchTerm>> doWithPlaceholder, SingleAcceptor<SwipePanePlaceholder<Pair<Integer, SearchTerm>>> onFinish) {
        // The getter ignores its argument, so null is passed.
        SwipePanePlaceholder<Pair<Integer, SearchTerm>> placeholder = getter.apply(null);

        if (this.swipePane.getPanes().get(this.swipePane.getIndex()) != placeholder) {
            // Removing the old copy keeps at most one page of each kind in the list.
            if (this.swipePane.getPanes().contains(placeholder)) {
                this.swipePane.getPanes().remove(placeholder);
            }

            int index = this.swipePane.getIndex();
            Pair<Integer, SearchTerm> pair = new Pair<>(index + 1, null);
            placeholder = new SwipePanePlaceholder<>(this.swipePane, this.componentLoader, component, true);

            placeholder.setData(pair);
            placeholder.loadComponent();

            setter.accept(placeholder);
            doWithPlaceholder.accept(placeholder, pair);
            this.handleTextSizeChanges(this.appModel.textSizeProperty(), null, this.appModel.getTextSize());

            this.swipePane.getPanes().add(placeholder);
            this.swipePane.setIndex(this.swipePane.getPanes().indexOf(placeholder));

            onFinish.accept(placeholder);
        }
    }

    /**
     * Drops every page but the main menu and shows it; the submenu and list placeholders stay in
     * their fields for later reuse.
     */
    public void clearSubMenus() {
        this.swipePane.getPanes().clear();
        this.swipePane.getPanes().add(this.first);
        this.swipePane.setIndex(0);
    }

    /**
     * Applies the new size step to every recorded label and button; newSize is cast to Integer, so
     * the model's text-size property must hold Integer values. Also called directly with the
     * current size after new entries are added.
     */
    final void handleTextSizeChanges(final ObservableValue<? extends Number> value, final Number oldSize, final Number newSize) {
        UIUtils.handleTextSizeChange(null, (Integer) newSize, this.labeledList.toArray(new Labeled[0]));
    }

}
