/*
 * Lets the user pick a sub-area of the saved city and returns the choice to the calling activity.
 * onCreate builds the toolbar, list and toast, then starts an HttpRequestThread that posts
 * {"action":"sub_region","city":city} to Web_URL.NEW_WEB_URL. The listener fields run on that
 * worker thread: they fill arrayList and send a code to a Handler, which acts on the main thread.
 * Code 0 shows the list and code 5 shows the error toast. Tapping a row saves its id under
 * "sub_area" and finishes the activity with result code 100.
 */
package com.Application.TenDeals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.Utils.HttpRequestThread;
import com.Application.Utils.IHttpExceptionListener;
import com.Application.Utils.IHttpResponseListener;
import com.Application.Utils.MaterialProgressBar;
import com.Application.Utils.ResponseListener;
import com.Application.Utils.Web_URL;
import com.Application.adapter.SubAreaPagingAdapter;
import com.Application.model.SubAreaModal;
import com.Application.view.PagingListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSubcityActivity extends AppCompatActivity {
    PagingListView lstSubArea = null;
    String city = "";
    SharedPreferences prefUser;
    ImageView Facebook,Twitter;
    TextView ViewToast;
    MaterialProgressBar dialogmain;
    /**
     * Filled on the request thread before code 0 is sent, then read on the main thread by the
     * adapter and the click listener. Row positions index straight into it.
     */
    ArrayList<SubAreaModal> arrayList = new ArrayList<>();
    Typeface font;
    private Toolbar toolbar;
    private TextView title_text;
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subcity);
        initToolBar();
        font = Typeface.createFromAsset(getAssets(), "fonts/Avenir.ttc");
        prefUser = getSharedPreferences("User", SelectSubcityActivity.MODE_PRIVATE);
        // Read before the request is built, because getJSONRequest copies this value. With no
        // saved city, the request asks for "Chandigarh".
        city = prefUser.getString("city_value", "Chandigarh");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setWidgets must run before setListeners, which attaches a listener to lstSubArea.
        // InitCustomToast must run before the request starts, because a failure can reach the
        // handler's error branch, which uses ViewToast and toast.
        setWidgets();
        setListeners();
        InitCustomToast();

        // Runs the POST off the main thread. Results come back only through the two listener
        // fields, which are already assigned because field initializers run before onCreate.
        HttpRequestThread dealerRequest = new HttpRequestThread(Web_URL.NEW_WEB_URL, getJSONRequest().toString(),
                dealerresponseListener, dealerexceptionListener);
        dealerRequest.start();

        // setStatusBarColor exists only from API 21 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changeColorStatusBar();
        }


    }


    public void changeColorStatusBar() {
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color

        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden so the toolbar's own title_text view shows "Choose Area".
        // The navigation arrow behaves like Back.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title_text = (TextView) toolbar.findViewById(R.id.title_text);
        title_text.setText("Choose Area");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    //create custom toast for error
    private void InitCustomToast() {
        Context context = getApplicationContext();
        View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
        ViewToast = (TextView) toastRoot.findViewById(R.id.toast_text);
        // A single Toast instance is reused. The handler only changes ViewToast's text and the
        // duration before showing it.
        toast = new Toast(context);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    private void setWidgets() {
        lstSubArea = (PagingListView) findViewById(R.id.subcity_list);
        // The progress bar stays visible until code 0 arrives.
        dialogmain=(MaterialProgressBar)findViewById(R.id.search_bar_main);


    }

    private void setListeners() {
        lstSubArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit() writes synchronously, so the sub_area preference is stored before the
                // result is delivered. The same id goes back as the regionID extra with result
                // code 100.
                prefUser.edit().putString("sub_area", arrayList.get(position).getId().toString()).commit();
                Intent intent = new Intent();
                intent.putExtra("regionID", arrayList.get(position).getId().toString());
                setResult(100, intent);
                finish();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dealers_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * With no saved city, this builds {"action":"sub_region","city":"Chandigarh"}.
     */
    private JSONObject getJSONRequest() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "sub_region");

            jsonObject.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    IHttpResponseListener dealerresponseListener = new IHttpResponseListener() {
        @Override
        public void handleResponse(String data) {
            Log.e("", "data" + data);
            // When data is null, no code is sent, so the progress bar stays shown and no toast
            // appears.
            if (data != null) {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // Expects a top-level "sub_region" array of objects that each hold "id" and
                    // "name". For example, {"sub_region":[{"id":"4","name":"A"}]} yields one row.
                    // A missing key throws and sends code 5, but rows added before the failure
                    // stay in arrayList.
                    JSONArray jsonArray= jsonObject.getJSONArray("sub_region");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        SubAreaModal subAreaModal=new SubAreaModal();
                        subAreaModal.setId(jsonArray.getJSONObject(i).getString("id"));
                        subAreaModal.setName(jsonArray.getJSONObject(i).getString("name"));
                        arrayList.add(subAreaModal);

                    }
                    // This listener runs on the HttpRequestThread, so the UI work is handed to the
                    // handler.
                    handler.sendEmptyMessage(0);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    handler.sendEmptyMessage(5);
                }
            }
        }
    };

    IHttpExceptionListener dealerexceptionListener = new IHttpExceptionListener() {
        @Override
        public void handleException(String data) {
            // The message text is ignored, so every network failure shows the same toast.
            handler.sendEmptyMessage(5);
        }
    };


    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it. This
     * field is initialised while the activity is constructed on the main thread, so handleMessage
     * runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 shows the list and code 2 does nothing. Any other code, such as the 5 sent on
            // failure, shows the error toast.
            switch (msg.what) {
                case 0:
                    dialogmain.setVisibility(View.GONE);
                    SubAreaPagingAdapter subAreaPagingAdapter = new SubAreaPagingAdapter(SelectSubcityActivity.this, arrayList, getResources());
                    lstSubArea.setAdapter(subAreaPagingAdapter);

                    // The whole sub-area list comes in one reply, so the list is told there is
                    // nothing further to load.
                    lstSubArea.setHasMoreItems(false);

                    break;
                case 2:
                    break;
                default:
                    ViewToast.setText("Error! Please Try Later.");
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    break;
            }
        }
    };

    /**
     * Logs the string it is given. A null argument throws a NullPointerException at toString.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void handleResponse(String jsonObject) {
            Log.e("", "" + jsonObject.toString());
        }
    };

}
