/*
 * Shows one deal's details and lets the user buy it, rate it or open that merchant's other deals.
 * onCreate finds the views and, when the launching intent carries an id, starts LoadData. LoadData
 * fetches the deal as JSON off the UI thread. Back on the UI thread it fills the text views,
 * stores the fields that later taps read (expiry date, prices, quantity, images, merchant), fills
 * the values panel and starts an image slideshow driven by a Timer. Buy Now checks the expiry date
 * against today and writes this deal into the local SQLite cart before opening the cart screen.
 * Changing the rating bar by hand sends the star count through getRating, whose reply refreshes
 * the votes and the average, while onPause and onResume stop and restart the slideshow timer.
 */
package com.Application.TenDeals;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.MenuCardActivity;
import com.Application.Utils.JSONParser;
import com.Application.adapter.ImageViewPagerDetailsPageAdapter;
import com.Application.database.Cart_Data;
import com.Application.database.MySQLiteHelper;
import com.Application.fragments.FragmentDetail;
import com.Application.model.DealersModal;
import com.Application.view.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deal data lives in String fields that start as empty strings or "0", so any tap made before
 * LoadData finishes works with those starting values.
 */
public class ActivityDetailsNew extends AppCompatActivity implements View.OnClickListener {

    public DisplayImageOptions options;
    /**
     * Progress dialog created by LoadData for the length of the fetch; the rating listener also
     * dismisses it after starting getRating.
     */
    public ProgressDialog dialog;
    RelativeLayout cartLayout, Back_layout;
    LinearLayout Linear_search_btn, Menu_Data_Item, Search_layout;
    TextView Cart_No;
    Animation animScale;
    ImageView Product_image, Facebook, Twitter, Menu_Item, Home_Icon, upper_search;
    EditText Search_Item;
    Bundle Detail_Content;
    /**
     * Last parsed server reply. LoadData and getRating both assign it on background threads and
     * read it back in onPostExecute, so a rating reply replaces the deal JSON held here.
     */
    JSONObject json;
    JSONParser jsonParser = new JSONParser();
    TextView txtRedeem, About_Product, Know_us, votes, ViewToast, txtTermsValue, txtDescValue, Address, ContentAll,
            Login_btn,My_deals_btn,Contact_us_btn,txtDiscount, txtValue, txtSave, txtPaytoMerchant;
    /**
     * Whole star count sent by getRating; the bar's float rating is cast down, so 3.5 stars are
     * sent as 3.
     */
    int ratev;
    Typeface font;
    public static FragmentDetail iTEM;
    ImageLoader imageloader;
    private MySQLiteHelper db;
    SharedPreferences prefUser;
    SharedPreferences.Editor Edit;
    ScrollView scroll;
    Toast toast;
    /**
     * Filled by LoadData; quantity keeps "0" when the reply has no quantity key, and Buy Now
     * parses it as an int.
     */
    String item_image = "", item_offer = "", item_title = "",
            item_price = "", expiry_date = "", quantity = "0", description = "";
    String id = "";
    String terms_details = "";
    String address_details = "";
    String offers_details = "";
    String PRODUCT_DETAILS = "";
    /**
     * Original price: first taken from the launching intent, then overwritten by the reply's
     * price. It is compared as the exact strings "0" and "0.00" to decide whether the values panel
     * is shown.
     */
    String price = "0", redeem = "";
    /**
     * Stays "0" unless the reply has coupon_saleprice; the text "null" selects the sale-price
     * branch in calculateAndSetValues.
     */
    String coupon_saleprice = "0";
    String merchant_id = "";
    ArrayList<Cart_Data> Cart_items = new ArrayList<Cart_Data>();
    /**
     * Prefix joined to each name in the reply's images array; menu image names are kept exactly as
     * sent.
     */
    String image_base_url = "http://www.coupon-shop.example/uploads/images/thumbnails/";
    Button menu_cards, BuyNow;
    /**
     * Slideshow URLs; their count also bounds the page index in RemindTask.
     */
    ArrayList<String> ary_images = new ArrayList<String>();
    /**
     * Passed whole to MenuCardActivity; when it is empty the menu button is hidden or only shows a
     * toast.
     */
    ArrayList<String> menu_images = new ArrayList<String>();
    LinearLayout values_layout,layoutMoreByMerchant;
    private TextView title_text;
    private Toolbar toolbar;
    ViewPager viewPager;
    RatingBar ratingBar, RateItem;
    TextView Over_all_rating;
    /**
     * Slideshow timer; it stays null until LoadData starts the first slideshow, which keeps
     * onResume from starting one before the pager exists.
     */
    Timer timer;
    boolean isRated = false;
    String merchant_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_new);
        // The font must exist before InitID, which applies it to several views.
        font = Typeface.createFromAsset(getAssets(), "fonts/Avenir.ttc");
        prefUser = getSharedPreferences("User", Context.MODE_PRIVATE);

        InitID();
        initToast();
        initLoader();
        initToolBar();
        // Only an intent carrying an id starts the fetch; the price taken here is a first value
        // that the reply later replaces.
        Detail_Content = getIntent().getExtras();
        if (Detail_Content.containsKey("id")) {
            id = Detail_Content.getString("id");
            price = Detail_Content.getString("price");
            new LoadData().execute();
        }

        db = new MySQLiteHelper(this);

        // setStatusBarColor exists from API 21 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changeColorStatusBar();
        }
    }

    public void changeColorStatusBar() {
        Window window = getWindow();
        // Translucent status is cleared and the window is told to draw the system bar background,
        // otherwise the colour set below is not applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }



    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The default title is hidden so the custom title_text view inside the toolbar shows
        // instead; a tap on the up arrow runs onBackPressed.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title_text = (TextView) toolbar.findViewById(R.id.title_text);
        title_text.setText("Detail");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }

        });
    }

    /**
     * RoundedBitmapDisplayer(10) rounds corners by 10 pixels, and RGB_565 uses 2 bytes per pixel
     * instead of 4, halving bitmap memory.
     */
    private void initLoader() {
        imageloader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(10))
                .showImageOnLoading(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    /**
     * Builds one custom-layout toast that is reused: callers set ViewToast's text and the
     * duration, then call show, so each new message replaces the text of the same toast.
     */
    private void initToast() {
        Context context = getApplicationContext();
        View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
        ViewToast = (TextView) toastRoot.findViewById(R.id.toast_text);

        toast = new Toast(context);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);

    }


    /**
     * Finds the views, applies the bold font and wires the buy, social, menu-card, rating and
     * merchant handlers.
     */
    private void InitID() {
        values_layout = (LinearLayout) findViewById(R.id.values_layout);
        layoutMoreByMerchant = (LinearLayout) findViewById(R.id.layoutMoreByMerchant);
        menu_cards = (Button) findViewById(R.id.menu_cards);
        txtDescValue = (TextView) findViewById(R.id.txtDescValue);
        BuyNow = (Button) findViewById(R.id.buy_now_first);
        BuyNow.setOnClickListener(this);
        About_Product = (TextView) findViewById(R.id.about_item);
        txtRedeem = (TextView) findViewById(R.id.txtRedeemValue);
        Product_image = (ImageView) findViewById(R.id.product_image);
        ratingBar = (RatingBar)findViewById(R.id.rb_rating);
        Over_all_rating = (TextView)findViewById(R.id.over_all_rating);
        votes = (TextView)findViewById(R.id.votes);
        Facebook = (ImageView)findViewById(R.id.facebook);
        Twitter = (ImageView)findViewById(R.id.twitter);
        txtTermsValue = (TextView) findViewById(R.id.txtTermsValue);
        Address = (TextView)findViewById(R.id.txtAddressValue);
        ContentAll = (TextView) findViewById(R.id.all_details);
        Facebook.setOnClickListener(this);
        Twitter.setOnClickListener(this);
        Know_us = (TextView) findViewById(R.id.upper_text);
        About_Product.setTypeface(font, Typeface.BOLD);
        Over_all_rating.setTypeface(font, Typeface.BOLD);
        votes.setTypeface(font, Typeface.BOLD);
        txtTermsValue.setTypeface(font, Typeface.BOLD);
        Address.setTypeface(font, Typeface.BOLD);
        scroll = (ScrollView) findViewById(R.id.scroll_view);
        ContentAll.setTypeface(font, Typeface.BOLD);
        BuyNow.setTypeface(font, Typeface.BOLD);
        Know_us.setTypeface(font, Typeface.BOLD);

        txtPaytoMerchant = (TextView) findViewById(R.id.txtPaytoMerchant);
        txtSave = (TextView) findViewById(R.id.txtSave);
        txtDiscount = (TextView) findViewById(R.id.txtDiscount);
        txtValue = (TextView) findViewById(R.id.txtValue);


        menu_cards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu images come only from LoadData, so before it finishes, or when the reply
                // had none, a tap just shows a toast.
                if(menu_images.size()>0)
                {
                    Intent intent = new Intent(ActivityDetailsNew.this, MenuCardActivity.class);
                    intent.putExtra("menu_images",menu_images);
                    intent.putExtra("title",item_title);
                    startActivity(intent);
                }
                else
                {

                    ViewToast.setText("Empty menu cards");
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {

                Log.e("", "--" + arg2);
                // arg2 is the fromUser flag. The setRating calls in LoadData and getRating also
                // fire this listener but pass false, so only a user's own change sends a rating.
                if (arg2) {

                    float ratevalue = arg0.getRating();
                    ratev = (int) ratevalue;
                    // Needs at least one whole star and a stored user id; a rating under one star,
                    // e.g. 0.5 cast to 0, does nothing in either branch.
                    if (ratev > 0 && !prefUser.getString("user_id", "").equalsIgnoreCase("")) {

                        getRating rating = new getRating();
                        rating.execute();
                        dialog.dismiss();
                    } else if (prefUser.getString("user_id", "").equalsIgnoreCase("") && ratev > 0) {
                        Toast.makeText(ActivityDetailsNew.this, "Please Login in Order to Rate..", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });

        layoutMoreByMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Merchant id and name come from the reply; before it loads they are an empty
                // string and null.
                DealersModal modal = new DealersModal();
                modal.setMerchant_id(merchant_id);
                modal.setMerchant(merchant_name);
                Intent intentMerchantDeals = new Intent(ActivityDetailsNew.this, MerchantDeals.class);
                intentMerchantDeals.putExtra("MerchantObject", modal);
                startActivity(intentMerchantDeals);
            }
        });
    }


    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View vclik) {
        switch (vclik.getId()) {
            case R.id.buy_now_first:
                Date d1 = null;
                Date d2 = null;

                // Today is formatted and parsed back with the same day-only pattern, so both Dates
                // sit at midnight and the comparison is by day alone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String datevalue = sdf.format(new Date());
                try {
//                    Check expiry date
                    d1 = sdf.parse(datevalue);
                    d2 = sdf.parse(expiry_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.e("Exception", e.getMessage());
                }
                // An expiry date that does not parse, or is not loaded yet, counts as out of stock.
                int com_val = d2 == null ? 1 : d1.compareTo(d2);
                // compareTo is negative before the expiry day and 0 on it, so the deal stays
                // buyable through its expiry date and not after.
                if (com_val <= 0) {
                    MySQLiteHelper db;
                    db = new MySQLiteHelper(this);
                    // The cart is cleared before adding, so the cart screen opens with this deal
                    // alone.
                    db.Empty_Cart();
                    Cart_Data Cart = new Cart_Data();
                    Cart.Item_image = item_image;
                    Cart.Item_offer = offers_details;
                    Cart.Item_id = id;
                    // Integer.parseInt needs quantity to be a whole-number string; a blank
                    // item_price becomes 0.00 instead of being parsed.
                    Cart.Item_Quantity = Integer.parseInt(quantity);
                    if (!item_price.trim().equalsIgnoreCase("")) {
                        Cart.item_price = Double.parseDouble(item_price);
                    } else {
                        Cart.item_price = 0.00;
                    }
                    Cart.Item_Title = item_title;
                    db.addItem(Cart);

                    Intent cartIntent = new Intent(this, ActivityCart.class);
                    startActivity(cartIntent);
                    // Both branches end in break, so this case never falls through into the
                    // Facebook case.
                    break;
                } else {
                    ViewToast.setText("Item is Out of Stock.");
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    break;

                }

            case R.id.facebook:
                Intent FacebookGo = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://www.facebook.com/couponshop"));
                startActivity(FacebookGo);
                break;

            case R.id.twitter:
                Intent TwitterGo = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://twitter.com/couponshop"));
                startActivity(TwitterGo);
                break;


            // Each detail case swaps ContentAll's text for the matching HTML. The scroll is posted
            // so that it runs after the new text is laid out and the bottom already includes it.
            case R.id.offer_details:
                ContentAll.setText("");
                ContentAll.setText(Html.fromHtml(offers_details));
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.scrollTo(0, scroll.getBottom());
                    }
                });
                break;

            case R.id.address_details:
                ContentAll.setText("");
                ContentAll.setText(Html.fromHtml(address_details));
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.scrollTo(0, scroll.getBottom());
                    }
                });
                break;

            case R.id.terms_details:
                ContentAll.setText("");
                ContentAll.setText(Html.fromHtml(terms_details));
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.scrollTo(0, scroll.getBottom());
                    }
                });
                break;

            default:
                break;

        }
    }




    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot be scheduled again, which is why onResume builds a new one
        // through pageSwitcher.
        if (timer != null)
            timer.cancel();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The slideshow that onPause stopped starts again.
        if (timer != null)
            pageSwitcher(3);
    }

    /**
     * Each tick moves the pager on the UI thread. With 3 images, ticks show pages 0, 1 and 2,
     * leaving page at 3. The next tick only resets page to 0 without moving, and the tick after
     * shows page 0, so the last image stays for two periods. With no images every tick just resets
     * page.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {

            // As the TimerTask run on a separate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.
            runOnUiThread(new Runnable() {
                public void run() {

                    if (page > ary_images.size() - 1) {
                        page = 0;
                    } else {
                        viewPager.setCurrentItem(page++);
                    }
                }
            });
        }
    }

    /**
     * Fires at once (delay 0) and then every seconds*1000 ms, so 3 gives 3000 ms. Each call makes
     * a new Timer and overwrites timer, and onPause cancels only the one stored there.
     */
    public void pageSwitcher(int seconds) {
        timer = new Timer(); // At this line a new Thread will be created
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // period in milliseconds

    }
    /**
     * Next pager index shared with RemindTask; it is not reset on resume, so the slideshow
     * continues from where it stopped.
     */
    int page = 0;


    /**
     * Discount is 100 minus the truncated share the paid price is of the original. For price 999
     * and paid 500, 500*100/999 = 50.05, cast to 50, so 50% is shown. Savings truncates both
     * prices before subtracting, giving 999 - 500 = 499. Any parse failure lands in the empty
     * catch and leaves the views as they were.
     */
    private void calculateAndSetValues() {
        try
        {
            // A zero original price means there is no fixed value to compare, so the panel is
            // hidden and payment reads as per bill.
            if (!price.equals("0") && !price.equals("0.00")) {
                // The sale price is what gets paid when coupon_saleprice is the text null;
                // otherwise the coupon price is used for discount, savings and payment.
                if(coupon_saleprice.equals("null") || coupon_saleprice == null)
                {
                    txtDiscount.setText((100 - (int)(Float.parseFloat(item_price) * 100 / Float.parseFloat(price))) + "%");
                    int save = (int)Float.parseFloat(price) - (int)Float.parseFloat(item_price);
                    txtSave.setText("" + save);

                    txtPaytoMerchant.setText("Pay To Merchant: Rs."+item_price);
                    txtValue.setText(""+Float.parseFloat(price));
                }
                else
                {
                    txtDiscount.setText((100 - (int)(Float.parseFloat(coupon_saleprice) * 100 / Float.parseFloat(price))) + "%");
                    int save = (int)Float.parseFloat(price) - (int)Float.parseFloat(coupon_saleprice);
                    txtSave.setText("" + save);

                    txtPaytoMerchant.setText("Pay To Merchant: Rs."+coupon_saleprice);
                    txtValue.setText(""+Float.parseFloat(price));
                }


            }
            else
            {
                values_layout.setVisibility(View.GONE);
                txtPaytoMerchant.setText("Pay To Merchant: As per Bill");
            }
        }
        catch (Exception e)
        {

        }
    }

    class LoadData extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Indeterminate and not cancelable by the user; onPostExecute dismisses it on both
            // outcomes.
            dialog = ProgressDialog.show(ActivityDetailsNew.this, "", "Fetching Deal Details...",
                    true);

        }

        /**
         * Fetches the deal details from the server
         */
        protected String doInBackground(String... args) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // The id is sent as a body parameter and also in the URL, together with the encoded
            // city, which falls back to a built-in default city when none is stored.
            params.add(new BasicNameValuePair("id", id));

            // for SingleDeal Url
            String url = "https://www.coupon-shop.example/webservices/webservice_10deals.php?action=single&id=" + id
                    + "&city_name=" + Uri.encode(prefUser.getString("city_value", "Chandigarh"));

            String successvalue = "0";

            // A null result from makeHttpRequest is the only failure signal used; any non-null
            // JSON counts as success.
            json = jsonParser.makeHttpRequest(url, "POST", params);
            if (json != null) {
                Log.e("error", "" + json.toString());
                successvalue= "1";
            }
            else
            {
                successvalue= "0";
            }

            return successvalue;

        }

        /**
         * After completing background task Dismiss the progress dialog **
         */
        protected void onPostExecute(String file_url) {

            dialog.dismiss();

            if(file_url.trim().equalsIgnoreCase("1")){
                try {

                    // getString turns a JSON null into the text "null", hence these comparisons. A
                    // missing key throws JSONException, which skips every later field, including
                    // the values panel and the slideshow.
                    if (!json.getString("title").equalsIgnoreCase("null")) {
                        item_title = json.getString("title").toUpperCase();
                    }
                    if (!json.getString("description").equalsIgnoreCase("null")) {
                        txtDescValue.setText(Html.fromHtml(json.getString("description")));
                    }
                    if (!json.getString("title").equalsIgnoreCase("null")) {
                        About_Product.setText(json.getString("title").toUpperCase());
                    }
                    if (!json.getString("offertitle").equalsIgnoreCase("null")) {
                        offers_details = json.getString("offertitle");
                    }
                    // isNull is true for a missing key as well as a JSON null, so merchant_details
                    // is read only when add_details is present.
                    if (!json.isNull("add_details")) {
                        if (!json.getString("add_details").equalsIgnoreCase("null")) {
                            address_details = json.getString("add_details") + "\n" + json.getString("merchant_details");
                            Address.setText(address_details);
                        }
                    }
                    if (!json.getString("tnc").equalsIgnoreCase("null")) {
                        terms_details = json.getString("tnc");
                    }
                    txtTermsValue.setText(terms_details);

                    // image and expiry_date are read without checks, so the reply must contain
                    // both for loading to go on.
                    item_image = json.getString("image");
                    expiry_date = json.getString("expiry_date");
                    if (json.has("quantity")) {
                        quantity = json.getString("quantity");
                    }

                    // item_price ends as the reply's saleprice on every path here; the coupon
                    // price is applied in calculateAndSetValues instead.
                    if (!json.getString("saleprice").equalsIgnoreCase("0.00")
                            && !json.getString("saleprice").equalsIgnoreCase(json.getString("price"))) {
                        item_price = json.getString("saleprice");
                    } else {
                        item_price = json.getString("saleprice");
                    }

                    if (!json.getString("coupon_saleprice").equalsIgnoreCase("0.00") && !json.getString("coupon_saleprice").equalsIgnoreCase("null")) {
                        item_price = json.getString("saleprice");
                    }

                    // Show Get Now when the price is 0.00
                    if(item_price.equals("null") || item_price.equals("0.00"))
                    {
                        BuyNow.setText("Get Now");
                    }
                    if (json.has("rating_counts")) {
                        votes.setText("votes\n"+json.getString("rating_counts"));
                    }
                    if (json.has("avg_rating") && !json.getString("avg_rating").equals("null")) {
                        ratingBar.setRating(Float.parseFloat(json.getString("avg_rating")));
                        Over_all_rating.setText("over all rating "+Float.parseFloat(json.getString("avg_rating")) + "/5");
                    }
                    if (json.has("redeem")) {
                        redeem = json.getString("redeem");
                        txtRedeem.setText(redeem);
                    }
                    if (json.has("images")) {
                        JSONArray jsonArray = json.getJSONArray("images");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ary_images.add(image_base_url + jsonArray.getString(i));
                        }
                    }
                    // A missing menu_images key and an empty array both hide the menu button.
                    if (json.has("menu_images")) {
                        JSONArray jsonArray = json.getJSONArray("menu_images");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            menu_images.add(jsonArray.getString(i));
                        }
                        if(menu_images.size() == 0) menu_cards.setVisibility(View.GONE);
                    }
                    else
                    {
                        menu_cards.setVisibility(View.GONE);
                    }
                    // price and coupon_saleprice must be stored before calculateAndSetValues reads
                    // them below.
                    if (json.has("price")) {
                        price = json.getString("price");
                    }
                    if (json.has("coupon_saleprice")) {
                        coupon_saleprice = json.getString("coupon_saleprice");
                    }
                    if (json.has("merchantId")) {
                        merchant_id = json.getString("merchantId");
                    }
                    if (json.has("merchant_name")) {
                        merchant_name = json.getString("merchant_name");
                    }

                    calculateAndSetValues();

                    ImageViewPagerDetailsPageAdapter adapter = new ImageViewPagerDetailsPageAdapter(ActivityDetailsNew.this,ary_images);
                    // viewPager is assigned before pageSwitcher because RemindTask moves it on
                    // every tick.
                    viewPager = (ViewPager) findViewById(R.id.view_pager);
                    viewPager.setAdapter(adapter);
                    CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
                    indicator.setViewPager(viewPager);
                    try {
                        pageSwitcher(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The offer text is what ContentAll shows first after loading.
                    ContentAll.setText(Html.fromHtml(offers_details));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(file_url.trim().equalsIgnoreCase("0")){
                ViewToast.setText("Error Getting Details.");
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }

        }
    }

    class getRating extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Submits the user's rating to the server
         */
        protected String doInBackground(String... args) {
            String successvalue = "";

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // Sends the user id, deal id and whole star count as query parameters; params stays
            // empty.
            json = jsonParser
                    .makeHttpRequest(
                            "https://www.coupon-shop.example/webservices/rating_products.php?action=rating&user_id="
                                    + prefUser.getString("user_id", "") + "&pro_id="
                                    + id + "&star=" + ratev, "GET",
                            params);
            if (json != null) {
                Log.d("eroor", json.toString());
                try {
                    // Success holds the outcome code as text; it stays empty when the reply is
                    // null or lacks the key, and then onPostExecute does nothing.
                    successvalue = json.getString("Success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            return successvalue;

        }

        protected void onPostExecute(String file_url) {

            // Codes 2 and 1 run the same update: show the server's msg, then replace votes and the
            // average with Vote and Rating from the reply. setRating here does not resubmit, since
            // the listener sees fromUser as false.
            if (file_url.equalsIgnoreCase("2")) {
                try {
                    ViewToast.setText(json.getString("msg"));
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    votes.setText("votes\n"+json.getString("Vote"));
                    Over_all_rating.setText("over all rating "+Float.parseFloat(json.getString("Rating")) + "/5");
                    ratingBar.setRating(Float.parseFloat(json.getString("Rating")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (file_url.equalsIgnoreCase("1")) {
                try {
                    ViewToast.setText(json.getString("msg"));
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    votes.setText("votes\n"+json.getString("Vote"));
                    Over_all_rating.setText("over all rating "+Float.parseFloat(json.getString("Rating")) + "/5");
                    ratingBar.setRating(Float.parseFloat(json.getString("Rating")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

    }
}
