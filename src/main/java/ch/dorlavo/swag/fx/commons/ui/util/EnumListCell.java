package ch.dorlavo.swag.fx.commons.ui.util;

import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.util.BaseEnumType;

import javafx.scene.control.ListCell;

/**
 * A list cell showing the resource text of an enum value's key. The text follows the resource,
 * e.g. when the language changes.
 *
 * @param <T> the enum type
 */
public class EnumListCell<T extends BaseEnumType> extends ListCell<T> {

    private final Resource resource;

    public EnumListCell(Resource resource) {
        this.resource = resource;
    }

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        // a recycled cell must not keep the binding of its former item
        textProperty().unbind();
        if (empty || item == null) {
            setText(null);
        } else {
            textProperty().bind(resource.getBinding(item.getKey()));
        }
    }
}
