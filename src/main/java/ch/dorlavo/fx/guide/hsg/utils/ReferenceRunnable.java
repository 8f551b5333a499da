/*
 * Runnable bound to one String that, when run, hands it to Utils._lambda$handleReference$8.
 */
package ch.dorlavo.fx.guide.hsg.utils;

final class ReferenceRunnable implements Runnable {
    private final String reference;

    private ReferenceRunnable(String reference) {
        this.reference = reference;
    }

    public static Runnable create(String reference) {
        return new ReferenceRunnable( reference );
    }

    @Override
    public void run() {
        // The string is captured once and passed as is, including null.
        Utils._lambda$handleReference$8( this.reference );
    }
}
