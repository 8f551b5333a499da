/*
 * Runnable that holds one Main and passes it to Main._lambda$initBackHandler$44 on each run.
 * lambdaFactory$ creates a new instance on every call.
 */
package ch.dorlavo.fx.guide.hsg;

final class Main$$Lambda$43 implements Runnable {
    private final Main              main;

    private Main$$Lambda$43(Main main) {
        this.main = main;
    }

    public static Runnable lambdaFactory$(Main main) {
        return new Main$$Lambda$43(main);
    }

    @Override
    public void run() {
        Main._lambda$initBackHandler$44(this.main);
    }
}
