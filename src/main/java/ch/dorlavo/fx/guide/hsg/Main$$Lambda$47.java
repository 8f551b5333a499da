/*
 * EventHandler that casts each event to SimpleDialogEvent and forwards it, together with the
 * captured Main, to Main._lambda$null$20. Events of any other type fail the cast.
 */
package ch.dorlavo.fx.guide.hsg;

import javafx.event.Event;
import javafx.event.EventHandler;

final class Main$$Lambda$47 implements EventHandler {
    private final Main              main;

    private Main$$Lambda$47(Main main) {
        this.main = main;
    }

    public static EventHandler lambdaFactory$(Main main) {
        return new Main$$Lambda$47(main);
    }

    public void handle(Event e) {
        Main._lambda$null$20(this.main, (ch.dorlavo.swag.fx.commons.dialog.SimpleDialogEvent) e);
    }
}
