/*
 * Relays each StorageService it receives, together with the Main captured at creation, to
 * Main.applicationModelWithStorageService. Each create call builds a separate consumer bound to
 * its own Main.
 */
package ch.dorlavo.fx.guide.hsg;

import com.gluonhq.charm.down.plugins.StorageService;

import java.util.function.Consumer;

final class ApplicationModelStorageServiceConsumer implements Consumer<StorageService> {

	private final Main main;

	private ApplicationModelStorageServiceConsumer(Main main) {
		this.main = main;
	}

	public static Consumer<StorageService> create(Main main) {
		return new ApplicationModelStorageServiceConsumer(main);
	}

	@Override
	public void accept(StorageService storageService) {
		Main.applicationModelWithStorageService(this.main, storageService);
	}

}// OF ApplicationModelStorageServiceConsumer
