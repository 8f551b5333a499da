/*
 * Hands a NativeVolumeService to setVolumeService on the Main captured at creation. This is an
 * instance call, not a static relay, so it acts on that particular Main.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.platform.NativeVolumeService;

import java.util.function.Consumer;

final class SetVolumeServiceConsumer implements Consumer<NativeVolumeService> {

	private final Main main;

	private SetVolumeServiceConsumer(Main main) {
		this.main = main;
	}

	public static Consumer<NativeVolumeService> create(Main main) {
		return new SetVolumeServiceConsumer(main);
	}

	@Override
	public void accept(NativeVolumeService nativeVolumeService) {
		this.main.setVolumeService(nativeVolumeService);
	}

}// OF SetVolumeServiceConsumer
