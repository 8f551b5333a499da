/*
 * Casts each accepted value to String and passes it to UIHelper._lambda$buildContentReference$2.
 * The call also carries an ApplicationModel, a BrowserService and an untyped context object, all
 * fixed when create is called.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import com.gluonhq.charm.down.plugins.BrowserService;

final class ContentReferenceUrlAcceptor implements SingleAcceptor {

    private final ApplicationModel model;
    private final BrowserService service;
    /**
     * The context is kept as Object and handed on without a cast, so its type is whatever the
     * caller of create supplied.
     */
    private final Object context;

    private ContentReferenceUrlAcceptor(ApplicationModel model, BrowserService service, Object context) {
        this.model = model;
        this.service = service;
        this.context = context;
    }

    public static SingleAcceptor create(ApplicationModel model, BrowserService service, Object context) {
        return new ContentReferenceUrlAcceptor(model, service, context);
    }

    @Override
    public void accept(Object value) {
        // A non-String value makes this cast throw ClassCastException before the helper runs.
        UIHelper._lambda$buildContentReference$2(this.model, this.service, this.context, (String) value);
    }
}
