/*
 * Supplies one lazily created, shared resource object, built by passing "i18n", "strings" and
 * English to the base class.
 */
package ch.dorlavo.fx.guide.hsg.resource;

import ch.dorlavo.swag.fx.commons.resource.BaseResource;
import ch.dorlavo.swag.fx.commons.resource.Resource;

import java.util.Locale;

public class ResourceImpl extends BaseResource {

	private static ResourceImpl instance = null;

	public ResourceImpl() {
		super("i18n", "strings", Locale.ENGLISH);
	}

	public static Resource getInstance() {
		if (instance == null) {
			instance = new ResourceImpl();
		}
		return instance;
	}
}
