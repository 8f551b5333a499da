/*
 * Checks FixPage.find. Each constant is found by its name in upper or lower case, while a full
 * address, an app reference and null all give null.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FixPageTest {

    @Test
    public void findsEveryFixedPageByItsLinkIgnoringCase() {
        for (FixPage page : FixPage.values()) {
            assertEquals(page, FixPage.find(page.name()));
            assertEquals(page, FixPage.find(page.name().toLowerCase()));
        }
    }

    @Test
    public void findsNothingForReferencesAndMissingLinks() {
        assertNull(FixPage.find("https://www.example.org"));
        assertNull(FixPage.find("app://page:about"));
        // Null is accepted and gives null instead of throwing.
        assertNull(FixPage.find(null));
    }
}
