/*
 * Consumer bound to one BaseInjectorConfig. For each OrientationService it receives, it calls
 * Main._lambda$extendInjectionConfiguration$6 with that config and the service. lambdaFactory$
 * creates a new instance for each config.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;

import com.gluonhq.charm.down.plugins.OrientationService;

import java.util.function.Consumer;

final class Main$$Lambda$7 implements Consumer {
    private final BaseInjectorConfig config;

    private Main$$Lambda$7(BaseInjectorConfig config) {
        this.config = config;
    }

    public static Consumer lambdaFactory$(BaseInjectorConfig config) {
        return new Main$$Lambda$7(config);
    }

    @Override
    public void accept(Object arg0) {
        Main._lambda$extendInjectionConfiguration$6(this.config, (OrientationService) arg0);
    }
}
