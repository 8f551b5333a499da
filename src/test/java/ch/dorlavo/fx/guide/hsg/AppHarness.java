package ch.dorlavo.fx.guide.hsg;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import ch.dorlavo.fx.guide.hsg.model.AppModel;
import ch.dorlavo.fx.guide.hsg.utils.Utils;
import ch.dorlavo.swag.fx.commons.FxTestSupport;
import ch.dorlavo.swag.fx.commons.dialog.SimpleDialog;
import ch.dorlavo.swag.fx.commons.model.Manifest;
import ch.dorlavo.swag.fx.commons.model.ManifestEntry;
import ch.dorlavo.swag.fx.commons.util.UpdaterUtils;

import javafx.event.Event;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.control.ButtonBase;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts the program as its launcher does (Main on a Stage, headless) against the content and usage server
 * stand-in on the port the app's strings name, with a fresh private storage. Run one program a test class:
 * surefire forks a JVM per test class.
 */
public final class AppHarness {

    /** The port of link.updater.* and usage.link in the app's strings. */
    public static final int PORT = 8765;
    public static final Path SAMPLE_CONTENT = Paths.get("src/main/resources/content");

    /** The settings of a launch after the first, as the program writes them. */
    public static final Map<String, String> SECOND_LAUNCH = Map.of("app.showIntro", "false", "app.hsg.firstLaunch", "false",
            "app.hsg.language", "en");

    public static Main main;
    public static Stage stage;
    public static File storage;

    private static RandomAccessFile lockFile;
    private static boolean serverStarted;

    private AppHarness() {
    }

    /**
     * Serves the given folder on {@link #PORT}. App tests of parallel builds on one machine take turns through
     * a file lock, and wait for a server outside of the tests to free the port.
     */
    public static synchronized void serve(Path contentDir) throws Exception {
        if (serverStarted) {
            return;
        }
        lock();
        for (int attempt = 0; !serverStarted; attempt++) {
            try {
                server.ContentServer.main(new String[]{String.valueOf(PORT), contentDir.toString()});
                serverStarted = true;
            } catch (BindException inUse) {
                if (attempt == 60) {
                    throw new IllegalStateException("Port " + PORT + " is in use: stop the server running there.", inUse);
                }
                Thread.sleep(1000);
            }
        }
    }

    /** Takes the app tests' lock without serving and waits until nothing serves on {@link #PORT}. */
    public static synchronized void noServer() throws Exception {
        lock();
        for (int attempt = 0; ; attempt++) {
            try (ServerSocket free = new ServerSocket(PORT, 0, InetAddress.getLoopbackAddress())) {
                return;
            } catch (BindException inUse) {
                if (attempt == 60) {
                    throw new IllegalStateException("Port " + PORT + " is in use: stop the server running there.", inUse);
                }
                Thread.sleep(1000);
            }
        }
    }

    private static void lock() throws IOException {
        if (lockFile == null) {
            lockFile = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "hsg-app-test.lock"), "rw");
            lockFile.getChannel().lock();
        }
    }

    /** A temporary copy of the sample content, for a test to change. */
    public static Path copyOfSampleContent() throws IOException {
        Path copy = Files.createTempDirectory("hsg-content");
        try (Stream<Path> files = Files.list(SAMPLE_CONTENT)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, copy.resolve(f.getFileName()));
            }
        }
        return copy;
    }

    /** Gives the object o-red-square in the folder's English guide the given title. */
    public static void retitleRedSquare(Path contentDir, String title) throws IOException {
        Path guide = contentDir.resolve("guide_en.json");
        String json = Files.readString(guide).replace("\"title\": \"Red Square\", \"subtitle\"",
                "\"title\": \"" + title + "\", \"subtitle\"");
        Files.writeString(guide, json);
    }

    /**
     * Installs the files of the folder in the private storage with their manifest, as an earlier launch of the
     * program leaves them.
     */
    public static void installContent(Path contentDir) throws IOException {
        File target = new File(storage, UpdaterUtils.CONTENT_DIR);
        target.mkdirs();
        Manifest manifest = new Manifest();
        try (Stream<Path> files = Files.list(contentDir).sorted()) {
            for (Path f : (Iterable<Path>) files::iterator) {
                File installed = new File(target, f.getFileName().toString());
                UpdaterUtils.copyFile(f.toFile(), installed);
                ManifestEntry entry = new ManifestEntry();
                entry.setFilename(installed.getName());
                entry.setHash(UpdaterUtils.shaFileHash(installed));
                entry.setSize(installed.length());
                manifest.getFiles().add(entry);
            }
        }
        manifest.setHash(UpdaterUtils.shaManifestHash(manifest));
        UpdaterUtils.writeManifestToFile(new File(target, UpdaterUtils.MANIFEST_NAME), manifest);
    }

    /**
     * A second launch: the sample content installed, while the server offers it with o-red-square retitled and
     * a new file big.jpg of the given size. Returns the served folder.
     */
    public static Path serveChangedContent(int newFileBytes, String newTitle) throws Exception {
        Path content = copyOfSampleContent();
        serve(content);
        freshStorage(SECOND_LAUNCH);
        installContent(content);
        retitleRedSquare(content, newTitle);
        byte[] data = new byte[newFileBytes];
        new Random(newFileBytes).nextBytes(data);
        Files.write(content.resolve("big.jpg"), data);
        return content;
    }

    /** Waits for a toast with the given message in the program's window. */
    public static void waitForToast(String message) throws Exception {
        waitFor(() -> hasToast(stage.getScene().getRoot(), message), 30);
    }

    /** Whether a toast under the root shows the given text; on the FX thread. */
    private static boolean hasToast(Parent root, String text) {
        for (Node node : root.lookupAll(".toast .message")) {
            if (node instanceof Labeled && text.equals(((Labeled) node).getText())) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the button with the given text in the open dialog. */
    public static Button dialogButton(String text) throws Exception {
        Button[] found = new Button[1];
        waitFor(() -> {
            for (SimpleDialog dialog : SimpleDialog.getOpenDialogs()) {
                for (Node n : dialog.getContent().lookupAll(".button")) {
                    if (text.equals(((Button) n).getText())) {
                        found[0] = (Button) n;
                    }
                }
            }
            return found[0] != null;
        }, 30);
        return found[0];
    }

    /** A fresh private storage holding the given settings, as settings.properties of the storage stand-in. */
    public static File freshStorage(Map<String, String> settings) throws IOException {
        storage = Files.createTempDirectory("hsg-storage").toFile();
        System.setProperty("hsg.storage.dir", storage.getAbsolutePath());
        System.setProperty("hsg.exit", "false");
        try (FileWriter out = new FileWriter(new File(storage, "settings.properties"))) {
            for (Map.Entry<String, String> e : settings.entrySet()) {
                out.write(e.getKey() + "=" + e.getValue() + "\n");
            }
        }
        return storage;
    }

    /** Starts Main on a new Stage, as the JavaFX launcher does. */
    public static AppModel launch() throws Exception {
        FxTestSupport.runFx(() -> {
            try {
                main = new Main();
                main.init();
                stage = new Stage();
                main.start(stage);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return main.appModel;
    }

    /**
     * The usual start of a screen test: sample content served, fresh storage without the intro dialog, the
     * program started and waited for until the UI is ready.
     */
    public static AppModel startAtHome() throws Exception {
        serve(SAMPLE_CONTENT);
        freshStorage(Map.of("app.showIntro", "false"));
        AppModel model = launch();
        waitFor(() -> model.isUiReady() && model.getGuide() != null, 30);
        FxTestSupport.waitForFx();
        return model;
    }

    /** Polls the condition on the FX thread until it holds, or fails after the given seconds. */
    public static void waitFor(BooleanSupplier condition, int seconds) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (!FxTestSupport.onFx(condition::getAsBoolean)) {
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met within " + seconds + " s");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Waits until the page change has ended: the content area holds only the page of the model's current
     * component, faded in.
     */
    public static void waitForPage() throws Exception {
        waitFor(() -> {
            List<Node> pages = ((Pane) stage.getScene().getRoot().lookup("#contentCenter")).getChildren();
            return pages.size() == 1 && pages.get(0).getOpacity() == 1.0
                    && Utils.getUiComponent((Pane) pages.get(0)) == main.appModel.getCurrentComponent();
        }, 10);
    }

    /** The node with the given CSS selector in the program's window, or null. */
    public static Node lookup(String selector) throws Exception {
        return FxTestSupport.onFx(() -> stage.getScene().getRoot().lookup(selector));
    }

    /** The node with the given CSS selector in any open window (popovers included), or null. */
    public static Node lookupAnywhere(String selector) throws Exception {
        return FxTestSupport.onFx(() -> {
            for (Window w : Window.getWindows()) {
                Parent root = w.getScene() == null ? null : w.getScene().getRoot();
                Node n = root == null ? null : root.lookup(selector);
                if (n != null) {
                    return n;
                }
            }
            return null;
        });
    }

    /**
     * A mouse drag by (dx, dy) from the middle of the node, in small steps as a finger moves, fired at the node
     * through its event chain (filters of the parents first), on the FX thread.
     */
    public static void drag(Node node, double dx, double dy) throws Exception {
        FxTestSupport.runFx(() -> {
            Bounds b = node.localToScene(node.getLayoutBounds());
            double x = b.getCenterX();
            double y = b.getCenterY();
            Event.fireEvent(node, mouse(MouseEvent.MOUSE_PRESSED, x, y));
            for (int i = 1; i <= 10; i++) {
                Event.fireEvent(node, mouse(MouseEvent.MOUSE_DRAGGED, x + dx * i / 10, y + dy * i / 10));
            }
            Event.fireEvent(node, mouse(MouseEvent.MOUSE_RELEASED, x + dx, y + dy));
        });
    }

    /** A mouse click as a person makes it: press and release in the middle of the node, on the FX thread. */
    public static void click(Node node) throws Exception {
        FxTestSupport.runFx(() -> {
            Bounds b = node.localToScene(node.getLayoutBounds());
            pressAndRelease(node, b.getCenterX(), b.getCenterY());
        });
    }

    /**
     * A mouse click in the middle of the node that lands where a person's does: on the node the scene picks there,
     * the topmost shown one that holds the point (it may lie over the node), on the FX thread.
     */
    public static void clickPicked(Node node) throws Exception {
        FxTestSupport.runFx(() -> {
            Bounds b = node.localToScene(node.getLayoutBounds());
            pressAndRelease(pick(node.getScene().getRoot(), b.getCenterX(), b.getCenterY()), b.getCenterX(), b.getCenterY());
        });
    }

    /**
     * The topmost node under the given one (itself included) that is shown, not mouse transparent and holds the
     * scene point within its clip, or null.
     */
    private static Node pick(Node node, double x, double y) {
        Point2D p = node.sceneToLocal(x, y);
        if (!node.isVisible() || node.isMouseTransparent() || (node.getClip() != null && !node.getClip().contains(p))) {
            return null;
        }
        if (node instanceof Parent) {
            List<Node> children = ((Parent) node).getChildrenUnmodifiable();
            for (int i = children.size() - 1; i >= 0; i--) {
                Node picked = pick(children.get(i), x, y);
                if (picked != null) {
                    return picked;
                }
            }
        }
        return node.contains(p) ? node : null;
    }

    private static void pressAndRelease(Node target, double x, double y) {
        Event.fireEvent(target, mouse(MouseEvent.MOUSE_PRESSED, x, y));
        Event.fireEvent(target, mouse(MouseEvent.MOUSE_RELEASED, x, y));
    }

    private static MouseEvent mouse(javafx.event.EventType<MouseEvent> type, double x, double y) {
        return new MouseEvent(type, x, y, x, y, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null);
    }

    /** The visible button under the node whose text is the given one (case ignored), or null. */
    public static Button button(Node parent, String text) throws Exception {
        return FxTestSupport.onFx(() -> {
            for (Node n : parent.lookupAll(".button")) {
                if (n instanceof Button && text.equalsIgnoreCase(((Button) n).getText()) && n.isVisible()) {
                    return (Button) n;
                }
            }
            return null;
        });
    }

    /**
     * Fires the button with the given CSS selector in the program's window, as a click does, once it is there
     * (panes that slide in are put into the scene on a later pulse).
     */
    public static void fire(String selector) throws Exception {
        ButtonBase button = (ButtonBase) await(selector);
        FxTestSupport.runFx(button::fire);
    }

    /** The node with the given CSS selector in the program's window, once it is there. */
    public static Node await(String selector) throws Exception {
        waitFor(() -> stage.getScene().getRoot().lookup(selector) != null, 5);
        return lookup(selector);
    }

    /** The first node of the given type under the parent (itself included), or null. */
    public static <T> T find(Node parent, Class<T> type) {
        if (type.isInstance(parent)) {
            return type.cast(parent);
        }
        if (parent instanceof Parent) {
            for (Node child : ((Parent) parent).getChildrenUnmodifiable()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first node with the given id under the parent, also for ids a CSS selector can't name (dots). */
    public static Node findById(Node parent, String id) {
        if (id.equals(parent.getId())) {
            return parent;
        }
        if (parent instanceof Parent) {
            for (Node child : ((Parent) parent).getChildrenUnmodifiable()) {
                Node found = findById(child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a toast with the given text is shown in the program's root container. */
    public static boolean toastShown(String text) throws Exception {
        return FxTestSupport.onFx(() -> hasToast(main.appModel.getRootContainer(), text));
    }

    /** Records from now on the messages the named logger logs. */
    public static List<String> recordLog(String logger) {
        List<String> messages = new CopyOnWriteArrayList<>();
        Logger.getLogger(logger).addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return messages;
    }
}
