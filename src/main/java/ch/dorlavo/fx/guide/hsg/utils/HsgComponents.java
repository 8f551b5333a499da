package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.fx.guide.hsg.pages.Artists;
import ch.dorlavo.fx.guide.hsg.pages.BLENearby;
import ch.dorlavo.fx.guide.hsg.pages.Empty;
import ch.dorlavo.fx.guide.hsg.pages.EmptyStack;
import ch.dorlavo.fx.guide.hsg.pages.HomeHsg;
import ch.dorlavo.fx.guide.hsg.pages.HomeHsgContent;
import ch.dorlavo.fx.guide.hsg.pages.Menu;
import ch.dorlavo.fx.guide.hsg.pages.MenuArtists;
import ch.dorlavo.fx.guide.hsg.pages.MenuMain;
import ch.dorlavo.fx.guide.hsg.pages.MenuObjects;
import ch.dorlavo.fx.guide.hsg.pages.MenuSearch;
import ch.dorlavo.fx.guide.hsg.pages.MenuSub;
import ch.dorlavo.fx.guide.hsg.pages.Objects;
import ch.dorlavo.fx.guide.hsg.pages.Opening;
import ch.dorlavo.fx.guide.hsg.pages.Page;
import ch.dorlavo.fx.guide.hsg.pages.PlaceHsg;
import ch.dorlavo.fx.guide.hsg.pages.PlacesHsg;
import ch.dorlavo.fx.guide.hsg.pages.Search;
import ch.dorlavo.fx.guide.hsg.pages.Settings;
import ch.dorlavo.fx.guide.hsg.pages.Splash;
import ch.dorlavo.fx.guide.hsg.pages.TourHsg;
import ch.dorlavo.fx.guide.hsg.pages.TourHsgContent;
import ch.dorlavo.fx.guide.hsg.pages.TourImage;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentType;

/**
 * The UI components of the app. Every page is built in code, so no component has a FXML
 * location; the loader instantiates the UI class instead.
 */
public enum HsgComponents implements UIComponentType {

    SPLASH(Splash.class),
    MENU(Menu.class),
    MENU_MAIN(MenuMain.class),
    MENU_SUB(MenuSub.class),
    MENU_SEARCH(MenuSearch.class),
    MENU_OBJECTS(MenuObjects.class),
    MENU_ARTISTS(MenuArtists.class),
    HOME(HomeHsg.class),
    HOME_HSG_CONTENT(HomeHsgContent.class),
    TOUR(TourHsg.class),
    TOUR_HSG_CONTENT(TourHsgContent.class),
    TOUR_IMAGE(TourImage.class),
    PAGE(Page.class),
    PLACE(PlaceHsg.class),
    PLACES(PlacesHsg.class),
    SETTINGS(Settings.class),
    SEARCH(Search.class),
    OPENING(Opening.class),
    OBJECTS(Objects.class),
    ARTISTS(Artists.class),
    BLE_NEARBY(BLENearby.class),
    /**
     * Blank vertical page, used by UIHelper for placeholders that callers fill themselves.
     */
    EMPTY(Empty.class),
    /**
     * Blank clipped stack, used by UIHelper for the items of swipable sub UIs.
     */
    EMPTY_STACK(EmptyStack.class);

    @SuppressWarnings("rawtypes")
    private final Class<? extends UIComponent> uiClass;

    @SuppressWarnings("rawtypes")
    HsgComponents(Class<? extends UIComponent> uiClass) {
        this.uiClass = uiClass;
    }

    @Override
    public String getAbsoluteLocation() {
        return null;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Class<? extends UIComponent> getUIClass() {
        return uiClass;
    }
}
