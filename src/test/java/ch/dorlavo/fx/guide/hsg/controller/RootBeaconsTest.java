/*
 * Drives beacon readings by writing a list into a system property that the desktop BLE service
 * reads, then observes the effects through the model and the live window: the badge's text and
 * visibility, the snack and its header buttons, the dialog rows and buttons, the toggles,
 * lifecycle events, and place-map pseudo-classes. Readings arrive by scan rounds, so helpers poll
 * with waitFor instead of asserting at once. The model is static and started once, and later
 * methods build on earlier ones. For example, the four objects hidden in e_ stay hidden, so f_
 * lists a fresh minor 5 to see the badge again.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import ch.dorlavo.fx.guide.hsg.AppHarness;
import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.HsgNavigationType;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.controller.Snack;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialogEvent;

import com.gluonhq.charm.down.Services;
import com.gluonhq.charm.down.plugins.LifecycleEvent;
import com.gluonhq.charm.down.plugins.LifecycleService;
import com.gluonhq.charm.down.plugins.desktop.DesktopBLEService;
import com.gluonhq.charm.down.plugins.desktop.DesktopLifecycleService;

import javafx.application.Platform;
import javafx.css.PseudoClass;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Labeled;
import javafx.scene.layout.Pane;

/**
 * The beacon jobs as the program joins them: Root's BLEHelper scanning through the desktop BLE stand-in, the
 * nearby badge and dialog, the nearby snack, the beacons toggles, the lifecycle and the place maps. The methods
 * run in name order, each going on from the state the previous one left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RootBeaconsTest {

    /**
     * Beacon UUID used for every listed entry. Keys in the model's beacon entry map take the form
     * UUID:100:minor, as assertNotScanning builds them.
     */
    private static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    /**
     * Pseudo-class a place-map button carries while its object is nearby.
     */
    private static final PseudoClass BEACON_NEARBY = PseudoClass.getPseudoClass("beacon-nearby");

    private static AppModel model;

    @BeforeClass
    public static void start() throws Exception {
        // Listed before startup, so the first scan rounds already see minors 1 and 2.
        listBeacons(1, 2);
        model = AppHarness.startAtHome();
    }

    /** Lists the sample guide's beacons of the given minors as near, for the stand-in's next round. */
    private static void listBeacons(int... minors) {
        StringBuilder list = new StringBuilder();
        for (int minor : minors) {
            // Each minor adds UUID:100:minor:-60:NEAR followed by a comma. For minors 1 and 2 the
            // property holds two such entries and ends with a trailing comma.
            list.append(UUID).append(":100:").append(minor).append(":-60:NEAR,");
        }
        // Sets the whole property, replacing the previous list rather than adding to it.
        System.setProperty(DesktopBLEService.BEACONS_PROPERTY, list.toString());
    }

    /** The node with the selector in the program's window; on the FX thread. */
    private static Node find(String selector) {
        // lookup returns the first match or null, so callers must allow for a missing node.
        return AppHarness.stage.getScene().getRoot().lookup(selector);
    }

    private static Button badge() {
        return (Button) find("#nearbyButton");
    }

    private static void waitForBadge(String count) throws Exception {
        // A null count waits for the badge to be hidden. Otherwise it waits until the badge is
        // visible with exactly that text, for up to 10.
        AppHarness.waitFor(() -> count == null ? !badge().isVisible() : badge().isVisible() && count.equals(badge().getText()), 10);
    }

    private static Pane snack() {
        return (Pane) find(".ble-nearby");
    }

    /**
     * Waits until the nearby snack is open: listed among the open snacks, which it is from the end of its fade-in
     * on. Before its first layout the wrapper is still at full opacity and the buttons have no skin to click.
     */
    private static void waitForOpenSnack() throws Exception {
        AppHarness.waitFor(() -> Snack.getOpenSnacks().stream().anyMatch(s -> s.getContent().lookup(".ble-nearby") != null), 10);
    }

    /** The snack's header button at the index (icon, title, show, close). */
    private static Node header(int index) throws Exception {
        // Assumes the header row is the first child of the snack's first child. A changed layout
        // makes these casts or indexes fail.
        return FxTestSupport.onFx(() -> ((Pane) ((Pane) snack().getChildren().get(0)).getChildren().get(0)).getChildren().get(index));
    }

    /** The stand-in lists a beacon never listed before; no reading of it arrives within two scan rounds. */
    private static void assertNotScanning(int minor) throws Exception {
        listBeacons(minor);
        // The minor must never have been listed before, so no earlier reading can be in the map;
        // the 2.5-second sleep covers the two scan rounds.
        Thread.sleep(2500);
        assertFalse(FxTestSupport.onFx(() -> model.getBeaconEntryMap().containsKey(UUID + ":100:" + minor)));
    }

    private static boolean isNearbyMarked(String selector) {
        Node node = find(selector);
        return node != null && node.getPseudoClassStates().contains(BEACON_NEARBY);
    }

    @Test
    public void a_listedBeaconsOfObjectsShowTheirCountOnTheBadgeAndOneSnack() throws Exception {
        // Minors 1 and 2 must give a badge of 2, two ordered nearby objects, and exactly one snack
        // rather than one per beacon.
        waitForBadge("2");
        FxTestSupport.waitForFx();
        assertEquals(2, FxTestSupport.onFx(() -> model.getNearbyObjectsOrdered().size()).intValue());
        assertTrue(FxTestSupport.onFx(() -> model.getNearbyObjectsOrdered().containsAll(Arrays.asList("o-red-square", "o-blue-circle"))));
        assertEquals(1, FxTestSupport.onFx(() -> model.getRootContainer().lookupAll(".ble-nearby").size()).intValue());
    }

    @Test
    public void b_snackShowButtonBuildsTheContentOnceAndOpensTheObject() throws Exception {
        waitForOpenSnack();
        // Clicks show (index 2), then the title (index 1), then drags the title up. Any of these
        // could build the content, yet only one #show may exist afterwards.
        AppHarness.click(header(2));
        AppHarness.click(header(1));
        AppHarness.drag(header(1), 0, -60);
        assertEquals(1, FxTestSupport.onFx(() -> snack().lookupAll("#show").size()).intValue());
        Node show = FxTestSupport.onFx(() -> snack().lookup("#show"));
        FxTestSupport.runFx(() -> ((Button) show).fire());
        // Show opens the red square as a PAGE, and the snack then leaves the scene.
        AppHarness.waitFor(() -> model.getNavigation() == HsgNavigationType.PAGE && "o-red-square".equals(model.getCurrentPage().getId()), 10);
        AppHarness.waitFor(() -> snack() == null, 10);
    }

    @Test
    public void c_swipeUpOpensTheSnackAndSwipeDownHidesIt() throws Exception {
        // Listing minor 3 as well lets the test wait for the snack to be open again.
        listBeacons(1, 2, 3);
        waitForOpenSnack();
        Node title = header(1);
        AppHarness.drag(title, 0, -60);
        // Swiping the title up shows the content with #show; swiping it down removes that snack
        // from the scene.
        assertTrue(FxTestSupport.onFx(() -> snack().lookup("#show") != null));
        Pane shown = FxTestSupport.onFx(RootBeaconsTest::snack);
        AppHarness.drag(title, 0, 60);
        AppHarness.waitFor(() -> shown.getScene() == null, 10);
    }

    @Test
    public void d_closeButtonHidesTheSnack() throws Exception {
        listBeacons(1, 2, 3, 4);
        waitForOpenSnack();
        Pane shown = FxTestSupport.onFx(RootBeaconsTest::snack);
        // Index 3 is the close button. After closing, the badge still counts all four listed
        // objects.
        AppHarness.click(header(3));
        AppHarness.waitFor(() -> shown.getScene() == null, 10);
        waitForBadge("4");
    }

    private static Parent openNearbyDialog() throws Exception {
        // The dialog waits for its result in a nested event loop, so the badge is pressed without waiting. Its rows
        // are reachable once it has opened: the list's scroll pane shows its content only from the first layout on.
        AtomicBoolean opened = new AtomicBoolean();
        EventHandler<SimpleDialogEvent> onOpened = e -> opened.set(true);
        FxTestSupport.runFx(() -> AppHarness.stage.getScene().addEventHandler(SimpleDialogEvent.OPENED, onOpened));
        // runLater rather than runFx, because the fire blocks in the dialog's nested loop and
        // waiting on it would not return until the dialog closed.
        Platform.runLater(() -> badge().fire());
        AppHarness.waitFor(() -> opened.get() && SimpleDialog.getOpenDialogs().size() == 1, 10);
        FxTestSupport.runFx(() -> AppHarness.stage.getScene().removeEventHandler(SimpleDialogEvent.OPENED, onOpened));
        return FxTestSupport.onFx(() -> SimpleDialog.getOpenDialogs().get(0).getContent());
    }

    /** The dialog's closing buttons: keep showing, hide all. */
    private static List<Node> dialogButtons(Parent content) {
        List<Node> children = content.getChildrenUnmodifiable();
        // The buttons pane is the content's last child. Children 0 and 2 are the keep and hide-all
        // buttons; child 1 is skipped.
        Pane buttons = (Pane) children.get(children.size() - 1);
        return Arrays.asList(buttons.getChildren().get(0), buttons.getChildren().get(2));
    }

    private static void fireAndWaitClosed(Node button) throws Exception {
        FxTestSupport.runFx(() -> ((Button) button).fire());
        AppHarness.waitFor(() -> SimpleDialog.getOpenDialogs().isEmpty(), 10);
        // Lets FX work queued by the closing finish before the test reads the model.
        FxTestSupport.waitForFx();
    }

    @Test
    public void e_badgeOpensTheNearbyDialogWhereRowsHideOneAndTheButtonsKeepOrHideAll() throws Exception {
        Parent content = openNearbyDialog();
        Set<Node> rows = FxTestSupport.onFx(() -> content.lookupAll(".nearby-row"));
        // Four rows, one for each of minors 1 to 4. Firing a row's last child, its hide button,
        // drops the badge to 3 and adds one object to the hide list.
        assertEquals(4, rows.size());
        Pane first = (Pane) rows.iterator().next();
        FxTestSupport.runFx(() -> ((Button) first.getChildren().get(first.getChildren().size() - 1)).fire());
        waitForBadge("3");
        assertEquals(1, model.getNearbyObjectsToHide().size());
        fireAndWaitClosed(dialogButtons(content).get(0));
        // Keep closes the dialog without changing the hide list. Hide-all then adds the other
        // three, 1+3=4, and the badge disappears.
        assertEquals(1, model.getNearbyObjectsToHide().size());
        waitForBadge("3");

        fireAndWaitClosed(dialogButtons(openNearbyDialog()).get(1));
        assertEquals(4, model.getNearbyObjectsToHide().size());
        waitForBadge(null);
    }

    @Test
    public void f_toolbarToggleStopsTheScanAndClearsTheBadge() throws Exception {
        // Minor 5 is not among the hidden objects, so it brings the badge back to 1.
        listBeacons(5);
        waitForBadge("1");
        Button ble = (Button) AppHarness.lookup("#bleButton");
        // The toolbar button turns beacon use off. No nearby object may stay true, and a new minor
        // 90 must never be read. Relisting 5 and pressing again restores the badge.
        FxTestSupport.runFx(ble::fire);
        assertFalse(model.isUseBle());
        waitForBadge(null);
        assertFalse(FxTestSupport.onFx(() -> model.getNearbyObjects().containsValue(Boolean.TRUE)));
        assertNotScanning(90);

        listBeacons(5);
        FxTestSupport.runFx(ble::fire);
        waitForBadge("1");
    }

    @Test
    public void g_settingsCheckBoxTurnsBeaconsOffAndOn() throws Exception {
        FxTestSupport.runFx(() -> model.setNavigation(HsgNavigationType.SETTINGS));
        String text = "Find works nearby with beacons";
        AppHarness.waitFor(() -> find(".check-box") != null, 10);
        // Picks the beacons check box by its label among all check boxes, not by position.
        CheckBox beacons = (CheckBox) FxTestSupport.onFx(() -> AppHarness.stage.getScene().getRoot().lookupAll(".check-box").stream()
                .filter(n -> text.equals(((Labeled) n).getText())).findFirst().get());
        FxTestSupport.runFx(beacons::fire);
        // The fire has finished on the FX thread, so the flag can be checked at once; the badge
        // changes only on a later poll.
        assertFalse(model.isUseBle());
        waitForBadge(null);
        FxTestSupport.runFx(beacons::fire);
        assertTrue(model.isUseBle());
        waitForBadge("1");
    }

    @Test
    public void h_pauseStopsScanningAndResumeRestartsIt() throws Exception {
        DesktopLifecycleService lifecycle = (DesktopLifecycleService) Services.get(LifecycleService.class).get();
        // PAUSE must stop scanning the way the toggles do. RESUME with minor 5 listed brings the
        // badge back.
        FxTestSupport.runFx(() -> lifecycle.fireEvent(LifecycleEvent.PAUSE));
        waitForBadge(null);
        assertNotScanning(91);

        listBeacons(5);
        FxTestSupport.runFx(() -> lifecycle.fireEvent(LifecycleEvent.RESUME));
        waitForBadge("1");
    }

    @Test
    public void i_placeMapMarksNearbyObjects() throws Exception {
        // Minors 5 and 6 give two nearby objects. On place lib-1, the orange wave's button must
        // carry beacon-nearby, while the yellow star's button is present but unmarked.
        listBeacons(5, 6);
        waitForBadge("2");
        FxTestSupport.runFx(() -> {
            model.setCurrentPlace(model.getGuide().getPlace("lib-1"));
            model.setNavigation(HsgNavigationType.PLACE);
        });
        AppHarness.waitFor(() -> isNearbyMarked("#o-orange-wavebutton") && find("#o-yellow-starbutton") != null, 10);
        // The orange wave's #o-orange-wavefg node must also exist and be visible.
        AppHarness.waitFor(() -> find("#o-orange-wavefg") != null && find("#o-orange-wavefg").isVisible(), 10);
        assertFalse(isNearbyMarked("#o-yellow-starbutton"));

        // Turning beacon use off in the model must remove the nearby mark.
        FxTestSupport.runFx(() -> model.setUseBle(false));
        AppHarness.waitFor(() -> !isNearbyMarked("#o-orange-wavebutton"), 10);
    }
}
