/*
 * Opens the settings page once through the drawer menu and checks that its controls reflect and
 * change the shared AppModel: text size, the beacon check box, the beacon dialog check box and
 * developer mode. Helpers look nodes up in the live scene and must be called on the FX thread. The
 * tests share the running program, so state left by one test reaches the next; the developer-mode
 * test reads the page's toggle counter so that earlier toggles of the dialog check box are
 * counted.
 */
package ch.dorlavo.fx.guide.hsg.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.resource.Resource;

import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;

/**
 * The settings page from the running program: text size, beacons, beacon dialogs and developer mode.
 */
public class SettingsTest {

    /**
     * Model of the running program, shared by all tests.
     */
    private static AppModel model;

    @BeforeClass
    public static void start() throws Exception {
        // The menu button opens the drawer, and the settings entry then switches the page; the
        // wait covers that switch.
        model = AppHarness.startAtHome();
        AppHarness.fire("#menuButton");
        AppHarness.fire("#button-m-settings");
        AppHarness.waitFor(() -> model.getCurrentComponent() instanceof Settings, 5);
    }

    /** On the FX thread: the settings page. */
    private static Node page() {
        // Looks up from the stage's root, so it finds the page only while it is shown.
        return AppHarness.stage.getScene().getRoot().lookup(".settings");
    }

    /** On the FX thread: the beacons (0) or beacon dialogs (1) check box. */
    private static CheckBox check(int index) {
        // Index follows lookup order of the page's check boxes: 0 is beacons, 1 is beacon dialogs.
        return (CheckBox) page().lookupAll(".check-box").toArray()[index];
    }

    /** On the FX thread: the page's button with the given text. */
    private static Button buttonWithText(String text) {
        for (Node node : page().lookupAll(".button")) {
            if (text.equals(((Button) node).getText())) {
                return (Button) node;
            }
        }
        // A missing button fails the test with its text instead of a later null pointer.
        throw new AssertionError("no button " + text);
    }

    private static double fontSize(String selector) throws Exception {
        return FxTestSupport.onFx(() -> ((Labeled) AppHarness.lookup(selector)).getFont().getSize());
    }

    @Test
    public void pageShowsTheModelsSettings() throws Exception {
        assertEquals(HsgNavigationType.SETTINGS, model.getNavigation());
        Label title = (Label) AppHarness.lookup("#title2");
        AppHarness.waitFor(() -> "SETTINGS".equals(title.getText()), 5);
        // Each check box starts in the state of its model flag.
        assertEquals(model.isUseBle(), FxTestSupport.onFx(() -> check(0).isSelected()));
        assertEquals(model.isShowBleDialog(), FxTestSupport.onFx(() -> check(1).isSelected()));
        // The active size choice carries the selected-text pseudo-class; Normal is marked at
        // start.
        assertTrue(FxTestSupport.onFx(() -> buttonWithText("Normal").getPseudoClassStates().contains(PseudoClass.getPseudoClass("selected-text"))));
    }

    @Test
    public void textSizeReachesThisPageTheMenuAndPagesOpenedLater() throws Exception {
        double checkBefore = FxTestSupport.onFx(() -> check(0).getFont().getSize());
        double menuBefore = fontSize("#button-m-home");

        FxTestSupport.runFx(() -> buttonWithText("Extra large").fire());

        // Extra large corresponds to model text size 2.
        assertEquals(2, model.getTextSize());
        assertTrue(FxTestSupport.onFx(() -> check(0).getFont().getSize()) > checkBefore);
        assertTrue(fontSize("#button-m-home") > menuBefore);
        assertTrue(FxTestSupport.onFx(() -> buttonWithText("Extra large").getPseudoClassStates().contains(PseudoClass.getPseudoClass("selected-text"))));

        // Opens an object page directly through the model to check that a page built after the
        // change gets the larger size.
        FxTestSupport.runFx(() -> {
            model.setCurrentPage(model.getGuide().getObject("o-red-square"));
            model.setNavigation(HsgNavigationType.OBJECT);
        });
        Label title = (Label) AppHarness.lookup("#title2");
        AppHarness.waitFor(() -> "RED SQUARE".equals(title.getText()), 5);
        // Waiting for the page change to end makes sure its labels exist before they are measured.
        AppHarness.waitForPage();
        double pageLarge = largestText();

        // Setting size 0 through the model shrinks the page already shown, not only pages opened
        // later.
        FxTestSupport.runFx(() -> model.setTextSize(0));
        assertTrue(largestText() < pageLarge);

        // Back returns to Settings so the other tests find the page there.
        AppHarness.fire("#toolbarBack");
        AppHarness.waitFor(() -> model.getCurrentComponent() instanceof Settings, 5);
    }

    /** The largest font of the labels of the page shown. */
    private static double largestText() throws Exception {
        return FxTestSupport.onFx(() -> {
            double max = 0;
            // Largest font among the current page's labels; 0 if it has none.
            for (Node node : ((Page) model.getCurrentComponent()).getContent(null).lookupAll(".label")) {
                max = Math.max(max, ((Label) node).getFont().getSize());
            }
            return max;
        });
    }

    @Test
    public void beaconsAndBeaconDialogsSwitchOffAndOn() throws Exception {
        FxTestSupport.runFx(() -> check(0).fire());
        assertFalse(model.isUseBle());
        // Switching beacons off marks the toolbar's beacon button with the off pseudo-class.
        assertTrue(FxTestSupport.onFx(() -> AppHarness.lookup("#bleButton").getPseudoClassStates().contains(PseudoClass.getPseudoClass("off"))));
        FxTestSupport.runFx(() -> check(0).fire());
        assertTrue(model.isUseBle());

        // Each fire of the dialog check box also counts toward the developer-mode toggles, which
        // the last test takes into account.
        FxTestSupport.runFx(() -> check(1).fire());
        assertFalse(model.isShowBleDialog());
        FxTestSupport.runFx(() -> check(1).fire());
        assertTrue(model.isShowBleDialog());
    }

    @Test
    public void tenTogglesOfTheDialogSwitchTurnOnDeveloperModeAndItsButtonTurnsItOff() throws Exception {
        Resource resource = AppHarness.main.getResource();
        List<String> log = AppHarness.recordLog(Utils.class.getName());
        // toggles of another test in the last ten seconds count too
        int counted = FxTestSupport.onFx(() -> ((Settings) model.getCurrentComponent()).counter.get());
        for (int i = counted; i < 9; i++) {
            FxTestSupport.runFx(() -> check(1).fire());
        }
        // Nine toggles are not enough; the tenth below turns developer mode on.
        assertFalse(model.isDeveloperMode());
        FxTestSupport.runFx(() -> check(1).fire());

        assertTrue(model.isDeveloperMode());
        assertTrue(AppHarness.lookup("#toolbar").getStyleClass().contains("dev"));
        assertTrue(AppHarness.lookup(".settings .button.red").isVisible());
        // The latest updater setup message must carry the developer prefix and the quoted
        // developer updater value from the resources.
        assertTrue(lastUpdaterSetup(log).startsWith("[DEV]"));
        assertTrue(lastUpdaterSetup(log).contains("'" + resource.getGuaranteedString(Utils.UPDATER_DEV) + "'"));
        assertTrue(AppHarness.toastShown(resource.getGuaranteedString("toast.devMode.on")));

        // The red button, visible only in developer mode, switches it off again.
        AppHarness.fire(".settings .button.red");

        assertFalse(model.isDeveloperMode());
        assertFalse(AppHarness.lookup("#toolbar").getStyleClass().contains("dev"));
        assertTrue(lastUpdaterSetup(log).startsWith("[PROD]"));
        assertTrue(AppHarness.toastShown(resource.getGuaranteedString("toast.devMode.off")));
    }

    private static String lastUpdaterSetup(List<String> log) {
        // Later matches replace earlier ones, so the newest setup message is returned, or null if
        // none was logged.
        String last = null;
        for (String message : log) {
            if (message.contains("Set up UpdaterUtils")) {
                last = message;
            }
        }
        return last;
    }
}
