package ch.dorlavo.swag.fx.commons.control;

/**
 * Implemented by objects that are given the swipePane
 *
 */
public interface SwipePaneInject {
	/**
	 * Hands the implementer the SwipePane it works with.
	 */
	public void setSwipePane(SwipePane swipePane);
}
