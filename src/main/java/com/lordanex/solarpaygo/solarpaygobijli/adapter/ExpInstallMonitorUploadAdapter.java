/*
 * Binds locally stored installation-tracking records to an expandable list, one group row per
 * record key with exactly one detail child, and lets the user upload, edit or dial from each
 * record. Both view methods find a record by turning the group position into a key from
 * listDataHeader and then looking that key up in listChildData. Tapping upload posts the record as
 * JSON through the shared Volley queue. On a 200 status it marks the record uploaded in
 * DatabaseHelper and asks the static installationMonitorFragment to reload mView, so both statics
 * must be assigned before an upload succeeds. Editing hands the record map to a new
 * InstallationMonitorAddCustomer fragment shown inside PendingActivity.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.app.AppController;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.InstallationMonitorAddCustomer;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.InstallationMonitorFragment;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpInstallMonitorUploadAdapter extends BaseExpandableListAdapter {

    /**
     * Used for inflating, toasts, the progress dialog and starting activities; ProgressDialog.show
     * needs a context that can host a window, such as an activity.
     */
    private Context context;
    private List<Integer> listDataHeader; // group keys
    // child data keyed by group key, each a map of field name to value
    private HashMap<Integer, HashMap<String,String>> listChildData;

    private LayoutInflater inflater;
    private SharedPreferences pref;
    SupportClass supportClass;
    DatabaseHelper databaseHelper;
    /**
     * Holds the dialog for the upload in flight; it is replaced on each upload tap and dismissed
     * from whichever Volley callback runs.
     */
    ProgressDialog progressDialog;
    /**
     * Static and assigned from outside; the upload success path calls refreshData on it with
     * mView, so both must be set before any upload returns a 200 status, or that call throws a
     * NullPointerException.
     */
    public static InstallationMonitorFragment installationMonitorFragment;
    Fragment fragment;
    public static View mView;
    /**
     * "en" picks the English child layout and any other value the Urdu one, while the group row
     * only changes its button text for "ur".
     */
    String language;
    /**
     * Reassigned on every edit tap from the current language before being handed to
     * PendingActivity.
     */
    String title;

    public ExpInstallMonitorUploadAdapter(Context context, List<Integer> listDataHeader,HashMap<Integer, HashMap<String,String>> listChildData ) {
        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
        // The language is read once here and defaults to "en", so a later change needs a new
        // adapter.
        pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.context = context;
        supportClass = new SupportClass(context);
        databaseHelper = new DatabaseHelper(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        language = pref.getString("Language","en");
    }
    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the detail card for that record.
        return 1;
    }

    @Override
    public Integer getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {
        // Resolves the position to its header key and then that key to the record's field map;
        // childPosition is ignored since each group has one child, and a key with no entry gives
        // null.
        return this.listChildData.get(this.listDataHeader.get(groupPosition));

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based ids change when rows are inserted or removed, which is why hasStableIds
        // reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every widget's visibility and text is set again
        // below; otherwise a recycled row would keep the previous record's upload button state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.complaint_management_upload_group_layout, null);
        }

        TextView customerName = (TextView) convertView.findViewById(R.id.customer_name);
        TextView tVStatus = (TextView) convertView.findViewById(R.id.tVactivity_status);
        Button btnUpload = (Button) convertView.findViewById(R.id.btnUploadPending);
        final HashMap<String, String> data;
        data = listChildData.get(listDataHeader.get(groupPosition));

        // An uploadStatus of "1" means the record was already sent, so the button is hidden; any
        // other value shows it.
        if (data.get("uploadStatus").equals("1")){
            btnUpload.setVisibility(View.GONE);
        }else {

            btnUpload.setVisibility(View.VISIBLE);
        }
        tVStatus.setText(data.get("vstatus"));
        customerName.setText(data.get("cName"));

        // Only Urdu changes the button label; other languages keep the layout's default text.
        if (language.equals("ur")) {
            btnUpload.setText(R.string.record_send_ur);
        }

        // A new listener is attached on each bind so it captures this row's data map rather than
        // the map of the record the recycled view last showed.
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i("Data to upload ",""+data);
                // Without a network the request is never built and only a toast is shown.
                if (supportClass.isNetworkAvailable()) {
                    progressDialog = ProgressDialog.show(context, "Please Wait", "Uploading data..");
                    try {
                        // Uploads share the app-wide queue rather than starting a queue per tap.
                        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                        JSONObject object = new JSONObject();
                        // Local map keys are renamed for the server: serial_number becomes
                        // new_serial_no, activity_id becomes tracking_status and timeStamp becomes
                        // activity_date, while missing user preferences are sent as empty strings.
                        object.put("userType", pref.getString("userType", ""));
                        object.put("userId", pref.getString("userId", ""));
                        object.put("new_serial_no", data.get("serial_number"));
                        object.put("old_serial_no", data.get("old_serial_number"));
                        object.put("comments", data.get("comments"));
                        object.put("eligibility_id", data.get("eligibility_id"));
                        object.put("tracking_status", data.get("activity_id"));
                        object.put("activity_date", data.get("timeStamp"));

                        final String mRequestBody = object.toString();
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/EnergyProject/rest/FoTracking/insertFoInstallationTracking",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.i("VOLLEY", response);
                                        progressDialog.dismiss();

                                        // The value here is the status code produced by
                                        // parseNetworkResponse, not the server's text, so an HTTP
                                        // 200 arrives as "200" and marks the record. Volley sends
                                        // statuses outside 200-299 to the error listener, while
                                        // another 2xx status such as 204 lands in the failure
                                        // toast branch.
                                        if (response.equalsIgnoreCase("200")) {
                                            // Flags the stored record by its local id before the
                                            // list is reloaded, so the uploaded state survives
                                            // outside this adapter's in-memory map.
                                            databaseHelper.updateUploadStatusInstallationForm(data.get("id"));
                                            installationMonitorFragment.refreshData(mView);
                                            Toast.makeText(context, "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "Data uploading failed.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VOLLEY", error.toString());
                                progressDialog.dismiss();
                                Toast.makeText(context, "Data uploading failed", Toast.LENGTH_SHORT).show();
                            }
                        }) {

                            @Override
                            public String getBodyContentType() {
                                return "application/json; charset=utf-8";
                            }

                            @Override
                            public byte[] getBody() throws AuthFailureError {
                                byte[] responseData = null;
                                try {
                                    Log.e("Json Body", "" + mRequestBody);
                                    // A null body yields null; UTF-8 is a charset every Java
                                    // platform must support, so the catch branch is not expected
                                    // to run.
                                    responseData = mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                                } catch (UnsupportedEncodingException uee) {
                                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                                }
                                return responseData;
                            }

                            @Override
                            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                String responseString = "";
                                if (response != null) {
                                    // The response body is discarded and only the status code is
                                    // kept as the result string, e.g. status 200 becomes "200".
                                    responseString = String.valueOf(response.statusCode);
                                    // can get more details such as response.headers
                                }
                                // Cache headers still come from the real response even though the
                                // body is replaced.
                                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                            }
                        };
                        // Volley's default timeout, with at most one retry after the first
                        // attempt.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(stringRequest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Internet connection not found!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {

            // The language is fixed for the adapter's lifetime, so a recycled child view always
            // has the layout that matches it.
            if (language.equals("en")) {
                convertView = inflater.inflate(R.layout.child_layout_installation_monitor, null);
            }else {
                convertView = inflater.inflate(R.layout.child_layout_installation_monitor_ur, null);
            }
        }

        TextView tVndName = (TextView) convertView.findViewById(R.id.tv_nd_name_installation);
        TextView status = (TextView) convertView.findViewById(R.id.tv_status_id);
        TextView cnic = (TextView) convertView.findViewById(R.id.tv_customer_cnic_track);
        TextView tVcommenst = (TextView) convertView.findViewById(R.id.tv_comments);
        TextView serial = (TextView) convertView.findViewById(R.id.tv_device_serial);
        TextView oldSerial = (TextView) convertView.findViewById(R.id.tv_device_Old_serial);
        ImageView tV_nizamdost_phone_no1 = (ImageView) convertView.findViewById(R.id.tv_cust_phone_no1);
        TextView tVCustomer_primary_phone = (TextView) convertView.findViewById(R.id.tv_phone_no);
        Button btnEdit = (Button) convertView.findViewById(R.id.btnEditForm);

        final HashMap<String, String> data;
        data = listChildData.get(listDataHeader.get(groupPosition));

        // The old serial row is hidden when the value is missing or empty and shown with its text
        // otherwise; both branches set visibility because child views are recycled.
        if (data.get("old_serial_number") == null || data.get("old_serial_number").equals("")){

            oldSerial.setVisibility(View.GONE);
        }else {
            oldSerial.setVisibility(View.VISIBLE);
            oldSerial.setText(data.get("old_serial_number"));
        }
        tVndName.setText(data.get("nDName"));
        status.setText(data.get("vstatus"));
        serial.setText(data.get("serial_number"));
        tVCustomer_primary_phone.setText(data.get("customerPhone"));
        cnic.setText(data.get("consumerNumber"));
        tVcommenst.setText(data.get("comments"));

        // Edit builds a fresh InstallationMonitorAddCustomer carrying this record's map under
        // "update", then passes the fragment and a language-specific title through
        // PendingActivity's static fields, which are assigned before startActivity is called.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PendingActivity.class);

                fragment = InstallationMonitorAddCustomer.newInstance();
                if (language.equals("en")) {
                    title = context.getString(R.string.record_activity_update_installation_form_en);
                }else {
                    title = context.getString(R.string.record_activity_update_installation_form_ur);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("update",data);
                fragment.setArguments(bundle);

                PendingActivity.mFragment = fragment;
                PendingActivity.title = title;
                context.startActivity(intent);
            }
        });

        tV_nizamdost_phone_no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A plus sign is prefixed to the stored number, so a stored "12345" opens the
                // dialer with "tel:+12345".
                startCallActivity("+"+data.get("customerPhone"));

            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; all interaction goes through the edit button and phone icon
        // listeners.
        return false;
    }

    private void startCallActivity(String phoneNumber) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed; if no app handles it, the exception is caught and nothing happens.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // no dialer available; ignore
        }
    }

    /**
     * The constructor keeps the caller's own list and map rather than copies, so changes to them
     * show only after this is called and the list redraws.
     */
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();

    }



}
