/*
 * Reads every cart row from MySQLiteHelper once in onCreate, sums the prices and fills the count
 * and total texts. Item_Adapter then calls onDataChanged with new figures whenever the cart
 * changes, so the same two texts serve both the first load and later edits.
 */
package com.Application.TenDeals;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Application.adapter.Item_Adapter;
import com.Application.database.Cart_Data;
import com.Application.database.MySQLiteHelper;

import java.util.ArrayList;

/**
 * The cart database's items, with their count and total; Item_Adapter reports each change.
 */
public class ActivityCart extends AppCompatActivity implements Item_Adapter.OnDataChangeListener {

    TextView Cart_Items, Cart_Total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.title_text)).setText("Cart");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Cart_Items = (TextView) findViewById(R.id.cart_items);
        Cart_Total = (TextView) findViewById(R.id.cart_total);
        // The empty view shows while the list has no adapter or an empty one, so an empty cart
        // shows it because no adapter is ever set.
        ListView Cart_List = (ListView) findViewById(R.id.cart_list);
        Cart_List.setEmptyView(findViewById(R.id.cart_empty));

        ArrayList<Cart_Data> items = new MySQLiteHelper(this).getAllItems();
        int total = 0;
        for (Cart_Data item : items) {
            // Each price is cast to int before it is added, so if item_price holds a fraction it
            // is dropped per item: 99.5 and 10.5 add up to 109.
            total += (int) item.item_price;
        }
        // Item_Adapter has a view type per item, and a ListView takes no adapter with none.
        if (items.size() > 0) {
            Cart_List.setAdapter(new Item_Adapter(this, items));
        }
        // The first figures come from here and later ones from Item_Adapter through the same
        // method: 2 items at 100 and 250 show "2 Item(s)" and "Total: Rs. 350".
        onDataChanged(items.size(), total);
    }

    @Override
    public void onDataChanged(int size, int total) {
        Cart_Items.setText(size + " Item(s)");
        Cart_Total.setText("Total: Rs. " + total);
    }
}
