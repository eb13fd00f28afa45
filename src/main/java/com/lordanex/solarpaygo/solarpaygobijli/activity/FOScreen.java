/*
 * The main screen after login. It builds a navigation drawer in English or Urdu from the
 * "userInfo" preferences, swaps a fragment into the container when a drawer item is chosen, and
 * shows badge counts of local records. The refresh menu action fires a batch of HTTP requests.
 * Each request's callbacks re-run init on a screen fragment held by AddValues, but only while that
 * screen's static "opened" flag is set. Refresh also posts a sync request: its listener replaces
 * the local ORMLite tables and preference totals, then rebuilds the current fragment. Pending
 * record and sale-on-cash uploads are sent as JSON, and the ids in the reply mark local rows as
 * uploaded. Static fields such as navigationView, pref and dbHelper are assigned in onCreate, so
 * static helpers like setNavItemCount need onCreate to have run first.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.JSONDataParser;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.ProgressDialogGenerator;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.constants.Constants;
import com.lordanex.solarpaygo.solarpaygobijli.dao.CustomerDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.DefaulterDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.InstallDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.PaymentDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.RecoveryDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.VerifyDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.VleDAO;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.CustomerFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.DashboardFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.InfoFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.PaymentFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.PendingFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.RecordActivityFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SurveyHelpFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.VleFragment;
import com.lordanex.solarpaygo.solarpaygobijli.model.Customer;
import com.lordanex.solarpaygo.solarpaygobijli.model.Defaulter;
import com.lordanex.solarpaygo.solarpaygobijli.model.Install;
import com.lordanex.solarpaygo.solarpaygobijli.model.Payment;
import com.lordanex.solarpaygo.solarpaygobijli.model.Recovery;
import com.lordanex.solarpaygo.solarpaygobijli.model.Verify;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.post.OnTaskCompleted;
import com.lordanex.solarpaygo.solarpaygobijli.post.PostDataAsyTask;
import com.lordanex.solarpaygo.solarpaygobijli.support.GlideCircleTransform;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpCaller;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpJSONCaller;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FOScreen extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    ProgressDialogGenerator progressDialogGenerator;
    /**
     * Request code sent with the runtime permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;
    private static final int REQUEST_PERMISSION_SETTING  =101;
    /**
     * Read by the refresh callbacks: a screen's fragment is re-initialised after a request only
     * while its flag is true and AddValues holds that fragment.
     */
    public static boolean isDashboardScreenOpened   = false;
    public static boolean isPaymentScreenOpened     = false;
    public static boolean isNizamDostScreenOpened   = false;
    public static boolean isLoanBookScreenOpened    = false;
    public static boolean isPendingUpScreenOpened   = false;
    public static boolean isRecordActivityScreenOpened = false;
    public static boolean isSurveyScreenOpened = false;
    public static boolean isInfoScreenOpened = false;

    /**
     * Static so the static setNavItemCount can reach the drawer menu; it is null until onCreate
     * has assigned it.
     */
    public static NavigationView navigationView;
    /**
     * Holds the sync task so refresh starts a new one only when there is none yet or the previous
     * one reports it has completed.
     */
    PostDataAsyTask postDataAsyTask = null;

    /**
     * "userInfo" file holding the login data, the chosen language, the profile image and the
     * totals written by storeDataLocally; userPrefs is the "prefsInfo" file, and both are wiped at
     * logout.
     */
    public static SharedPreferences pref;
    public static SharedPreferences userPrefs;

    /**
     * Per-table counts filled in by getTotalRecordActivityCount; tTotal is their sum.
     */
    private int tTotal = 0;
    private int tSales = 0;
    private int tRecovery = 0;
    private int tInstallation = 0;
    private int tComplaint = 0;
    /**
     * Parsed sync payload, replaced on each call to storeDataLocally.
     */
    private JSONObject resultObj = null;
    /**
     * The DAOs are created on first use in storeDataLocally and reused by later syncs of this
     * activity instance.
     */
    private CustomerDAO customerDao = null;
    private PaymentDAO paymentDao = null;
    private RecoveryDAO recoveryDao = null;
    private DefaulterDAO defaulterDao = null;
    private VerifyDAO verifyDao = null;
    private InstallDAO installDao = null;
    private VleDAO vleDao = null;
    /**
     * SQLite helper used for the badge counts and for flagging uploaded rows; static so other
     * classes can reach it after onCreate.
     */
    public static DatabaseHelper dbHelper;

    public static ImageView ivImage;

    /**
     * Shared holder of fragment references and of the dashBoardView passed to every init call in
     * refresh.
     */
    AddValues addValues = AddValues.getInstance();

    MenuItem langMenuItem;

    public static FOScreen foScreen = new FOScreen();
    private SupportClass supportClass;
    HttpCaller httpCaller = HttpCaller.getInstance();
    HttpJSONCaller httpJSONCaller = HttpJSONCaller.getInstance();
    /**
     * Last fragment placed in the container; the sync listener detaches and reattaches it so its
     * view is rebuilt from the fresh data.
     */
    public static android.support.v4.app.Fragment mCurrentFragment = null;

    private String mTitle;
    /**
     * Drawer item whose title is set to the app's version name in onCreate.
     */
    public static MenuItem appVer;
    TextView uActivityCounter, rActivityCounter;

    android.support.v4.app.Fragment fragment = null;
    DrawerLayout drawer;
    /**
     * Kept in a field so a second back press within the exit window can cancel it before
     * finishing.
     */
    public static Toast makeText;

    /**
     * One Bundle instance reused for the survey and info fragments; its "message" key is
     * overwritten with the screen name before each use.
     */
    Bundle bundle;
    public static Context context;

    private SharedPreferences permissionStatus;

    /**
     * Either "en" or "ur", read from preferences in onCreate; it picks the layout, the title
     * strings and the label of the language menu item.
     */
    String language = "";
    JSONDataParser jsonDataParser;

    // Stores synchronized server data locally and reloads the current fragment
    private OnTaskCompleted synchronizeListener = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String jsonData) {
            // Logs the raw reply, then blocks input with a non-cancelable dialog while the tables
            // are rewritten.
            Log.e(FOScreen.this.synchronizeListener.getClass().getName(), jsonData);
            ProgressDialog dialog = new ProgressDialog(FOScreen.this);
            dialog.setMessage("Please wait data is updating");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
            try {
                JSONObject obj = new JSONObject(jsonData);
                // A status of "ok" stores the data, "error" shows the server's own message, and
                // any other status shows a generic error.
                if (obj.getString("status").equals("ok")) {
                    storeDataLocally(jsonData);
                } else if (obj.getString("status").equals("error")) {
                    supportClass.createDialogue("Error", obj.getString("error"), "OK", true);
                } else {
                    supportClass.createDialogue("Error", "Unknown Error Occurred", "OK", true);
                }
            } catch (JSONException e) {
                Log.e(FOScreen.this.synchronizeListener.getClass().getName(), "dashboard JSONError: " + e.toString());
                supportClass.createDialogue("Error", "Unknown Error Occurred", "OK", true);
            } finally {
                // Runs on every path, so the dialog always closes and the badges are recounted
                // even after an error.
                dialog.dismiss();
                setNavItemCount(R.id.nav_record_activity, getTotalRecordActivityCount());
                setNavItemCount(R.id.nav_pending_upload, getTotalImageUploadCount());
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Replacing with the same fragment and then detaching and attaching it forces its
                // view to be recreated, so it reads the newly stored rows. commitAllowingStateLoss
                // avoids the exception a plain commit throws if the activity state was already
                // saved when the reply arrived.
                if (mCurrentFragment != null) {
                    fragmentManager.beginTransaction().replace(R.id.container, mCurrentFragment)
                            .detach(mCurrentFragment).attach(mCurrentFragment).commitAllowingStateLoss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language-specific layout chosen further down replaces this one.
        setContentView(R.layout.fo_home_screen_en);
        bundle = new Bundle();

        jsonDataParser = new JSONDataParser(getApplicationContext());
        progressDialogGenerator = new ProgressDialogGenerator(this);

        // Must be assigned before anything below reads the language, the user data or the counts.
        pref = getSharedPreferences("userInfo", MODE_PRIVATE);
        userPrefs = getSharedPreferences("prefsInfo", MODE_PRIVATE);
        dbHelper = new DatabaseHelper(this);

        supportClass = new SupportClass(this);
        language = pref.getString("Language", "en");
        String userName = pref.getString("userName", "No Name");
        String userNic = pref.getString("userCnic", "No NIC");
        pref.getString("userImage", "0");

        // Only "ur" selects the Urdu layout and title; every other value falls back to English.
        if (language.equals("ur")) {
            setContentView(R.layout.fo_home_screen_ur);
            mTitle = getString(R.string.nav_dashboard_ur);
        } else {
            setContentView(R.layout.fo_home_screen_en);
            mTitle = getString(R.string.nav_dashboard_en);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        //Initialize the DrawerLayout
        drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer's open and closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // NavigationView Header
        View headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_home);

        TextView tvName = headerLayout.findViewById(R.id.tv_name);
        TextView tvNic = headerLayout.findViewById(R.id.tv_cnic);
        TextView tvUserType = headerLayout.findViewById(R.id.tv_user_type);
        String userTypeInfo = pref.getString("userType", "");
        if(userTypeInfo.equalsIgnoreCase("FO"))
        {
            if (language.equals("en")) {
                tvUserType.setText(R.string.user_type_SO_en);
            } else {
                tvUserType.setText(R.string.user_type_SO_ur);
            }
        }
        else
        {
            if (language.equals("en")) {
                tvUserType.setText(R.string.user_type_FO_en);
            } else {
                tvUserType.setText(R.string.user_type_FO_ur);
            }
        }

        ivImage = headerLayout.findViewById(R.id.iv_image);

        // Both counters are the action views of their menu items; setNavItemCount looks up the
        // same views again by item id.
        uActivityCounter = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().
                findItem(R.id.nav_pending_upload));

        rActivityCounter = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().
                findItem(R.id.nav_record_activity));
        // Not checkable, so tapping the version line does not highlight it as the selected item.
        appVer =navigationView.getMenu().findItem(R.id.app_ver);
        appVer.setCheckable(false);

        // If the package lookup fails, the error is only logged and the item keeps the title from
        // the menu resource.
        try {
            // App version in menu
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName ;
            appVer.setTitle("Version: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runtime permissions exist only from API 23; on older versions they are granted at
        // install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (!checkPermission()) {

                requestPermission(); // Code for permission
            }
        }

        tvName.setText(userName);
        tvNic.setText(userNic);

        // The profile picture is stored as a Base64 string; when it is absent, a placeholder
        // drawable is shown instead.
        String encodedImage = pref.getString("profile", null);


        if (encodedImage == null) {
            Glide.with(this).load(R.drawable.photo_male).
                    bitmapTransform(new GlideCircleTransform(this)).
                    into(ivImage);
        } else {
            // Decodes with Base64.DEFAULT, and Glide crops the resulting bytes to a circle.
            byte[] byteArrayImage = Base64.decode(encodedImage, Base64.DEFAULT);
            Glide.with(this).load(byteArrayImage).bitmapTransform(new GlideCircleTransform(this)).into(ivImage);
        }


        // Show the Dashboard Fragment by default
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            android.support.v4.app.Fragment fragment = DashboardFragment.newInstance();
            mCurrentFragment = fragment;
            ft.replace(R.id.container, fragment);
            ft.commit();
        }


        //      Requirement from other activity/fragment
        DashboardFragment.ivSideMenuProfile = ivImage;

        setTitle(mTitle);

        // Shows the current local counts as soon as the drawer is built.
        setNavItemCount(R.id.nav_record_activity, getTotalRecordActivityCount());
        setNavItemCount(R.id.nav_pending_upload, getTotalImageUploadCount());
    }

    /**
     * Static, so it depends on navigationView having been set by onCreate, and the item's action
     * view must be a TextView. A count of 3 shows "3" at 14sp; a count of 0 or below hides the
     * badge completely.
     */
    public static void setNavItemCount(@IdRes int itemId, int count) {
        TextView view = (TextView) navigationView.getMenu().findItem(itemId).getActionView();
        if (count > 0) {
            view.setVisibility(View.VISIBLE);
            view.setTextSize(14f);
            view.setText(count > 0 ? String.valueOf(count) : null);
        }
        else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recounted on every return to this screen, because other screens may have added local
        // rows or uploaded them.
        setNavItemCount(R.id.nav_record_activity, getTotalRecordActivityCount());
        setNavItemCount(R.id.nav_pending_upload, getTotalImageUploadCount());

    }

    // For Record Activity
    public int getTotalRecordActivityCount() {

        tSales = dbHelper.getCountRecords(pref.getString("userId", ""), pref.getString("userType", ""), "sales_track_data");

        tRecovery = dbHelper.getCountRecords(pref.getString("userId", ""), pref.getString("userType", ""), "recovery_track_data");

        tInstallation = dbHelper.getCountRecords(pref.getString("userId", ""), pref.getString("userType", ""), "installation_monitor_data");

        tComplaint = dbHelper.getCountRecords(pref.getString("userId", ""), pref.getString("userType", ""), "complaint_management_data");



        tTotal = tSales + tRecovery + tInstallation + tComplaint;

        return tTotal;
    }

    // For Image Upload

    public int getTotalImageUploadCount() {
        // Number of images in the local database, as reported by DatabaseHelper; used for the
        // pending-upload badge.
        return dbHelper.getImagesCount();
    }

      /**
       * True for 2000 ms after a first back press; a second press inside that window closes the
       * activity.
       */
      boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {

       // A new toast is built on every press. If the drawer is open, the press only closes it.
       // Example: a press at 0 s shows the toast, a press at 1.5 s finishes the activity, and a
       // press at 2.5 s would instead show the toast again because the flag was reset at 2 s.
       makeText = Toast.makeText(getApplicationContext(), "Please click BACK again to exit", Toast.LENGTH_SHORT);

        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            if (doubleBackToExitPressedOnce) {
                makeText.cancel();
                finish();

            } else {
                doubleBackToExitPressedOnce = true;
                makeText.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The item is kept so updateMenuTitles can label it with the language the user can switch
        // to.
        langMenuItem = menu.findItem(R.id.action_lang_change);
        updateMenuTitles();
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The toolbar title becomes the tapped item's own (already localised) title.
        mTitle = item.getTitle().toString();
        int count = 0;
        if (id == R.id.nav_dashboard) {
            fragment = DashboardFragment.newInstance();
        } else if (id == R.id.nav_payment) {
            fragment = PaymentFragment.newInstance();

        } else if (id == R.id.nav_vle) {
            fragment = VleFragment.newInstance();

        } else if (id == R.id.nav_customer) {
            fragment = CustomerFragment.newInstance();

        } else if (id == R.id.nav_pending_upload) {
            fragment = PendingFragment.newInstance();

        } else if (id == R.id.nav_record_activity) {
            fragment = RecordActivityFragment.newInstance();

        }
        else if (id == R.id.nav_survey) {
            // The survey and info fragments both receive a "message" argument naming the screen.
            bundle.putString("message", "Survey");
            fragment= SurveyHelpFragment.newInstance();
            fragment.setArguments(bundle);

        }
        else if (id == R.id.nav_info) {
            bundle.putString("message", "Info");
            fragment= InfoFragment.newInstance();
            fragment.setArguments(bundle);


        }
        else if (id == R.id.nav_help) {
            // Help only opens the helpline dialog and does not choose a fragment.
            displayAlertDialog();

        }
        else if (id == R.id.nav_logout_fo) {
            // Logout wipes the preferences and finishes this activity.
            clearPref();
        }
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // Recorded so a later sync rebuilds this fragment.
            mCurrentFragment = fragment;
            ft.replace(R.id.container, fragment);

            if (count != 0) {
                mTitle += " - " + String.valueOf(count);
            }

            setTitle(mTitle);

            ft.commit();
        }

        // The drawer closes after every item, including help and logout.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    /**
     * The item shows the other language: English mode offers Urdu and Urdu mode offers English.
     */
    private void updateMenuTitles() {

        if (language.equals("en")) {
            langMenuItem.setTitle(getString(R.string.action_lang_ur));
        } else {

            langMenuItem.setTitle(getString(R.string.action_lang_en));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh runs only with a network connection. The loading dialog is hidden by a fixed
        // 10000 ms timer, not by the requests finishing.
        if (id == R.id.action_refresh) {

            if (supportClass.isNetworkAvailable()) {

                progressDialogGenerator.pDialog.setMessage("Please wait while loading all data..");
                progressDialogGenerator.showDialog();
                refresh();
                Runnable progressRunnable = new Runnable() {

                    @Override
                    public void run() {
                        progressDialogGenerator.hideDialog();


                    }
                };

                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 10000);
            }

            else if(!supportClass.isNetworkAvailable())
            {
                Toast.makeText(getApplicationContext(), "No Internet Available", Toast.LENGTH_LONG).show();
            }

            return true;
        } else if (id == R.id.action_lang_change) {


            // Toggles en to ur and anything else to en, stores the choice, and restarts so
            // onCreate rebuilds the screen in the new language.
            if (language.equals("en")) {

                saveInSharedPref("ur");

                restartActivity();
            } else {

                saveInSharedPref("en");

                restartActivity();
            }
        }

        // The language branch has no return of its own, so it also reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Every request sends the user id (default "0") and user type (default "N/A") as query
     * parameters. For each screen, both the success and the error callback call init on that
     * screen's fragment with the shared dashBoardView, and only while the matching flag is set;
     * the response object itself is not read in these callbacks.
     */
    public void refresh()
    {

        httpCaller.AsyTask("action=performance"
                              + "&userId="   + pref.getString("userId", "0")
                              + "&userType=" + pref.getString("userType", "N/A"),
                      "https://backend.example/FoDashboardController?",
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Only the dashboard, and only while it is open and registered in
                        // AddValues, is re-initialised by this reply.
                        if (isDashboardScreenOpened && addValues.dashBoardViewFragment != null) {
                            addValues.dashBoardViewFragment.init(addValues.dashBoardView);
                            Toast.makeText(FOScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (isDashboardScreenOpened && addValues.dashBoardViewFragment != null) {
                            addValues.dashBoardViewFragment.init(addValues.dashBoardView);
                            Toast.makeText(FOScreen.this, "Data sync failed", Toast.LENGTH_SHORT).show();

                        }
                    }
                });


        httpCaller.AsyTask("action=commission" + "&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://backend.example/CommissionController?", new com.android.volley.Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                if (isPaymentScreenOpened && addValues.paymentViewFragment != null) {
                    addValues.paymentViewFragment.init(addValues.dashBoardView);
                    Toast.makeText(FOScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                if (isPaymentScreenOpened && addValues.paymentViewFragment != null) {
                    addValues.paymentViewFragment.init(addValues.dashBoardView);
                    Toast.makeText(FOScreen.this, "Data synced failed", Toast.LENGTH_SHORT).show();

                }

            }
        });

        httpCaller.AsyTask("action=nizamdost" + "&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://backend.example/DostController?", new com.android.volley.Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                if (isNizamDostScreenOpened && addValues.vleViewFragment != null) {
                    addValues.vleViewFragment.init(addValues.dashBoardView);
                    Toast.makeText(FOScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (isNizamDostScreenOpened && addValues.vleViewFragment != null) {
                    addValues.vleViewFragment.init(addValues.dashBoardView);
                    Toast.makeText(FOScreen.this, "Data synced failed", Toast.LENGTH_SHORT).show();

                }
            }
        });

        httpCaller.AsyTask("action=customerInfo" + "&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://backend.example/getFoCustomersController?", new com.android.volley.Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                if (isLoanBookScreenOpened && addValues.customerViewFragment != null) {
                    addValues.customerViewFragment.init(addValues.dashBoardView);
                    Toast.makeText(FOScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                if (isLoanBookScreenOpened && addValues.customerViewFragment != null) {
                    addValues.customerViewFragment.init(addValues.dashBoardView);
                    Toast.makeText(FOScreen.this, "Data synced failed", Toast.LENGTH_SHORT).show();

                }
            }
        });

       httpCaller.AsyTask("action=survey" + "&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://backend.example/FoSurveyFormController?action=survey" + "&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), new com.android.volley.Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                if (isSurveyScreenOpened && addValues.surveyHelpViewFragment != null) {
                    addValues.surveyHelpViewFragment.init(addValues.dashBoardView);
                    Toast.makeText(FOScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


               if (isSurveyScreenOpened && addValues.surveyHelpViewFragment != null) {
                   addValues.surveyHelpViewFragment.init(addValues.dashBoardView);
                   Toast.makeText(FOScreen.this, "Data synced failed", Toast.LENGTH_SHORT).show();

               }
            }
        });

        httpCaller.AsyTask("action=infoService" + "&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://backend.example/FoInfoServiceController?", new com.android.volley.Response.Listener<Object>() {
            @Override
           public void onResponse(Object response) {
                if (isInfoScreenOpened && addValues.infoViewFragment != null) {
                    addValues.infoViewFragment.init(addValues.dashBoardView);
                   Toast.makeText(FOScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();

                }
           }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (isInfoScreenOpened && addValues.infoViewFragment != null) {
                    addValues.infoViewFragment.init(addValues.dashBoardView);
                    Toast.makeText(FOScreen.this, "Data synced failed", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // These three requests have callbacks that do nothing in this class.
        httpCaller.AsyTask("action=varificationList" + "&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://backend.example/FoVarificationListController?", new com.android.volley.Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });

        httpCaller.AsyTask("action=adpInfo" + "&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://backend.example/FoADPController?", new com.android.volley.Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });

        httpCaller.AsyTask("action=currentHold" + "&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://backend.example/FoDashboardController?", new com.android.volley.Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Form parameters for the sync post; missing user values are sent as empty strings.
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("action", "syncDataToApp"));
        nameValuePairs.add(new BasicNameValuePair("userType", pref.getString("userType", "")));
        nameValuePairs.add(new BasicNameValuePair("userId", pref.getString("userId", "")));
        // At most one sync task runs at a time; if one is still running, this refresh does not
        // start another.
        if (postDataAsyTask == null || postDataAsyTask.isCompleted()) {
            postDataAsyTask = new PostDataAsyTask(FOScreen.this, "Please Wait...",
                    Constants.SYNCHRONIZE_URL, nameValuePairs, synchronizeListener);
            postDataAsyTask.execute();
        }


        // Both objects are built from local rows still waiting to upload; a length of 0 (no keys)
        // means nothing is sent.
        JSONObject jsonObject = jsonDataParser.getRecordActivityAllRequest();
        JSONObject jsonObject1 = jsonDataParser.getAllSalesOnCashRequest();


        if(jsonObject.length()>0){
            httpJSONCaller.HttpJSONCaller("https://backend.example/EnergyProject/rest/FoTracking/getAllAndroidReports", jsonObject
                    , new com.android.volley.Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {


                            // Marks the rows named in the reply as uploaded. Any exception is
                            // swallowed so the screen and badge updates below still run.
                            try {
                                updateRequestedData(response);
                            } catch ( Exception e) {
                                e.getStackTrace();
                            }
                            if (isRecordActivityScreenOpened && addValues.recordActivityFragment != null) {
                                addValues.recordActivityFragment.init(addValues.dashBoardView);
                                Toast.makeText(FOScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();

                            }
                            // Recounts after the upload flags change, so uploaded records leave
                            // the badge.
                            setNavItemCount(R.id.nav_record_activity, getTotalRecordActivityCount());
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (isRecordActivityScreenOpened && addValues.recordActivityFragment != null) {
                                addValues.recordActivityFragment.init(addValues.dashBoardView);
                                Toast.makeText(FOScreen.this, "Data synced failed", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
        }

        if(jsonObject1.length() >0) {


            // Sale-on-cash rows are uploaded separately but handled with the same callbacks as the
            // record-activity upload.
            httpJSONCaller.HttpJSONCaller("https://backend.example/EnergyProject/rest/SaleOnCashController/saleOnCashMultiRecord", jsonObject1
                    , new com.android.volley.Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {


                            try {

                                updateRequestedData(response);
                            } catch ( Exception e) {
                                e.getStackTrace();
                            }
                            if (isRecordActivityScreenOpened && addValues.recordActivityFragment != null) {
                                addValues.recordActivityFragment.init(addValues.dashBoardView);
                                Toast.makeText(FOScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();

                            }

                           setNavItemCount(R.id.nav_record_activity, getTotalRecordActivityCount());

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (isRecordActivityScreenOpened && addValues.recordActivityFragment != null) {
                                addValues.recordActivityFragment.init(addValues.dashBoardView);
                                Toast.makeText(FOScreen.this, "Data synced failed", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });

        }


    }

    //Implementing the logout feature
    public void clearPref() {

        // Both preference files are cleared, so the user data and the chosen language are gone.
        // apply writes them asynchronously, and the language screen starts next.
        SharedPreferences.Editor editor = pref.edit();
        SharedPreferences.Editor editor1 = userPrefs.edit();

        //Clearing all the shared preferences
        editor.clear();
        editor1.clear();

        editor.apply();
        editor1.apply();

        startActivity(new Intent(this, LanguageActivity.class));
        finish();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Each section parses one array, clears its table, then inserts the parsed rows, in this
     * order: customers, payments, recoveries, defaulters, verifies, installs, then the dashboard
     * values. A missing key throws JSONException and stops at that point, leaving earlier tables
     * already replaced.
     */
    private void storeDataLocally(String result) throws JSONException {
        SharedPreferences.Editor editor = pref.edit();
        resultObj = new JSONObject(result);
        if (customerDao == null) {
            customerDao = new CustomerDAO(this);
        }if (paymentDao == null) {
            paymentDao = new PaymentDAO(this);
        }if (recoveryDao == null) {
            recoveryDao = new RecoveryDAO(this);
        }if (defaulterDao == null) {
            defaulterDao = new DefaulterDAO(this);
        }if (verifyDao == null) {
            verifyDao = new VerifyDAO(this);
        }
        if (installDao == null) {
            installDao = new InstallDAO(this);
        }
        if (vleDao == null) {
            vleDao = new VleDAO(this);
        }

        //customer Data
        List<Customer> customerList = DataParser.getCustomerList(resultObj.getJSONArray("customers"));
        Log.e("Customer List: ", customerList.toString());
        // The customer count is stored for other screens; defaulters, verifies and installs get
        // similar count keys below.
        editor.putInt("count_number", customerList.size());
        editor.apply();

        //store customer locally
        com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper.clearCustomer(customerDao.getHelper().getConnectionSource());
        for (Customer cst : customerList) {
            customerDao.create(cst);
        }

        //payment Data
        List<Payment> paymentList = DataParser.getPaymentList(resultObj.getJSONArray("payments"));
        Log.e("Payment List: ", paymentList.toString());
        //store Payment locally
        com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper.clearPayment(paymentDao.getHelper().getConnectionSource());
        for (Payment pymt : paymentList) {
            paymentDao.create(pymt);
        }

        //recovery Data
        List<Recovery> recoveryList = DataParser.getRecoveryList(resultObj.getJSONArray("recoveries"));
        Log.e("Recovery List: ", recoveryList.toString());
        //store recovery locally
        com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper.clearRecovery(recoveryDao.getHelper().getConnectionSource());
        for (Recovery rcvry : recoveryList) {
            recoveryDao.create(rcvry);
        }

        /*Defaulter Data*/
        List<Defaulter> defaulterList = DataParser.getDefaulterList(resultObj.getJSONArray("defaulters"));
        Log.e("Defaulter List: ", defaulterList.toString());
        editor.putString("total_defaulters", String.valueOf(defaulterList.size()));
        editor.apply();

        //store defaulter locally
        com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper.clearDefaulter(defaulterDao.getHelper().getConnectionSource());
        for (Defaulter dflt : defaulterList) {
            defaulterDao.create(dflt);
        }

        /*Verify Data*/
        List<Verify> verifyList = DataParser.getVerifyList(resultObj.getJSONArray("verifies"), this, verifyDao.getHelper().getConnectionSource());
        Log.e("Verify List: ", verifyList.toString());
        editor.putString("verify_count", String.valueOf(verifyList.size()));
        editor.apply();

        //store verify data locally
        com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper.clearVerify(verifyDao.getHelper().getConnectionSource());
        for (Verify verify : verifyList) {
            verifyDao.create(verify);
        }

        /*Install Data*/
        List<Install> installList = DataParser.getInstallList(resultObj.getJSONArray("installs"));
        Log.e("Install List: ", installList.toString());
        editor.putString("install_count", String.valueOf(installList.size()));
        editor.apply();

        //store install data locally
        com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper.clearInstall(installDao.getHelper().getConnectionSource());
        for (Install install : installList) {
            installDao.create(install);
        }

        /*Dashboard Data*/
        JSONObject jsonDashBoard = resultObj.getJSONObject("dashboard");
        editor.putString("current_amount", jsonDashBoard.getString("current_amount"));
        editor.putString("onhold_status",  jsonDashBoard.getString("onhold_status"));
        editor.putString("total_amount",   jsonDashBoard.getString("total_amount"));
        editor.putString("defaulter_amount", jsonDashBoard.getString("defaulter_amount"));
        editor.putString("onhold_amount",    jsonDashBoard.getString("onhold_amount"));
        // The pending-upload count is taken from a fresh DatabaseHelper at the moment of storing.
        editor.putString("pending_upload",    String.valueOf(new DatabaseHelper(this).getImagesCount()));
        editor.apply();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any loading dialog from the support class so it does not stay attached to an
        // activity that is no longer in front.
        supportClass.dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The sync task may still be running when the activity goes away, so its own onDestroy is
        // called.
        if (postDataAsyTask != null) {
            postDataAsyTask.onDestroy();
        }
        System.gc();
    }
    /**
     * Shows the helpline number; "Call" opens the dialer with it and "cancel" just closes the
     * dialog.
     */
    public void displayAlertDialog() {
        AlertDialog.Builder alert =new  AlertDialog.Builder(this);
        alert.setTitle("Helpline");
        alert.setMessage("Phone:# (0300)5550100");
        alert.setPositiveButton("Call", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startCallActivity("0300 5550100");
            }
        });
        alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    private void startCallActivity(String phoneNumber) {

        try {
            // ACTION_DIAL only fills in the dialer and needs no CALL_PHONE permission; if no app
            // can handle it, the exception is ignored and nothing happens.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * The reply is turned back into a string and reparsed. Each of the keys "sales", "recovery",
     * "installation", "complain" and "saleOnCash" is optional, and every element's "id" marks one
     * local row as uploaded. For example, {"sales":[{"id":"5"}],"complain":[{"id":"9"}]} makes two
     * updates. A JSONException stops the remaining keys, but marks already made stay.
     */
    public void updateRequestedData(Object response) {


        try {
            final JSONObject jsonObject = new JSONObject(response.toString());

            if(jsonObject.has("sales")) {

                JSONArray jsonArray = new JSONArray(jsonObject.get("sales").toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    dbHelper.updateUploadedSalesTrackForm(jsonobject.getString("id"));
                }
            }

            if(jsonObject.has("recovery")) {

                JSONArray jsonArray = new JSONArray(jsonObject.get("recovery").toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    dbHelper.updateUploadedRecoveryTrackForm(jsonobject.getString("id"));
                }
            }

            if(jsonObject.has("installation")) {

                JSONArray jsonArray = new JSONArray(jsonObject.get("installation").toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    dbHelper.updateUploadStatusInstallationForm(jsonobject.getString("id"));
                }
            }
            if(jsonObject.has("complain")) {

                JSONArray jsonArray = new JSONArray(jsonObject.get("complain").toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    dbHelper.updateUploadStatusComplaintForm(jsonobject.getString("id"));
                }
            }
            if(jsonObject.has("saleOnCash")) {

                JSONArray jsonArray = new JSONArray(jsonObject.get("saleOnCash").toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    // Sale-on-cash ids are flagged with the same updater as sales-track rows.
                    dbHelper.updateUploadedSalesTrackForm(jsonobject.getString("id"));
                }
            }



        } catch (JSONException e) {
            e.getStackTrace();
        }
    }

    /**
     * Lets other classes refresh both drawer badges from the current local counts.
     */
    public void refreshData() {

        setNavItemCount(R.id.nav_record_activity, getTotalRecordActivityCount());
        setNavItemCount(R.id.nav_pending_upload, getTotalImageUploadCount());

    }



    /**
     * True only when all three permissions (call, fine location, external storage) are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE );
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION );
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE );
        if (result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED ) {

            return true;

        } else {

            return false;

        }
    }


    private void requestPermission() {
        // Asks for all three permissions in one system request, in the order call, location,
        // storage.
        ActivityCompat.requestPermissions(this, new String[]
                {Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // The grant results follow the order of the request array: 0 is call, 1 is
                    // location and 2 is storage.
                    boolean callPhoneAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean locationReadAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean writeReadAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;



                    // The non-short-circuit & evaluates all three results; if any one is denied,
                    // the warning toast is shown.
                    if (!(callPhoneAccepted & locationReadAccepted & writeReadAccepted)) {

                        Toast.makeText(FOScreen.this, "Oops!you denied permission,We are sorry ,you can't access all features of this app.", Toast.LENGTH_LONG).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                            // Only the storage permission's rationale decides whether to explain.
                            // It is true after an earlier denial without "don't ask again", and OK
                            // then requests all three again.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to all the permissions,otherwise you will miss certain feature of this app",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                            }
                        }

                    }
                }

                break;
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(FOScreen.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    public void saveInSharedPref(String result) {
        // commit writes synchronously, so the restarted activity already reads the new language.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("Language", result);
        editor.commit();

    }
    /**
     * Opens the same "userInfo" file as onCreate when the static field is still null.
     */
    private SharedPreferences getSharedPreferences() {
        if (pref == null) {
            pref = getApplicationContext().
                    getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        }
        return pref;
    }


    /**
     * Finishes and then starts the same intent, so onCreate runs again and applies the stored
     * language.
     */
    void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
}
