package ch.dorlavo.fx.guide.hsg.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;

import ch.dorlavo.swag.fx.commons.FxTestSupport;

import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;

/**
 * A tour picture as Tour hands it on: the placeholder's load initializes the component, and Tour initializes it
 * again with the same view.
 */
public class TourImageTest {

    @Test
    public void theViewHandedInIsShownWithItsImage() throws Exception {
        FxTestSupport.runFx(() -> {
            WritableImage image = new WritableImage(4, 3);
            ImageView view = new ImageView(image);
            TourImage component = new TourImage();

            component.getContent(view);
            component.initialize(view);
            component.initialize(view);

            assertEquals(List.of(view), component.getContent(view).getChildren());
            assertSame(image, view.getImage());
        });
    }
}
