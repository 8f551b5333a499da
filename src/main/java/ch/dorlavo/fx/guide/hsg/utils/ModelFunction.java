/*
 * SingleFunction that passes the value and model fixed at creation, plus its argument, to
 * UIHelper.modelFunctionAction and returns whatever that call returns.
 */
package ch.dorlavo.fx.guide.hsg.utils;

import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.util.SingleFunction;

final class ModelFunction implements SingleFunction {

    private final Object value;
    private final ApplicationModel model;

    private ModelFunction(final Object value, final ApplicationModel model) {
        this.value = value;
        this.model = model;
    }

    public static SingleFunction create(final Object value, final ApplicationModel model) {
        return new ModelFunction(value, model);
    }

    @Override
    public Object apply(final Object obj) {
        // No cast is applied, so an argument of any type, null included, reaches the helper
        // unchanged.
        return UIHelper.modelFunctionAction(value, model, obj);
    }
}
