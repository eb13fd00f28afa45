/*
 * Main screen for a logged-in user. It picks an Urdu or English drawer layout, sends a user with
 * no stored id to the login screen, and swaps fragments into R.id.container as drawer items are
 * picked. Each onCreate and each refresh tap starts a sync: several background requests, plus one
 * posted request whose JSON reply is written into the local DAO tables and the "userInfo"
 * preferences. The static mCurrentFragment links navigation to sync, because after every reply the
 * listener detaches and re-attaches that fragment so its view is rebuilt. A back press closes the
 * drawer first, then needs a second press within two seconds to finish.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.dao.CustomerDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.DefaulterDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.PaymentDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.RecoveryDAO;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.CustomerFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.CustomerTapFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.DashboardFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.InfoFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.PaymentFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.RecoveryFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SurveyHelpFragment;
import com.lordanex.solarpaygo.solarpaygobijli.model.Customer;
import com.lordanex.solarpaygo.solarpaygobijli.model.Defaulter;
import com.lordanex.solarpaygo.solarpaygobijli.model.Payment;
import com.lordanex.solarpaygo.solarpaygobijli.model.Recovery;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.post.OnTaskCompleted;
import com.lordanex.solarpaygo.solarpaygobijli.post.PostDataAsyTask;
import com.lordanex.solarpaygo.solarpaygobijli.support.GlideCircleTransform;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpCaller;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the drawer's item listener in onCreate, so menu taps arrive in
 * onNavigationItemSelected below.
 */
public class VLEScreen extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Toolbar title; it starts as the localized customer label and is replaced by the tapped
     * item's title on each navigation.
     */
    private String mTitle;
    private String mtitle_cou;
    /**
     * The private "userInfo" preferences: read for user identity in onCreate, written by
     * storeDataLocally, and wiped on logout.
     */
    private SharedPreferences pref;
    private SupportClass supportClass;
    /**
     * Read once in onCreate with the defaults "N/A" and "0"; both userType and userId are sent
     * with every sync request.
     */
    private String userType;
    private String userId;
    /**
     * Static, so it outlives a single activity instance. It holds the fragment last committed to
     * the container, and the sync listener re-attaches it when a reply arrives.
     */
    static public Fragment mCurrentFragment = null;
    /**
     * Last sync task started; kept so a new post is not started while this one is unfinished, and
     * so onDestroy can reach it.
     */
    PostDataAsyTask postDataAsyTask;
    HttpCaller httpCaller = HttpCaller.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All user state lives in this one file; the defaults below mark missing values, with
        // userId "0" meaning nobody is logged in.
        pref = getSharedPreferences("userInfo", MODE_PRIVATE);
        supportClass = new SupportClass(this);

        String language = pref.getString("Language", "en");
        userId = pref.getString("userId", "0");
        userType = pref.getString("userType", "N/A");
        String userName = pref.getString("userName", "No Name");
        String userNic = pref.getString("userCnic", "No NIC");
        String userImage = pref.getString("userImage", "0");

        // Only "ur" selects the Urdu layout and title; any other stored value, including the
        // default "en", falls through to English.
        if (language.equals("ur")) {
            setContentView(R.layout.nd_home_screen_ur);
            mTitle = getString(R.string.nav_customer_ur);
        } else {
            setContentView(R.layout.nd_home_screen_en);
            mTitle = getString(R.string.nav_customer_en);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle ties the toolbar's home icon to the drawer; syncState draws the icon for the
        // drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        Log.e("userId" , userId);

        // With no stored user id, control passes to LoginScreen and returns before the header is
        // filled or any sync is requested.
        if (userId.equals("0")) {
            Intent intent = new Intent(this, LoginScreen.class);
            startActivity(intent);
            finish();
            return;
        }

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_home);
        TextView tvName = (TextView) headerLayout.findViewById(R.id.tv_name);
        TextView tvNic = (TextView) headerLayout.findViewById(R.id.tv_cnic);
        ImageView ivImage = (ImageView) headerLayout.findViewById(R.id.iv_image);

        tvName.setText(userName);
        tvNic.setText(userNic);

        // The profile photo is kept in preferences as a Base64 string. When it is absent the
        // bundled default image is shown, and both paths are cropped to a circle.
        String encodedImage = pref.getString("profile", null);

        if (encodedImage == null) {
            Glide.with(this)
                    .load(R.drawable.photo_male)
                    .bitmapTransform(new GlideCircleTransform(this))
                    .into(ivImage);
        } else {
            byte[] byteArrayImage = Base64.decode(encodedImage, Base64.DEFAULT);
            Glide.with(this)
                    .load(byteArrayImage)
                    .bitmapTransform(new GlideCircleTransform(this))
                    .into(ivImage);
        }

        // Runs only on a fresh start; after recreation the fragment manager restores the previous
        // fragment itself, and adding the dashboard again would replace it.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragment = DashboardFragment.newInstance();
            // The dashboard receives the drawer's avatar view through a static field before it is
            // committed.
            DashboardFragment.ivSideMenuProfile = ivImage;
            mCurrentFragment = fragment;
            ft.replace(R.id.container, fragment);
            setTitle(mTitle);
            ft.commit();
        }

        // Runs on every onCreate, including recreations, so each new instance starts its own sync.
        requestToServerForLoadData();
    }

    /*
    process of backing out application content: ask the user really want to quit
     */
    Fragment fragment = null;

    /**
     * Time in ms of the last back press that showed the exit toast; 0 means there has been none
     * yet.
     */
    private long exitTime = 0;

    /**
     * Two-press exit. A press more than 2000 ms after the stored time shows a toast and restarts
     * the window; a press within the window finishes. Example: presses at 10000 and 11500 ms give
     * a toast, then finish. Presses at 10000 and 12500 ms give two toasts.
     */
    public void doExitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, R.string.press_again_exit_app, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press, and that press does not count toward the exit.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            doExitApp();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        boolean output;

        // The refresh action reruns the full sync; any other item goes to the default handling.
        if (id == R.id.action_refresh) {
            requestToServerForLoadData();
            output = true;
        } else {
            output = super.onOptionsItemSelected(item);
        }

        return output;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The title comes from the tapped item, so the toolbar follows the menu text in either
        // language.
        mTitle = item.getTitle().toString();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Each branch builds a new fragment instance, so revisiting a screen recreates it instead
        // of reusing the earlier one.
        if (id == R.id.nav_dashboard) {
            fragment = DashboardFragment.newInstance();

        } else if (id == R.id.nav_customer) {
            fragment = CustomerFragment.newInstance();

        } else if (id == R.id.nav_payment) {
            fragment = PaymentFragment.newInstance();

        } else if (id == R.id.nav_commission_history) {
            fragment = RecoveryFragment.newInstance();

        } else if (id == R.id.nav_survey) {
            fragment = SurveyHelpFragment.newInstance();

        } else if (id == R.id.nav_info) {
            fragment = InfoFragment.newInstance();

        } else if (id == R.id.nav_logout) {
            // Logout clears every preference, including the language and user id, and moves on to
            // the language picker.
            clearPref();
        }

        // fragment is a field, so when no branch assigns it (logout, or an unmatched id), the last
        // chosen fragment is what gets committed here.
        if (fragment != null) {

            // Recorded before the commit so that the sync listener re-attaches whichever screen is
            // now showing.
            mCurrentFragment = fragment;
            ft.replace(R.id.container, fragment);
            setTitle(mTitle);
            ft.commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Only stores a new customer-tap fragment in the field. Nothing is committed here, so it
     * appears only if a later transaction uses the field.
     */
    @SuppressWarnings("unchecked")
    public void onClick() {

        fragment = CustomerTapFragment.newInstance();

    }

    /**
     * Clears the whole preference file, not just the login keys, so the next start goes through
     * language selection and then login.
     */
    private void clearPref() {
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();

        startActivity(new Intent(this, LanguageActivity.class));
        finish();
    }

    private void requestToServerForLoadData() {
        // Without a network nothing is sent, and an error dialog is shown instead.
        if (supportClass.isNetworkAvailable()) {

            // Form fields for the posted sync: action, userType and userId.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("action", "syncDataToApp"));
            nameValuePairs.add(new BasicNameValuePair("userType", userType));
            nameValuePairs.add(new BasicNameValuePair("userId", userId));

            // the cached lists of RecoveryFragment, CustomerFragment, PaymentFragment and SurveyHelpFragment
            String user = "&userId=" + userId + "&userType=" + userType;
            // Each row pairs a query string with a base URL for httpCaller. For example, userId 42
            // and userType FO give "action=recovery&userId=42&userType=FO". The survey row's URL
            // already carries its query too.
            String[][] lists = {{"action=recovery" + user, "https://app-server.example/RecoveryController?"},
                    {"action=customerInfo" + user, "https://app-server.example/getFoCustomersController?"},
                    {"action=commission" + user, "https://app-server.example/CommissionController?"},
                    {"action=survey" + user, "https://app-server.example/FoSurveyFormController?action=survey" + user}};
            for (String[] list : lists) {
                httpCaller.AsyTask(list[0], list[1], new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            }

            // A new post starts only when none exists or the previous task reports it has
            // completed, so repeated refresh taps during a sync do not stack posts.
            if (postDataAsyTask == null || postDataAsyTask.isCompleted()) {
                postDataAsyTask = new PostDataAsyTask(VLEScreen.this, "Please Wait...",
                        "https://app-server.example/SyncDataToApp?action=syncDataToApp", nameValuePairs, synchronizeListener);
                postDataAsyTask.execute();
            }
        } else {
            supportClass.createDialogue("Error", "No Internet Connection", "OK", true);
        }
    }

    /**
     * Receives the posted sync's reply as a JSON string. It is set at construction, so it already
     * exists when requestToServerForLoadData first runs from onCreate.
     */
    private OnTaskCompleted synchronizeListener = new OnTaskCompleted() {

        @Override
        public void onTaskCompleted(String jsonData) {
            Log.e(synchronizeListener.getClass().getName(), jsonData);

            // A non-cancelable dialog covers the whole parse-and-store step and is dismissed in
            // finally on every path.
            ProgressDialog dialog = new ProgressDialog(VLEScreen.this);
            dialog.setMessage("Please wait data is updating");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();

            try {
                JSONObject obj = new JSONObject(jsonData);

                // Status "ok" stores the payload, "error" shows the server's message, and any
                // other status shows a generic error. A missing status key, or any JSONException
                // thrown by storeDataLocally, lands in the catch.
                if (obj.getString("status").equals("ok")) {
                    storeDataLocally(jsonData);
                } else if (obj.getString("status").equals("error")) {

                    supportClass.createDialogue("Error", obj.getString("message"), "OK", true);

                } else {
                    supportClass.createDialogue("Error", "Unknown Error Occurred", "OK", true);
                }
            } catch (JSONException e) {
                Log.e(synchronizeListener.getClass().getName(), "dashboard JSONError: " + e.toString());
                supportClass.createDialogue("Error", "Unknown Error Occurred", "OK", true);
            } finally {
                dialog.dismiss();
                // After every reply, successful or not, the current fragment is detached and
                // re-attached so its view is rebuilt from the stored data. commitAllowingStateLoss
                // keeps this from throwing if the reply arrives after the activity's state was
                // saved.
                FragmentManager mFragmentManager = getSupportFragmentManager();
                if (mCurrentFragment != null) {

                    mFragmentManager.beginTransaction()
                            .replace(R.id.container, mCurrentFragment)
                            .detach(mCurrentFragment)
                            .attach(mCurrentFragment)
                            .commitAllowingStateLoss();
                }
            }
        }
    };

    /**
     * Replaces the four local tables with the reply's arrays and copies summary values into
     * preferences. It expects the keys customers, payments, recoveries, defaulters and dashboard.
     * Each array is parsed before its table is cleared, so a missing key throws before that table
     * is touched, but tables handled earlier stay replaced.
     */
    private void storeDataLocally(String jsonData) throws JSONException {
        JSONObject resultObj = new JSONObject(jsonData);

        SharedPreferences.Editor editor = pref.edit();

        CustomerDAO customerDao = new CustomerDAO(this);
        PaymentDAO paymentDao = new PaymentDAO(this);
        RecoveryDAO recoveryDao = new RecoveryDAO(this);
        DefaulterDAO defaulterDao = new DefaulterDAO(this);

        List<Customer> customerList = DataParser.getCustomerList(resultObj.getJSONArray("customers"));
        Log.e("Customer List: ", customerList.toString());
        // Stores the customer count as an int; for example, 3 parsed customers give count_number
        // 3. apply writes it at once, before any later step can throw.
        editor.putInt("count_number", customerList.size());
        editor.apply();
        DatabaseHelper.clearCustomer(customerDao.getHelper().getConnectionSource());
        for (Customer customer : customerList) {
            customerDao.create(customer);
        }

        List<Payment> paymentList = DataParser.getPaymentList(resultObj.getJSONArray("payments"));
        Log.e("Payment List: ", paymentList.toString());
        DatabaseHelper.clearPayment(paymentDao.getHelper().getConnectionSource());
        for (Payment payment : paymentList) {
            paymentDao.create(payment);
        }

        List<Recovery> recoveryList = DataParser.getRecoveryList(resultObj.getJSONArray("recoveries"));
        Log.e("Recovery List: ", recoveryList.toString());
        DatabaseHelper.clearRecovery(recoveryDao.getHelper().getConnectionSource());
        for (Recovery recovery : recoveryList) {
            recoveryDao.create(recovery);
        }

        List<Defaulter> defaulterList = DataParser.getDefaulterList(resultObj.getJSONArray("defaulters"));
        Log.e("Defaulter List: ", defaulterList.toString());
        // The defaulter count is stored as a string, unlike count_number; for example, 5
        // defaulters give "5", so readers must use getString.
        editor.putString("total_defaulters", String.valueOf(defaulterList.size()));
        editor.apply();
        DatabaseHelper.clearDefaulter(defaulterDao.getHelper().getConnectionSource());
        for (Defaulter defaulter : defaulterList) {
            defaulterDao.create(defaulter);
        }

        // The five dashboard values are copied as the strings sent. getString throws if any key is
        // absent, and by then all four tables have already been replaced.
        JSONObject jsonDashBoard = resultObj.getJSONObject("dashboard");
        editor.putString("current_amount", jsonDashBoard.getString("current_amount"));
        editor.putString("onhold_status", jsonDashBoard.getString("onhold_status"));
        editor.putString("total_amount", jsonDashBoard.getString("total_amount"));
        editor.putString("defaulter_amount", jsonDashBoard.getString("defaulter_amount"));
        editor.putString("onhold_amount", jsonDashBoard.getString("onhold_amount"));
        editor.apply();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any loading indicator owned by supportClass is dismissed whenever the screen leaves the
        // foreground.
        supportClass.dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destruction to the last sync task, if one was ever created.
        if (postDataAsyTask != null) {
            postDataAsyTask.onDestroy();
        }
    }
}
