/*
 * Consumer that passes each java.io.File it receives to init of the ConfigService captured at
 * construction. lambdaFactory$ builds a new instance for every service it is given.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.config.ConfigService;

import java.util.function.Consumer;

final class Main$$Lambda$46 implements Consumer {
    private final ConfigService service;

    private Main$$Lambda$46(ConfigService service) {
        this.service = service;
    }

    public static Consumer lambdaFactory$(ConfigService service) {
        return new Main$$Lambda$46(service);
    }

    @Override
    public void accept(Object arg0) {
        this.service.init((java.io.File) arg0);
    }
}
