/*
 * Pairs a display title with a guide page of type T; the title-only constructor leaves getPage()
 * returning null.
 */
package ch.dorlavo.fx.guide.hsg.model;

import ch.dorlavo.swag.fx.commons.guide.IGuidePage;

public class GuidePageListEntry<T extends IGuidePage> {

	private final String title;
	private final T page;

	public GuidePageListEntry(String title, T page) {
		this.title = title;
		this.page = page;
	}

	public GuidePageListEntry(String title) {
		this(title, null);
	}

	public String getTitle() {
		return title;
	}

	public T getPage() {
		return page;
	}

}
