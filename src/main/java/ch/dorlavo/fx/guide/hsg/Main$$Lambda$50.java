/*
 * Runnable that captures a Main and an UpdateEntry at construction and, when run, passes both to
 * Main._lambda$null$17. lambdaFactory$ builds a new instance on every call.
 */
package ch.dorlavo.fx.guide.hsg;

import ch.dorlavo.swag.fx.commons.model.UpdateEntry;

final class Main$$Lambda$50 implements Runnable {
    private final Main        main;
    private final UpdateEntry entry;

    private Main$$Lambda$50(Main main, UpdateEntry ue) {
        this.main = main;
        this.entry = ue;
    }

    public static Runnable lambdaFactory$(Main main, UpdateEntry ue) {
        return new Main$$Lambda$50(main, ue);
    }

    @Override
    public void run() {
        Main._lambda$null$17(this.main, this.entry);
    }
}
