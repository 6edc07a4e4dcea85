/*
 * Fetches the premium banners and premium products for the stored city in one web request, then
 * shows the products in a list headed by a banner pager that moves on by itself. onCreate reads
 * the city from the "User" preferences. onCreateView starts an HttpRequestThread, and
 * homebannersResponseListener fills bannerModalArrayList and arrayList and posts message 0. The
 * handler then builds the adapters and the header and starts a Timer whose RemindTask turns the
 * pager on the UI thread every 3 seconds. onPause cancels that Timer and onResume starts a new
 * one.
 */
package com.Application.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Application.TenDeals.HomeActivity;
import com.Application.TenDeals.R;
import com.Application.Utils.HttpRequestThread;
import com.Application.Utils.IHttpExceptionListener;
import com.Application.Utils.IHttpResponseListener;
import com.Application.Utils.Recorddata;
import com.Application.Utils.ResponseListener;
import com.Application.Utils.Singleton;
import com.Application.adapter.HomePagingAdapter;
import com.Application.adapter.ImagesViewPagerAdapter;
import com.Application.model.BannerModal;
import com.Application.view.CirclePageIndicator;
import com.Application.view.PagingListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass. Activities that create an instance of this
 * fragment must implement the {@link OnFragmentInteractionListener} interface
 * to handle interaction events. Use the {@link HomeFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class HomeFragment extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private Context _context = null;
    private OnFragmentInteractionListener mListener;
    /**
     * Used as is until onCreate replaces it with the "city_value" preference, whose default is the
     * same name; it is sent as the city of the banner request.
     */
    String city = "Chandigarh";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static HomeFragment newInstance(String param1, String param2) {
        // The two strings travel in the arguments bundle so that onCreate can read them back,
        // including when the system recreates the fragment from saved state.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept public and empty because the framework recreates fragments through this constructor and
     * passes data only through setArguments.
     */
    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        _context = getActivity();
        // The "User" preference file and its "city_value" key are also read by NearByListFragment,
        // so both screens use the same city.
        prefUser = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
        city = prefUser.getString("city_value", "Chandigarh");

    }

    PagingListView lstHome;
    /**
     * Holds the current banner header so that the handler can remove it before adding a new one.
     */
    View view;
    ViewPager viewPager;
    /**
     * A null timer means page switching has never started, which onResume checks before starting
     * it again.
     */
    Timer timer;
    SharedPreferences prefUser;
    /**
     * Both lists outlive the fragment's view: onCreateView reuses them when arrayList already has
     * rows, instead of fetching again.
     */
    ArrayList<BannerModal> bannerModalArrayList = new ArrayList<>();
    ArrayList<Recorddata> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        lstHome = (PagingListView) rootView.findViewById(R.id.lstHome);
        // Both calls are needed to leave no gap or line between rows.
        lstHome.setDivider(null);
        lstHome.setDividerHeight(0);
        // Only an empty product list triggers a request, so a response without "premiumproduct"
        // rows leaves arrayList empty and the next onCreateView asks again.
        if (arrayList.size() == 0) {
            // The body is the JSON from getJSONRequest, e.g.
            // {"action":"premiumbanners","city":"Chandigarh"}; results come back through the two
            // listeners below.
            HttpRequestThread dealerRequest = new HttpRequestThread("https://www.api.example/webservices/webiws.php", getJSONRequest().toString(), homebannersResponseListener, homebannerexceptionListener);
            dealerRequest.start();
        } else {
            // Rows are already loaded, so message 0 rebuilds the header and the adapters on the
            // new view without a network call.
            handler.sendEmptyMessage(0);
        }
        return rootView;
    }

    public void onResume() {
        super.onResume();
        // The page switching that onPause stopped starts again.
        if (timer != null) {
            // A new Timer is needed here because a cancelled java.util.Timer can no longer
            // schedule tasks.
            pageSwitcher(3);
        }
    }

    /**
     * The banner index that RemindTask shows next; it is kept across Timers and only RemindTask
     * changes it.
     */
    int page = 0;

    public void pageSwitcher(int seconds) {
        // Every call makes a new Timer, so callers cancel the previous one first (the handler
        // here, onPause before onResume) and only one Timer moves the pager.
        timer = new Timer(); //At this line a new Thread will be created
        // The first run is immediate, then one run every seconds*1000 ms; pageSwitcher(3) gives
        // 3000 ms.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); //delay in milliseconds
    }

    /**
     * The Handler is bound to the Looper of the thread that constructs the fragment; it handles
     * only message 0, sent from onCreateView or from the response listener.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Activity activity = getActivity();
                    // The response can arrive after the fragment has left its activity, and
                    // getResources and getContext below need it attached.
                    if (isAdded() && activity != null) {
                        HomePagingAdapter adapter = new HomePagingAdapter(HomeFragment.this.getActivity(), arrayList, getResources());
                        final ImagesViewPagerAdapter imagesViewPagerAdapter = new ImagesViewPagerAdapter(getActivity(), bannerModalArrayList);
                        // The header from an earlier message 0 is removed first, so repeated
                        // rebuilds do not stack several banner pagers.
                        if (view != null) {
                            lstHome.removeHeaderView(view);
                        }
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        view = inflater.inflate(R.layout.viewpager_images_item, null);
                        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
                        viewPager.setAdapter(imagesViewPagerAdapter);
                        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
                        indicator.setViewPager(viewPager);
                        // The header is added before the adapter is set, which older ListView
                        // versions require.
                        lstHome.addHeaderView(view);
                        lstHome.setAdapter(adapter);
                        // All products come in one response, so list paging is switched off.
                        lstHome.setHasMoreItems(false);
                        try {
                            // The old Timer is cancelled before a new one starts; otherwise two
                            // Timers would both advance the pager.
                            if (timer != null) {
                                timer.cancel();
                            }
                            pageSwitcher(3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }
    };

    IHttpResponseListener homebannersResponseListener = new IHttpResponseListener() {
        @Override
        public void handleResponse(String response) {

            Log.e("", "data" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing "banner" array throws JSONException before anything is cleared, so
                // message 0 is skipped and both lists keep what they had.
                JSONArray box = jsonObject.getJSONArray("banner");
                bannerModalArrayList.clear();
                for (int i = 0; i < box.length(); i++) {
                    // Entries without "product_id" are skipped; e.g. three banners with one
                    // lacking the key give a pager of two pages.
                    if (box.getJSONObject(i).has("product_id")) {
                        BannerModal bannerModal = new BannerModal();
                        bannerModal.setCity(box.getJSONObject(i).getString("city"));
                        bannerModal.setImage(box.getJSONObject(i).getString("image"));
                        bannerModal.setProduct_id(box.getJSONObject(i).getString("product_id"));
                        bannerModalArrayList.add(bannerModal);
                    }

                }
                // Explore's header slideshow shows the same banners, taken from the Singleton.
                String[] images = new String[bannerModalArrayList.size()];
                for (int i = 0; i < images.length; i++)
                    images[i] = bannerModalArrayList.get(i).getImage();
                Singleton.getInstance().setmImageArray(images);

                arrayList.clear();
                // "premiumproduct" is optional: without it arrayList stays empty while the banners
                // still show.
                if (jsonObject.has("premiumproduct")) {
                    box = jsonObject.getJSONArray("premiumproduct");
                    for (int i = 0; i < box.length(); i++) {
                        Recorddata data = new Recorddata();
                        JSONObject maincategory = box.getJSONObject(i);
                        // Each field is copied only when its key exists, so an absent key leaves
                        // that Recorddata field at its default.
                        if (maincategory.has("id"))
                            data.item_id = maincategory.getString("id");
                        if (maincategory.has("title"))
                            data.item_title = maincategory.getString("title");
                        if (maincategory.has("address"))
                            data.item_address = maincategory.getString("address");
                        // "saleprice" fills item_price and "price" fills sales_price, crosswise to
                        // their names.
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

                        arrayList.add(data);
                    }
                }
                // Drawing is left to the handler, and this point is reached only when both arrays
                // parsed.
                handler.sendEmptyMessage(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A failed request sends nothing to the handler, so the list stays empty and the next
     * onCreateView, finding arrayList empty, requests again.
     */
    IHttpExceptionListener homebannerexceptionListener = new IHttpExceptionListener() {
        @Override
        public void handleException(String data) {
        }
    };

    /**
     * Runs on the Timer's thread, so the pager change is posted to the UI thread; the activity
     * check skips ticks while the fragment is detached.
     */
    class RemindTask extends TimerTask {
        public void run() {
            if (HomeFragment.this.getActivity() != null) {

                ((HomeActivity) HomeFragment.this.getActivity()).runOnUiThread(new Runnable() {
                    public void run() {
                        // With 3 banners, ticks show pages 0, 1 and 2, and the next tick only
                        // resets page to 0 without moving, so page 2 stays up for two periods.
                        // With no banners, every tick only resets page.
                        if (page > bannerModalArrayList.size() - 1) {
                            page = 0;
                        } else {
                            // The post-increment shows the current index and then moves on to the
                            // next one.
                            viewPager.setCurrentItem(page++);
                        }
                    }
                });
            }

        }
    }


    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        // mListener is null before attach and after onDetach, so calls in those phases do nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This stops the page-switch thread while the fragment is paused; onResume starts it again.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes a host activity that lacks the interface fail when the fragment
            // attaches, with a message naming that activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment keeps no reference to the activity it has left.
        mListener = null;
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

    private List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "premiumbanners"));
        params.add(new BasicNameValuePair("city", city));
        return params;
    }

    /**
     * A JSONException is only printed, and the object is returned with whatever keys were already
     * put.
     */
    private JSONObject getJSONRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "premiumbanners");
            jsonObject.put("city", city);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    ResponseListener homeResponseListener = new ResponseListener() {
        @Override
        public void handleResponse(String jsonObject) {
            Log.e("", "jsonObject" + jsonObject.toString());
        }
    };
}
