package com.Application.model;

/**
 * A sub-region of the city, as SelectSubcityActivity lists it.
 */
public class SubAreaModal {

	private String id, name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
