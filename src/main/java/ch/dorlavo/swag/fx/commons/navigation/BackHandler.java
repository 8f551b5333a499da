package ch.dorlavo.swag.fx.commons.navigation;

import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;

import javafx.util.Pair;

/**
 * Manages back navigation on top of the {@link ApplicationModel}: it tracks
 * the navigation history and handles back events.
 */
public interface BackHandler {
	/**
	 * @return true if back events should be handled by the history even while
	 *         an overlay is shown
	 */
	boolean isAllowBackHandlerForOverlay();

	/**
	 * @param allowBackHandlerForOverlay whether back events should be handled
	 *                                   by the history even while an overlay
	 *                                   is shown
	 */
	void setAllowBackHandlerForOverlay(boolean allowBackHandlerForOverlay);

	/**
	 * @param appModel The current {@link ApplicationModel} to work with
	 *                 callbacks.
	 */
	void init(ApplicationModel appModel);

	/**
	 * Adds handlers that are asked first on a back event. The first handler
	 * whose predicate matches the current navigation consumes the event.
	 *
	 * @param additionalHandler Pair of predicate and a value Consumer
	 */
	@SuppressWarnings("unchecked")
	void addAdditionalHandler(
			Pair<SingleFunction<NavigationType, Boolean>, SingleAcceptor<NavigationType>>... additionalHandler);

	/**
	 * Sets the action run on back when the history is empty, instead of
	 * exiting the application.
	 */
	void setOnShutdownHandler(Runnable onShutdownHandler);

	/**
	 * Clicking on back will:
	 * <p>
	 * If any overlays are open, close only them
	 * <p>
	 * Otherwise, let a matching additional handler act, or go back in the
	 * history
	 * <p>
	 * If the history is empty, run the shutdown handler or close the
	 * application
	 */
	void back();

}
