/*
 * Defines a JavaFX event for three dialog events, each registered directly under Event.ANY so that
 * handlers for Event.ANY also receive them.
 */
package ch.dorlavo.swag.fx.commons.dialog;

import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

public class SimpleDialogEvent extends Event {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Any dialog closed event.
	 */
	public static final EventType<SimpleDialogEvent> CLOSED = new EventType<>(Event.ANY, "DIALOG_CLOSED");
	
	/**
	 * Any dialog opened event.
	 */
	public static final EventType<SimpleDialogEvent> OPENED = new EventType<>(Event.ANY, "DIALOG_OPENED");
	
	/**
	 * Like CLOSED and OPENED, this is a sibling under Event.ANY, so a handler for one of these
	 * types does not receive the others.
	 */
	public static final EventType<SimpleDialogEvent> BEFORE_SHOW = new EventType<>(Event.ANY, "DIALOG_BEFORE_SHOW");

	/**
	 * Source and target start as Event's defaults until dispatch fills them in.
	 */
	public SimpleDialogEvent(EventType<? extends Event> eventType) {
		super(eventType);
	}
	
	public SimpleDialogEvent(Object source, EventTarget target,
			EventType<? extends Event> eventType) {
		super(source, target, eventType);
	}
	
}
