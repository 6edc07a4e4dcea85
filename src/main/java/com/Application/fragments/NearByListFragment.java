/*
 * Shows deals near the user in a paging list, loaded one page at a time by latitude and longitude
 * or by a region picked in SelectSubcityActivity. onCreate loads the city and the last coordinates
 * from the "User" preferences, and onCreateView starts the page 1 request unless rows are already
 * kept. Each request runs in an HttpRequestThread. Its listeners post the parsed rows to the
 * handler, tagged with the thread id, and the handler appends them to arrayList, which the adapter
 * reads. A new location fix or region clears the list and starts again at page 1; reaching the
 * list's end asks for the next page until one comes back empty.
 */
package com.Application.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.TenDeals.HomeActivity;
import com.Application.TenDeals.R;
import com.Application.TenDeals.SelectSubcityActivity;
import com.Application.Utils.HttpRequestThread;
import com.Application.Utils.IHttpExceptionListener;
import com.Application.Utils.IHttpResponseListener;
import com.Application.Utils.LocationResponseListener;
import com.Application.Utils.MaterialProgressBar;
import com.Application.Utils.Recorddata;
import com.Application.adapter.NearByDealsPagingAdapter;
import com.Application.model.DealersModal;
import com.Application.view.PagingListView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass. Activities that create an instance of this
 * fragment must implement the {@link OnFragmentInteractionListener} interface
 * to handle interaction events. Use the {@link NearByListFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class NearByListFragment extends Fragment implements LocationResponseListener, View.OnClickListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Toolbar toolbar;
    private TextView title_text;
    private OnFragmentInteractionListener mListener;
    ImageView Facebook;
    ImageView Twitter;
    private LatLng latLngCurrent = null;
    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    /**
     * The page number sent with each request: 1 starts a fresh list and sets firstRequestId, and
     * onLoadMoreItems raises it by one.
     */
    int page = 1;
    /**
     * Replaced in onCreate from "city_value"; it is shown in txtLocation and sent with every
     * request.
     */
    String city = "Chandigarh";
    /**
     * Kept as strings because they go straight into the request JSON; onCreate fills them from the
     * preferences and handleLocationResponse from a new fix.
     */
    String Latitude = "";
    String Longitude = "";
    /**
     * The fragment itself, held in a field so that the click listener's anonymous class can hand
     * it to HomeActivity.
     */
    LocationResponseListener responseListener = this;
    ImageView imgLocation;
    ImageView imgEdit;
    TextView txtLocation;
    Typeface font;
    protected static final String TAG = "MainActivity";
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NearByListFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static NearByListFragment newInstance(String param1, String param2) {
        NearByListFragment fragment = new NearByListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public NearByListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        prefUser = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
        city = prefUser.getString("city_value", "Chandigarh");
        // These are the coordinates that handleLocationResponse saves; the literal fallbacks are
        // used until a first fix has been stored.
        Latitude = prefUser.getString("LATITUDE", "30.733315");
        Longitude = prefUser.getString("LONGITUDE", "76.779418");
    }

    int total_items;
    PagingListView Main_List;
    View footerView;
    TextView Search_Type;
    TextView Total_Items;
    TextView ViewToast;
    MaterialProgressBar dialogmain;
    RelativeLayout Footer_Layout;
    int page_count = 1;
    int totalsize = 0;
    String Url = "";
    String Category = "";
    boolean status = false;
    boolean loading = false;
    boolean total_item_check = false;
    boolean phone_status = false;
    boolean cat_status = false;
    DealersModal dealersModal = new DealersModal();
    Toast toast;
    ArrayList<Recorddata> arrayList = new ArrayList<>();
    /**
     * Stays true until a page arrives empty; setList and onLoadMoreItems read it to decide whether
     * to ask for more.
     */
    private boolean hasMoreRows = true;
    TextView Status_Update;
    TextView know_deals;
    SharedPreferences prefUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_near_by_list, container, false);
        // The font is loaded before setWidgets, which applies it; if loaded later, the bold
        // setTypeface calls would get a null typeface and use the default one.
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir.ttc");
        setWidgets(view);
        // toast and ViewToast must exist before any request, because the handler's failure branch
        // shows them.
        initToast();
        setListeners();
        // Rows kept from an earlier view come back through message 0 with no obj, which leaves
        // hasMoreRows unchanged and is never filtered as stale.
        if (arrayList.size() == 0) {
            executeNearByRequest();
        } else {
            handler.sendEmptyMessage(0);
        }
        return view;
    }

    private void initToast() {
        // The toast uses its own layout, centred on the screen; the handler sets its text each
        // time it shows it.
        View toastRoot = getActivity().getLayoutInflater().inflate(R.layout.toast, null);
        ViewToast = (TextView) toastRoot.findViewById(R.id.toast_text);
        toast = new Toast(getActivity());
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);

    }


    private void setListeners() {
        imgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).checkLocationSettings(responseListener);
            }
        });

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectSubcityActivity.class);
                // The region picked there comes back in onActivityResult, which reads it whatever
                // the request code.
                startActivityForResult(intent, 100);
            }
        });

    }

    private void setWidgets(View vi) {
        imgLocation = (ImageView) vi.findViewById(R.id.imgLocation);
        imgEdit = (ImageView) vi.findViewById(R.id.imgEdit);
        txtLocation = (TextView) vi.findViewById(R.id.txtLocation);
        Main_List = (PagingListView) vi.findViewById(R.id.lstNearBy);
        dialogmain = (MaterialProgressBar) vi.findViewById(R.id.search_bar_main);
        Search_Type = (TextView) vi.findViewById(R.id.search_type);
        Total_Items = (TextView) vi.findViewById(R.id.result_search);
        Main_List = (PagingListView) vi.findViewById(R.id.lstNearBy);
        know_deals = (TextView) vi.findViewById(R.id.upper_text);
        Facebook = (ImageView) vi.findViewById(R.id.facebook);
        Twitter = (ImageView) vi.findViewById(R.id.twitter);
        Status_Update = (TextView) vi.findViewById(R.id.for_internet);
        Total_Items.setText("");
        Facebook.setOnClickListener(this);
        Twitter.setOnClickListener(this);
        Search_Type.setTypeface(font, Typeface.BOLD);
        Total_Items.setTypeface(font, Typeface.BOLD);
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_layout, null, false);
        Footer_Layout = (RelativeLayout) footerView.findViewById(R.id.footer_layout);
        Footer_Layout.setVisibility(View.GONE);
        know_deals.setTypeface(font, Typeface.BOLD);
        // The footer row is attached once, hidden with GONE, so it takes no space.
        Main_List.addFooterView(footerView);

        // Shows the stored city name even when the requests go by coordinates or by region.
        txtLocation.setText(city);

    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Both buttons open their page with ACTION_VIEW, leaving the choice of app to the system.
        switch (v.getId()) {
            case R.id.facebook:
                Intent FacebookGo = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://www.facebook.com/examplepage"));
                startActivity(FacebookGo);
                break;
            case R.id.twitter:
                Intent TwitterGo = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://twitter.com/examplepage"));
                startActivity(TwitterGo);
                break;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void handleLocationResponse(LatLng latLng) {
        Log.e("", "latLng" + latLng);
        // The first location fix is used, and a later one only to leave a chosen region.
        if (latLngCurrent == null || regionId != null) {
            latLngCurrent = latLng;
            Latitude = "" + latLngCurrent.latitude;
            Longitude = "" + latLngCurrent.longitude;
            // onCreate reads these saved coordinates, so a recreated fragment starts from the last
            // fix; commit writes them synchronously.
            SharedPreferences.Editor editor = prefUser.edit();
            editor.putString("LATITUDE", Latitude);
            editor.putString("LONGITUDE", Longitude);
            editor.commit();
            // The list is cleared and the adapter told at once, so the old rows disappear before
            // the new page arrives.
            arrayList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            page = 1;
            // No next page is asked for until page 1 of the new list has come.
            Main_List.setHasMoreItems(false);
            // regionId must be cleared before executeNearByRequest; otherwise getJSONRequest would
            // build a region request again. It also means later fixes are ignored until a region
            // is picked.
            regionId = null;

            executeNearByRequest();
        }
    }

    private JSONObject getJSONRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A region takes precedence over coordinates. Both forms carry city and page, e.g.
            // {"action":"nearbydeals","lat":…,"lng":…,"city":"Chandigarh","page":"2"}.
            if (regionId != null) {
                jsonObject.put("regionid", "" + regionId);
                jsonObject.put("action", "nearbyregiondeals");
            } else {
                jsonObject.put("action", "nearbydeals");
                jsonObject.put("lat", "" + Latitude);
                jsonObject.put("lng", "" + Longitude);
            }
            jsonObject.put("city", city);
            jsonObject.put("page", "" + page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("", "--" + jsonObject.toString());
        return jsonObject;
    }

    private void executeNearByRequest() {
        HttpRequestThread dealerRequest = new HttpRequestThread("https://www.api.example/webservices/webiws.php", getJSONRequest().toString(), nearByResponseListener, nearByexceptionListener);
        // Only a page 1 request moves firstRequestId, and it is read before start, so even a fast
        // answer is compared against it; later pages keep the id of the page 1 they extend.
        if (page == 1) {
            firstRequestId = dealerRequest.getId();
        }
        dealerRequest.start();
    }

    NearByDealsPagingAdapter adapter = null;

    /**
     * The thread id of the request for page 1 of the list shown; the rows of a request made before
     * it, for a list since cleared, are dropped.
     */
    long firstRequestId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Any result that carries an Intent counts as a region choice; a missing "regionID"
            // extra sets regionId to null, and the request falls back to coordinates.
            regionId = data.getStringExtra("regionID");

            Log.e("", "requestCode" + data.getStringExtra("regionID"));
            arrayList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            page = 1;
            // Paging stays off until page 1 of the region list comes in and the handler turns it
            // back on.
            Main_List.setHasMoreItems(false);
            executeNearByRequest();
        }
    }

    /**
     * Set while a region is chosen and cleared when handleLocationResponse takes a new fix;
     * getJSONRequest picks the request kind by it.
     */
    String regionId = null;

    IHttpResponseListener nearByResponseListener = new IHttpResponseListener() {
        @Override
        public void handleResponse(String response) {

            Log.e("", "data" + response);
            // The rows reach arrayList with message 0 or 5, on the UI thread that its adapter reads
            // it on.
            ArrayList<Recorddata> rows = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing "nearbydeals" array throws at once, so message 5 carries an empty
                // list.
                JSONArray box = jsonObject.getJSONArray("nearbydeals");
                for (int i = 0; i < box.length(); i++) {
                    Recorddata data = new Recorddata();
                    JSONObject maincategory = box.getJSONObject(i);
                    if (maincategory.has("id"))
                        data.item_id = maincategory.getString("id");
                    if (maincategory.has("title"))
                        data.item_title = maincategory.getString("title");
                    if (maincategory.has("address"))
                        data.item_address = maincategory.getString("address");
                    if (maincategory.has("saleprice"))
                        data.item_price = maincategory.getString("saleprice");
                    if (maincategory.has("price"))
                        data.sales_price = maincategory.getString("price");
                    if (maincategory.has("coupon_saleprice"))
                        data.coupon_sale_price = maincategory.getString("coupon_saleprice");
                    if (maincategory.has("offertitle"))
                        data.item_offer = maincategory.getString("offertitle");
                    if (maincategory.has("image"))
                        data.item_image = maincategory.getString("image");
                    if (maincategory.has("total"))
                        data.total_item = maincategory.getString("total");
                    if (maincategory.has("expiry_date")) {
                        Log.e("Response", maincategory.getString("expiry_date"));
                        data.expiry_date = maincategory.getString("expiry_date");
                    }
                    if (maincategory.has("excerpt"))
                        data.excerpt = maincategory.getString("excerpt");

                    if (maincategory.has("quantity"))
                        data.quantity = maincategory.getString("quantity");

                    // The rows are collected in a local list, so a parse error partway through
                    // still hands on the rows read before it, through message 5.
                    rows.add(data);
                }
                // arg1 carries the request's thread id, narrowed to an int, for the handler to
                // compare with firstRequestId.
                handler.obtainMessage(0, (int) Thread.currentThread().getId(), 0, rows).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
                handler.obtainMessage(5, (int) Thread.currentThread().getId(), 0, rows).sendToTarget();
            }
        }
    };

    IHttpExceptionListener nearByexceptionListener = new IHttpExceptionListener() {
        @Override
        public void handleException(String data) {
            // Sent with no obj, this failure passes the stale check and shows the toast only if
            // nothing is listed.
            handler.sendEmptyMessage(5);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Nothing is shown once the fragment has left its activity, nor the rows of a cleared list.
            if (!isAdded() || (msg.obj != null && msg.arg1 < firstRequestId)) {
                return;
            }
            if (msg.obj != null) {
                // The rows are appended before the switch, so a partial page from a failed parse
                // is also listed.
                arrayList.addAll((ArrayList<Recorddata>) msg.obj);
            }
            switch (msg.what) {
                case 0:
                    dialogmain.setVisibility(View.INVISIBLE);
                    // An empty page is the last one: paging stops there.
                    if (msg.obj != null) {
                        // A message without obj, from onCreateView, keeps the previous value.
                        hasMoreRows = ((ArrayList<Recorddata>) msg.obj).size() > 0;
                    }
                    // With an adapter in place, the list is only told that loading has finished;
                    // if that throws, setList builds a new adapter.
                    if (adapter != null) {
                        if (Main_List != null) {
                            try {
                                Main_List.onFinishLoading(hasMoreRows, arrayList);
                            } catch (Exception e) {
                                setList();
                            }
                        }
                        break;
                    }
                    setList();
                    break;
                case 2:
                    break;
                default: {
                    // Request failed or returned no parsable data
                    if (arrayList.size() == 0) {
                        ViewToast.setText("No Result Found.");
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                    dialogmain.setVisibility(View.INVISIBLE);
                    if (Main_List != null) {
                        // Paging is switched off after any failure, so no further page is
                        // requested automatically.
                        Main_List.setHasMoreItems(false);
                    }
                    break;
                }
            }


        }
    };

    private void setList() {
        // The adapter wraps arrayList itself, so rows the handler adds later show up once the list
        // is told of them.
        adapter = new NearByDealsPagingAdapter(getActivity(), arrayList, getResources());
        Main_List.setAdapter(adapter);
        Main_List.onFinishLoading(true, arrayList);
        dialogmain.setVisibility(View.INVISIBLE);
        if (hasMoreRows) {
            Main_List.setHasMoreItems(true);
        } else {
            Main_List.setHasMoreItems(false);

        }
        // Each setList replaces the paging listener; onLoadMoreItems runs when the list wants its
        // next page.
        Main_List.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                if (hasMoreRows) {
                    // E.g. after page 1 brings 10 rows, reaching the end asks for page 2; if page
                    // 2 comes back empty, hasMoreRows turns false and the next call only ends
                    // loading.
                    page += 1;
                    executeNearByRequest();
                } else {
                    Main_List.onFinishLoading(false, null);
                }

            }
        });
    }
}
