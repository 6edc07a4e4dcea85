package com.Application.model;

/**
 * One home banner: its image and the product that tapping it opens.
 */
public class BannerModal {

	private String city, image, product_id;

	public void setCity(String city) {
		this.city = city;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
}
