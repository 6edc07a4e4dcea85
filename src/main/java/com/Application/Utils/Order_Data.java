/*
 * Public-field record of one order: its number, description, status, two date strings, image URL,
 * expiry date and excerpt.
 */
package com.Application.Utils;

public class Order_Data {

    public String order_no;
    public String order_desc;
    public String order_status;
    public String order_date_header;
    public String order_date_lower;
    public String image_url;
    public String expiry_date;
    public String excerpt;
}
