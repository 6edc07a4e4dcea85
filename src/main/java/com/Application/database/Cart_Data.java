/*
 * Plain holder for one cart row, filled from and written to the CART_INFO table.
 */
package com.Application.database;

public class Cart_Data {
	
	public int ID;
	public String Item_Title;
	public String Item_id;
	public String Item_image;
	public double item_price;
	public String total_price;
	public String Item_offer;
	public int Item_Quantity;


}
