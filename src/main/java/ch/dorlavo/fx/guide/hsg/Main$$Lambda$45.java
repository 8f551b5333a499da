/*
 * Function that maps a StorageService to the result of its getPrivateStorage. lambdaFactory$
 * returns one shared instance, and a non-StorageService argument fails the cast.
 */
package ch.dorlavo.fx.guide.hsg;

import com.gluonhq.charm.down.plugins.StorageService;

import java.util.function.Function;

final class Main$$Lambda$45 implements Function {
    private static final Main$$Lambda$45 instance = new Main$$Lambda$45();

    private Main$$Lambda$45() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object arg0) {
        return ((StorageService) arg0).getPrivateStorage();
    }
}
