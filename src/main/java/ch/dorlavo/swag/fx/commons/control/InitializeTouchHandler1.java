/*
 * Forwards each event, cast to TouchEvent, together with the captured pane to the static
 * SwipePane._lambda$initialize$9, so it must only be registered for touch events.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.TouchEvent;

final class InitializeTouchHandler1 implements EventHandler{
		private final SwipePane pane;
		
		private InitializeTouchHandler1(SwipePane pane){
			this.pane = pane;
		}
		
		public static EventHandler create(SwipePane pane){
			return new InitializeTouchHandler1(pane);
		}
		
		@Override
		public void handle(Event event) {
			SwipePane._lambda$initialize$9(pane, (TouchEvent)event);	
		}		
	}
