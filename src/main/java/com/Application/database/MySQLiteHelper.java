package com.Application.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Owns the CARTDB database that holds the cart. Every write method opens the database and closes
 * it again before returning.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
 
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "CARTDB";
 
    public MySQLiteHelper(Context context ) {
        // Raising DATABASE_VERSION makes onUpgrade drop CART_INFO, and every row in the cart is
        // lost with it.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the indexes getAllItems reads: 0 id, 1 item_title, 2 item_ID, 3
        // item_image, 4 item_price, 5 item_quantity, 6 item_offer.
        String CREATE_CART_TABLE = "CREATE TABLE CART_INFO ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "item_title TEXT, item_ID TEXT, item_image TEXT, item_price INTEGER, item_quantity INTEGER, item_offer TEXT "+")";
        db.execSQL(CREATE_CART_TABLE);
    }
 
   
 // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {        
        // Drop older cart table if existed
        db.execSQL("DROP TABLE IF EXISTS CART_INFO");
 
        // Create tables again
        onCreate(db);
    }
 
    /**
     * Inserting a new row to the CART_INFO table, when a new offer is added to cart
     * @param Cart
     */
    public void addItem(Cart_Data Cart){
 
        // Get reference of writable DB
        SQLiteDatabase db = this.getWritableDatabase();
 
        // id is left out so that SQLite assigns the next AUTOINCREMENT value. total_price has no
        // column and is not stored.
        ContentValues values = new ContentValues();
        values.put("item_title", Cart.Item_Title);
        values.put("item_image", Cart.Item_image);
        values.put("item_price", Cart.item_price);
        values.put("item_offer", Cart.Item_offer);
        values.put("item_quantity", Cart.Item_Quantity);
        values.put("item_ID", Cart.Item_id);
 
        // Insert the new row
        db.insert("CART_INFO", null, values);
 
        // Close DB
        db.close();
    }
 
    /**
     * returning Cart list 
     * @return ArrayList<Cart_Data>
     */
    public ArrayList<Cart_Data> getAllItems() {
        ArrayList<Cart_Data> Cart_item_List = new ArrayList<Cart_Data>();
        
        // Select all cart items, newest first
        String query = "SELECT  * FROM CART_INFO  order by id desc";
 
        // Get reference of writable DB
        SQLiteDatabase db = this.getWritableDatabase();
 
        // execute the query
        Cursor cursor = db.rawQuery(query, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Rows are read by position, so a change to the column order in onCreate has to be
            // matched here.
            do {
            	Cart_Data CART = new Cart_Data();
            	// id is fetched as text and parsed back into an int.
            	CART.ID = Integer.parseInt(cursor.getString(0));
            	CART.Item_Title = cursor.getString(1);
            	CART.Item_id = cursor.getString(2);
            	CART.Item_image = cursor.getString(3);
            	CART.item_price = cursor.getDouble(4);
            	CART.Item_Quantity =cursor.getInt(5);
            	CART.Item_offer =cursor.getString(6);
                // Add item to list
            	Cart_item_List.add(CART);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
 
        // return items
        return Cart_item_List;
    }
    
    /**
     * Getting Cart list count
     * @return number of rows in the cart
     */
    public int getItemCount() {
    // Select all cart items
    String countQuery = "SELECT  * FROM CART_INFO";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(countQuery, null);

    // This counts by fetching every row. An empty cart gives 0.
    int cnt = cursor.getCount();
    cursor.close();

    return cnt;
    }
    
    /**
     * Updating the quantity of a row in the CART_INFO table
     * @param cart
     * @return number of rows updated
     */
    public int updateCart(Cart_Data cart) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	 
        ContentValues values = new ContentValues();
        // Only the quantity is written, and the row is matched on cart.ID. An ID of 0, the default
        // for a new Cart_Data, matches no row because AUTOINCREMENT starts at 1, so the call
        // returns 0.
        values.put("item_quantity", cart.Item_Quantity);
        	
        // updating row
        int i = db.update("CART_INFO", values, "id = ?",new String[] { String.valueOf(cart.ID) });
        db.close();
        return i;
       }

   
    /**
     * Deleting all data from CART once order is placed
     */
    public void Empty_Cart() {
    	// Get reference of writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        
        // deleting from cart
        db.execSQL("delete from CART_INFO");
        
        db.close();
    }
   
    /**
     * Deleting a row from the CART_INFO table
     * @param id 
     */
    public void deleteCart(int id) {
    	 
    	// Get reference of writable DB
        SQLiteDatabase db = this.getWritableDatabase();
 
        // It's a good practice to use parameter ?, instead of concatenate string
        db.delete( "CART_INFO", "id = ?", new String[] { String.valueOf(id) });
 
        // An id with no matching row deletes nothing and raises no error.
        db.close();
    }
 
  

}
