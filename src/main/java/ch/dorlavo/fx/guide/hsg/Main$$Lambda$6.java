/*
 * Consumer bound to one BaseInjectorConfig. For each DisplayService it receives, it calls
 * Main._lambda$extendInjectionConfiguration$5 with that config and the service. lambdaFactory$
 * creates a new instance for each config.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;

import com.gluonhq.charm.down.plugins.DisplayService;

import java.util.function.Consumer;

final class Main$$Lambda$6 implements Consumer {
    private final BaseInjectorConfig config;

    private Main$$Lambda$6(BaseInjectorConfig config) {
        this.config = config;
    }

    public static Consumer lambdaFactory$(BaseInjectorConfig config) {
        return new Main$$Lambda$6(config);
    }

    @Override
    public void accept(Object arg0) {
        Main._lambda$extendInjectionConfiguration$5(this.config, (DisplayService) arg0);
    }
}
