/*
 * Renders one entry of a ListView of guide pages. An entry without a page is shown as an uppercase
 * section header, and an entry with a page as a row with a title, a second line, a show button and
 * a thumbnail. Both layouts are built once in the constructor by UIHelper factories, and their
 * controls are found by id lookup; updateItem then refills them each time the cell is reused.
 * Clicking the titles or triggering the show action sets the model's current page and switches
 * navigation to PAGE. The labels currently on screen are tracked in labeledList and mirrored into
 * a list owned by the caller, presumably so that later text size changes can reach them.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.model.GuidePageListEntry;
import ch.dorlavo.swag.fx.commons.guide.GuideArtist;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.IGuidePage;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import com.gluonhq.charm.down.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Separator;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

public class GuidePageListCell<T extends IGuidePage> extends ListCell<GuidePageListEntry<T>> {

    private final Pane header; // guide --> choose page or object
    private Label headerTitle;

    private final Pane page; // objects
    private Label pageTitle1;
    private Label pageTitle2;
    private Button pageShow;
    private Pane pageContainer;
    private Label pageThumbnail;
    private Button pageThumbnailButton;
    
    private final VBox pageBox;

    /**
     * Owned by the caller and shared across cells; this cell only adds and removes its own labels
     * from it.
     */
    private final List<Labeled> outerLabeledList;
    /**
     * Labels of the item currently displayed; it is cleared and rebuilt on every updateItem.
     */
    private final List<Labeled> labeledList = new ArrayList<>();

    /**
     * When true, object pages show their artist's name as the second line instead of the subtitle;
     * it is read during updateItem, so a change only affects rows updated afterwards.
     */
    private final BooleanProperty artistOnObjects = new SimpleBooleanProperty(false);

    private final AppModel appModel;
    private final Resource resource;

    /**
     * Shows a separator under each row and passes false for navigationButton.
     */
    public GuidePageListCell(final AppModel appModel, Resource resource, List<Labeled> outerLabeledList) {
        this(appModel,resource,outerLabeledList,true,false);
    }

    public GuidePageListCell(final AppModel appModel, Resource resource, List<Labeled> outerLabeledList, boolean addSeparator, boolean navigationButton) {
        this.appModel = appModel;
        this.resource = resource;
        this.outerLabeledList = outerLabeledList;

        // header
        header = UIHelper.createPseudoHeader(resource, "", labeledList);
        // The header title is only styled and stored if the builder produced a node with id title;
        // otherwise headerTitle stays null.
        Optional.ofNullable(header.lookup("#title")).ifPresent(node -> {
            headerTitle = (Label) node;
            Utils.addFontDataToNode(node, 25, FontWeight.NORMAL, FontPosture.REGULAR);
        });

        // page
        final SingleAcceptor<ActionEvent> showAction = (evt) -> {
            if (getItem() != null && getItem().getPage() != null) {
                // The event is null when the action comes from a title click, so only button
                // events are consumed.
                if(evt != null) evt.consume();
                appModel.setCurrentPage(getItem().getPage());
                appModel.setNavigation(HsgNavigationType.PAGE);
            }
        };

        // the navigation button is always shown
        page = UIHelper.buildSubUI(appModel, 
                null, "", "", Utils.getTranslation(resource, appModel.getGuide(),"page.sub.object.show"), 
                null, 
                labeledList, 
                true, 
                navigationButton  || true, (navigationButton || true)?showAction:null);
        // Fixed preferred height of 100 for every page row.
        page.setPrefHeight(100);

        Optional.ofNullable(page.lookup("#title1")).ifPresent(node -> pageTitle1 = (Label) node);
        Optional.ofNullable(page.lookup("#title2")).ifPresent(node -> pageTitle2 = (Label) node);
        Optional.ofNullable(page.lookup("#show")).ifPresent(node -> pageShow = (Button) node);
        Optional.ofNullable(page.lookup("#container")).ifPresent(node -> pageContainer = (Pane) node);
        Optional.ofNullable(page.lookup("#thumbnailLabel")).ifPresent(node -> pageThumbnail = (Label) node);
        Optional.ofNullable(page.lookup("#thumbnail")).ifPresent(node -> pageThumbnailButton = (Button) node);
        
        // Both titles act as links: a click runs the show action with a null event.
        if(pageTitle1!=null) {
        	Utils.addFontDataToNode(pageTitle1,18,"Gill Sans MT Pro Medium", FontWeight.NORMAL, FontPosture.REGULAR);
        	pageTitle1.setOnMouseClicked((event) -> showAction.accept(null));
        }
        if(pageTitle2!=null) {
        	Utils.addFontDataToNode(pageTitle2,14,"Gill Sans MT Pro Medium", FontWeight.NORMAL, FontPosture.REGULAR);
        	pageTitle2.setOnMouseClicked((event) -> showAction.accept(null));
        }
        if(pageShow!=null) {
        	// The show button keeps its action but displays no text.
        	pageShow.setText("");
        }
        // set all elements as one
    	pageBox = new VBox(10);
    	// With addSeparator set, a separator sits below the row inside the same VBox, so it
    	// scrolls with the row.
    	if(addSeparator) pageBox.getChildren().addAll(page,new Separator());
    	else pageBox.getChildren().addAll(page);
    	pageBox.setPadding(new Insets(0, 10, 0, 5));
    	
        // Applies the model's current text size once to whatever labels the builders placed in
        // labeledList.
        UIUtils.handleTextSizeChange(null, appModel.getTextSize(), labeledList.toArray(new Node[labeledList.size()]));
    }

    public boolean isArtistOnObjects() {
        return artistOnObjects.get();
    }

    public BooleanProperty artistOnObjectsProperty() {
        return artistOnObjects;
    }

    public void setArtistOnObjects(boolean artistOnObjects) {
        this.artistOnObjects.set(artistOnObjects);
    }

    public Pane getPage() {
        return page;
    }

    public VBox getPageBox() {
		return pageBox;
	}

	@Override
    protected void updateItem(GuidePageListEntry<T> item, boolean empty) {
        super.updateItem(item, empty);

        // Empty cells withdraw their labels from the shared list and drop their graphic, so a
        // reused cell shows nothing stale.
        if (empty || item == null) {
            outerLabeledList.removeAll(labeledList);
            labeledList.clear();
            setText(null);
            setGraphic(null);
            return;
        }
        // The previous item's labels are removed before the new ones are registered, so repeated
        // reuse does not pile duplicates into the shared list.
        outerLabeledList.removeAll(labeledList);
        labeledList.clear();
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        Pane pane;

        ListView<GuidePageListEntry<T>> listView = this.getListView();

        if (item.getPage() == null) { // set Header item (--> Guide / Objekt etc.)
            pane = this.header;

            // Uses the resource locale so upper-casing follows the UI language's case rules.
            headerTitle.setText(item.getTitle().toUpperCase(resource.getLocale()));
            labeledList.add(headerTitle);
        } else { // Or Guide page / object

            pane = pageBox;

            T guidePage = item.getPage();

            pageTitle1.setText(guidePage.getTitle());
            labeledList.add(pageTitle1);

            // For an object page, the artist is looked up by id in the guide; an unknown id gives
            // an empty second line.
            if (isArtistOnObjects() && guidePage instanceof GuideObjectPage) {
                GuideArtist artist = appModel.getGuide().getArtist(((GuideObjectPage) guidePage).getArtistId());
                pageTitle2.setText(artist != null ? artist.getTitle() : "");
            } else {
                pageTitle2.setText(guidePage.getSubtitle());
            }
            labeledList.add(pageTitle2);
            labeledList.add(pageShow);

            String thumbnailUrl = (guidePage.getImage() != null && guidePage.getImage().getThumbnail() != null) ? guidePage.getImage().getThumbnail() : null;

            // The label thumbnail is preferred; the button is used only when the page layout has
            // no label thumbnail.
            Labeled pt = (pageThumbnail != null) ? pageThumbnail : pageThumbnailButton;
            if (pt == null) {
                return;
            }

            // Reused cells still hold the previous row's image and button action, so both are
            // cleared before the new thumbnail is loaded.
            Node pageNode = pt.getGraphic();
            if (pageNode instanceof ImageView) {
                ((ImageView) pageNode).setImage(null);
            }
            pt.setGraphic(null);
            if (pageThumbnailButton != null) {
                pageThumbnailButton.setOnAction(null);
            }

            // A missing or empty thumbnail falls back to a fixed default image name, so the check
            // below always passes.
            if (thumbnailUrl == null || thumbnailUrl.isEmpty()) {
                thumbnailUrl = "kuenstler-thumbnail.jpg";
            }

            if (thumbnailUrl != null) {
                if (pageThumbnailButton != null) {
                    // The button variant receives the page itself; the label variant is passed
                    // null instead.
                    UIHelper.updateThumbnailImage(appModel, guidePage, pane, pageContainer, pageThumbnailButton, thumbnailUrl, null);
                }
                if (pageThumbnail != null) {
                    UIHelper.updateThumbnailImage(appModel, null, pane, pageContainer, pageThumbnail, thumbnailUrl);
                }
            }
            labeledList.add(pageThumbnail);

        }

        setGraphic(pane);

        // On desktop, 16 pixels are kept free for the vertical scrollbar. Example: a list 400 wide
        // with 5 padding on each side gives 400 - 16 - 5 - 5 = 374.
        double spaceForScrollbar = (Platform.isDesktop() ? 16 : 0);

        // bind the size of the page to the size of the list
        pane.minWidthProperty().bind(
                listView.widthProperty()
                        .subtract(spaceForScrollbar)
                        .subtract(listView.getPadding().getLeft())
                        .subtract(listView.getPadding().getRight())
        );
        // Min and max are bound to the same value, so the row is exactly that wide. The padding is
        // read once at bind time, so a later padding change is not picked up.
        pane.maxWidthProperty().bind(
                listView.widthProperty()
                        .subtract(spaceForScrollbar)
                        .subtract(listView.getPadding().getLeft())
                        .subtract(listView.getPadding().getRight())
        );
        // The text size is applied before the labels are published to the shared list.
        UIUtils.handleTextSizeChange(null, appModel.getTextSize(), labeledList.toArray(new Node[labeledList.size()]));
        this.outerLabeledList.addAll(labeledList);

    }
}
