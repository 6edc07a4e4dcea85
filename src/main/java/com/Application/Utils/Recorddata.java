/*
 * Public-field record of one listed item: its id, title, prices, offer, address, image, rating,
 * counts, excerpt, expiry and quantity. Each field starts as an empty string, so an unset field
 * reads as "" rather than null.
 */
package com.Application.Utils;

public class Recorddata {

    public String item_id="";
    public String item_title="";
    public String item_price="";
    public String item_offer="";
    public String item_address="";
    public String item_image="";
    public String item_rating="";
    public String total_item="";
    public String sales_price="";
    public String coupon_sale_price="";
    public String excerpt="";
    public String expiry_date="";
    public String quantity="";

}
