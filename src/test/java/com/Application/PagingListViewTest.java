/*
 * Checks when PagingListView asks its listener for more rows. It asks only when the last row is
 * reached, the list is marked as having more, and no load is already under way. onFinishLoading
 * both appends a page to the PagingBaseAdapter and ends the loading state. Its flag decides
 * whether later visits to the end ask again.
 */
package com.Application;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Application.view.PagingBaseAdapter;
import com.Application.view.PagingListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagingListViewTest {

    /**
     * A minimal adapter over the items list that PagingBaseAdapter keeps. Each row is 100 pixels
     * tall, so only part of a 20-row list is visible at once.
     */
    static class Rows extends PagingBaseAdapter<String> {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            row.setText(items.get(position));
            row.setHeight(100);
            return row;
        }
    }

    private static List<String> page(int size) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    @Test
    public void asksForMoreOnlyAtTheEndWhileItHasMoreAndIsNotLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagingListView list = new PagingListView(activity, null);
        Rows rows = new Rows();
        rows.addMoreItems(page(20));
        int[] asked = {0};
        // The count sits in an array so that the lambda can change it.
        list.setPagingableListener(() -> asked[0]++);
        list.setHasMoreItems(true);
        list.setAdapter(rows);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // With only the first rows in view, nothing is requested.
        assertEquals(0, asked[0]);

        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching row 19 asks once, which starts a load.
        assertEquals(1, asked[0]);
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // A new layout during the load must not ask again.
        assertEquals("not again while loading", 1, asked[0]);

        // Finishing with more to come appends two rows, bringing the count to 22, and ends the
        // load. Reaching row 21 therefore asks a second time.
        list.onFinishLoading(true, Arrays.asList("row 20", "row 21"));
        assertEquals(22, rows.getCount());
        list.setSelection(21);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, asked[0]);

        // Finishing with false marks the list as having no more rows, so a layout at the end asks
        // for nothing.
        list.onFinishLoading(false, new ArrayList<String>());
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("none when it has no more", 2, asked[0]);
    }
}
