package ch.dorlavo.swag.fx.commons.guide;

import ch.dorlavo.swag.fx.commons.resource.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The guide of one language, as read from the guide JSON. Places and menus are flat lists that
 * include the sub-places and sub-menus. The look-ups by id return null for an unknown or null id.
 */
public class Guide {

    private List<GuidePage> pages = new ArrayList<>();

    private List<GuideObjectPage> objects = new ArrayList<>();

    private List<GuideArtist> artists = new ArrayList<>();

    private List<GuidePlace> places = new ArrayList<>();

    private List<GuideTour> tours = new ArrayList<>();

    private List<GuideMenu> menus = new ArrayList<>();

    private List<GuideHighlight> highlights = new ArrayList<>();

    private List<GuideWebLink> links = new ArrayList<>();

    /**
     * Texts of the user interface that the guide sets, by resource key.
     */
    private Map<String, String> translations = new HashMap<>();

    public void setPages(List<GuidePage> pages) {
        this.pages = pages;
    }

    public List<GuideObjectPage> getObjects() {
        return objects;
    }

    public void setObjects(List<GuideObjectPage> objects) {
        this.objects = objects;
    }

    public List<GuideArtist> getArtists() {
        return artists;
    }

    public void setArtists(List<GuideArtist> artists) {
        this.artists = artists;
    }

    public List<GuidePlace> getPlaces() {
        return places;
    }

    public void setPlaces(List<GuidePlace> places) {
        this.places = places;
    }

    public List<GuideTour> getTours() {
        return tours;
    }

    public void setTours(List<GuideTour> tours) {
        this.tours = tours;
    }

    public List<GuideMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<GuideMenu> menus) {
        this.menus = menus;
    }

    public List<GuideHighlight> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<GuideHighlight> highlights) {
        this.highlights = highlights;
    }

    public void setLinks(List<GuideWebLink> links) {
        this.links = links;
    }

    public void setTranslations(Map<String, String> translations) {
        this.translations = translations;
    }

    public GuidePage getPage(String id) {
        return find(pages, GuidePage::getId, id);
    }

    public GuideObjectPage getObject(String id) {
        return find(objects, GuideObjectPage::getId, id);
    }

    public GuideArtist getArtist(String id) {
        return find(artists, GuideArtist::getId, id);
    }

    public GuidePlace getPlace(String id) {
        return find(places, GuidePlace::getId, id);
    }

    public GuideTour getTour(String id) {
        return find(tours, GuideTour::getId, id);
    }

    public GuideMenu getMenu(String id) {
        return find(menus, GuideMenu::getId, id);
    }

    public GuideWebLink getLink(String id) {
        return find(links, GuideWebLink::getId, id);
    }

    /**
     * Returns the first place, in the order of the places list, that refers to the object, or
     * null if no place does.
     */
    public GuidePlace getPlaceForObject(String objectId) {
        if (objectId == null) {
            return null;
        }
        for (GuidePlace place : places) {
            for (GuideObjectReference reference : place.getObjects()) {
                if (objectId.equals(reference.getIdRef())) {
                    return place;
                }
            }
        }
        return null;
    }

    /**
     * Returns the guide's text for the key, or null when the guide has none; the caller then
     * asks the resource. The guide holds the texts of its own language, so the resource is not
     * consulted here.
     */
    public String getTranslation(String key, Resource resource) {
        return translations.get(key);
    }

    private static <T> T find(List<T> list, Function<T, String> idOf, String id) {
        if (id == null) {
            return null;
        }
        for (T item : list) {
            if (id.equals(idOf.apply(item))) {
                return item;
            }
        }
        return null;
    }

}
