/*
 * Relays each UpdateEntry to Main.triggerUpdateCheckWithEntry together with the Main captured at
 * creation. One consumer is bound to one Main.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.model.UpdateEntry;

import java.util.function.Consumer;

final class TriggerUpdateCheckUpdateEntryConsumer implements Consumer<UpdateEntry> {

	private final Main main;

	private TriggerUpdateCheckUpdateEntryConsumer(Main main) {
		this.main = main;
	}

	/**
	 * Builds a new consumer on every call.
	 */
	public static Consumer<UpdateEntry> create(Main main) {
		return new TriggerUpdateCheckUpdateEntryConsumer(main);
	}

	@Override
	public void accept(UpdateEntry updateEntry) {
		Main.triggerUpdateCheckWithEntry(this.main, updateEntry);
	}

}// OF TriggerUpdateCheckUpdateEntryConsumer
