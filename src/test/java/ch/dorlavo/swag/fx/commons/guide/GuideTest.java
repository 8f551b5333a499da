/*
 * Loads the guide JSON for a language from the class path into a Guide with a plain Jackson
 * ObjectMapper. The first test checks each look-up by id against known entries, and checks that
 * every look-up returns null rather than throwing, both for an unknown id and for null. The second
 * test walks the English and German guides and checks the cross-references between objects,
 * artists, tours, places and pages. It also collects every image path it meets, so that each one
 * can be checked against the class path at the end.
 */
package ch.dorlavo.swag.fx.commons.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The shipped guides read with a strict mapper (unknown properties fail), their look-ups and the
 * rules the screens put on the data.
 */
public class GuideTest {

    /**
     * Opens /content/guide_<language>.json with a new mapper on each call; try-with-resources
     * closes the stream even when parsing throws, and a parse failure propagates and fails the
     * calling test.
     */
    private static Guide read(String language) throws Exception {
        try (InputStream in = GuideTest.class.getResourceAsStream("/content/guide_" + language + ".json")) {
            return new ObjectMapper().readValue(in, Guide.class);
        }
    }

    @Test
    public void lookUpsFindByIdAndReturnNullForUnknownOrNullIds() throws Exception {
        Guide guide = read("en");

        assertEquals("Art on campus", guide.getPage("page-home").getTitle());
        assertEquals("Muster", guide.getArtist("a-muster").getLastname());
        assertEquals("main-0", guide.getPlaceForObject("o-red-square").getId());
        assertEquals(6, guide.getTour("t-highlights").getObjects().size());
        assertEquals("The guide is up to date.", guide.getTranslation("toast.appUpdate.ok", null));
        // Index 2 of the about page's content must be a reference; if that content is reordered,
        // the cast below throws ClassCastException instead of failing an assertion.
        GuideContent reference = guide.getPage("about").getContent().get(2);
        assertEquals("app://page:page-opening", ((GuideContentReference) reference).getRef());
        assertEquals(GuideContentTextStyle.BOLD, ((GuideContentText) guide.getPage("page-home").getContent().get(0)).getStyle());

        // The same body runs once with an unknown id and once with null, so each look-up must
        // accept null and answer it with null.
        for (String id : new String[] { "unknown", null }) {
            assertNull(guide.getPage(id));
            assertNull(guide.getObject(id));
            assertNull(guide.getPlace(id));
            assertNull(guide.getTour(id));
            assertNull(guide.getArtist(id));
            assertNull(guide.getLink(id));
            assertNull(guide.getMenu(id));
            assertNull(guide.getPlaceForObject(id));
            assertNull(guide.getTranslation(id, null));
        }
    }

    @Test
    public void sampleContentKeepsTheRulesOfTheScreens() throws Exception {
        for (String language : new String[] { "en", "de" }) {
            Guide guide = read(language);
            // Starts with two fixed names that must exist in every language, then gathers each
            // image path met below; it is copied into an ArrayList because List.of alone cannot
            // grow.
            List<String> files = new ArrayList<>(List.of("kuenstler.jpg", "kuenstler-thumbnail.jpg"));
            for (String id : new String[] { "page-home", "page-home-footer", "page-intro", "page-objects", "page-artists",
                    "page-places", "page-opening", "page-tours" }) {
                assertNotNull(language + " " + id, guide.getPage(id));
            }
            assertNotNull(guide.getLink("link-opening").getRef());
            for (GuideObjectPage object : guide.getObjects()) {
                // Objects are shown nearby by beacon, need a picture and an opening.
                assertTrue(object.getBeacons().get(0).matches("[0-9a-f-]{36}:\\d+:\\d+"));
                assertNotNull(object.getOpening());
                files.add(object.getImage().getFull());
                files.add(object.getImage().getThumbnail());
                // The artist id may be absent, but when set it must resolve to an artist.
                assertTrue(object.getArtistId() == null || guide.getArtist(object.getArtistId()) != null);
            }
            for (GuideArtist artist : guide.getArtists()) {
                assertNotNull(artist.getFirstname());
                assertNotNull(artist.getLastname());
                if (artist.getImage() != null) {
                    files.add(artist.getImage().getFull());
                    files.add(artist.getImage().getThumbnail());
                }
            }
            for (GuideTour tour : guide.getTours()) {
                // TourHsg picks distinct stops with pictures until it has enough; it never ends otherwise.
                Set<String> stops = new HashSet<>();
                for (GuideObjectReference stop : tour.getObjects()) {
                    // HashSet.add returns false for an id already seen, so a tour that lists the
                    // same object twice fails here.
                    assertTrue(stops.add(stop.getIdRef()));
                    // The stop must resolve to an object with a full image; an unknown id fails
                    // with NullPointerException.
                    assertNotNull(guide.getObject(stop.getIdRef()).getImage().getFull());
                }
                if (tour.getImage() != null) {
                    files.add(tour.getImage().getFull());
                }
            }
            for (GuidePlace place : guide.getPlaces()) {
                files.add(place.getIcon().getFull());
                files.add(place.getIcon().getThumbnail());
                boolean topLevel = place.getParentId() == null;
                // A place is opened with its parent's parent id at hand, so only sub-places may be
                // reached from the opening hours or from an object.
                assertTrue(topLevel || guide.getPlace(place.getParentId()) != null);
                // A place with a null parent id, that is a top-level place, must have no opening.
                assertFalse(topLevel && place.getOpening() != null);
                for (GuideObjectReference reference : place.getObjects()) {
                    // Each listed object must map back to a place through getPlaceForObject, and
                    // that place's parent must exist, so objects may sit only under sub-places; an
                    // object mapped to no place fails with NullPointerException.
                    assertNotNull(guide.getPlace(guide.getPlaceForObject(reference.getIdRef()).getParentId()));
                }
            }
            for (GuidePage page : List.of(guide.getPage("about"))) {
                files.add(page.getImage().getFull());
                files.add(page.getImage().getThumbnail());
            }
            // A missing file is not reported: its look-up falls back to the content folder itself.
            for (String file : files) {
                // The message names language and file, so a failure shows which path is absent
                // from /content.
                assertNotNull(language + " " + file, GuideTest.class.getResource("/content/" + file));
            }
        }
    }
}
