/*
 * Shows a paged list of deals fetched from the address passed in the fragment's arguments.
 * onCreateView builds the layout, InitID wires the views, and if the "URL" argument is present it
 * starts the first loadwholedata task. Each task makes a GET request for page page_count, parses
 * the returned JSON array into Recorddata rows, and appends them to items on the UI thread. It
 * then updates the count label and attaches a scroll listener. When the list end becomes visible,
 * that listener starts the task for the next page. The task and the listener share page_count and
 * the flags status, loading and total_item_check.
 */
package com.Application.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.TenDeals.ActivityDashBoard;
import com.Application.TenDeals.R;
import com.Application.Utils.MaterialProgressBar;
import com.Application.Utils.Recorddata;
import com.Application.Utils.Web_URL;
import com.Application.adapter.FriendListADapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDeals extends Fragment implements View.OnClickListener {

    /**
     * Static, so the response stream of the latest request is shared by every instance of this
     * fragment.
     */
    static InputStream is = null;
    /**
     * The adapter wraps this same list object, so rows added here show up after
     * notifyDataSetChanged.
     */
    public ArrayList<Recorddata> items;
    TextView Search_Type, Total_Items, know_deals;
    Typeface font;
    MaterialProgressBar dialogmain;
    ListView Main_List;
    /**
     * Holds the GET request of the most recent fetch.
     */
    HttpGet httpPost;
    FriendListADapter adapter;
    Recorddata data;
    SharedPreferences prefUser;
    loadwholedata loaddata;
    String Url;
    Bundle b;
    int total_items;
    ImageView Facebook, Twitter;
    RelativeLayout Back_layout;
    /**
     * page_count is sent as the "&page=" parameter: it starts at 1, goes up by one per scroll
     * fetch and goes back down when a request fails. totalsize is set to the row count after each
     * page.
     */
    int page_count = 1, totalsize = 0;
    /**
     * status turns true after the first run; total_item_check turns on from the second page and
     * makes parsing copy rows into totalitems; when phone_status or cat_status is set, the next
     * fetch clears items before loading.
     */
    boolean status = false, loading = false, total_item_check = false, phone_status = false, cat_status = false;
    View footerView;
    RelativeLayout Footer_Layout;
    TextView Status_Update;
    /**
     * Cleared at the start of each parse, so once total_item_check is on it holds only the latest
     * page; the scroll listener checks its size to tell whether that page was full.
     */
    ArrayList<Recorddata> totalitems;
    TextView ViewToast;

    Toast toast;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.search_screen, container, false);
        // The font must be loaded before InitID, which applies it to three labels.
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir.ttc");
        ((ActivityDashBoard) getActivity()).showArrow();

        InitID(rootView);
        initToast();
        return rootView;
    }

    /**
     * Builds a toast with a custom layout, centred on screen; its message goes into ViewToast.
     */
    private void initToast() {

        Context context = getActivity();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, null);
        ViewToast = (TextView) layout.findViewById(R.id.toast_text);
        toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);


    }

    private void InitID(View view) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Arguments are read without a null check; "URL" is the request address and "Type" the
        // heading, and without "URL" nothing is loaded.
        b = getArguments();
        dialogmain = (MaterialProgressBar) view.findViewById(R.id.search_bar_main);
        Search_Type = (TextView) view.findViewById(R.id.search_type);
        Total_Items = (TextView) view.findViewById(R.id.result_search);
        Main_List = (ListView) view.findViewById(R.id.search_list);
        know_deals = (TextView) view.findViewById(R.id.upper_text);
        Facebook = (ImageView) view.findViewById(R.id.facebook);
        Twitter = (ImageView) view.findViewById(R.id.twitter);
        Status_Update = (TextView) view.findViewById(R.id.for_internet);

        Total_Items.setText("");
        Facebook.setOnClickListener(this);
        Twitter.setOnClickListener(this);
        Search_Type.setTypeface(font, Typeface.BOLD);
        Total_Items.setTypeface(font, Typeface.BOLD);

        LayoutInflater la = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated with no parent and stays hidden until a following page is being
        // loaded; it is added to the list before the adapter is set in onPostExecute.
        footerView = la.inflate(R.layout.footer_layout, null, false);
        Footer_Layout = (RelativeLayout) footerView.findViewById(R.id.footer_layout);
        Footer_Layout.setVisibility(View.GONE);
        know_deals.setTypeface(font, Typeface.BOLD);
        prefUser = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);

        Main_List.addFooterView(footerView);
        items = new ArrayList<>();
        totalitems = new ArrayList<>();
        items.clear();
        totalitems.clear();
        // The adapter is built over the empty list here but is only attached once the first page
        // has arrived.
        adapter = new FriendListADapter(getActivity(), items);

        if (b.containsKey("URL")) {
            Search_Type.setText(b.getString("Type"));
            Url = b.getString("URL");
            dialogmain.setVisibility(View.VISIBLE);
            loaddata = new loadwholedata();
            // Only the first page is started here; later pages start from the scroll listener.
            loaddata.execute();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // The home id is taken from another library's R class; a match hands back navigation to
        // the activity's customback.
        if (item.getItemId() == com.digits.sdk.android.R.id.home) {
            ((ActivityDashBoard) getActivity()).customback();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebook:
                // An implicit VIEW intent opens the page in whatever app handles the link.
                Intent FacebookGo = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://www.facebook.com/example.page"));
                startActivity(FacebookGo);
                break;

            case R.id.twitter:
                Intent TwitterGo = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://twitter.com/example_page"));
                startActivity(TwitterGo);
                break;
        }
    }


    /**
     * Runs one page request: the network call and parsing happen on a background thread, and the
     * list updates happen in onPostExecute on the UI thread.
     */
    class loadwholedata extends AsyncTask<String, String, String> {

        /** This page's rows; onPostExecute adds them to items on the UI thread, where the list reads it. */
        ArrayList<Recorddata> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Status_Update.setVisibility(View.GONE);
            // The first run resets the page to 1; later runs show the footer only when loading is
            // already set.
            if (!status) {
                status = true;
                page_count = 1;
            } else if (loading) {
                Footer_Layout.setVisibility(View.VISIBLE);
            }
        }


        @Override
        protected String doInBackground(String... params) {

            // These clears run on the background thread, before the request is sent.
            if (phone_status) {
                items.clear();
                phone_status = false;
            }

            if (cat_status) {
                items.clear();
                cat_status = false;
            }


            String Response = "";
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();

            // Spaces are escaped before the page number is appended, so a Url of "x?q=a b" on page
            // 2 becomes "x?q=a%20b&page=2" before Web_URL.resolve is called.
            httpPost = new HttpGet(Web_URL.resolve(Url.replaceAll(" ", "%20") + "&page=" + page_count));

            try {

                HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
                try {

                    // The body is decoded as ISO-8859-1, with a newline added after each line, and
                    // the whole text is parsed as one JSON array.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    JSONArray jarray = new JSONArray(sb.toString());
                    Log.e("Error", sb.toString());
                    totalitems.clear();

                    for (int i = 0; i < jarray.length(); i++) {
                        data = new Recorddata();
                        JSONObject maincategory = jarray.getJSONObject(i);
                        // Each field is copied only when its key is present; missing keys leave
                        // that Recorddata field at its default.
                        if (maincategory.has("id")) {
                            data.item_id = maincategory.getString("id");
                        }
                        if (maincategory.has("title")) {
                            data.item_title = maincategory.getString("title");
                        }
                        if (maincategory.has("address")) {
                            data.item_address = maincategory.getString("address");
                        }
                        if (maincategory.has("saleprice")) {
                            data.item_price = maincategory.getString("saleprice");
                        }
                        if (maincategory.has("price")) {
                            data.sales_price = maincategory.getString("price");
                        }
                        if (maincategory.has("coupon_saleprice")) {
                            data.coupon_sale_price = maincategory.getString("coupon_saleprice");
                        }
                        if (maincategory.has("offertitle")) {
                            data.item_offer = maincategory.getString("offertitle");
                        }
                        if (maincategory.has("image")) {
                            data.item_image = maincategory.getString("image");
                        }
                        if (maincategory.has("total")) {
                            data.total_item = maincategory.getString("total");
                        }
                        if (maincategory.has("expiry_date")) {
                            Log.e("Response", maincategory.getString("expiry_date"));
                            data.expiry_date = maincategory.getString("expiry_date");
                        }
                        if (maincategory.has("quantity")) {
                            data.quantity = maincategory.getString("quantity");
                        }


                        // Each row overwrites total_items, so the label shows the last row's
                        // "total". A row without a numeric total throws, which ends the loop in
                        // the catch below. Rows read before it stay in rows.
                        total_items = Integer.parseInt(data.total_item);
                        rows.add(data);
                        if (total_item_check)
                            totalitems.add(data);


                    }
                } catch (Exception e) {
                    // Any read or parse failure lands here; onPostExecute sets loading back to
                    // false.
                    loading = true;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                // The page that failed is asked for again on the next scroll.
                page_count--;
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure also rolls the page back so the same page is requested next time.
                page_count--;
            }


            // The returned string is always empty; onPostExecute does not use it.
            return Response;
        }

        @Override
        protected void onPostExecute(String file_url) {

            // Rows are added to items only here on the UI thread, the thread on which the adapter
            // reads items.
            items.addAll(rows);
            if (dialogmain.getVisibility() == View.VISIBLE) {
                dialogmain.setVisibility(View.GONE);
            }
            Footer_Layout.setVisibility(View.GONE);
            loading = false;
            status = true;
            totalsize = items.size();
            // For example, 20 rows loaded with a total of 57 gives "1-20 of 57".
            Total_Items.setText("1" + "-" + items.size() + " of " + total_items);

            if (items.size() > 0) {
                // setAdapter resets the scroll position, so the first visible row is saved before
                // the call and restored after it.
                int currentPosition = Main_List.getFirstVisiblePosition();
                adapter.notifyDataSetChanged();
                Main_List.setAdapter(adapter);
                Main_List.setSelectionFromTop(currentPosition, 0);
                // Each finished page installs a new listener, which replaces the previous one.
                Main_List.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        // Fetch the next page once the end of the list is visible
                        int lastInScreen = firstVisibleItem + visibleItemCount;
                        // totalItemCount includes the footer: with 20 rows plus the footer,
                        // firstVisibleItem 13 and 8 visible rows give 21, which matches and
                        // triggers a fetch.
                        if ((lastInScreen == totalItemCount) && !(loading)
                                && lastInScreen != 0 && visibleItemCount != 0) {

                            if (loaddata != null
                                    && loaddata.getStatus() == AsyncTask.Status.FINISHED) {

                                // Paging stops when the first load gave fewer than 10 rows, or
                                // when the latest page did. For example, if page 3 returns 7 rows,
                                // totalitems holds 7 while total_item_check is on, so no further
                                // page is requested.
                                if ((totalitems.size() < 10 && total_item_check) || items.size() < 10) {
                                    loading = false;
                                } else {
                                    // The next page is fetched only when the previous task has
                                    // finished, so at most one request runs at a time.
                                    page_count++;
                                    total_item_check = true;
                                    loading = true;
                                    loaddata = new loadwholedata();
                                    loaddata.execute();
                                    loading = false;
                                }
                            } else {
                                if (loaddata == null
                                        && loaddata.getStatus() == AsyncTask.Status.FINISHED) {
                                    loading = false;

                                }


                            }
                        }
                    }
                });


            } else {
                // With no rows the label reads "0-0 of" followed by the last total, and the hint
                // about refining the search or checking the connection is shown.
                Total_Items.setText("0" + "-" + items.size() + " of " + total_items);
                Status_Update.setVisibility(View.VISIBLE);
                Status_Update.setText("Please try to Refine Your Search \n OR Check Whether You have Working Internet.");
                items.clear();
            }


        }


    }


}
