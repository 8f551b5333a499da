/*
 * Callable that computes its result through the static SwipePane._lambda$initPanelOpacity$16 for a
 * pane and panel fixed when create is called.
 */
package ch.dorlavo.swag.fx.commons.control;

import java.util.concurrent.Callable;

import javafx.scene.layout.Pane;

final class PanelOpacityCallable implements Callable {

	private final SwipePane pane;
	private final Pane panel;
	
	private PanelOpacityCallable(SwipePane pane, Pane panel){
		this.pane = pane;
		this.panel = panel;
	}
		
	public static Callable create(SwipePane pane, Pane panel){
		return new PanelOpacityCallable(pane, panel);
	}
	
	@Override
	public Object call() {
		try {
			return SwipePane._lambda$initPanelOpacity$16(pane, panel);
		} catch (Throwable thrown) {
			// Checked and unchecked throwables both propagate as the original object; rethrow
			// never returns normally, so this throw only satisfies the method's need to end with a
			// return or throw.
			throw rethrow(thrown);
		}
	}
	
	// Rethrows any throwable unchanged without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T is not checked at run time, so checked exceptions escape without
		// being wrapped.
		throw (T) thrown;
	}
	
}
