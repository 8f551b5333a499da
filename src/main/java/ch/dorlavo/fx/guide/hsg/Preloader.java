/*
 * Shows a splash screen with a localized, wrapped message on a green background while the
 * application loads. start first works out the language. It takes the code from the first
 * configured language entry, or else the system locale. A stored setting overrides that choice,
 * and if no setting exists the derived language is saved. The resource is then switched to the
 * chosen language before the message is read. handleStateChangeNotification later hides the same
 * stage that start stored, except on Android.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.fx.guide.hsg.resource.ResourceImpl;
import ch.dorlavo.fx.guide.hsg.utils.Colors;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.guide.GuideContentTextColor;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.ui.util.UIUtils;

import com.gluonhq.charm.down.Platform;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class Preloader extends javafx.application.Preloader {

    /**
     * Shared by the static initializer and start to report failures without stopping startup.
     */
    private static final Logger LOG = Logger.getLogger(Preloader.class.getName());

    /**
     * Evaluated once at class load; on desktop the window gets a fixed 540 x 960 size, elsewhere
     * it fills the primary screen's visual bounds.
     */
    private static final boolean IS_DESKTOP = com.gluonhq.charm.down.Platform.isDesktop();

    /**
     * Set in start and read again by handleStateChangeNotification, which hides it.
     */
    private StackPane stackPane;
    private Stage stage;
    /**
     * Created with the instance, before start runs; its language is only set inside start, so
     * every string read before setLanguage would use the resource's default.
     */
    private final Resource resource = new ResourceImpl();

    static {
        // On Android, exempt all hidden APIs from the runtime's reflection restrictions
        // by calling VMRuntime.setHiddenApiExemptions through reflection.
        if (Platform.isAndroid()) {
            // Every failure in the reflective calls is caught as Throwable and only logged, so
            // class initialization, and with it the preloader, still proceeds on devices where
            // these calls are unavailable.
            try {
                Method  forName = Class.class.getDeclaredMethod("forName", new Class[] { String.class });
                Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", new Class[] { String.class, Class[].class });

                Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
                Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
                Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions", new Class[] { String[].class });
                Object sVmRuntime = getRuntime.invoke(null);

                // The exemption is applied only when both the runtime instance and the method were
                // obtained.
                if ((sVmRuntime != null) && (setHiddenApiExemptions != null)) {
                    setHiddenApiExemptions.invoke(sVmRuntime, new Object[]{ new String[]{ "L" } });
                }
            } catch (Throwable e) {
                LOG.severe("Error: " + e.getMessage());
            }
        }
    }


    @Override
    public void start(Stage primaryStage) throws Exception {
        // Derives a fallback language. Example: "language.count" is 2 and "language.1" is
        // "de:Deutsch"; splitting on the colon gives ["de", "Deutsch"], so "de" is used. A value
        // "de" without a colon has one part, and a count of 0 or a missing count also falls back
        // to the default locale's language.
        final String language = resource.getInteger("language.count")
                .map(count -> {
                            if (count > 0) {
                                String lang = resource.getGuaranteedString("language.1");

                                if ((lang != null) && !lang.isEmpty()) {
                                    String[] langArray = lang.split("[:]");
                                    if (langArray.length >= 2) {
                                        return langArray[0];
                                    }
                                }
                            }

                            return Locale.getDefault().getLanguage();
                        }
                )
                .orElse(Locale.getDefault().getLanguage());

        // A stored setting wins. Only when none exists is the derived language persisted, so later
        // launches keep it. A failed save is just logged, and this launch still uses the derived
        // value.
        final Optional<String> optLanguage = Utils.getSetting(Utils.SETTINGS_LANGUAGE);
        if (!optLanguage.isPresent()) {
            boolean result = Utils.setSetting(Utils.SETTINGS_LANGUAGE, language);
            if (!result) LOG.log(Level.WARNING, "Could not set the language setting on first load.");
        }
        final String selectedLanguage = optLanguage.orElse(language);
        // Must run before "preloader.message" is read so the splash text is in the selected
        // language.
        resource.setLanguage(selectedLanguage);

        this.stage = primaryStage;

        Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds();
        double width = IS_DESKTOP ? 540 : screenBounds.getWidth();
        double height = IS_DESKTOP ? 960 : screenBounds.getHeight();

        String preloaderMessage = resource.getGuaranteedString("preloader.message");

        final Label lblTitle = new Label(preloaderMessage);
        lblTitle.setTextAlignment(TextAlignment.CENTER);
        lblTitle.setAlignment(Pos.CENTER);
        lblTitle.setTextFill(Color.WHITE);
        lblTitle.setWrapText(true);
        // Capping the label at the scene width lets wrapText break long messages inside the window
        // instead of widening the label.
        lblTitle.setMaxWidth(width);
        Utils.addFontDataToNode(
                lblTitle,
                18,
                FontWeight.NORMAL,
                FontPosture.REGULAR);
        UIUtils.updateTextSize(lblTitle, 0);

        stackPane = new StackPane(lblTitle);
        // The same colour is used for the pane background and the scene fill below, so the whole
        // window shows one colour.
        stackPane.setBackground(new Background(new BackgroundFill(Colors.getColorForGuideContent(GuideContentTextColor.GREEN_SELECTED), null, null)));

        Scene scene = new Scene(stackPane, width, height);
        scene.setFill(Colors.getColorForGuideContent(GuideContentTextColor.GREEN_SELECTED));
        stage.setScene(scene);
        stage.show();
    }

    @Override
    public void handleStateChangeNotification(StateChangeNotification info) {
        // Hide the preloader right before the application starts, except on Android.
        if (!Platform.isAndroid() && StateChangeNotification.Type.BEFORE_START.equals(info.getType())) {
            // runLater puts the hide on the JavaFX application thread. On Android the stage is
            // left showing.
            javafx.application.Platform.runLater(stage::hide);
        }
    }

}
