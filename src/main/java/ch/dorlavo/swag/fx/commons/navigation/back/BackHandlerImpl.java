/*
 * Implements back navigation by turning selected-index changes into tag strings on the model's
 * history and replaying them on back. init must run before back, because back reads the model
 * stored there. back closes an open overlay when one blocks it; otherwise it gives registered
 * handlers the first chance, then pops the history. When the history is empty, it runs the
 * shutdown handler or exits. A flag stops history recording while back itself restores an index.
 */
package ch.dorlavo.swag.fx.commons.navigation.back;

import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.navigation.BackHandler;
import ch.dorlavo.swag.fx.commons.navigation.NavigationType;
import ch.dorlavo.swag.fx.commons.util.Closeable;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javafx.application.Platform;
import javafx.scene.layout.StackPane;
import javafx.util.Pair;

public class BackHandlerImpl implements BackHandler {
    /**
     * Prefix shared by every history tag this class writes; back acts only on popped strings that
     * start with it.
     */
    private static final String TAG_PAGES = "pages.index.";
    private static final String TAG_PAGES_FORMAT = "pages.index.%d";

    private ApplicationModel appModel = null;

    private boolean allowBackHandlerForOverlay = false;

    /**
     * True only while back restores a popped index, so the index listener does not record the page
     * being left as a new history entry.
     */
    private boolean ignoreEvent = false;

    /**
     * Kept in insertion order and checked in that order, so earlier handlers win.
     */
    private List<Pair<SingleFunction<NavigationType, Boolean>, SingleAcceptor<NavigationType>>> additionalHandler = new ArrayList<Pair<SingleFunction<NavigationType, Boolean>, SingleAcceptor<NavigationType>>>();

    private Runnable onShutdownHandler = null;

    @Override
    public boolean isAllowBackHandlerForOverlay() {
        return allowBackHandlerForOverlay;
    }

    @Override
    public void setAllowBackHandlerForOverlay(boolean allowBackHandlerForOverlay) {
        this.allowBackHandlerForOverlay = allowBackHandlerForOverlay;
    }

    @Override
    public void init(ApplicationModel appModel) {
        this.appModel = appModel;

        appModel.selectedIndexProperty().addListener(
                (observable, oldValue, newValue) -> {
                    if (ignoreEvent) return;
                    // Records the page being left: a change from 2 to 5 adds pages.index.2. An old
                    // value of -1 is never recorded, and a tag already in the history is not added
                    // again, so it keeps its earlier position.
                    if (newValue != null && oldValue != null
                            && oldValue.intValue() != -1) {
                        String tag = String.format(Locale.ROOT, TAG_PAGES_FORMAT,
                                oldValue.intValue());

                        if (!appModel.getHistory().contains(tag)) {
                            appModel.getHistory().add(tag);
                        }
                    }
                });

        appModel.navigationProperty().addListener(
                (observable, oldValue, newValue) -> {
                    if (ignoreEvent) return;
                });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addAdditionalHandler(Pair<SingleFunction<NavigationType, Boolean>, SingleAcceptor<NavigationType>>... additionalHandler) {
        // Null or empty arguments leave the list unchanged.
        if (additionalHandler == null || additionalHandler.length == 0) return;
        this.additionalHandler.addAll(Arrays.asList(additionalHandler));
    }

    @Override
    public void setOnShutdownHandler(Runnable onShutdownHandler) {
        this.onShutdownHandler = onShutdownHandler;
    }

    @Override
    public void back() {
        StackPane overlays = appModel.getOverlayPane();

        // The history path runs when overlays may be bypassed or when no overlay pane or overlay
        // child exists; otherwise only the overlay is closed.
        if (allowBackHandlerForOverlay ||
                overlays == null || overlays.getChildren().isEmpty()) {
            boolean foundMatchedHandler = false;

            for (Pair<SingleFunction<NavigationType, Boolean>, SingleAcceptor<NavigationType>> h : additionalHandler) {
                // A handler whose predicate matches but whose consumer is null does not stop the
                // search.
                if (h.getKey() != null && h.getKey().apply(appModel.getNavigation())) {
                    if (h.getValue() != null) {
                        h.getValue().accept(appModel.getNavigation());
                        foundMatchedHandler = true;
                        break;
                    }
                }
            }

            if (foundMatchedHandler) {
                return;
            }

            // Without a shutdown handler, the JavaFX runtime is stopped and the JVM exits with
            // status 0.
            if (appModel.getHistory().isEmpty()) {
                if (onShutdownHandler != null) {
                    onShutdownHandler.run();
                } else {
                    Platform.exit();
                    System.exit(0);
                }
            } else {
                Object o = appModel.popLastHistoryItem();

                if (o instanceof String) {
                    String tag = (String) o;

                    if (tag.startsWith(TAG_PAGES)) {
                        // Keeps the digits after the last dot, e.g. pages.index.3 gives 3; popped
                        // items that are not such strings are dropped without effect.
                        tag = tag.substring(tag.lastIndexOf(".") + 1);

                        int value = Integer.parseInt(tag);
                        ignoreEvent = true;
                        appModel.setSelectedIndex(value);
                        ignoreEvent = false;
                    }
                }
            }
        } else {
            // The pane's user data, if set, must be a Closeable; a null value or one reporting
            // closable lets the overlay close, otherwise back does nothing.
            Closeable c = (Closeable) overlays.getUserData();
            if (c == null || c.isClosable()) {
                overlays.getChildren().clear();
                overlays.setUserData(null);
                // Moves the emptied pane behind its siblings in its parent.
                overlays.toBack();
            }
        }
    }
}
