/*
 * Exercises the cart table kept by MySQLiteHelper under Robolectric: two items are added and read
 * back, one quantity is updated, and rows are removed one at a time and then all at once, with the
 * item count checked after each step.
 */
package com.Application;

import com.Application.database.Cart_Data;
import com.Application.database.MySQLiteHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CartDatabaseTest {

    /**
     * Builds a cart row with quantity 1 whose title comes from the id, so id "7" gives "Deal 7".
     */
    private static Cart_Data item(String id, double price) {
        Cart_Data cart = new Cart_Data();
        cart.Item_id = id;
        cart.Item_Title = "Deal " + id;
        cart.item_price = price;
        cart.Item_Quantity = 1;
        return cart;
    }

    @Test
    public void addCountUpdateAndDelete() {
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        db.addItem(item("7", 49.5));
        db.addItem(item("8", 99));
        assertEquals(2, db.getItemCount());
        ArrayList<Cart_Data> items = db.getAllItems();
        // getAllItems is expected to list the most recently added item first, so index 1 holds the
        // item priced 49.5.
        assertEquals("8", items.get(0).Item_id);
        assertEquals(49.5, items.get(1).item_price, 0);

        Cart_Data first = items.get(1);
        first.Item_Quantity = 3;
        // updateCart reports how many rows changed: 1 for the stored item, and 0 for item "9",
        // which was never added.
        assertEquals(1, db.updateCart(first));
        assertEquals(0, db.updateCart(item("9", 1)));
        assertEquals(3, db.getAllItems().get(1).Item_Quantity);

        // Deletion goes by the stored row ID, not by Item_id.
        db.deleteCart(items.get(0).ID);
        assertEquals(1, db.getItemCount());
        db.Empty_Cart();
        assertEquals(0, db.getItemCount());
    }
}
