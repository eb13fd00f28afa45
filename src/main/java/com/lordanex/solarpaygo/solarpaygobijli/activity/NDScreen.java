/*
 * Hosts the home screen for signed-in users of type ND. It builds a navigation drawer, a toolbar
 * options menu and a fragment container, with English or Urdu layouts and strings chosen from the
 * stored "Language" preference. The drawer swaps the dashboard, commission history and sales
 * officer fragments into R.id.container, or logs out. The refresh action sends several network
 * requests and, when each answers, re-initialises the matching fragment through the shared
 * AddValues instance if its static "opened" flag is set. Runtime permissions are checked on start,
 * and a language change restarts the activity so the other layout is inflated.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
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

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.JSONDataParser;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.ProgressDialogGenerator;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.db.NDDataBaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.NDDashboardFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.NDPaymentFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesOfficerFragment;
import com.lordanex.solarpaygo.solarpaygobijli.support.GlideCircleTransform;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpJSONCaller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as the drawer's item listener, so onNavigationItemSelected receives every drawer tap.
 */
public class NDScreen extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The "userInfo" preferences, which hold the session fields, the language and the Base64
     * profile image; the refresh requests also read the user id and type from here.
     */
    private SharedPreferences pref;
    /**
     * The "prefsInfo" preferences; this activity only clears them on logout.
     */
    private SharedPreferences userPrefs;
    /**
     * language is fixed for the life of the activity: it picks the layout and menu titles, and it
     * is re-read only after restartActivity.
     */
    private String userId,userType,language="";
    /**
     * Identifies this activity's permission request in onRequestPermissionsResult and in the
     * rationale re-request.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;
   /**
    * These flags are read by the refresh callbacks before touching a fragment. Nothing in this
    * activity sets them.
    */
   public static boolean isNDDashboardScreenOpened =false;
    public static boolean isNDPaymentScreenOpened =false;
    public static boolean isNDSalesOfficerScreenOpened =false;

    /**
     * Keeps the last fragment chosen in the drawer between calls, because it is a field rather
     * than a local.
     */
    Fragment fragment = null;
    /**
     * Shared holder whose fragment references and dashBoardView the refresh callbacks use to
     * re-run a fragment's init.
     */
    AddValues addValues = AddValues.getInstance();
    private String mTitle, mtitle_cou;
    /**
     * Static, so it outlives this activity instance and is visible to other classes.
     */
    public static Fragment mCurrentFragment = null;
    /**
     * The drawer menu entry whose title shows the installed version name.
     */
    public static MenuItem appVer;
    private SupportClass supportClass;
    NDDataBaseHelper dataBaseHelper;
    ProgressDialogGenerator progressDialogGenerator;
    JSONDataParser jsonDataParser;
    MenuItem langMenuItem;
    /**
     * Shared network caller used for all refresh and upload requests.
     */
    HttpJSONCaller httpJSONCaller = HttpJSONCaller.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userPrefs=getSharedPreferences("prefsInfo", Context.MODE_PRIVATE);
        supportClass=new SupportClass(this);
        dataBaseHelper=new NDDataBaseHelper(getApplicationContext());
        // Defaults apply when nothing is stored: language "en", userId "0", userType "N/A", and
        // placeholder name and NIC texts.
        language = pref.getString("Language","en");
        userId=pref.getString("userId","0");
        userType=pref.getString("userType", "N/A");
        String userName=pref.getString("userName","No Name");
        String userNic=pref.getString("userCnic","No NIC");
        String userImage = pref.getString("userImage","0");
        progressDialogGenerator =new ProgressDialogGenerator(this);
        jsonDataParser=new JSONDataParser(getApplicationContext());
        // Any stored language other than "en" selects the Urdu layout and title.
        if (language.equals("en")) {
            setContentView(R.layout.nd_home_screen_en);
            mTitle = getString(R.string.nav_dashboard_en);
        } else {
            setContentView(R.layout.nd_home_screen_ur);
            mTitle = getString(R.string.nav_dashboard_ur);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Must run after the listener is added so the hamburger icon matches the drawer's current
        // state.
        toggle.syncState();



        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header is inflated in code, so its views are found through headerLayout rather than
        // through the activity.
        View headerLayout=navigationView.inflateHeaderView(R.layout.nav_header_home);
        Menu menu = navigationView.getMenu();
        appVer =menu.findItem(R.id.app_ver);
        TextView tvName=(TextView)headerLayout.findViewById(R.id.tv_name);
        TextView tvNic=(TextView)headerLayout.findViewById(R.id.tv_cnic);
        TextView tvUserType=(TextView)headerLayout.findViewById(R.id.tv_user_type);
        ImageView ivImage=(ImageView)headerLayout.findViewById(R.id.iv_image);
        tvName.setText(userName);
        tvNic.setText(userNic);
        if (language.equals("en")) {
            tvUserType.setText(R.string.nav_vle_en);
        } else {
            tvUserType.setText(R.string.nav_vle_ur);
        }

        // A null value means no profile picture was stored, and the bundled male photo is shown
        // instead.
        String encodedImage=pref.getString("profile",null);

        if (encodedImage==null)
        {

            Glide.with(this).load(R.drawable.photo_male).bitmapTransform(new GlideCircleTransform(NDScreen.this)).into(ivImage);
        }
        else
        {
            // The stored string is Base64 text. Its decoded bytes go straight to Glide, which
            // decodes the image and crops it round with GlideCircleTransform.
            byte[] byteArrayImage = Base64.decode(encodedImage, Base64.DEFAULT);
            Glide.with(this)
                    .load(byteArrayImage)
                    .bitmapTransform(new GlideCircleTransform(NDScreen.this))
                    .into(ivImage);
        }

        try {
            // Reads this package's own versionName for the drawer item. The lookup failing only
            // logs a stack trace, and the item keeps its layout title.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            appVer.setTitle("Version: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On a fresh start, the dashboard goes into the container. On recreation the fragment
        // manager restores the fragment that was showing, so a new one is not forced over it.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragment = NDDashboardFragment.newInstance();
            // Hands the drawer header's ImageView to the dashboard fragment through its static
            // field.
            NDDashboardFragment.ivSideMenuProfile=ivImage;
            ft.replace(R.id.container,fragment);
            setTitle(mTitle);
            ft.commit();
        }
        // Runtime permission prompts exist only from Android M on; earlier versions grant them at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!checkPermission()) {
                requestPermission();
            }
        }


        // init has an empty body, so this call has no effect.
        init();
    }
    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always show
     * it.
     */
    private long exitTime = 0;

    public void doExitApp() {
        // A second press within 2000 ms finishes the activity. Example: with exitTime 0, a press
        // at 10000 ms shows the toast and stores 10000; a press at 11500 (gap 1500) finishes; a
        // press at 12500 instead (gap 2500) shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, R.string.press_again_exit_app, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    void init() {

    }

    @Override
    public void onBackPressed() {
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
        // Kept so updateMenuTitles can label the language toggle with the language you would
        // switch to.
        langMenuItem = menu.findItem(R.id.action_lang_change);
        updateMenuTitles();
        return true;
    }
    /**
     * The label names the other language: Urdu while in English, and English otherwise.
     */
    private void updateMenuTitles() {
        if (language.equals("en")) {
            langMenuItem.setTitle(getString(R.string.action_lang_ur));
        } else{
            langMenuItem.setTitle(getString(R.string.action_lang_en));
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh needs a connection; without one it only shows a toast.
        if (id== R.id.action_refresh) {
            if (supportClass.isNetworkAvailable()) {
                progressDialogGenerator.pDialog.setMessage("Please wait while loading all data..");
                // The dialog is hidden after a fixed 5000 ms whether or not the requests have
                // answered; their callbacks never hide it.
                progressDialogGenerator.showDialog();
                reSendRequestForData();
                Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progressDialogGenerator.hideDialog();
                    }
                };
                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 5000);
            }else if(!supportClass.isNetworkAvailable()){
                Toast.makeText(getApplicationContext(), "No Internet Available", Toast.LENGTH_LONG).show();
            }
        }else
        if (id==R.id.action_lang_change) {
            // Saves the other language and then restarts. saveInSharedPref uses commit, so the
            // value is written before the new instance reads it in onCreate.
            if (language.equals("en")) {
                saveInSharedPref("ur");
                restartActivity();
            } else {
                saveInSharedPref("en");
                restartActivity();
            }
        }
        else
        {
            // Items this activity does not handle go to the default handling, which decides the
            // return value.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The tapped item's title becomes the toolbar title once a fragment is shown.
        mTitle = item.getTitle().toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (id == R.id.nav_dashboard) {
            fragment = NDDashboardFragment.newInstance();
        } else if (id == R.id.nav_commission_history) {
            fragment = NDPaymentFragment.newInstance();
        } else if (id ==R.id.nav_sales_officer) {
            fragment = SalesOfficerFragment.newInstance();
        } else if (id == R.id.nav_logout) {
            // Logout does not assign fragment, so the check below still sees whatever fragment was
            // chosen before, if any.
            clearPref();
        }
        // Replaces the container contents with a new fragment instance on each tap and records it
        // in mCurrentFragment. The drawer closes whether or not anything was replaced.
        if (fragment != null) {
            mCurrentFragment = fragment;
            ft.replace(R.id.container, fragment);
            setTitle(mTitle);
            // Commit the changes
            ft.commit();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Wipes both preference files, which ends the session, then opens LanguageActivity and
     * finishes this screen. apply writes to disk asynchronously.
     */
    public void clearPref(){
        SharedPreferences.Editor editor = pref.edit();
        SharedPreferences.Editor editorpref=userPrefs.edit();
        editor.clear();
        editorpref.clear();
        editor.apply();
        editorpref.apply();
        Intent intent=new Intent(NDScreen.this, LanguageActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Sends three reads (dashboard, sales officers, commission history) with the same body holding
     * user_id. It adds a fourth upload request only when unsynced sales exist. Each callback, on
     * success or on error, re-runs init on its fragment only when that fragment's opened flag is
     * set and its reference in AddValues is non-null, then shows a toast.
     */
    public void reSendRequestForData(){
        JSONObject dashboard=new JSONObject();
        try {
            // A failure here is ignored, leaving the body without user_id.
            dashboard.put("user_id", pref.getString("userId", ""));
        }catch (Exception e){

        }
        String url= "https://api.example/rest/DealerServices/getNDDashboardData";

        // The third argument packs action, userId and userType (defaults "0" and "N/A") into one
        // query-style string.
        httpJSONCaller.HttpJSONCaller(url, dashboard, "action=ndDashboard&userId="+pref.getString("userId","0")+"&userType="+pref.getString("userType","N/A"),
                new com.android.volley.Response.Listener() {
                    public void onResponse(Object response) {
                        Log.e("ND Dashboard Info", "" + response);
                        // The response is only logged here; the fragment is re-initialised from
                        // addValues.dashBoardView.
                        if (isNDDashboardScreenOpened &&addValues.nDDashBoardViewFragment!= null) {
                            addValues.nDDashBoardViewFragment.init(addValues.dashBoardView);
                            Toast.makeText(NDScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        if (isNDDashboardScreenOpened &&addValues.nDDashBoardViewFragment!= null) {
                            addValues.nDDashBoardViewFragment.init(addValues.dashBoardView);
                            Toast.makeText(NDScreen.this, "Dashboard Data sync failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Sales officer list: gated on the sales officer screen flag and fragment.
        String url1= "https://api.example/rest/DealerServices/getListOfSOByND";

        httpJSONCaller.HttpJSONCaller(url1, dashboard, "action=Officers&userId="+pref.getString("userId","0")+"&userType="+pref.getString("userType","N/A"),
                new com.android.volley.Response.Listener() {
                    public void onResponse(Object response) {
                        Log.e("Officers Info", "" + response);
                        if (isNDSalesOfficerScreenOpened &&addValues.salesOfficerFragment!= null) {
                            addValues.salesOfficerFragment.init(addValues.dashBoardView);
                            Toast.makeText(NDScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        if (isNDSalesOfficerScreenOpened &&addValues.salesOfficerFragment!= null) {
                            addValues.salesOfficerFragment.init(addValues.dashBoardView);
                            Toast.makeText(NDScreen.this, "Officers data sync failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Commission history: gated on the payment screen flag and fragment, not on the dashboard.
        String url2= "https://api.example/rest/DealerServices/getNDCommissionHistory";

        httpJSONCaller.HttpJSONCaller(url2, dashboard, "action=NDCommissionHistory&userId="+pref.getString("userId","0")+"&userType="+pref.getString("userType","N/A"),
                new com.android.volley.Response.Listener() {
                    public void onResponse(Object response) {
                        Log.e("Officers Info", "" + response);
                        if (isNDPaymentScreenOpened &&addValues.nDpaymentViewFragment!= null) {
                            addValues.nDpaymentViewFragment.init(addValues.dashBoardView);
                            Toast.makeText(NDScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        if (isNDPaymentScreenOpened &&addValues.nDpaymentViewFragment!= null) {
                            addValues.nDpaymentViewFragment.init(addValues.dashBoardView);
                            Toast.makeText(NDScreen.this, "Payment history data sync failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // Gathers the locally stored ND sales requests. An empty object means nothing is pending,
        // and the upload is skipped.
        JSONObject allNDUnsyncedTrans=jsonDataParser.getAllSalesRequestOfND();
        if(allNDUnsyncedTrans.length()>0)
        {
            String url3= "https://api.example/rest/DealerServices/nDAllSalesDataUpload";

            // This overload takes no action string. On success, the sales ids returned are marked
            // uploaded before the dashboard is refreshed. Any exception from that marking is
            // swallowed, so the dashboard refresh still runs.
            httpJSONCaller.HttpJSONCaller(url3, allNDUnsyncedTrans,
                    new com.android.volley.Response.Listener() {
                        public void onResponse(Object response) {
                            try {
                                updateRequestedData(response);
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                            if (isNDDashboardScreenOpened &&addValues.nDDashBoardViewFragment!= null) {
                                addValues.nDDashBoardViewFragment.init(addValues.dashBoardView);
                                Toast.makeText(NDScreen.this, "Data synced successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            if (isNDDashboardScreenOpened &&addValues.nDDashBoardViewFragment!= null) {
                                addValues.nDDashBoardViewFragment.init(addValues.dashBoardView);
                                Toast.makeText(NDScreen.this, "Data synced failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any loading indicator the support class is showing, so it does not stay up
        // while the activity is paused.
        supportClass.dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Writes the language with commit, which blocks until the value is written, so a restart that
     * follows sees the new value.
     */
    public void saveInSharedPref(String result)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("Language", result);
        editor.commit();
    }
    /**
     * Returns the "userInfo" preferences and loads them lazily if pref has not been set yet, so
     * saveInSharedPref works even before onCreate assigns pref.
     */
    private SharedPreferences getSharedPreferences() {
        if (pref == null){
            pref = getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);
        }
        return pref;
    }
    /**
     * Relaunches this activity with its own intent. finish runs first, so the old instance is torn
     * down and the new one inflates the layout for the saved language.
     */
    void restartActivity()
    {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * True only when CALL_PHONE, ACCESS_FINE_LOCATION and WRITE_EXTERNAL_STORAGE are all granted;
     * a single missing one triggers a request for all three.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), CALL_PHONE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED&&
                result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{CALL_PHONE, ACCESS_FINE_LOCATION,WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Results come back in the order requested: phone, location, storage. An empty
                // array, which happens when the request is interrupted, is ignored.
                if (grantResults.length > 0) {
                    boolean callPhoneAccepted = grantResults[0]== PackageManager.PERMISSION_GRANTED;
                    boolean locationReadAccepted =grantResults[1]==PackageManager.PERMISSION_GRANTED;
                    boolean storageWriteAccepted =grantResults[2]==PackageManager.PERMISSION_GRANTED;
                    // If any of the three is denied, a toast is shown. When the system advises a
                    // rationale for storage, a dialog is also shown whose OK asks for all three
                    // again under the same code, and Cancel only closes it.
                    if (!(callPhoneAccepted & locationReadAccepted & storageWriteAccepted)) {
                        Toast.makeText(this,
                                "Oops!you denied permission,We are sorry ,you can't access all features of this app.",
                                Toast.LENGTH_LONG).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {

                                showMessageOKCancel("You need to allow access to all the permissions,otherwise you will miss certain feature of this app",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{CALL_PHONE, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }
    /**
     * Reads the upload reply, expected as JSON with an optional "sales" array of objects with an
     * "id" each, and marks each id uploaded in the local database. Example:
     * {"sales":[{"id":"12"},{"id":"15"}]} marks 12, then 15. A JSONException stops the loop, and
     * ids already marked stay marked.
     */
    public  void updateRequestedData(Object response)
    {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response.toString());
            // A reply without "sales" changes nothing.
            if(jsonObject.has("sales")) {
                JSONArray jsonArray=new JSONArray(jsonObject.get("sales").toString());
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    dataBaseHelper.upDateUploadedStatus(jsonobject.getString("id"));
                }
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
    }
    /**
     * Plain two-button dialog; Cancel has no listener, so it only dismisses.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

}
