/*
 * Holds four strings that describe one grid entry. The constructor sets all four together, and
 * each field can then be read or replaced through its own getter and setter. No value is checked,
 * so any field may be null.
 */
package com.Application.model;

/**
 * Model Class For Grid View
 *
 *
 */
public class GridData {

	/** Class Variable */
	private String Grid_total, cat_slug, cat_name, cat_city;

	/** Constructor */
	public GridData(String Grid_total, String cat_slug, String cat_name,
			String cat_city) {
		this.Grid_total = Grid_total;
		this.cat_slug = cat_slug;
		this.cat_name = cat_name;
		this.cat_city = cat_city;
	}

	/** Getter Setter Method */
	public String getGrid_total() {
		// Returned exactly as stored, as a string, with no number parsing.
		return Grid_total;
	}

	public void setGrid_total(String Grid_total) {
		this.Grid_total = Grid_total;
	}

	public String getCat_slug() {
		return cat_slug;
	}

	public void setCat_slug(String cat_slug) {
		this.cat_slug = cat_slug;
	}

	public String getCat_city() {
		return cat_city;
	}

	public void setCat_city(String cat_city) {
		this.cat_city = cat_city;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

}
