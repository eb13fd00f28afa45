/*
 * Shows a single fragment, set before launch in the static mFragment with its title, and uploads
 * that screen's pending sales records when the cloud item is tapped. The menu handler builds the
 * payload with getAllSalesRequestOfND only when mFragment is an NDSalesLeadsFragment. sendRequest
 * posts it, and on a response marks each returned id through
 * NDDataBaseHelper.upDateUploadedStatus. It then calls refreshData, which reloads the leads list
 * through the static leadsFragment and vLead fields.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.JSONDataParser;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.ProgressDialogGenerator;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.RefreshData;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.db.NDDataBaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.NDSalesLeadsFragment;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpJSONCaller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonActivityND extends AppCompatActivity implements RefreshData {
    /**
     * Must hold a fragment before a fresh start, because onCreate places it in the container; its
     * type also gates the upload and refresh.
     */
    public static Fragment mFragment = null;
    public static String title = null;
    /**
     * Read by refreshData and never assigned in this class; both must point at the live leads
     * fragment and its root view before an upload finishes.
     */
    public static NDSalesLeadsFragment leadsFragment;
    public static View vLead;
    SupportClass supportClass;
    JSONDataParser jsonDataParser;
    HttpJSONCaller httpJSONCaller;
    NDDataBaseHelper databaseHelper;
    ProgressDialogGenerator progressDialogGenerator;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        supportClass = new SupportClass(getApplicationContext());
        progressDialogGenerator = new ProgressDialogGenerator(this);
        jsonDataParser = new JSONDataParser(getApplicationContext());
        httpJSONCaller = HttpJSONCaller.getInstance();
        databaseHelper = new NDDataBaseHelper(this);
        prefs = getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);

        // On a fresh start only; after recreation the restored fragment is kept rather than
        // replaced.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.common_container, mFragment);
            ft.commit();
        }
        initUI();
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cloud, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the home and cloud items; other items return the superclass result.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_cloud:
                // The payload is only built when a connection is reported.
                if (supportClass.isNetworkAvailable()) {
                    JSONObject jsonObject;
                    // Any other fragment type makes the cloud button do nothing, not even a toast.
                    if (mFragment instanceof NDSalesLeadsFragment) {

                        // send to server for all unsent data
                        jsonObject = jsonDataParser.getAllSalesRequestOfND();
                        // length() counts keys, so an object with no keys is treated as nothing to
                        // send.
                        if (jsonObject.length() > 0) {
                            sendRequest(jsonObject);
                        } else {
                            Toast.makeText(this, "There is no data to send", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else
                    Toast.makeText(this, "No internet available", Toast.LENGTH_SHORT).show();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /*Network call to save data on server*/
    public void sendRequest(JSONObject requestJson) {
        // The dialog stays up until a listener hides it; both the response and error listeners
        // call hideDialog.
        progressDialogGenerator.pDialog.setMessage("Please wait while uploading data..");
        progressDialogGenerator.showDialog();
        httpJSONCaller.HttpJSONCaller("https://backend.example/EnergyProject/rest/NizamDostServices/nDAllSalesDataUpload", requestJson, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Each element of the "sales" array must have an "id"; a missing key throws
                    // JSONException and stops the loop. Ids already handled stay marked.
                    if (jsonObject.has("sales")) {
                        JSONArray jsonArray = new JSONArray(jsonObject.get("sales").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            databaseHelper.upDateUploadedStatus(jsonobject.getString("id"));
                        }
                    }
                    progressDialogGenerator.hideDialog();
                } catch (JSONException e) {
                    e.getStackTrace();
                }
                // Execution reaches here after normal parsing and also after a JSONException. In
                // both cases the dialog is hidden, the success toast shown and the refresh run.
                progressDialogGenerator.hideDialog();
                Log.e("Response", response.toString());
                Toast.makeText(CommonActivityND.this, "Data uploaded successfully", Toast.LENGTH_SHORT).show();
                refreshData(mFragment.getView());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No rows are marked on error, so the same records are included in the payload on
                // the next tap.
                Toast.makeText(CommonActivityND.this, "Data uploaded failed", Toast.LENGTH_SHORT).show();
                Log.e("Response", error.toString());
                progressDialogGenerator.hideDialog();
            }
        });
    }

    /*Interface callback*/
    @Override
    public void refreshData(View view) {
        // The view argument is not used; the static vLead is passed to the leads fragment instead.
        if (mFragment instanceof NDSalesLeadsFragment) {
            leadsFragment.refreshData(vLead);
        }
    }
}
