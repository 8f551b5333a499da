/*
 * A SingleAcceptor that pairs a HyperlinkText with a GuideContentReference. When a value arrives,
 * it forwards all three to UIHelper._lambda$buildContentReference$0.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.control.HyperlinkText;
import ch.dorlavo.swag.fx.commons.guide.GuideContentReference;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

final class ContentReferenceAcceptor implements SingleAcceptor {

    private final HyperlinkText text;
    private final GuideContentReference reference;

    private ContentReferenceAcceptor(HyperlinkText text, GuideContentReference reference) {
        this.text = text;
        this.reference = reference;
    }

    public static SingleAcceptor create(HyperlinkText text, GuideContentReference reference) {
        return new ContentReferenceAcceptor(text, reference);
    }

    @Override
    public void accept(Object o) {
        // The incoming value is passed on uncast, so a value of any type reaches the helper
        // alongside the same text and reference.
        UIHelper._lambda$buildContentReference$0(this.text, this.reference, o);
    }
}
