/*
 * Lists locally stored complaint records in an expandable list and lets the user send each one to
 * a server. Each group shows the customer name and complaint id, plus an upload button that is
 * shown only while the record's uploadStatus isn't "1". Pressing that button POSTs the record as
 * JSON through the shared Volley queue. On an HTTP 200 it marks the record uploaded in the local
 * database and calls refreshData on the static complaintManagementFragment with the static mView.
 * The single child under each group shows complaint details, dials the customer, and opens
 * PendingActivity with an edit form seeded from the record. The "Language" preference chooses
 * English or Urdu labels and layouts.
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
import com.lordanex.solarpaygo.solarpaygobijli.fragment.ComplaintManagementAddCustomer;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.ComplaintManagementFragment;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpComplaintManageUploadAdapter extends BaseExpandableListAdapter {

    private List<Integer> listDataHeader;
    private HashMap<Integer, HashMap<String,String>> listChildData;
    /**
     * The "userInfo" preferences supply the language and the userType and userId sent with each
     * upload.
     */
    private SharedPreferences pref;
    private Context context;
    SupportClass supportClass;
    DatabaseHelper databaseHelper;
    private LayoutInflater inflater;
    /**
     * Assigned from outside and used only after a successful upload; this field and mView need to
     * be set before a 200 response arrives.
     */
    public static ComplaintManagementFragment complaintManagementFragment;
    /**
     * Shared by all rows; the Volley callbacks dismiss whichever dialog this field holds when they
     * run.
     */
    ProgressDialog progressDialog;
    public static View mView;
    String language,title;
    /**
     * Built on an edit press and handed to PendingActivity through its static field.
     */
    Fragment fragment;
    public ExpComplaintManageUploadAdapter(Context context, List<Integer> listDataHeader, HashMap<Integer, HashMap<String,String>> listChildData){
        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
        this.pref = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
        this.context = context;
        supportClass = new SupportClass(context);
        databaseHelper = new DatabaseHelper(context);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once in the constructor and "en" when unset, so a later change to the preference
        // applies only to adapters created afterwards.
        language = pref.getString("Language", "en");
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child, the detail view of the same record.
        return 1;
    }

    @Override
    public Integer getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosititon) {
        // The child position plays no part; the child resolves to its group's record.
        return this.listChildData.get(this.listDataHeader.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across changes to the header list.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.complaint_management_upload_group_layout, null);
        }
        TextView customer_name = (TextView) convertView
                .findViewById(R.id.customer_name);
        TextView tVStatus= (TextView) convertView
                .findViewById(R.id.tVactivity_status);
        Button btnUpload = (Button) convertView.findViewById(R.id.btnUploadPending);

        // Declared final so the upload listener can still read the record after this method
        // returns.
        final HashMap<String, String> data	 = this.listChildData.get(this.listDataHeader.get(groupPosition));
        // Only the exact string "1" hides the button, and any other value such as "0" shows it.
        // Both branches set visibility because a recycled row may carry the other state.
        if(data.get("uploadStatus").equals("1")){
            btnUpload.setVisibility(View.GONE);
        }else{
            btnUpload.setVisibility(View.VISIBLE);
        }
        customer_name.setText(data.get("cName"));
        // Only "ur" switches to the Urdu label and button text; otherwise the button keeps the
        // text from its layout.
        if(language.equals("ur")){
            tVStatus.setText(context.getString(R.string.record_activity_complaint_id_ur)+":"+data.get("complaint_id"));
            btnUpload.setText(R.string.record_send_ur);

        }else{
            tVStatus.setText("Complaint ID :"+data.get("complaint_id"));
        }
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Data to upload ", "" + String.valueOf(data));
                // With no network the press does nothing: no dialog, no request and no message.
                if (supportClass.isNetworkAvailable()) {
                    // Shown before the request is queued; both the success and the error callback
                    // dismiss it.
                    progressDialog= ProgressDialog.show(context,
                            "Please Wait", "Uploading data..");

                    try {
                        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                        String URL = "https://energy-service.example/EnergyProject/rest/FoTracking/insertComplainMonitoring";
                        JSONObject jsonBody = new JSONObject();
                        // userType and userId fall back to empty strings when missing from
                        // preferences.
                        jsonBody.put("userType", pref.getString("userType", ""));
                        jsonBody.put("userId", pref.getString("userId", ""));
                        jsonBody.put("complain_id", data.get("complaint_id"));
                        jsonBody.put("comments", data.get("comments"));
                        jsonBody.put("eligibility_id", data.get("eligibility_id"));
                        // The record's timeStamp value is sent under the complain_date key.
                        jsonBody.put("complain_date", data.get("timeStamp"));
                        // Serialised once here; getBody returns these bytes for every attempt,
                        // including the retry.
                        final String requestBody = jsonBody.toString();
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("VOLLEY", response);
                                progressDialog.dismiss();
                                // parseNetworkResponse turns the response into the status code as
                                // text, so this compares against "200". Any other 2xx code, e.g.
                                // 201, takes the failure branch.
                                if (response.equals("200")) {
                                    // The local row is marked by its "id" field, not by the
                                    // complaint id, before the fragment is asked to refresh.
                                    databaseHelper.updateUploadStatusComplaintForm(data.get("id"));
                                    complaintManagementFragment.refreshData(mView);
                                    Toast.makeText(context, "Data uploaded successfully.", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(context, "Data uploading failed!.", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VOLLEY", error.toString());
                                progressDialog.dismiss();

                                Toast.makeText(context, "Data uploading failed.", Toast.LENGTH_SHORT).show();


                            }
                        }) {
                            @Override
                            public String getBodyContentType() {
                                return "application/json; charset=utf-8";
                            }

                            @Override
                            public byte[] getBody() throws AuthFailureError {
                                try {
                                    Log.e("Json Body", "" + requestBody);
                                    // Encodes as UTF-8 to match the content type declared above.
                                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                                } catch (UnsupportedEncodingException uee) {
                                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                                    return null;
                                }
                            }

                            // The response body is replaced by the HTTP status code
                            @Override
                            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                // With no response the string stays empty, and the listener then
                                // shows the failure message.
                                String responseString = "";
                                if (response != null) {
                                    responseString = String.valueOf(response.statusCode);
                                }
                                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                            }
                        };
                        // Default timeout, one retry and a backoff multiplier of 1.0, so the retry
                        // uses the same timeout: at most two attempts in all.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f));
                        // Queued on the app-wide queue from AppController; Volley delivers both
                        // callbacks on the main thread, where they can touch the dialog and show
                        // toasts.
                        requestQueue.add(stringRequest);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The layout is chosen only at inflation; language is fixed for each adapter, so
            // recycled views already match. Any value other than "en" gets the Urdu layout.
            if(language.equals("en")){
                convertView = this.inflater.inflate(R.layout.child_layout_complaint_management, null);
            }else{
                convertView = this.inflater.inflate(R.layout.child_layout_complaint_management_ur, null);
            }

        }
        TextView tVndName = (TextView) convertView
                .findViewById(R.id.tv_nd_recovery_track);
        TextView complaintID = (TextView) convertView
                .findViewById(R.id.tv_complaint_id);
        TextView tVcommenst = (TextView) convertView
                .findViewById(R.id.tv_comments);
        ImageView tV_nizamdost_phone_no1 = (ImageView) convertView
                .findViewById(R.id.tv_cust_phone_no1);
        final TextView tVCustomer_primary_phone = (TextView) convertView
                .findViewById(R.id.tv_phone_no);
        Button btnEdit = (Button) convertView
                .findViewById(R.id.btnEditForm);

        final HashMap<String, String> data	 = this.listChildData.get(this.listDataHeader.get(groupPosition));
        tVndName.setText(data.get("nDName"));
        complaintID.setText(data.get("complaint_id"));
        tVCustomer_primary_phone.setText(data.get("customerPhone"));
        tVcommenst.setText(data.get("comments"));
        // The edit press opens PendingActivity with a ComplaintManagementAddCustomer fragment that
        // carries this record.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PendingActivity.class);
                fragment = ComplaintManagementAddCustomer.newInstance();
                if (language.equals("en")){
                    title=context.getString(R.string.record_activity_update_complaint_form_en);
                }else{
                    title=context.getString(R.string.record_activity_update_complaint_form_ur);
                }
                Bundle bundle = new Bundle();
                // The whole record map goes under the "update" key, which works because HashMap is
                // Serializable.
                bundle.putSerializable("update",data);
                fragment.setArguments(bundle);
                // The fragment and title reach PendingActivity through its static fields, which
                // are set before startActivity so they are in place when it starts.
                PendingActivity.mFragment=fragment;
                PendingActivity.title=title;
                context.startActivity(intent);

            }
        });

        tV_nizamdost_phone_no1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials customerPhone with a "+" in front, though the shown text has none.
                startCallActivity("+"+data.get("customerPhone"));
            }
        });
        return convertView;
    }

    /**
     * Opens the dialer with the number filled in; if no activity handles the intent, the exception
     * is caught and nothing happens.
     */
    private void startCallActivity(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {

        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps on the child row fire no child-click; only the edit button and phone icon react.
        return false;
    }
}
