/*
 * Consumer bound to one BaseInjectorConfig. For each BrowserService it receives, it calls
 * Main._lambda$extendInjectionConfiguration$4 with that config and the service. lambdaFactory$
 * creates a new instance for each config.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.inject.BaseInjectorConfig;

import com.gluonhq.charm.down.plugins.BrowserService;

import java.util.function.Consumer;

final class Main$$Lambda$5 implements Consumer {
    private final BaseInjectorConfig config;

    private Main$$Lambda$5(BaseInjectorConfig config) {
        this.config = config;
    }

    public static Consumer lambdaFactory$(BaseInjectorConfig config) {
        return new Main$$Lambda$5(config);
    }

    @Override
    public void accept(Object arg0) {
        Main._lambda$extendInjectionConfiguration$4(this.config, (BrowserService) arg0);
    }
}
