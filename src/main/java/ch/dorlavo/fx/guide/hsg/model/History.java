/*
 * Immutable value describing one navigation step: the navigation type, the target component and
 * its content and init parameters. equals and hashCode compare all four fields with null-safe
 * checks, so equal steps match in collections and in direct comparison. toString prints class
 * names of the component and parameters rather than their contents.
 */
package ch.dorlavo.fx.guide.hsg.model;

import ch.dorlavo.swag.fx.commons.inject.UIComponent;
import ch.dorlavo.swag.fx.commons.navigation.NavigationType;

import java.util.Locale;
import java.util.Objects;

public class History<T, U> {

	private final NavigationType navigation;
	private final UIComponent<T, U> component;
	private final T contentParameter;
	private final U initParameter;

	public History(NavigationType navigation, UIComponent<T, U> component, T contentParameter, U initParameter) {
		this.navigation = navigation;
		this.component = component;
		this.contentParameter = contentParameter;
		this.initParameter = initParameter;
	}

	public NavigationType getNavigation() {
		return navigation;
	}

	public UIComponent<T, U> getComponent() {
		return component;
	}

	public T getContentParameter() {
		return contentParameter;
	}

	public U getInitParameter() {
		return initParameter;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// Uses getClass() rather than instanceof, so an instance of a subclass never equals a
		// plain History. Type arguments are erased at runtime and are not compared.
		if (obj == null || getClass() != obj.getClass()) return false;
		History<?, ?> anotherHistory = (History<?, ?>) obj;
		return (navigation != null ? navigation.equals(anotherHistory.navigation) : anotherHistory.navigation == null)
				&& (component != null ? component.equals(anotherHistory.component) : anotherHistory.component == null)
				&& (contentParameter != null ? contentParameter.equals(anotherHistory.contentParameter) : anotherHistory.contentParameter == null)
				&& (initParameter != null ? initParameter.equals(anotherHistory.initParameter) : anotherHistory.initParameter == null);
	}

	@Override
	public int hashCode() {
		// Combines the four fields with the usual multiplier of 31, using 0 for a null field. It
		// covers the same fields equals compares, so equal instances hash alike.
		int result = navigation != null ? Objects.hashCode(navigation) : 0;
		result = 31 * result + (component != null ? Objects.hashCode(component) : 0);
		result = 31 * result + (contentParameter != null ? Objects.hashCode(contentParameter) : 0);
		result = 31 * result + (initParameter != null ? Objects.hashCode(initParameter) : 0);
		return result;
	}

	@Override
	public String toString() {
		// A null navigation or component prints "-", and a null parameter prints "[null]".
		// Non-null parameters and the component show only their class name; the navigation shows
		// its own toString.
		return String.format(Locale.ROOT, "History(%s|%s|%s|%s)",
				navigation == null ? "-" : navigation,
				component == null ? "-" : component.getClass().getName(),
				contentParameter == null ? "[null]" : contentParameter.getClass().getName(),
				initParameter == null ? "[null]" : initParameter.getClass().getName());
	}

}
