/*
 * Shows four record categories, each with a badge counting the records stored on the device that
 * still await upload, and lets the user open a category screen or send everything to the server at
 * once. onCreateView reads the language and user identity from the "userInfo" preferences and
 * inflates the English or Urdu layout. It registers this fragment and its view in the shared
 * AddValues instance, then init wires the buttons and calls buttonNotify to fill the badges. A
 * category click hands a fragment and title to CommonActivity through its static fields. An upload
 * click posts pending records in up to two requests, and each successful reply goes to
 * updateRequestedData, which marks the acknowledged ids before the badges are recounted.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.JSONDataParser;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.ProgressDialogGenerator;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.activity.CommonActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment_flag.ActiveFragmentKey;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpJSONCaller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so the single onClick handles all five buttons by switching on
 * the view id.
 */
public class RecordActivityFragment extends Fragment implements View.OnClickListener {


    Button btnSalesTrack, btnRecoveryTrack, btnInstallationMonitor, btnComplaintManagement, btnUploadAllRecords;
    TextView badgeOne, badgeTwo, badgeThree, badgefour;
    /**
     * onClick sets fragment and title for the chosen category, and they are read only when a
     * category button, not the upload button, was pressed.
     */
    Fragment fragment = null;
    /**
     * language holds the "Language" preference, defaulting to "en"; any other value selects the
     * Urdu layout and the Urdu titles.
     */
    String title = null, language;
    DatabaseHelper databaseHelper = null;
    Bundle bundle;

    HttpJSONCaller httpJSONCaller;
    SharedPreferences pref = null;
    JSONDataParser jsonDataParser;
    ProgressDialogGenerator progressDialogGenerator;
    View rootView ;
    /**
     * The shared AddValues instance receives this fragment and its root view in onCreateView so
     * other screens can reach them.
     */
    AddValues addValues = AddValues.getInstance();
    SupportClass supportClass;

    public static RecordActivityFragment newInstance() {
        RecordActivityFragment fragment = new RecordActivityFragment();
        return fragment;
    }

    public RecordActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        supportClass = new SupportClass(getActivity());
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        jsonDataParser = new JSONDataParser(getContext());
        httpJSONCaller = HttpJSONCaller.getInstance();
        // Read once per view creation; a language change only takes effect the next time the view
        // is created.
        language = pref.getString("Language", "en");
        progressDialogGenerator = new ProgressDialogGenerator(getContext());
        // Only the exact string "en" gives the English layout; every other value falls to the Urdu
        // layout, which must define the same view ids because init looks them up the same way for
        // both.
        if (language.equals("en")) {
            rootView = inflater.inflate(R.layout.fragment_record_activity, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_record_activity_ur, container, false);
        }
        // Publishes the view and this instance before init runs, then flags this screen as active
        // through ActiveFragmentKey.
        addValues.dashBoardView = rootView;
        addValues.recordActivityFragment = this;
        ActiveFragmentKey.setActiveRecordActivity();
        init(rootView);
        return rootView;
    }


    /**
     * Creates the database helper, finds the four badges and five buttons, and makes this fragment
     * their listener. It then recounts the badges. onCreateView calls it, and onResume calls it
     * again, so the badges are recounted whenever the user returns from a category screen.
     * databaseHelper must be set here before buttonNotify or updateRequestedData use it.
     */
    public void init(View root) {
        databaseHelper = new DatabaseHelper(getContext());

        badgeOne = (TextView) root.findViewById(R.id.textOne);
        badgeTwo = (TextView) root.findViewById(R.id.textTwo);
        badgeThree = (TextView) root.findViewById(R.id.textThree);
        badgefour = (TextView) root.findViewById(R.id.textFoutr);

        btnSalesTrack = (Button) root.findViewById(R.id.btn_sales_track);
        btnRecoveryTrack = (Button) root.findViewById(R.id.btn_recovery_tracking);
        btnInstallationMonitor = (Button) root.findViewById(R.id.btn_installation_monitoring);
        btnComplaintManagement = (Button) root.findViewById(R.id.btn_complaint_management);
        btnUploadAllRecords = (Button) root.findViewById(R.id.upload_all_record_activity);

        btnSalesTrack.setOnClickListener(this);
        btnRecoveryTrack.setOnClickListener(this);
        btnInstallationMonitor.setOnClickListener(this);
        btnComplaintManagement.setOnClickListener(this);
        btnUploadAllRecords.setOnClickListener(this);


        buttonNotify();
    }


    @Override
    public void onClick(View view) {

        // Built for every click but launched only for the four category buttons.
        Intent i = new Intent(getContext(), CommonActivity.class);
        switch (view.getId()) {
            case R.id.btn_sales_track:
                fragment = SalesTrackingFragment.newInstance();
                if (language.equals("en")) {
                    title = getString(R.string.title_activity_salse_tracking);
                } else {
                    title = getString(R.string.record_sales_tracking_ur);
                }
                break;
            case R.id.btn_recovery_tracking:
                fragment = RecoveryTrackingFragment.newInstance();
                if (language.equals("en")) {
                    title = getString(R.string.title_activity_recovery_tracking);
                } else {
                    title = getString(R.string.record_recovery_tracking_ur);
                }
                break;
            case R.id.btn_installation_monitoring:
                fragment = InstallationMonitorFragment.newInstance();
                if (language.equals("en")) {
                    title = getString(R.string.title_activity_installation_monitoring);
                } else {
                    title = getString(R.string.record_installation_monitoring_ur);
                }
                break;
            case R.id.btn_complaint_management:
                fragment = ComplaintManagementFragment.newInstance();
                if (language.equals("en")) {
                    title = getString(R.string.title_activity_complaint_management);
                } else {
                    title = getString(R.string.record_complaint_management_ur);
                }
                break;
            case R.id.upload_all_record_activity:
                // Both request bodies are built from local data before the network check; a body
                // with length 0 means nothing is pending for that request.
                JSONObject jsonObjectSales = jsonDataParser.getRecordActivityAllRequest();
                JSONObject jsonSaleOnCash = jsonDataParser.getAllSalesOnCashRequest();
                // The replies may come after the user has left this screen, so they toast on the
                // application context.
                final Context context = getActivity().getApplicationContext();
                // Without a network only a toast is shown and neither body is sent.
                if (supportClass.isNetworkAvailable()) {
                    // The two requests are independent: either, both or neither may be sent, and
                    // each reply is handled on its own.
                    if (jsonObjectSales.length() > 0) {
                        progressDialogGenerator.pDialog.setMessage("Please wait while uploading all data..");
                        progressDialogGenerator.showDialog();

                        httpJSONCaller.HttpJSONCaller("https://server.example/EnergyProject/rest/FoTracking/getAllAndroidReports", jsonObjectSales, new Response.Listener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        Log.e("Response", "" + response);
                                        // The ids are marked uploaded before buttonNotify
                                        // recounts, so the badges drop by exactly the records the
                                        // server acknowledged.
                                        updateRequestedData(response);
                                        progressDialogGenerator.hideDialog();
                                        buttonNotify();
                                        Toast.makeText(context, "All data uploaded successfully", Toast.LENGTH_SHORT).show();
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // On failure no local record changes state, so the counts
                                        // and badges stay as they were and the user can press
                                        // upload again.
                                        progressDialogGenerator.hideDialog();
                                        Toast.makeText(context, "Data upload failed", Toast.LENGTH_SHORT).show();
                                        Log.e("Response", "" + error);
                                    }
                                }
                        );
                    }
                    if (jsonSaleOnCash.length() > 0) {
                        progressDialogGenerator.pDialog.setMessage("Please wait while uploading all data..");
                        progressDialogGenerator.showDialog();

                        httpJSONCaller.HttpJSONCaller("https://server.example/EnergyProject/rest/SaleOnCashController/saleOnCashMultiRecord", jsonSaleOnCash, new Response.Listener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        Log.e("Response", "" + response);
                                        updateRequestedData(response);
                                        progressDialogGenerator.hideDialog();
                                        buttonNotify();
                                        Toast.makeText(context, "All data uploaded successfully", Toast.LENGTH_SHORT).show();
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressDialogGenerator.hideDialog();
                                        Toast.makeText(context, "Data upload failed", Toast.LENGTH_SHORT).show();
                                        Log.e("Response", "" + error);
                                    }
                                }
                        );
                    }
                    // Only when both bodies are empty, for example {} and {}, does the user see
                    // "There is no data to send".
                    if (jsonObjectSales.length() == 0 && jsonSaleOnCash.length() == 0) {
                        Toast.makeText(getContext(), "There is no data to send", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "No internet available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // The upload path is fully handled above. For a category button, the fragment and title
        // travel through CommonActivity's static fields, which must be set before the activity
        // starts so it can read them, with request code 10001.
        if (view.getId() != R.id.upload_all_record_activity) {
            CommonActivity.mFragment = fragment;
            CommonActivity.title = title;
            startActivityForResult(i, 10001);
        }
    }

    /**
     * Rebuilds the bindings on the existing view so the badge counts reflect records added or
     * uploaded while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        init(getView());
    }

    /**
     * Expects a JSON object whose optional keys "sales", "recovery", "installation", "complain"
     * and "saleOnCash" each hold an array of objects with a string "id"; each id goes to the
     * matching DatabaseHelper update, and absent keys are skipped. A JSONException stops
     * processing, but ids updated before it stay updated. Example:
     * {"sales":[{"id":"5"}],"complain":[{"id":"9"}]} marks sales record 5 and complaint record 9.
     */
    public void updateRequestedData(Object response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            if (jsonObject.has("sales")) {
                // The value is re-parsed from its string form, so it may arrive either as a JSON
                // array or as a string holding one.
                JSONArray jsonArray = new JSONArray(jsonObject.get("sales").toString());
                JSONObject jsonObject1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject1 = jsonArray.getJSONObject(i);
                    databaseHelper.updateUploadedSalesTrackForm(jsonObject1.getString("id"));
                }
            }
            if (jsonObject.has("recovery")) {
                JSONArray jsonArray = new JSONArray(jsonObject.get("recovery").toString());
                JSONObject jsonObject1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject1 = jsonArray.getJSONObject(i);
                    databaseHelper.updateUploadedRecoveryTrackForm(jsonObject1.getString("id"));
                }
            }
            if (jsonObject.has("installation")) {
                JSONArray jsonArray = new JSONArray(jsonObject.get("installation").toString());
                JSONObject jsonObject1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject1 = jsonArray.getJSONObject(i);
                    databaseHelper.updateUploadStatusInstallationForm(jsonObject1.getString("id"));
                }
            }
            if (jsonObject.has("complain")) {
                JSONArray jsonArray = new JSONArray(jsonObject.get("complain").toString());
                JSONObject jsonObject1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject1 = jsonArray.getJSONObject(i);
                    databaseHelper.updateUploadStatusComplaintForm(jsonObject1.getString("id"));
                }
            }
            // saleOnCash ids go through the same sales-track update used for the "sales" key.
            if (jsonObject.has("saleOnCash")) {
                JSONArray jsonArray = new JSONArray(jsonObject.get("saleOnCash").toString());
                JSONObject jsonObject1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject1 = jsonArray.getJSONObject(i);
                    databaseHelper.updateUploadedSalesTrackForm(jsonObject1.getString("id"));
                }
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
    }
    /**
     * Counts the uploadable records in each of the four tables for the current user, with userId
     * defaulting to "0" and userType to "". A count above zero is shown on its badge, and a zero
     * count clears and hides it. Example: counts 3, 0, 0 and 0 show only badgeOne with "3".
     */
    public void buttonNotify() {
        boolean anyRecordToUpload = false;
        int salesTrackUploadSize = databaseHelper.getCountRecords(pref.getString("userId", "0"),pref.getString("userType", ""),"sales_track_data"); //get uploadable data for salesTracking
        anyRecordToUpload |= (salesTrackUploadSize>0);
        int recoveryTrackUploadSize = databaseHelper.getCountRecords(pref.getString("userId", "0"),pref.getString("userType", ""),"recovery_track_data"); //get uploadable data from recoveryTracking
        anyRecordToUpload |= (recoveryTrackUploadSize>0);
        int installationMonitorUploadSize = databaseHelper.getCountRecords(pref.getString("userId", "0"),pref.getString("userType", ""),"installation_monitor_data"); //get uploadable data for installation monitor
        anyRecordToUpload |= (installationMonitorUploadSize>0);
        int complaintManagementSize = databaseHelper.getCountRecords(pref.getString("userId", "0"),pref.getString("userType", ""),"complaint_management_data"); //get uploadable data from complaint management
        anyRecordToUpload |= (complaintManagementSize>0);

        // The else branch gives the same result as all four inner else branches together: every
        // badge empty and GONE.
        if (anyRecordToUpload) {
            if (salesTrackUploadSize > 0) {
                badgeOne.setText("" + salesTrackUploadSize);
                badgeOne.setVisibility(View.VISIBLE);
            } else {
                badgeOne.setText("");
                badgeOne.setVisibility(View.GONE);
            }
            if (recoveryTrackUploadSize > 0) {
                badgeTwo.setText("" + recoveryTrackUploadSize);
                badgeTwo.setVisibility(View.VISIBLE);
            } else {
                badgeTwo.setText("");
                badgeTwo.setVisibility(View.GONE);
            }
            if (installationMonitorUploadSize > 0) {
                badgeThree.setText("" + installationMonitorUploadSize);
                badgeThree.setVisibility(View.VISIBLE);
            } else {
                badgeThree.setText("");
                badgeThree.setVisibility(View.GONE);
            }
            if (complaintManagementSize > 0) {
                badgefour.setText("" + complaintManagementSize);
                badgefour.setVisibility(View.VISIBLE);
            } else {
                badgefour.setText("");
                badgefour.setVisibility(View.GONE);
            }
        } else {
            badgeOne.setText("");
            badgeOne.setVisibility(View.GONE);
            badgeTwo.setText("");
            badgeTwo.setVisibility(View.GONE);
            badgeThree.setText("");
            badgeThree.setVisibility(View.GONE);
            badgefour.setText("");
            badgefour.setVisibility(View.GONE);
        }
        // Depends on the static FOScreen.foScreen being set, since this runs on every init and
        // after every successful upload reply.
        FOScreen.foScreen.refreshData();
    }
}
