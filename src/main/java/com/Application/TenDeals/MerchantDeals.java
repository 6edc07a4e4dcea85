/*
 * Shows one merchant's deals as a paged list. onCreate reads the merchant from the launching
 * intent, puts its name in the toolbar and starts a background HTTP request for page 1. The
 * response listener parses the rows off the UI thread and posts them to handler, which appends
 * them to arrayList and then either builds the adapter on the first result or tells the list that
 * loading has finished. When the list wants more items it calls onLoadMoreItems, which raises page
 * and repeats the request, until a page comes back empty or a request fails. arrayList, page and
 * hasMoreRows are the state this cycle shares.
 */
package com.Application.TenDeals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.Utils.HttpRequestThread;
import com.Application.Utils.IHttpExceptionListener;
import com.Application.Utils.IHttpResponseListener;
import com.Application.Utils.MaterialProgressBar;
import com.Application.Utils.Recorddata;
import com.Application.adapter.DealersDealsPagingAdapter;
import com.Application.model.DealersModal;
import com.Application.view.PagingListView;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantDeals extends AppCompatActivity implements View.OnClickListener {
    static InputStream is = null;
    ImageView Facebook, Twitter;
    TextView Search_Type, Total_Items, Status_Update, know_deals;
    RelativeLayout Footer_Layout;
    MaterialProgressBar dialogmain;
    DealersDealsPagingAdapter adapter;
    PagingListView Main_List;
    SharedPreferences prefUser;
    int total_items, page_count = 1, totalsize = 0;
    View footerView;
    /**
     * Starts true and is reset from each successful page (true when that page had any row); the
     * paging listener reads it to decide whether another request is sent.
     */
    private boolean hasMoreRows = true;
    /**
     * Sent as "page" in every request body; only the paging listener raises it, just before the
     * next request.
     */
    int page = 1;
    /**
     * Holds dealersModal.getMerchant() and becomes the toolbar title, so it must be set before
     * initToolBar runs.
     */
    String Url = "", Category = "";
    boolean status = false, loading = false, total_item_check = false;
    boolean phone_status = false, cat_status = false;
    Typeface font;
    Toast toast;
    TextView ViewToast;
    String city = "";
    DealersModal dealersModal = new DealersModal();
    private Toolbar toolbar;
    private TextView title_text;
    /**
     * Every row received so far across all pages, in arrival order; the handler appends to it and
     * the same list object is handed to the adapter and the list view.
     */
    ArrayList<Recorddata> arrayList = new ArrayList<>();
    /**
     * Runs on the request thread, so it builds only a local list and hands it over through handler
     * instead of touching views or arrayList.
     */
    IHttpResponseListener dealerresponseListener = new IHttpResponseListener() {

        @Override
        public void handleResponse(String response) {
            Log.e("", "data" + response);
            // The rows reach arrayList with message 0 or 5, on the UI thread that its adapter reads
            // it on.
            ArrayList<Recorddata> rows = new ArrayList<>();
            try {
                // A body that is not JSON or has no "merchant" array throws here and reaches the
                // catch with an empty list.
                JSONArray jsonArray = new JSONObject(response).getJSONArray("merchant");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Recorddata data = new Recorddata();
                    JSONObject maincategory = jsonArray.getJSONObject(i);
                    // Each field is copied only when its key is present, so a missing key leaves
                    // that Recorddata field at its default; saleprice fills item_price and price
                    // fills sales_price.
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
                    if (maincategory.has("excerpt")) {
                        data.excerpt = maincategory.getString("excerpt");
                    }
                    if (maincategory.has("quantity")) {
                        data.quantity = maincategory.getString("quantity");
                    }
                    rows.add(data);
                }
                // An empty array still sends message 0, with an empty list.
                handler.obtainMessage(0, rows).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error partway through still sends the rows read before it, so the
                // handler appends them and then stops paging.
                handler.obtainMessage(5, rows).sendToTarget();
            }
        }
    };
    /**
     * A failed request sends message 5 with no object, so nothing is appended and paging stops.
     */
    IHttpExceptionListener dealerexceptionListener = new IHttpExceptionListener() {

        @Override
        public void handleException(String data) {
            handler.sendEmptyMessage(5);
        }
    };
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there; 0
     * is a page, 2 does nothing, and any other value, such as 5, is a failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Rows are appended before the switch, for success and failure alike.
            if (msg.obj != null) {
                arrayList.addAll((ArrayList<Recorddata>) msg.obj);
            }
            switch (msg.what) {


                case 0:
                    dialogmain.setVisibility(View.GONE);
                    // An empty page is the last one: paging stops there.
                    hasMoreRows = ((ArrayList<Recorddata>) msg.obj).size() > 0;
                    // The adapter is null only until the first page arrives: page 1 with 10 rows
                    // goes to setList, page 2 with 10 more passes the 20-row list to
                    // onFinishLoading, and a later page with 0 rows passes false and ends paging.
                    if (adapter != null) {
                        if (Main_List != null) {
                            try {
                                Main_List.onFinishLoading(hasMoreRows, arrayList);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Main_List.setHasMoreItems(false);
                            }
                        }
                    } else {
                        setList();
                    }

                    break;
                case 2:
                    break;


                default:
                    // The toast appears only when nothing has loaded at all; a failure on page 3
                    // keeps the rows already shown and only stops paging.
                    if (arrayList.size() == 0) {
                        ViewToast.setText("No Result Found.");
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                    dialogmain.setVisibility(View.INVISIBLE);
                    if (Main_List != null) {
                        Main_List.setHasMoreItems(false);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_deals);
        font = Typeface.createFromAsset(getAssets(), "fonts/Avenir.ttc");
        prefUser = getSharedPreferences("User", Context.MODE_PRIVATE);
        city = prefUser.getString("city_value", "Chandigarh");
        InitID();
        initToast();
        // The intent must carry a DealersModal under "MerchantObject"; getJSONRequest reads the
        // merchant id from this same object, so it is set before the first request.
        if (getIntent() != null) {
            dealersModal = (DealersModal) getIntent().getSerializableExtra("MerchantObject");
            Category = dealersModal.getMerchant();
            initToolBar();
            executeDealerRequest();
        } else {
            initToolBar();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changeColorStatusBar();
        }
    }

    /*** Method To Changed Color of StatusBar ***/
    public void changeColorStatusBar() {
        Window window = MerchantDeals.this.getWindow();
        // Translucent status is cleared and system bar backgrounds are enabled so that
        // setStatusBarColor takes visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(MerchantDeals.this.getResources().getColor(R.color.colorPrimary));
    }

    private void initToolBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is hidden and the name is shown in the toolbar's own title_text
        // view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title_text = (TextView) toolbar.findViewById(R.id.title_text);
        title_text.setText(Category);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initToast() {

        LayoutInflater li = getLayoutInflater();
        View v = li.inflate(R.layout.toast, null);
        ViewToast = (TextView) v.findViewById(R.id.toast_text);
        toast = new Toast(this);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    private void InitID() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogmain = (MaterialProgressBar) findViewById(R.id.search_bar_main);
        Search_Type = (TextView) findViewById(R.id.search_type);
        Total_Items = (TextView) findViewById(R.id.result_search);
        Main_List = (PagingListView) findViewById(R.id.search_list);
        know_deals = (TextView) findViewById(R.id.upper_text);
        Facebook = (ImageView) findViewById(R.id.facebook);
        Twitter = (ImageView) findViewById(R.id.twitter);
        Status_Update = (TextView) findViewById(R.id.for_internet);
        Total_Items.setText("");
        Facebook.setOnClickListener(this);
        Twitter.setOnClickListener(this);
        Search_Type.setTypeface(font, Typeface.BOLD);
        Total_Items.setTypeface(font, Typeface.BOLD);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent, hidden, and added to the list here, before
        // setList sets the adapter.
        footerView = inflater.inflate(R.layout.footer_layout, null, false);
        Footer_Layout = (RelativeLayout) footerView.findViewById(R.id.footer_layout);
        Footer_Layout.setVisibility(View.GONE);
        know_deals.setTypeface(font, Typeface.BOLD);
        prefUser = getSharedPreferences("User", Context.MODE_PRIVATE);
        Main_List.addFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebook:
                Intent FacebookGo = new Intent(android.content.Intent.ACTION_VIEW).setData(Uri.parse("https://www.facebook.com/shopoffers"));
                startActivity(FacebookGo);
                break;
            case R.id.twitter:
                Intent TwitterGo = new Intent(android.content.Intent.ACTION_VIEW).setData(Uri.parse("https://twitter.com/shopoffers"));
                startActivity(TwitterGo);
                break;
        }

    }

    /**
     * Built anew for each request so that it carries the current page; if a put throws, the object
     * built so far is still returned.
     */
    private JSONObject getJSONRequest() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "merchant_deals");
            jsonObject.put("city", city);
            jsonObject.put("merchant_id", dealersModal.getMerchant_id());
            jsonObject.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void executeDealerRequest() {
        HttpRequestThread dealerRequest = new HttpRequestThread("https://www.shopoffers.example/webservices/webiws.php",
                getJSONRequest().toString(), dealerresponseListener, dealerexceptionListener);
        dealerRequest.start();
    }

    private void setList() {
        // call Adapter to Display Items
        adapter = new DealersDealsPagingAdapter(MerchantDeals.this, arrayList, getResources());
        Main_List.setAdapter(adapter);
        // Marks the first load finished with the whole list, then allows further pages only if
        // hasMoreRows, which this same first page just set.
        Main_List.onFinishLoading(true, arrayList);
        if (hasMoreRows) {
            Main_List.setHasMoreItems(true);
        } else {
            Main_List.setHasMoreItems(false);
        }
        // With hasMoreRows still true, page goes from 1 to 2 and a new request is sent; otherwise
        // loading is closed with no new rows.
        Main_List.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                if (hasMoreRows) {
                    page++;
                    executeDealerRequest();
                } else {
                    Main_List.onFinishLoading(false, null);

                }

            }
        });
    }


}
