/*
 * Shows locally saved recovery-tracking records in an expandable list, with one group per header
 * key and exactly one child holding that record's details. The group row's upload button posts the
 * record as JSON through Volley. When the reply status is 200, it marks the row uploaded in the
 * local database, calls refreshData on the static recoveryTrackingFragment with the static mView,
 * and notifies the list. The child row's edit button hands a RecoveryTrackAddCustomer fragment,
 * carrying the record map, to PendingActivity through static fields. Its phone icon opens the
 * dialer. Both rows read the same field map, found through the listDataHeader entry.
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
import com.lordanex.solarpaygo.solarpaygobijli.fragment.RecoveryTrackAddCustomer;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.RecoveryTrackingFragment;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpRecoveryTrackUploadAdapter extends BaseExpandableListAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<Integer> listDataHeader;
    /**
     * Maps each header integer to the record's field map. Every value in listDataHeader needs an
     * entry here, or both views dereference a null map.
     */
    private HashMap<Integer,HashMap<String,String>> listChildData;
    private SharedPreferences pref;
    DatabaseHelper databaseHelper;
    SupportClass supportClass;
    ProgressDialog progressDialog;
    /**
     * Assigned from outside this adapter and used only in the upload success callback, so it must
     * be set before an upload returns 200.
     */
    public static RecoveryTrackingFragment recoveryTrackingFragment;

    String language;

    public ExpRecoveryTrackUploadAdapter(Context context, List<Integer> listDataHeader,
                                         HashMap<Integer,HashMap<String,String>> listChildData) {
        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
        // The "userInfo" preferences supply the display language and the userType and userId sent
        // with each upload.
        pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.context=context;
        supportClass= new SupportClass(context);
        databaseHelper = new DatabaseHelper(context);
        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Defaults to "en". The group view only checks for "ur", while the child view picks the
        // Urdu layout for anything other than "en".
        language= pref.getString("Language","en");
    }


    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has a single detail child, so childPosition never selects between records.
        return 1;
    }

    @Override
    public Integer getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public HashMap<String,String> getChild(int groupPosition, int childPosition) {
        // Ignores childPosition and returns the same map the group row uses.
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
        return false;
    }


    /**
     * Written by the edit click just before they are copied into PendingActivity's static fields.
     */
    Fragment fragment;
    String title;
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView==null)
        {
            convertView=inflater.inflate(R.layout.recovery_track_upload_group_layout,null);
        }
        TextView customerName = (TextView) convertView.findViewById(R.id.customer_name);
        TextView tVStatus= (TextView)convertView.findViewById(R.id.tVactivity_status);
        Button btnUpload=(Button)convertView.findViewById(R.id.btnUploadPending);
        // Final so the click listener captures the record bound to this row at bind time.
        final HashMap<String,String> data = listChildData.get(listDataHeader.get(groupPosition));
        if (language.equals("ur"))
        {
            btnUpload.setText(R.string.record_send_ur);
        }
        customerName.setText(data.get("cName"));
        tVStatus.setText(data.get("vstatus"));
        // A fresh listener replaces the old one on every bind, so a recycled row uploads the
        // record it currently shows.
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Data to upload ",""+ data);
                // When offline, no dialog is shown and no request is queued; the user only gets a
                // toast.
                if (supportClass.isNetworkAvailable()) {
                    progressDialog=ProgressDialog.show(context, "Please Wait", "Uploading data..");
                    try {
                        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                        JSONObject jsonBody = new JSONObject();
                            // Missing userType or userId preferences are sent as empty strings.
                            jsonBody.put("userType", pref.getString("userType", ""));
                            jsonBody.put("userId", pref.getString("userId", ""));
                            // The local activity_id is sent as recovery_status and the local
                            // timeStamp as recovery_date.
                            jsonBody.put("recovery_status", data.get("activity_id"));
                            jsonBody.put("comments", data.get("comments"));
                            jsonBody.put("eligibility_id", data.get("eligibility_id"));
                            jsonBody.put("recovery_date", data.get("timeStamp"));
                        // Serialized once here and returned as bytes by getBody each time the
                        // request body is needed.
                        final String requestBody = jsonBody.toString();
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/EnergyProject/rest/FoTracking/insertFoRecoveryTracking", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("VOLLEY", response);
                                progressDialog.dismiss();
                                // The body has been replaced by the status code text, so success
                                // means HTTP 200 exactly. For example, a 201 reply arrives as
                                // "201" and shows the failure toast.
                                if (response.equals("200")){
                                    // Marks the local row with this record's id as uploaded.
                                    databaseHelper.updateUploadedRecoveryTrackForm(data.get("id"));
                                    Toast.makeText(context, "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                    // Both the fragment and mView are static fields that must be
                                    // assigned beforehand.
                                    recoveryTrackingFragment.refreshData(mView);
                                    notifyDataSetChanged();
                                }else
                                {
                                    Toast.makeText(context, "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VOLLEY", error.toString());
                                // The dialog is dismissed on the error path as well as the
                                // response path, so it closes however the request ends.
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
                                    Log.e("Json Body",""+ requestBody);
                                    // The JSON text is encoded as UTF-8, to match the charset
                                    // declared in getBodyContentType.
                                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                                } catch (UnsupportedEncodingException uee) {
                                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                                    return null;
                                }
                            }

                            // The response body is replaced by the HTTP status code
                            @Override
                            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                String responseString = "";
                                if (response != null) {
                                    responseString = String.valueOf(response.statusCode);
                                }
                                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                            }
                        };
                        // The timeout, retry count and backoff multiplier keep Volley's defaults.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // The request runs asynchronously; Volley delivers the callbacks on the
                        // main thread, where the dialog and toasts are touched.
                        requestQueue.add(stringRequest);
                    } catch (JSONException e) {
                        // A JSON building failure is only printed, with no toast to the user.
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(context, "Internet connection not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView==null){
            // The layout is chosen only when a new view is inflated. Recycled views keep it, which
            // stays consistent because language is fixed for each adapter.
            if (language.equals("en")) {
                convertView = inflater.inflate(R.layout.child_layout_recovery_track, null);
            }else
            {
                convertView = inflater.inflate(R.layout.child_layout_recovery_track_ur, null);
            }
        }

        TextView tVndName= (TextView)convertView.findViewById(R.id.tv_nd_recovery_track);
        TextView tVStatus = (TextView) convertView.findViewById(R.id.tv_status_recvery_track);
        TextView cnic = (TextView) convertView.findViewById(R.id.tv_customer_cnic_track);
        TextView tVcommenst = (TextView) convertView.findViewById(R.id.tv_comments);
        ImageView tV_nizamdost_phone_no1 = (ImageView) convertView.findViewById(R.id.tv_cust_phone_no1);
        final TextView tVCustomer_primary_phone = (TextView) convertView.findViewById(R.id.tv_phone_no);
        Button btnEdit = (Button) convertView.findViewById(R.id.btnEditForm);

        // The same record map the group row for this position uses.
        final HashMap<String, String> data = listChildData.get(listDataHeader.get(groupPosition));
        tVndName.setText(data.get("nDName"));
        tVStatus.setText(data.get("vstatus"));
        tVCustomer_primary_phone.setText(data.get("customerPhone"));
        cnic.setText(data.get("consumerNumber"));
        tVcommenst.setText(data.get("comments"));
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras; PendingActivity gets its fragment and title
                // through static fields that are assigned before startActivity.
                Intent intent= new Intent(context,PendingActivity.class);
                fragment = RecoveryTrackAddCustomer.newInstance();
                if (language.equals("en")){
                    title = context.getString(R.string.record_activity_update_recovery_form_en);
                }else
                {
                    title = context.getString(R.string.record_activity_update_recovery_form_ur);
                }
                Bundle bundle = new Bundle();
                // The whole record HashMap, which is Serializable, goes to the edit fragment under
                // the key "update".
                bundle.putSerializable("update",data);
                fragment.setArguments(bundle);
                PendingActivity.mFragment = fragment;
                PendingActivity.title = title;
                context.startActivity(intent);
            }
        });

        tV_nizamdost_phone_no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "+" is prepended, so a stored "12345" becomes "tel:+12345".
                startCallActivity("+"+data.get("customerPhone"));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; all interaction goes through the buttons and the phone
        // icon.
        return false;
    }
    private void startCallActivity(String phoneNumber) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    /**
     * Static view handed to refreshData after a successful upload.
     */
    public static View mView;
}
