/*
 * Consumer that shuts down the LifecycleService it receives. lambdaFactory$ always returns the
 * same stateless instance, and an argument of any other type fails the cast.
 */
package ch.dorlavo.fx.guide.hsg;

import com.gluonhq.charm.down.plugins.LifecycleService;

import java.util.function.Consumer;

final class Main$$Lambda$49 implements Consumer {
    private static final Main$$Lambda$49 instance = new Main$$Lambda$49();

    private Main$$Lambda$49() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object arg0) {
        ((LifecycleService) arg0).shutdown();
    }
}
