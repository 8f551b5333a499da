/*
 * Consumer that holds a Main and a VersionService. For each DeviceService it accepts, it calls
 * Main._lambda$null$14 with all three. lambdaFactory$ returns a new instance per call, and the
 * captured fields are final.
 */
package ch.dorlavo.fx.guide.hsg;

import com.gluonhq.charm.down.plugins.DeviceService;
import com.gluonhq.charm.down.plugins.VersionService;

import java.util.function.Consumer;

final class Main$$Lambda$51 implements Consumer {
    private final Main           main;
    private final VersionService service;

    private Main$$Lambda$51(Main main, VersionService service) {
        this.main = main;
        this.service = service;
    }

    public static Consumer lambdaFactory$(Main main, VersionService service) {
        return new Main$$Lambda$51(main, service);
    }

    @Override
    public void accept(Object arg0) {
        Main._lambda$null$14(this.main, this.service, (DeviceService) arg0);
    }
}
