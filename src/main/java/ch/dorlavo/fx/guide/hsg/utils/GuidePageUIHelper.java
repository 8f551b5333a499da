/*
 * Builds the JavaFX node tree for one guide page into boxes that the caller supplies. The public
 * buildContent fills them in a fixed order: image, artist block, title, rich content, today's
 * opening state, place link, optional tour navigation, and then swipeable strips of related pages.
 * After that it passes the model's text size to the text-size trigger. Created labels and buttons
 * are collected in the caller's labeledList, and text nodes from content go to textList. Buttons
 * act only through AppModel, setting the target page, tour or place before calling setNavigation.
 * Browser and orientation services are optional collaborators injected through setters before
 * building.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.swag.fx.commons.control.CollapsibleItemButton;
import ch.dorlavo.swag.fx.commons.control.CollapsibleItemPane;
import ch.dorlavo.swag.fx.commons.control.SwipePane;
import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideArtist;
import ch.dorlavo.swag.fx.commons.guide.GuideMedia;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectReference;
import ch.dorlavo.swag.fx.commons.guide.GuidePage;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.guide.GuideTour;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.inject.UIComponentLoader;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.text.TextFlowService;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import com.gluonhq.charm.down.plugins.BrowserService;
import com.gluonhq.charm.down.plugins.OrientationService;
import com.sun.javafx.scene.traversal.Direction;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.logging.Logger;

import javafx.beans.binding.Bindings;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.util.Pair;

/**
 * Helper class to generate the UI for a given IGuidePage
 */
public class GuidePageUIHelper<T extends IGuidePage> {

    private static final Logger LOG = Logger.getLogger(GuidePageUIHelper.class.getName());
    /**
     * A shared 24-hour, time-of-day format with Locale.ROOT. It prints opening times and also cuts
     * the current instant down to hours and minutes, so buildOpeningUI can compare it with those
     * times.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm", Locale.ROOT);
    private static final PseudoClass SELECTED = PseudoClass.getPseudoClass("custom2-selected");
    private static final PseudoClass SELECTED_BG = PseudoClass.getPseudoClass("custom2-selected-bg");
    private static final PseudoClass SELECTED_BG_ALT = PseudoClass.getPseudoClass("custom2-selected-bg-alt");
    /**
     * Stays null until setBrowserService is called. It is handed unchanged to
     * UIHelper.buildContent for both the page body and the tour stop description.
     */
    private BrowserService browserService;
    /**
     * Handed to UIHelper.buildSwipableSubUI for each related-pages strip. It is null until
     * setOrientationService is called.
     */
    private OrientationService orientationService;
    /**
     * Starts as a no-op, and the setter replaces null with a no-op, so the field is non-null
     * whenever buildContent reads it. It receives the model's text size once a page has been
     * built.
     */
    private SingleAcceptor<Integer> textSizeTrigger = (i) -> {
    };

    private final Resource resource;
    private final UIComponentLoader loader;
    private final AppModel appModel;
    private final TextFlowService textFlowService;

    /**
     * The collaborators are fixed for the helper's lifetime. resource supplies translations and
     * the locale used to upper-case button texts, loader is passed to the swipe strip builder, and
     * appModel holds the guide plus the current navigation state.
     */
    public GuidePageUIHelper(Resource resource, UIComponentLoader loader, AppModel appModel, TextFlowService textFlowService) {
        this.resource = resource;
        this.loader = loader;
        this.appModel = appModel;
        this.textFlowService = textFlowService;
    }

    public void setBrowserService(BrowserService browserService) {
        this.browserService = browserService;
    }

    public void setOrientationService(OrientationService orientationService) {
        this.orientationService = orientationService;
    }

    public void setTextSizeTrigger(SingleAcceptor<Integer> textSizeTrigger) {
        // A null argument is swapped for a no-op, so the trigger can be invoked after every build
        // without crashing.
        if (textSizeTrigger == null) {
            textSizeTrigger = (i) -> {
            };
        }
        this.textSizeTrigger = textSizeTrigger;
    }

    public void buildContent(T page, VBox imageBox, VBox pageBox, VBox browserBox, VBox topSub, VBox swipeSub, List<Labeled> labeledList, List<Text> textList) {
        // Overload for pages shown outside a tour. It passes a null tour, so the tour navigation
        // block is skipped.
        buildContent(page, null, imageBox, pageBox, browserBox, topSub, swipeSub, labeledList, textList);
    }

    /**
     * Builds the page content of a page with a fitting layout.
     */
    public void buildContent(T page, GuideTour tour, VBox imageBox, VBox pageBox, VBox browserBox, VBox topSub, VBox swipeSub, List<Labeled> labeledList, List<Text> textList) {

        // The image goes into imageBox when the caller provides one, otherwise at the top of
        // pageBox. Pages without an image, or whose image has no full-size variant, get no image
        // block.
        if (page.getImage() != null && page.getImage().getFull() != null) {
            buildImageUI(imageBox != null ? imageBox : pageBox, page, labeledList);
        }

        // The artist block is built only for object pages. An artist id that the guide cannot
        // resolve yields null, and the block is left out.
        if (GuideObjectPage.class.isAssignableFrom(page.getClass())) {

            GuideArtist artist = appModel.getGuide().getArtist(((GuideObjectPage) page).getArtistId());
            if (artist != null) {
                buildArtistUI(pageBox, artist, labeledList);
            }
        }

        // The order of these calls sets the vertical order in pageBox: title, body content,
        // opening hours, place link. buildTitleUI puts its 15 px bottom margin on whatever child
        // is last at the moment it runs.
        buildTitleUI(pageBox, page, tour, labeledList);
        UIHelper.buildContent(appModel, browserService, textFlowService, page, pageBox, page.getContent(), textList);
        buildOpeningUI(appModel, pageBox, page, labeledList);
        buildPlaceUI(appModel, pageBox, page, labeledList);
        // Tour navigation needs three things: a target box, a tour context and an object page. The
        // last is required because the page's id is searched among the tour's object references.
        if (browserBox != null && tour != null && GuideObjectPage.class.isAssignableFrom(page.getClass())) {
            buildTourNavigationUI(browserBox, appModel.getGuide(), (GuideObjectPage) page, tour, labeledList, textList);
        }
        // Related-page sections go last, with their headers in topSub and their swipe strips in
        // swipeSub.
        buildSubs(page, topSub, swipeSub, labeledList);

        // Runs after every builder, so whatever the trigger does with the text size happens once
        // all of this page's nodes have been created and collected in labeledList and textList.
        if (textSizeTrigger != null) {
            textSizeTrigger.accept(appModel.getTextSize());
        }

    }

    /**
     * Builds the image UI defined and sets fitting values.
     */
    private void buildImageUI(VBox imageBox, T page, List<Labeled> labeledList) {
        // UIHelper builds the image stack and receives labeledList as well. The stack is appended
        // after any children already in imageBox.
        StackPane stack = UIHelper.createImageStack(appModel, imageBox, page, labeledList);
        imageBox.getChildren().addAll(stack);
    }

    private void buildArtistUI(VBox artistBox, GuideArtist artist, List<Labeled> labeledList) {
        // Joins academic title, first name and last name with line breaks, skipping null or empty
        // parts so there is no leading break or blank line. For example, title "A", an empty first
        // name and last name "B" give "A\nB", and three missing parts give an empty string.
        StringBuilder sb = new StringBuilder();
        if (artist.getAcademicTitle() != null && !artist.getAcademicTitle().isEmpty()) {
            sb.append(artist.getAcademicTitle());
        }
        if (artist.getFirstname() != null && !artist.getFirstname().isEmpty()) {
            sb.append(sb.length() > 0 ? "\n" : "").append(artist.getFirstname());
        }
        if (artist.getLastname() != null && !artist.getLastname().isEmpty()) {
            sb.append(sb.length() > 0 ? "\n" : "").append(artist.getLastname());
        }

        // UIHelper.buildSubUI adds the artist block with a translated heading, the joined name, a
        // translated "show" text and the thumbnail path. The path is null when the artist has no
        // image or no thumbnail.
        UIHelper.buildSubUI(appModel, artistBox, artist, Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.artist"), sb.toString(), Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.artist.show"), artist.getImage() != null && artist.getImage().getThumbnail() != null ? artist.getImage().getThumbnail() : null, labeledList, true);
        // After the block is added, nodes with ids title1 and title2 are looked up inside
        // artistBox: the first has its text cleared, the second gets 14-size Palatino Linotype.
        // lookup returns the first match anywhere in the box's subtree, and the casts assume both
        // matches are Labels.
        Optional.ofNullable(artistBox.lookup("#title1")).ifPresent(n -> ((Label) n).setText(""));
        Optional.ofNullable(artistBox.lookup("#title2")).ifPresent(n -> Utils.addFontDataToNode(
                (Label) n,
                14,
                "Palatino Linotype",
                FontWeight.NORMAL,
                FontPosture.REGULAR
        ));
        // The 10 px bottom margin goes on the last child of the box, which is the node just added
        // only if buildSubUI appended it last.
        if (!artistBox.getChildren().isEmpty()) {
            VBox.setMargin(artistBox.getChildren().get(artistBox.getChildren().size() - 1), new Insets(0, 0, 10, 0));
        }

    }

    /**
     * Builds the title UI defined and sets fitting values.
     */
    private void buildTitleUI(VBox titleBox, T page, GuideTour tour, List<Labeled> labeledList) {
        // Title and subtitle are optional and independent of each other. Each becomes a wrapping
        // Label (sizes 20 and 14) that is added both to the box and to labeledList.
        if (page.getTitle() != null) {
            final Label titleLabel = new Label(page.getTitle());
            titleLabel.setWrapText(true);

            Utils.addFontDataToNode(
                    titleLabel,
                    20,
                    FontWeight.NORMAL,
                    FontPosture.REGULAR
            );
            labeledList.add(titleLabel);
            titleBox.getChildren().add(titleLabel);
        }

        if (page.getSubtitle() != null) {
            final Label subtitleLabel = new Label(page.getSubtitle());
            subtitleLabel.setWrapText(true);
            Utils.addFontDataToNode(
                    subtitleLabel,
                    14,
                    FontWeight.NORMAL,
                    FontPosture.REGULAR
            );
            labeledList.add(subtitleLabel);
            titleBox.getChildren().add(subtitleLabel);
        }

        // The 15 px gap goes below the last child. When the page has neither a title nor a
        // subtitle, that child is whatever an earlier step added last, for example the artist
        // block, whose 10 px margin is then replaced.
        if (!titleBox.getChildren().isEmpty()) {
            VBox.setMargin(titleBox.getChildren().get(titleBox.getChildren().size() - 1), new Insets(0, 0, 15, 0));
        }
    }


    /**
     * Adds a three-column grid: a header, this stop's tour description, and back/overview/forward
     * buttons. When the page's id is not among the tour's references, the grid is never added to
     * the box.
     */
    private void buildTourNavigationUI(VBox tourNavigationBox, Guide guide, GuideObjectPage page, GuideTour tour, List<Labeled> labeledList, List<Text> textList) {
        GridPane grid = new GridPane();
        grid.getStyleClass().add("page-tour-navigation");
        grid.setHgap(5);
        grid.setVgap(5);

        /*
         *   |         Header Tour Navigation          |
         *   |       Description Tour Navigation       |
         *   Back            Overview            Forward
         */

        ColumnConstraints columnLeft = new ColumnConstraints();
        // All three columns grow with Priority.ALWAYS and share extra width, so the three buttons
        // end up aligned left, centre and right across the full width.
        columnLeft.setFillWidth(true);
        columnLeft.setHgrow(Priority.ALWAYS);
        columnLeft.setHalignment(HPos.LEFT);

        ColumnConstraints columnCenter = new ColumnConstraints();
        columnCenter.setFillWidth(true);
        columnCenter.setHgrow(Priority.ALWAYS);
        columnCenter.setHalignment(HPos.CENTER);

        ColumnConstraints columnRight = new ColumnConstraints();
        columnRight.setFillWidth(true);
        columnRight.setHgrow(Priority.ALWAYS);
        columnRight.setHalignment(HPos.RIGHT);

        grid.getColumnConstraints().addAll(columnLeft, columnCenter, columnRight);

        // Button texts are translated and upper-cased with the resource's locale. Back and forward
        // use the same icon path, and the extra Direction.LEFT argument is the only difference in
        // their icon calls.
        final Button btnBack = new Button(Utils.getTranslation(this.resource, this.appModel.getGuide(), "navigation.back").toUpperCase(resource.getLocale()));
        btnBack.getStyleClass().add("transparent");
        Utils.setSVGIcon(btnBack, "m 10.470703,4.21875 -0.341797,0.3632812 3.041016,2.8671876 H 0 v 0.5 h 13.15625 l -3.025391,2.7656252 0.337891,0.36914 3.699219,-3.380859 z", ContentDisplay.TOP, Colors.MENU_ICON_GREY, Direction.LEFT, 1.5, 1.5, 28d, 28d);

        final Button btnOverview = new Button(Utils.getTranslation(this.resource, this.appModel.getGuide(), "navigation.overview").toUpperCase(resource.getLocale()));
        btnOverview.getStyleClass().add("transparent");
        Utils.setSVGIcon(btnOverview, "m 18.57,0 h 6.73 v 6.73 h -6.73 z m 0,8.5900002 H 25.3 V 15.32 H 18.57 Z M 9.25,0 h 6.73 V 6.73 H 9.25 Z m 0,8.5900002 h 6.73 V 15.32 H 9.25 Z M 0,0 H 6.73 V 6.73 H 0 Z M 0,8.5900002 H 6.73 V 15.32 H 0 Z", ContentDisplay.TOP, Colors.MENU_ICON_GREY, 1.5, 1.5, 28d, 28d);
        // Opens the tour overview. Like every handler in this class, it sets the model target
        // (here the tour) before calling setNavigation. The action event is consumed so it does
        // not travel further.
        btnOverview.setOnAction(evt -> {
            evt.consume();
            appModel.setCurrentTour(tour);
            appModel.setNavigation(HsgNavigationType.TOUR);
        });

        final Button btnForward = new Button(Utils.getTranslation(this.resource, this.appModel.getGuide(), "navigation.forward").toUpperCase(resource.getLocale()));
        btnForward.getStyleClass().add("transparent");
        Utils.setSVGIcon(btnForward, "m 10.470703,4.21875 -0.341797,0.3632812 3.041016,2.8671876 H 0 v 0.5 h 13.15625 l -3.025391,2.7656252 0.337891,0.36914 3.699219,-3.380859 z", ContentDisplay.TOP, Colors.MENU_ICON_GREY, 1.5, 1.5, 28d, 28d);


        // A linear search for the first tour reference whose idRef equals this page's id. Later
        // duplicates are ignored, and selfRef is non-null exactly when selfIndex is not -1.
        GuideObjectReference selfRef = null;
        int selfIndex = -1;
        for (int i = 0; i < tour.getObjects().size(); i++) {
            GuideObjectReference ref = tour.getObjects().get(i);
            if (page.getId().equals(ref.getIdRef())) {
                selfIndex = i;
                selfRef = ref;
                break;
            }
        }

        if (selfIndex != -1) {
            // The neighbours are the references directly before and after this one, and at either
            // end the neighbour is null. In a 3-stop tour with this page at index 2, ref1 is index
            // 1 and ref2 is null because 2 + 1 == 3. A reference the guide cannot resolve also
            // gives a null page.
            GuideObjectReference ref1 = selfIndex == 0 ? null : tour.getObjects().get(selfIndex - 1);
            GuideObjectReference ref2 = selfIndex + 1 == tour.getObjects().size() ? null : tour.getObjects().get(selfIndex + 1);

            GuideObjectPage page1 = ref1 == null ? null : guide.getObject(ref1.getIdRef());
            GuideObjectPage page2 = ref2 == null ? null : guide.getObject(ref2.getIdRef());

            ImageView iv1 = new ImageView();
            ImageView iv2 = new ImageView();

            // A null neighbour only makes its button invisible. The button stays managed and keeps
            // its cell, so the overview button does not shift.
            setupTourNavigation(btnBack, iv1, page1);
            setupTourNavigation(btnForward, iv2, page2);

            // The header and the stop description each span all three columns, in rows 0 and 1.
            // The description comes from the tour reference, not from the page content, and the
            // buttons fill row 2.
            final HBox header = UIHelper.createPseudoHeader(this.resource, Utils.getTranslation(this.resource, this.appModel.getGuide(), "navigation.header"), labeledList);
            VBox box3 = new VBox(5);
            UIHelper.buildContent(this.appModel, this.browserService, textFlowService, page, box3, selfRef.getDescription(), textList);

            grid.add(header, 0, 0, 3, 1);
            grid.add(box3, 0, 1, 3, 1);
            grid.addRow(2, btnBack, btnOverview, btnForward);
            tourNavigationBox.getChildren().add(grid);
        }
    }

    /**
     * Wires one navigation button to a neighbouring page and serves both back and forward despite
     * the parameter names. A click makes that page current and then switches navigation to PAGE.
     */
    private void setupTourNavigation(Button btnBack, ImageView iv1, GuideObjectPage page1) {
        if (page1 == null) {
            btnBack.setVisible(false);
        } else {
            btnBack.setOnAction(evt -> {
                evt.consume();
                appModel.setCurrentPage(page1);
                appModel.setNavigation(HsgNavigationType.PAGE);

            });
        }

        // Thumbnails load through Utils.startImageTask and are applied in its callback. Images
        // taller than 100 px are fitted to 150 px high with their ratio kept, and smaller ones
        // keep their own size. A null or empty thumbnail path skips loading.
        if (page1 != null && page1.getImage() != null && page1.getImage().getThumbnail() != null && !page1.getImage().getThumbnail().isEmpty()) {
            Utils.startImageTask(page1.getImage().getThumbnail(), true, iv -> {
                iv1.setImage(iv.getImage());
                iv1.setPreserveRatio(true);
                if (iv1.getImage().getHeight() > 100d) {
                    iv1.setFitHeight(150d);
                }
            });
        }
    }

    private void buildPlaceUI(AppModel appModel, VBox box, T page, List<Labeled> labeledList) {
        // Only object pages get this link, and only when the guide is loaded and knows the
        // object's place. Otherwise nothing is added.
        if (page instanceof GuideObjectPage && appModel.getGuide() != null) {
            final GuidePlace place = appModel.getGuide().getPlaceForObject(page.getId());
            if (place != null) {
                final Button titleButton = new Button(Utils.getTitleByPageOrDefault(this.resource, appModel.getGuide(), "page-places", "page.place.show").toUpperCase(this.resource.getLocale()));
                titleButton.getStyleClass().addAll("transparent", "black-font");
                titleButton.setId("titleButton");
                titleButton.setFocusTraversable(true);
                titleButton.setMinHeight(28);
                titleButton.setPrefHeight(40);
                titleButton.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
                titleButton.setWrapText(true);
                // Highlights this object, sets its place and then switches to the PLACE view.
                titleButton.setOnAction(evt -> {
                    evt.consume();
                    appModel.setHighlightObject(page);
                    appModel.setCurrentPlace(place);
                    appModel.setNavigation(HsgNavigationType.PLACE);
                });
                // Uses the same arrow path as the opening-hours toggle, placed left of the text.
                // The toggle rotates its copy of the arrow and this button does not.
                Utils.setSVGIcon(titleButton, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Color.BLACK, 1.5, 1.5);
                Utils.addFontDataToNode(
                        titleButton,
                        14,
                        FontWeight.NORMAL,
                        FontPosture.REGULAR
                );
                labeledList.add(titleButton);
                VBox.setMargin(titleButton, new Insets(5, 0, 0, 0));
                box.getChildren().add(titleButton);
            }
        }
    }

    /**
     * Returns the object's own place if its opening mapping is non-empty, otherwise the nearest
     * ancestor that has one. For an object in place R without hours whose parent B has hours, it
     * returns B. The result is null when the object has no place or the chain ends without hours,
     * and any non-null result has a non-null, non-empty mapping. Parent links must not form a loop
     * of places without hours, or the walk never ends.
     */
    private GuidePlace getPlaceWithOpeningForObject(GuideObjectPage page) {
        GuidePlace place = this.appModel.getGuide().getPlaceForObject(page.getId());
        if (place == null) {
            place = null;
        } else if (place.getOpening() == null || place.getOpening().getMapping().isEmpty()) {
            // walk up the parents until a place with opening hours is found
            do {
                place = this.appModel.getGuide().getPlace(place.getParentId());
                if (place == null) {
                    break;
                }
            } while (place.getOpening() == null || place.getOpening().getMapping().isEmpty());
        }

        return place;
    }

    /**
     * Shows whether the object is open right now, based on today's entry in the opening mapping,
     * behind a collapsible toggle. The object's getOpening() must be non-null because its mapping
     * is read without a check.
     */
    private void buildOpeningUI(AppModel appModel, VBox box, T page, List<Labeled> labeledList) {
        if (page instanceof GuideObjectPage) {
            GuidePlace place = getPlaceWithOpeningForObject((GuideObjectPage) page);
            // Falls back to an empty TreeMap when no place with hours exists, so the day lookup
            // below yields null instead of throwing.
            Map<Integer, Pair<Date, Date>> map = place != null ? place.getOpening().getMapping() : new TreeMap<>();

            // the object's own opening hours take precedence over those of its place
            if (!((GuideObjectPage) page).getOpening().getMapping().isEmpty()) {
                map = ((GuideObjectPage) page).getOpening().getMapping();
            }
            // Both the weekday and the current time come from the JVM's default time zone.
            final Calendar cal = Calendar.getInstance();
            final int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK); // returns values between 1-7 (1 = SUNDAY - 7 = SATURDAY)

            Pair<Date, Date> openingToday = null;
            // Converts Calendar's numbering into the ISO DayOfWeek values used as map keys.
            // Calendar Sunday 1 looks up key 7, Monday 2 looks up key 1, and Saturday 7 looks up
            // key 6.
            switch (dayOfWeek) {
                case 1:
                    openingToday = map.get(DayOfWeek.SUNDAY.getValue());
                    break;

                case 2:
                    openingToday = map.get(DayOfWeek.MONDAY.getValue());
                    break;
                case 3:
                    openingToday = map.get(DayOfWeek.TUESDAY.getValue());
                    break;
                case 4:
                    openingToday = map.get(DayOfWeek.WEDNESDAY.getValue());
                    break;
                case 5:
                    openingToday = map.get(DayOfWeek.THURSDAY.getValue());
                    break;
                case 6:
                    openingToday = map.get(DayOfWeek.FRIDAY.getValue());
                    break;
                case 7:
                    openingToday = map.get(DayOfWeek.SATURDAY.getValue());
                    break;
            }
            Date now = null;
            try {
                // Formatting and then parsing with HH:mm drops the date, seconds and milliseconds,
                // leaving only the time of day. The comparisons below only line up if the opening
                // pair holds time-of-day values in the same form. If parsing fails, now stays null
                // and the unknown branch is taken.
                now = DATE_FORMAT.parse(DATE_FORMAT.format(cal.getTime()));
            } catch (ParseException e) {
                LOG.warning("Could not parse dates. (Now)");
            }

            // Both labels wrap, and a NEGATIVE_INFINITY min height (JavaFX's use-pref-size marker)
            // keeps them from shrinking below their wrapped text height.
            final Label openingState = new Label();
            openingState.getStyleClass().add("opening");
            openingState.setWrapText(true);
            openingState.setMinHeight(Double.NEGATIVE_INFINITY);
            openingState.setMaxHeight(Double.MAX_VALUE);

            final Label openingHint = new Label();
            openingHint.getStyleClass().add("opening");
            openingHint.setWrapText(true);
            openingHint.setMinHeight(Double.NEGATIVE_INFINITY);
            openingHint.setMaxHeight(Double.MAX_VALUE);
            // Binding managed to visible makes a hidden hint give up its layout space as well.
            openingHint.managedProperty().bind(openingHint.visibleProperty());

            // With no entry for today or no current time, the labels are configured but this
            // branch adds nothing to box or labeledList, so no opening section appears on the
            // page.
            if (openingToday == null || now == null) {
                openingState.getStyleClass().add("unknown");
                openingState.setText(Utils.getTranslation(this.resource, appModel.getGuide(), "page.object.opening.unknown"));
                openingHint.setVisible(false);
            } else {

                // fromTo fills the translated format with the start and end times as HH:mm, for
                // example 09:00 and 17:00.
                final String fromTo = resource.getGuaranteedString("page.object.opening.format.fromto", DATE_FORMAT.format(openingToday.getKey()), DATE_FORMAT.format(openingToday.getValue()));
                final String allDay = Utils.getTranslation(this.resource, appModel.getGuide(), "page.object.opening.format.allday");
                // The cal instance is reused here because its weekday was already read. Only the
                // hour fields are checked, so start and end both in hour 0, as in 00:00–00:00,
                // select the all-day text, and anything else selects fromTo.
                cal.setTime(openingToday.getKey());
                int start = cal.get(Calendar.HOUR_OF_DAY);
                cal.setTime(openingToday.getValue());
                int end = cal.get(Calendar.HOUR_OF_DAY);

                openingHint.setText(Utils.getTranslation(this.resource,
                        appModel.getGuide(),
                        "page.object.opening.format",
                        start == 0 && end == 0 ? allDay : fromTo));

                // The key of the pair is the opening time and the value is the closing time. For
                // 09:00–17:00: now 08:30 is early, 17:30 is late, and 12:00 is ok. Now exactly
                // 09:00 or 17:00 passes none of the strict before/after tests, so it ends as
                // unknown with the hint hidden.
                if (openingToday.getKey().after(now)) {
                    // too early
                    openingState.getStyleClass().add("early");
                    openingState.setText(Utils.getTranslation(this.resource, appModel.getGuide(), "page.object.opening.early"));
                } else if (openingToday.getValue().before(now)) {
                    // too late
                    openingState.getStyleClass().add("late");
                    openingState.setText(Utils.getTranslation(this.resource, appModel.getGuide(), "page.object.opening.late"));
                } else if (openingToday.getKey().before(now) && openingToday.getValue().after(now)) {
                    // ok
                    openingState.getStyleClass().add("ok");
                    openingState.setText(Utils.getTranslation(this.resource, appModel.getGuide(), "page.object.opening.ok"));
                } else {
                    // unknown
                    openingState.getStyleClass().add("unknown");
                    openingState.setText(Utils.getTranslation(this.resource, appModel.getGuide(), "page.object.opening.unknown"));
                    openingHint.setVisible(false);
                }

                // Both labels are collected even when the hint is hidden.
                labeledList.add(openingState);
                labeledList.add(openingHint);

                // The detail grid holds the state label in row 0 and the hint in row 1. Its
                // managed flag follows visible, so while collapsed it takes no space.
                GridPane grid = new GridPane();
                grid.managedProperty().bind(grid.visibleProperty());
                grid.setHgap(5);
                grid.setVgap(5);
                ColumnConstraints column1 = new ColumnConstraints();
                column1.setFillWidth(true);
                column1.setHgrow(Priority.ALWAYS);
                ColumnConstraints column2 = new ColumnConstraints();
                column2.setFillWidth(true);
                column2.setHgrow(Priority.NEVER);
                column2.setHalignment(HPos.RIGHT);
                grid.getColumnConstraints().addAll(column1, column2);

                int r = 0;
                grid.addRow(r++, openingState);
                grid.addRow(r, openingHint);

                VBox topBox = new VBox(5);

                final Button titleButton = new Button(Utils.getTranslation(this.resource, appModel.getGuide(), "page.object.opening.show").toUpperCase(this.resource.getLocale()));
                titleButton.getStyleClass().addAll("transparent", "black-font");
                titleButton.setId("titleButton");
                titleButton.setFocusTraversable(true);
                titleButton.setMinHeight(28);
                titleButton.setPrefHeight(40);
                titleButton.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
                titleButton.setWrapText(true);
                // The click only flips the grid's visibility. The arrow rotation and the topBox
                // styling follow through the bindings below.
                titleButton.setOnAction(evt -> {
                    evt.consume();
                    grid.setVisible(!grid.isVisible());
                });
                Utils.setSVGIcon(titleButton, "m 10.509766,-0.00390625 -0.339844,0.3671875 3.003906,2.79687495 H 0 v 0.5 H 13.173828 L 10.169922,6.4472656 10.509766,6.8125 14.177734,3.4101562 Z", ContentDisplay.LEFT, Color.BLACK, 1.5, 1.5);
                Utils.addFontDataToNode(
                        titleButton,
                        14,
                        FontWeight.NORMAL,
                        FontPosture.REGULAR
                );
                // The arrow graphic turns 90 degrees while the grid is shown and returns to 0 when
                // it is hidden.
                titleButton.getGraphic().rotateProperty().bind(Bindings.createDoubleBinding(() -> grid.isVisible() ? 90d : 0, grid.visibleProperty()));
                labeledList.add(titleButton);

                // The section starts collapsed, showing only the toggle.
                grid.setVisible(false);

                grid.setPadding(new Insets(13, 0, 5, 35));

                // The binding always returns true, so topBox stays visible. It exists for its side
                // effects, which rerun when the grid's visibility changes. Showing adds the
                // grey-box class, 10/5 px padding and a 5 px downward shift of the arrow. Hiding
                // clears every style class on topBox, including any added elsewhere, and removes
                // the padding.
                topBox.visibleProperty().bind(Bindings.createBooleanBinding(() -> {
                            if (grid.isVisible()) {
                                topBox.getStyleClass().add("grey-box");
                                topBox.setPadding(new Insets(10, 0, 5, 0));
                                titleButton.getGraphic().setTranslateY(5);
                            } else {
                                topBox.getStyleClass().clear();
                                topBox.setPadding(new Insets(0, 0, 0, 0));
                                titleButton.getGraphic().setTranslateY(0);
                            }
                            return true;
                        }, grid.visibleProperty())
                );


                // The toggle sits above the grid inside topBox, 5 px below the content before it.
                topBox.getChildren().addAll(titleButton, grid);
                VBox.setMargin(topBox, new Insets(5, 0, 0, 0));
                box.getChildren().add(topBox);

            }

        }
    }

    private void buildAudioVideoUI(VBox mediaBox, T page, List<Labeled> labeledList) {

        HBox hbox = new HBox(3);
        hbox.setAlignment(Pos.CENTER);

        Label lblDescription = new Label(Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.media"));
        Utils.addFontDataToNode(
                lblDescription,
                12,
                FontWeight.NORMAL,
                FontPosture.REGULAR
        );
        lblDescription.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(lblDescription, Priority.ALWAYS);

        Button btnAudio = new Button(Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.media.audio"));
        btnAudio.getStyleClass().addAll("transparent", "graphic-only", "no-effect");
        Utils.setGraphicIcon(btnAudio, MaterialDesignIcon.VOLUME_HIGH, ContentDisplay.RIGHT, Color.DARKGREY, 20);
        Utils.addFontDataToNode(
                btnAudio,
                12,
                FontWeight.NORMAL,
                FontPosture.REGULAR
        );
        labeledList.add(btnAudio);

        Button btnVideo = new Button(Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.media.video"));
        btnVideo.getStyleClass().addAll("transparent", "graphic-only", "no-effect");
        Utils.setGraphicIcon(btnVideo, MaterialDesignIcon.YOUTUBE_PLAY, ContentDisplay.RIGHT, Color.DARKGREY, 20);
        Utils.addFontDataToNode(
                btnVideo,
                12,
                FontWeight.NORMAL,
                FontPosture.REGULAR
        );
        labeledList.add(btnVideo);

        GridPane grid = new GridPane();
        grid.setHgap(5);
        grid.setVgap(5);
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setFillWidth(true);
        column1.setHgrow(Priority.ALWAYS);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setFillWidth(true);
        column2.setHgrow(Priority.NEVER);
        column2.setHalignment(HPos.RIGHT);
        grid.getColumnConstraints().addAll(column1, column2);

        int r = 0;
        if (!page.getAudio().isEmpty()) {
            hbox.getChildren().add(btnAudio);

            for (GuideMedia media : page.getAudio()) {
                final Label label = new Label(media.getTitle());
                label.setWrapText(true);
                Utils.addFontDataToNode(
                        btnVideo,
                        12,
                        FontWeight.NORMAL,
                        FontPosture.REGULAR
                );
                labeledList.add(label);

                final Button btnPlay = new Button();
                btnPlay.getStyleClass().addAll("transparent", "graphic-only");
                btnPlay.managedProperty().bind(btnPlay.visibleProperty());
                Utils.setGraphicIcon(btnPlay, MaterialDesignIcon.PLAY, ContentDisplay.GRAPHIC_ONLY, Color.DARKGREY, 20);
                final Button btnPause = new Button();
                btnPause.getStyleClass().addAll("transparent", "graphic-only");
                btnPause.managedProperty().bind(btnPlay.visibleProperty().not());
                btnPause.visibleProperty().bind(btnPlay.visibleProperty().not());
                Utils.setGraphicIcon(btnPause, MaterialDesignIcon.PAUSE, ContentDisplay.GRAPHIC_ONLY, Color.DARKGREY, 20);
                final Button btnStop = new Button();
                btnStop.getStyleClass().addAll("transparent", "graphic-only");
                Utils.setGraphicIcon(btnStop, MaterialDesignIcon.STOP, ContentDisplay.GRAPHIC_ONLY, Color.DARKGREY, 20);
                HBox box = new HBox(3);
                box.getChildren().addAll(btnPlay, btnPause, btnStop);

                grid.addRow(r, label, box);
                r++;
            }
        }
        if (!page.getVideo().isEmpty()) {
            hbox.getChildren().add(btnVideo);
            for (GuideMedia media : page.getVideo()) {

                final Label label = new Label(media.getTitle());
                label.setWrapText(true);
                Utils.addFontDataToNode(
                        btnVideo,
                        12,
                        FontWeight.NORMAL,
                        FontPosture.REGULAR
                );
                labeledList.add(label);

                final Button btnPlay = new Button();
                btnPlay.getStyleClass().addAll("transparent", "graphic-only");
                btnPlay.managedProperty().bind(btnPlay.visibleProperty());
                Utils.setGraphicIcon(btnPlay, MaterialDesignIcon.EXPORT, ContentDisplay.GRAPHIC_ONLY, Color.DARKGREY, 20);

                grid.addRow(r, label, btnPlay);
                r++;
            }
        }

        final CollapsibleItemPane ci = UIHelper.createPane(
                this.resource,
                page,
                page.getId(),
                Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.media"),
                SELECTED,
                SELECTED_BG,
                SELECTED_BG_ALT
        );

        ci.setButtonPosition(CollapsibleItemButton.Position.RIGHT);
        ci.getTitle().setGraphic(hbox);
        ci.getTitle().setContentDisplay(ContentDisplay.RIGHT);

        ci.setOnActionAcceptor((button, isVisible) -> {
            LOG.info("\'" + button.getTitleText() + "\' visible :" + (isVisible));
            ci.setMaxHeight(isVisible ? Double.MAX_VALUE : Double.NEGATIVE_INFINITY);
        });
        ci.setConstructedContent(grid);

        Utils.addFontDataToNode(
                ci.getTitle(),
                14,
                FontWeight.NORMAL,
                FontPosture.REGULAR
        );
        labeledList.add(ci.getTitle());

        btnAudio.setOnAction(evt -> {
            evt.consume();
            ci.getCollapsibleButton().toggleContent();
        });
        btnVideo.setOnAction(evt -> {
            evt.consume();
            ci.getCollapsibleButton().toggleContent();
        });

        VBox.setMargin(ci, new Insets(5, 0, 0, 0));
        mediaBox.getChildren().add(ci);
    }

    /**
     * Builds the swipable lists of sub pages, objects and artists belonging to the page.
     */
    private void buildSubs(T page, VBox topSection, VBox iconSection, List<Labeled> labeledList) {
        // Each non-empty relation adds a header to topSection and a swipe strip to iconSection, so
        // the two boxes receive their entries in the same order but separately. The header is
        // added even when none of the ids resolve and the strip's list ends up empty.
        final Guide guide = appModel.getGuide();

        // The type checks run GuidePage, then GuideObjectPage, then GuideArtist, and only the
        // first matching branch runs.
        if (GuidePage.class.isAssignableFrom(page.getClass())) {
            GuidePage p = (GuidePage) page;
            if (!p.getSubs().isEmpty()) {
                final HBox header = UIHelper.createPseudoHeader(this.resource, Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.sub.page"), labeledList);
                header.setPadding(new Insets(0, 10, 0, 10));
                topSection.getChildren().add(header);


                final List<IGuidePage> subPages = new ArrayList<>();
                // Ids are resolved through the guide. Unknown ids are dropped, and the rest keep
                // their listed order.
                for (String id : page.getSubs()) {
                    // skip the current page
                    if (page.getId().equals(id)) continue;

                    final GuidePage subPage = guide.getPage(id);
                    if (subPage == null) continue;
                    subPages.add(subPage);
                }

                // iconSection is handed to the strip builder as a parameter and also receives the
                // returned pane.
                SwipePane swipePane = UIHelper.buildSwipableSubUI(this.loader, orientationService, this.appModel, this.resource, iconSection, subPages, labeledList, true, (evt, i) -> {

                });
                iconSection.getChildren().add(swipePane);
            }
            // Objects attached to a plain page are resolved with getObject and have no self-id
            // check.
            if (!p.getObjects().isEmpty()) {
                final HBox header = UIHelper.createPseudoHeader(this.resource, Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.sub.object.page"), labeledList);
                header.setPadding(new Insets(0, 10, 0, 10));
                topSection.getChildren().add(header);
                final List<IGuidePage> subObjects = new ArrayList<>();
                for (String id : p.getObjects()) {

                    final GuideObjectPage subPage = guide.getObject(id);
                    if (subPage == null) continue;
                    subObjects.add(subPage);
                }
                SwipePane swipePane = UIHelper.buildSwipableSubUI(this.loader, orientationService, this.appModel, this.resource, iconSection, subObjects, labeledList, true, (evt, i) -> {

                });
                iconSection.getChildren().add(swipePane);
            }
            // The page's artists are resolved with getArtist and collected as IGuidePage entries
            // like the pages above.
            if (!p.getArtists().isEmpty()) {
                final HBox header = UIHelper.createPseudoHeader(this.resource, Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.sub.artist"), labeledList);
                header.setPadding(new Insets(0, 10, 0, 10));
                topSection.getChildren().add(header);
                final List<IGuidePage> subObjects = new ArrayList<>();
                for (String id : p.getArtists()) {
                    final GuideArtist subArtist = guide.getArtist(id);
                    if (subArtist == null) continue;
                    subObjects.add(subArtist);
                }
                SwipePane swipePane = UIHelper.buildSwipableSubUI(this.loader, orientationService, this.appModel, this.resource, iconSection, subObjects, labeledList, true, (evt, i) -> {

                });
                iconSection.getChildren().add(swipePane);
            }
        } else if (GuideObjectPage.class.isAssignableFrom(page.getClass())) {
            GuideObjectPage p = (GuideObjectPage) page;
            // Sub-objects of an object page skip the page's own id and any id the guide cannot
            // resolve.
            if (!p.getSubs().isEmpty()) {
                final HBox header = UIHelper
                        .createPseudoHeader(
                                this.resource,
                                Utils.getTranslation(this.resource,
                                        this.appModel.getGuide(),
                                        "page.sub.object"),
                                labeledList);

                header.setPadding(new Insets(0, 10, 0, 10));
                topSection.getChildren().add(header);
                final List<IGuidePage> subObjects = new ArrayList<>();
                for (String id : p.getSubs()) {
                    if (p.getId().equals(id)) continue;

                    final GuideObjectPage subPage = guide.getObject(id);
                    if (subPage == null) continue;
                    subObjects.add(subPage);
                }

                SwipePane swipePane = UIHelper.buildSwipableSubUI(this.loader, this.orientationService, this.appModel, this.resource, iconSection, subObjects, labeledList, true, (evt, i) -> {

                });
                iconSection.getChildren().add(swipePane);
            }

            // Other works by the same artist are shown only when the artist lists more than one
            // object. With exactly 1 object nothing is added, and with 3 objects including this
            // one the strip shows the other 2.
            final GuideArtist artist = p.getArtistId() == null ? null : guide.getArtist(p.getArtistId());
            if (artist != null && artist.getObjects().size() > 1) {
                final HBox header = UIHelper.createPseudoHeader(this.resource, Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.sub.artist.object"), labeledList);
                header.setPadding(new Insets(0, 10, 0, 10));
                topSection.getChildren().add(header);
                final List<IGuidePage> subObjects = new ArrayList<>();
                for (String id : artist.getObjects()) {
                    if (p.getId().equals(id)) continue;

                    final GuideObjectPage subPage = guide.getObject(id);
                    if (subPage == null) continue;
                    subObjects.add(subPage);
                }

                SwipePane swipePane = UIHelper.buildSwipableSubUI(this.loader, this.orientationService, this.appModel, this.resource, iconSection, subObjects, labeledList, true, (evt, i) -> {

                });
                iconSection.getChildren().add(swipePane);

            }

            // Similar objects skip the page's own id, so a self-reference in the list never shows
            // up in the strip.
            if (!p.getSimilar().isEmpty()) {
                final HBox header = UIHelper.createPseudoHeader(this.resource, Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.similar"), labeledList);
                header.setPadding(new Insets(0, 10, 0, 10));
                topSection.getChildren().add(header);
                final List<IGuidePage> subObjects = new ArrayList<>();
                for (String id : p.getSimilar()) {
                    if (p.getId().equals(id)) continue;

                    final GuideObjectPage subPage = guide.getObject(id);
                    if (subPage == null) continue;
                    subObjects.add(subPage);
                }

                SwipePane swipePane = UIHelper.buildSwipableSubUI(this.loader, this.orientationService, this.appModel, this.resource, iconSection, subObjects, labeledList, true, (evt, i) -> {

                });
                iconSection.getChildren().add(swipePane);
            }
        } else if (GuideArtist.class.isAssignableFrom(page.getClass())) {
            // An artist page lists every object of that artist that the guide resolves, with no
            // self-id check.
            GuideArtist p = (GuideArtist) page;

            if (!p.getObjects().isEmpty()) {
                final HBox header = UIHelper.createPseudoHeader(this.resource, Utils.getTranslation(this.resource, this.appModel.getGuide(), "page.sub.object.page"), labeledList);
                header.setPadding(new Insets(0, 10, 0, 10));
                topSection.getChildren().add(header);
                final List<IGuidePage> subObjects = new ArrayList<>();
                for (String id : p.getObjects()) {
                    final GuideObjectPage subPage = guide.getObject(id);
                    if (subPage == null) continue;
                    subObjects.add(subPage);
                }
                SwipePane swipePane = UIHelper.buildSwipableSubUI(this.loader,
                        this.orientationService,
                        this.appModel,
                        this.resource,
                        iconSection,
                        subObjects,
                        labeledList,
                        true,
                        (evt, i) -> {

                        });
                iconSection.getChildren().add(swipePane);

            }
        }
    }
}
