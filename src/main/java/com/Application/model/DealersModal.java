package com.Application.model;

import java.io.Serializable;

/**
 * A merchant; it travels to MerchantDeals as the Intent extra "MerchantObject".
 */
public class DealersModal implements Serializable {

	private String merchant_id, merchant, count;

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	public String getCount() {
		return count;
	}
}
