package ch.dorlavo.swag.fx.commons.navigation;

/**
 * The top level {@link FunctionalInterface} describes a possible navigation
 * types.
 *
 * Best practice is to create enumeration to declare all possible values.
 *
 * @see DefaultNavigationType
 */
@FunctionalInterface
public interface NavigationType {
	/**
	 * Index identifying the type; ApplicationModel seeds selectedIndex with NONE's index.
	 */
	int getIndex();
}
