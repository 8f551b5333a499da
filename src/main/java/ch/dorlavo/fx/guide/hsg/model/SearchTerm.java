/*
 * Mutable holder for one search: whether it is a tag search, a filter, the search text and the
 * pages found. Every field has a setter, and the result list is stored as the reference given.
 */
package ch.dorlavo.fx.guide.hsg.model;

import ch.dorlavo.swag.fx.commons.guide.IGuidePage;

import java.util.List;

public class SearchTerm {

	/**
	 * No field is checked, so filter, searchTerm and result may all be null.
	 */
	private boolean tag;
	private String filter;
	private String searchTerm;
	private List<IGuidePage> result;

	public SearchTerm(boolean tag, String filter, String searchTerm, List<IGuidePage> result) {
		this.tag = tag;
		this.filter = filter;
		this.searchTerm = searchTerm;
		this.result = result;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getSearchTerm() {
		return searchTerm;
	}

	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	public List<IGuidePage> getResult() {
		return result;
	}

	public void setResult(List<IGuidePage> result) {
		this.result = result;
	}

}
