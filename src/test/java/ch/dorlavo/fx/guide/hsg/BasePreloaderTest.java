/*
 * Checks that an app-defined preloader built on BasePreloader does three things: it shows its
 * splash stage with texts taken from the Resource service, it resizes those texts when the
 * ApplicationModel's text size changes, and it hides the stage on a BEFORE_START notification. The
 * anonymous subclass appends each hook call to a shared list, so the final assertion also fixes
 * the order: settings first, then shown, then hidden. Injector state is cleared after each test so
 * injected services do not carry over into the next test.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.BasePreloader;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.inject.UIComponentType;
import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import com.airhacks.afterburner.injection.Injector;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Preloader.StateChangeNotification;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** An app's own preloader, in its own package, on the framework's BasePreloader. */
public class BasePreloaderTest {

    /**
     * Splash component type pointing at a test FXML. getUIClass returns null here, so the test
     * relies only on the location.
     */
    private static final UIComponentType SPLASH = new UIComponentType() {
        @Override
        public String getAbsoluteLocation() {
            return "/ch/dorlavo/swag/fx/commons/TestSplash.fxml";
        }

        @Override
        public Class<? extends UIComponent> getUIClass() {
            return null;
        }
    };

    /**
     * Hook calls in order of arrival. The preloader's overrides append to it, and the test
     * compares it with the expected sequence at the end.
     */
    private final List<String> calls = new ArrayList<>();

    private final BasePreloader preloader = new BasePreloader(SPLASH, "application.title", "/icon.png") {
        @Override
        protected EventHandler<WindowEvent> onStageHidden() {
            return event -> calls.add("hidden");
        }

        @Override
        protected EventHandler<WindowEvent> onStageShown() {
            return event -> calls.add("shown");
        }

        @Override
        protected void readSettings(Stage stage) {
            calls.add("settings");
        }
    };

    @After
    public void forgetInjected() {
        Injector.forgetAll();
    }

    @Test
    public void showsTheSplashWithItsTextsUntilTheApplicationStarts() throws Exception {
        // start creates and shows a Stage, so it runs on the FX thread. onFx hands the stage back
        // to the test thread.
        final Stage stage = FxTestSupport.onFx(() -> {
            final Stage splashStage = new Stage();
            preloader.start(splashStage);
            return splashStage;
        });
        // Looked up after start. The comparisons below rely on the splash having drawn its texts
        // and text size from these same services.
        final Resource resource = Injector.instantiateModelOrService(Resource.class);
        final ApplicationModel appModel = Injector.instantiateModelOrService(ApplicationModel.class);

        FxTestSupport.runFx(() -> {
            assertTrue(stage.isShowing());
            assertEquals(480, stage.getScene().getWidth(), 0.0);
            final Parent root = stage.getScene().getRoot();
            final Label message = (Label) root.lookup("#message");
            final Label line1 = (Label) root.lookup("#line1");
            assertEquals(resource.getGuaranteedString("splash.message"), message.getText());
            assertEquals(resource.getGuaranteedString("splash.line1"), line1.getText());
            assertEquals(resource.getGuaranteedString("splash.line2"), ((Label) root.lookup("#line2")).getText());
            // Also rejects a text beginning with '!', which the equality checks alone would not
            // rule out.
            assertFalse(line1.getText().startsWith("!"));

            final double size = line1.getFont().getSize();
            // Raising the model's text size by one must change the label's font size at once, so
            // the splash follows the model while it shows.
            appModel.setTextSize(appModel.getTextSize() + 1);
            assertNotEquals(size, line1.getFont().getSize(), 0.0);

            // BEFORE_START is the notification on which the splash must hide its stage.
            preloader.handleApplicationNotification(new StateChangeNotification(StateChangeNotification.Type.BEFORE_START));
            assertFalse(stage.isShowing());
        });
        assertEquals(List.of("settings", "shown", "hidden"), calls);
    }
}
