/*
 * Consumer bound to one BaseInjectorConfig. For each BLEService it receives, it calls
 * Main._lambda$extendInjectionConfiguration$8 with that config and the service. lambdaFactory$
 * creates a new instance for each config.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;

import com.gluonhq.charm.down.plugins.BLEService;

import java.util.function.Consumer;

final class Main$$Lambda$9 implements Consumer {
    private final BaseInjectorConfig config;

    private Main$$Lambda$9(BaseInjectorConfig config) {
        this.config = config;
    }

    public static Consumer lambdaFactory$(BaseInjectorConfig config) {
        return new Main$$Lambda$9(config);
    }

    @Override
    public void accept(Object arg0) {
        Main._lambda$extendInjectionConfiguration$8(this.config, (BLEService) arg0);
    }
}
