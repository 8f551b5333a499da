/*
 * Builds an AudioPlayer and a VideoTrigger on the FX thread with a file path and the shared
 * ResourceImpl. It then checks their titles and the order and count of their children, and that
 * firing their buttons leaves each button enabled.
 */
package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.resource.ResourceImpl;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * On the desktop no native audio or video service exists: the controls are built and their
 * buttons do nothing.
 */
public class MediaControlsDesktopTest {

    @Test
    public void theAudioPlayerWithoutServiceKeepsItsPlayerIconHidden() throws Exception {
        FxTestSupport.runFx(() -> {
            final AudioPlayer player = new AudioPlayer();
            player.setFilePath("/audio/track.mp3");
            player.setResource(ResourceImpl.getInstance());
            assertEquals("Audio", player.getTitle().getText());
            final List<Node> children = player.getChildren();
            // The children are the title label, then the player icon, then three buttons.
            assertEquals(5, children.size());
            assertTrue(children.get(0) instanceof Label);
            final Button playerIcon = (Button) children.get(1);

            // Each of the three buttons after the icon is fired, and none of them becomes
            // disabled.
            for (Node button : children.subList(2, 5)) {
                ((Button) button).fire();
                assertFalse(button.isDisabled());
            }
            // The icon stays hidden and unmanaged, so it takes no layout space, and the clicks
            // leave the file path unchanged.
            assertFalse(playerIcon.isVisible());
            assertFalse(playerIcon.isManaged());
            assertEquals("/audio/track.mp3", player.getFilePath());
        });
    }

    @Test
    public void theVideoTriggerWithoutServiceIgnoresItsPlayButton() throws Exception {
        FxTestSupport.runFx(() -> {
            final VideoTrigger trigger = new VideoTrigger();
            trigger.setFilePath("/video/clip.mp4");
            trigger.setResource(ResourceImpl.getInstance());
            assertEquals("Video", trigger.getTitle().getText());
            final List<Node> children = trigger.getChildren();
            // Only the title and the play button are present.
            assertEquals(2, children.size());
            assertTrue(children.get(0) == trigger.getTitle());
            final Button play = (Button) children.get(1);
            // Firing play changes nothing visible, and the button stays enabled.
            play.fire();
            assertFalse(play.isDisabled());
        });
    }
}
