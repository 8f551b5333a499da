/*
 * Page component that shows a search field with a magnifier button above a scrolling content area
 * and keeps the current query in a string property. getContent and initialize both store the
 * incoming text and build the node tree on the first call, so either one may run first. initialize
 * sets the translated title and subtitle, then detaches all listeners through dispose before
 * attaching them again. As a result the text field, the model's text size and the resource locale
 * each hold one listener from this page. Typing or pressing the button updates the query, and
 * getInitParameter reads it back.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.control.ExtendedTextField;
import ch.dorlavo.swag.fx.commons.inject.Disposable;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import de.jensd.fx.glyphs.materialdesignicons.MaterialDesignIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class Search implements UIComponent<String, String>, Disposable {

    @Inject
    private AppModel appModel;

    @Inject
    private Resource resource;

    private AnchorPane root;
    private ExtendedTextField search;
    private Button searchButton;

    /**
     * Starts as an empty string, but getContent and initialize overwrite it with whatever text
     * they are given, including null.
     */
    private StringProperty searchFor = new SimpleStringProperty("");
    /**
     * Copies every edit in the field into searchFor, so getInitParameter returns the typed text
     * even if the button is never pressed.
     */
    private ChangeListener<String> searchTextChangeListener = (value, oldText, newText) ->
            searchFor.set(newText);
    /**
     * Listeners are kept in fields so that dispose can pass the same instances to removeListener;
     * a new lambda would not match the one that was added.
     */
    private ChangeListener<Number> textChangeListener = (value, oldSize, newSize) ->
            handleTextSizeChanges(value, oldSize, newSize);
    private ChangeListener<Locale> localeChangeListener = (value, oldLocale, newLocale) ->
            handleLocaleChanges(value, oldLocale, newLocale);

    /**
     * Labels whose size follows the model's text size; dispose empties both lists.
     */
    private final List<Labeled> labeledList = new ArrayList<>();
    private final List<Labeled> contentLabeledList = new ArrayList<>();

    @Override
    public String getContentParameter() {
        return null;
    }

    @Override
    public String getInitParameter() {
        // Returns the current query so the page can be initialised again with the same text.
        return searchFor.get();
    }

    @Override
    public Pane getContent(final String searchText) {
        // Stored before the build check, so the new value is kept even when root already exists.
        searchFor.set(searchText);

        if (root == null) {
            buildUI();
        }

        return root;
    }

    @Override
    public void initialize(final String searchText) {
        searchFor.set(searchText);

        if (root == null) {
            buildUI();
        }

        appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "search.title"));
        appModel.setSubtitle(Utils.getTranslation(resource, appModel.getGuide(), "search.subtitle"));

        // Detaches the listeners before they are added again below, so repeated initialize calls
        // do not stack duplicates.
        dispose();

        // Runs while the text listener is detached, so searchFor keeps its value: a null query
        // shows an empty field but stays null until the user types.
        search.setText(searchFor.get() != null ? searchFor.get() : "");

        search.textProperty().addListener(searchTextChangeListener);

        // Applies the current size once now, because the listener only fires on later changes;
        // oldSize is null because there is no earlier value.
        handleTextSizeChanges(appModel.textSizeProperty(), null, appModel.getTextSize());
        appModel.textSizeProperty().addListener(textChangeListener);

        resource.localeProperty().addListener(localeChangeListener);
    }

    @Override
    public void dispose() {
        // Requires buildUI to have run, because search is dereferenced below.
        labeledList.clear();
        contentLabeledList.clear();

        search.textProperty().removeListener(searchTextChangeListener);
        appModel.textSizeProperty().removeListener(textChangeListener);
        resource.localeProperty().removeListener(localeChangeListener);
    }

    /* *************************************************************************
     *
     * Private methods
     *
     **************************************************************************/

    private void buildUI ()
    {
        root = new AnchorPane();
        root.setPadding(new Insets(10));
        root.getStyleClass().add("search");

        final VBox outer = new VBox(10);
        AnchorPane.setTopAnchor(outer, 0d);
        AnchorPane.setRightAnchor(outer, 0d);
        AnchorPane.setBottomAnchor(outer, 0d);
        AnchorPane.setLeftAnchor(outer, 0d);

        search = new ExtendedTextField();
        // Attached at build time so that edits count even before initialize; initialize removes
        // this listener and adds it again.
        search.textProperty().addListener(searchTextChangeListener);
        // Pressing the button copies the field's current text into searchFor.
        final EventHandler<ActionEvent> searchAction = event -> searchFor.set(search.getText());
        searchButton = Utils.createButton("", null, searchAction, ContentDisplay.GRAPHIC_ONLY,
                MaterialDesignIcon.MAGNIFY, 20.0, "action-icon", "graphic-only");
        search.setRight(searchButton);
        outer.getChildren().add(search);

        final ScrollPane scroll = new ScrollPane();
        scroll.setFitToHeight(true);
        scroll.setFitToWidth(true);
        VBox.setVgrow(scroll, Priority.ALWAYS);
        outer.getChildren().add(scroll);

        final VBox box = new VBox(10d);
        // Binding both min and max width fixes the content width at the scroll pane width minus 5.
        // For example, a 400 pixel pane gives a 395 pixel box.
        box.minWidthProperty().bind(scroll.widthProperty().subtract(5));
        box.maxWidthProperty().bind(scroll.widthProperty().subtract(5));
        scroll.setContent(box);

        root.getChildren().add(outer);
    }

    /* *************************************************************************
     *
     * Event handlers
     *
     **************************************************************************/

    final void handleTextSizeChanges(final ObservableValue<? extends Number> value,
                                     final Number oldSize, final Number newSize) {
        // newSize must be an Integer, or the cast fails. Only the labels in labeledList at the
        // time of the call are resized.
        UIUtils.handleTextSizeChange(null, (Integer) newSize, labeledList.toArray(new Labeled[0]));
    }

    final void handleLocaleChanges(final ObservableValue<? extends Locale> value,
                                   final Locale oldLocale, final Locale newLocale) {

        // A null locale leaves the title as it is; any other locale looks up the title and
        // subtitle again.
        if (newLocale != null) {
            appModel.setTitle(Utils.getTranslation(resource, appModel.getGuide(), "search.title"));
            appModel.setSubtitle(Utils.getTranslation(resource, appModel.getGuide(), "search.subtitle"));
        }
    }

}
