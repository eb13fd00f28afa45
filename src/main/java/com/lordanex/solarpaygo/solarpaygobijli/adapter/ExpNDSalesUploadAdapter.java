/*
 * Backs an expandable list of sales records: each group is one record id from listDataHeader, and
 * its single child shows that record's details from the map that listChildData holds under the
 * same id. Group rows show the customer name and status, plus an upload button while the record's
 * upload_status is not "1". That button posts the record as JSON and, on success, marks it
 * uploaded in NDDataBaseHelper and asks the static leadsFragment to refresh. Child rows change the
 * activity status through radio buttons confirmed in a dialog, open an edit form through
 * PendingActivity's static fields, or open the dialer. The language read from the "userInfo"
 * preferences picks English or Urdu layouts and labels.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.db.NDDataBaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.NDSalesAddCustomer;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.NDSalesLeadsFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesTrackingFragment;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpJSONCaller;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpNDSalesUploadAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Record ids in display order; each one is the key used to look up that record's fields in
     * listChildData.
     */
    private List<Integer> listDataHeader;
    /**
     * Field map for each record, keyed by record id; keys read here include id, upload_status,
     * customer_name, vstatus, activity_id, customer_phone, customer_address, comments and
     * timeStamp.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    NDDataBaseHelper databaseHelper;
    /**
     * Shared singleton that sends the upload request and calls back on the given Volley listeners.
     */
    HttpJSONCaller httpJSONCaller = HttpJSONCaller.getInstance();
    private SharedPreferences pref;
    private LayoutInflater inflater;
    /**
     * Holds the dialog from the most recent upload tap; both response callbacks dismiss whatever
     * this field refers to when they run.
     */
    ProgressDialog progressDialog;
    String title;
    public static View mView;
    Fragment fragment;
    /**
     * Set by other code; its refreshData is called after a successful upload and after a confirmed
     * status change.
     */
    public static NDSalesLeadsFragment leadsFragment;
    /**
     * Copied from SalesTrackingFragment.tab_position once, when this class is initialized, and
     * only logged here.
     */
    public static int tab_position = SalesTrackingFragment.tab_position;
    RadioButton rbApplication, rbLead, rbOpportunity;
    SupportClass supportClass;
    /**
     * Read once in the constructor, so a later change to the preference only takes effect in a new
     * adapter. "en" selects English layouts; any other value selects Urdu ones.
     */
    String language;

    /**
     * Keeps references to the caller's lists, so changes made to them appear after
     * notifyDataSetChanged.
     */
    public ExpNDSalesUploadAdapter(Context context, List<Integer> listDataHeader, HashMap<Integer, HashMap<String, String>> listChildData) {
        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
        pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.context = context;
        supportClass = new SupportClass(context);
        databaseHelper = new NDDataBaseHelper(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        language = pref.getString("Language", "en");

    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the detail row for the same record, so getChild
        // ignores childPosition.
        return 1;
    }

    @Override
    public Integer getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {
        return this.listChildData.get(this.listDataHeader.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are list positions rather than record ids, which matches hasStableIds returning
        // false.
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
        // A recycled row is reused as is; every view in it is overwritten below, including the
        // upload button's visibility.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.recovery_track_upload_group_layout, null);
        }
        TextView customerName = (TextView) convertView.findViewById(R.id.customer_name);
        TextView tVactivityStatus = (TextView) convertView.findViewById(R.id.tVactivity_status);
        final Button btnUpload = (Button) convertView.findViewById(R.id.btnUploadPending);
        final HashMap<String, String> data = this.listChildData.get(this.listDataHeader.get(groupPosition));
        // "1" marks a record already sent, so its button is hidden; any other value, such as "0",
        // shows it.
        if (data.get("upload_status").equals("1")) {
            btnUpload.setVisibility(View.GONE);
        } else {
            btnUpload.setVisibility(View.VISIBLE);
        }
        customerName.setText(data.get("customer_name"));
        tVactivityStatus.setText(data.get("vstatus"));
        // Only "ur" swaps the label; other languages keep the button text from the layout.
        if(language.equals("ur")){
            btnUpload.setText(R.string.record_send_ur);
        }
        /** Upload Task **/

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Response Time Positions", tab_position + "");
                // Without a network connection no request is made and no progress dialog appears.
                if (supportClass.isNetworkAvailable()) {

                    progressDialog = ProgressDialog.show(context, "Please Wait", "Uploading data..");
                    try {
                        // Map keys are renamed for the server: user_Id becomes salesman_id,
                        // customer_phone becomes phone, and timeStamp becomes activity_date, while
                        // cnic is always sent empty.
                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("salesman_id", data.get("user_Id"));
                        jsonBody.put("userType", data.get("user_type"));
                        jsonBody.put("activity_id", data.get("activity_id"));
                        jsonBody.put("customer_name", data.get("customer_name"));
                        jsonBody.put("phone", data.get("customer_phone"));
                        jsonBody.put("customer_address", data.get("customer_address"));
                        jsonBody.put("comments", data.get("comments"));
                        jsonBody.put("activity_date", data.get("timeStamp"));
                        jsonBody.put("cnic", "");

                        // The request runs asynchronously; the progress dialog stays open until
                        // one of the two listeners below runs.
                        httpJSONCaller.HttpJSONCaller("https://sales-api.example/rest/FieldServices/nDSalesDataUpload", jsonBody, new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                Log.i("VOLLEY", response.toString());
                                JSONObject jsonObject = null;
                                try {
                                    // The response is turned into a string and parsed again. Any
                                    // object that has a "success" key counts as success, whatever
                                    // that key's value is.
                                    jsonObject = new JSONObject(response.toString());
                                    progressDialog.dismiss();
                                    if (jsonObject.has("success")) {
                                        // The local row is matched by its "id" field. After the
                                        // refresh the record has upload_status "1", so its button
                                        // is hidden.
                                        databaseHelper.upDateUploadedStatus("" + data.get("id"));
                                        leadsFragment.refreshData(vLead);
                                        Toast.makeText(context, "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                        Log.e("Request", response + "");
                                    } else {
                                        // A reply without "success" leaves the local record
                                        // pending, so its upload button stays visible for another
                                        // try.
                                        Toast.makeText(context, "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network or server error the local record is left unchanged,
                                // so the row can be uploaded again later.
                                Log.e("VOLLEY", error.toString());
                                progressDialog.dismiss();
                                Toast.makeText(context, "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                            }
                        });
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

    /**
     * vLead is the view passed to leadsFragment.refreshData after both uploads and status changes.
     */
    public static View vOpportunity, vApplication, vLead, vDownPayment, vNotInterest;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The language only decides the layout when a new row is inflated; recycled rows keep
        // theirs, which matches because the language is fixed for the adapter's lifetime.
        if (convertView == null) {
            if (language.equals("en")) {
                convertView = inflater.inflate(
                        R.layout.child_layout_sales_nd_en, null);
            } else {
                convertView = inflater.inflate(R.layout.child_layout_sales_nd_ur, null);
            }
        }
        TextView tVloanStatus = (TextView) convertView.findViewById(R.id.tv_loan_status_sales_track);
        TextView tVcustomerNo = (TextView) convertView.findViewById(R.id.tv_phone_no);
        TextView address = (TextView) convertView.findViewById(R.id.tv_customer_address_sales_track);
        ImageView customer_number_dial = (ImageView) convertView.findViewById(R.id.tv_cust_phone_no1);
        TextView tVcommenst = (TextView) convertView.findViewById(R.id.tv_comments);
        TextView tVCustomer_primary_phone = (TextView) convertView.findViewById(R.id.tv_phone_no);
        // These fields are reassigned on every child bind and on every status tap, so the confirm
        // dialog's cancel handler resets the buttons of the row whose status was tapped.
        rbLead = (RadioButton) convertView.findViewById(R.id.radio_lead);
        rbOpportunity = (RadioButton) convertView.findViewById(R.id.radio_opportunity);
        rbApplication = (RadioButton) convertView.findViewById(R.id.radio_application);
        final ImageView btnEdit = (ImageView) convertView.findViewById(R.id.imgEditForm);
        RadioGroup radioGroup = (RadioGroup) convertView.findViewById(R.id.radio_group);

        final HashMap<String, String> data = this.listChildData.get(this.listDataHeader.get(groupPosition));

        tVloanStatus.setText(data.get("vstatus"));
        tVcustomerNo.setText(data.get("customer_phone"));
        address.setText(data.get("customer_address"));
        tVCustomer_primary_phone.setText(data.get("customer_phone"));
        tVcommenst.setText(data.get("comments"));

        // activity_id maps to the radio buttons as 1 lead, 2 opportunity, 3 application; for
        // example "2" checks rbOpportunity. Any other value leaves every button as it was.
        final int currentStatus = Integer.parseInt(data.get("activity_id"));

        switch (currentStatus) {
            case 1:
                rbLead.setChecked(true);
                break;
            case 2:
                rbOpportunity.setChecked(true);
                break;
            case 3:
                rbApplication.setChecked(true);
                break;
            default:
                break;
        }
        //Radio Button Click Listener
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                String statusName;
                rbLead = (RadioButton) group.findViewById(R.id.radio_lead);
                rbOpportunity = (RadioButton) group.findViewById(R.id.radio_opportunity);
                rbApplication = (RadioButton) group.findViewById(R.id.radio_application);
                switch (checkedId) {
                    case R.id.radio_lead:
                        if (currentStatus != 1) {
                            // The stored status name is the button's visible text, so it is saved
                            // in the display language.
                            statusName = rbLead.getText().toString();
                            myCustomConfirmDialog(Integer.parseInt(data.get("id")), 1, statusName, currentStatus);
                        }
                        break;
                    case R.id.radio_opportunity:
                        if (currentStatus != 2) {
                            statusName = rbOpportunity.getText().toString();
                            myCustomConfirmDialog(Integer.parseInt(data.get("id")), 2, statusName, currentStatus);
                        }
                        break;

                    case R.id.radio_application:
                        if (currentStatus != 3) {
                            statusName = rbApplication.getText().toString();
                            myCustomConfirmDialog(Integer.parseInt(data.get("id")), 3, statusName, currentStatus);
                        }
                        break;
                }
            }

        });
        //Edit Button
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment and title go to PendingActivity through its static fields, not
                // through intent extras, and both are set before startActivity. The record's whole
                // map is passed as the "update" argument; HashMap is Serializable.
                Intent intent = new Intent(context, PendingActivity.class);
                fragment = NDSalesAddCustomer.newInstance();
                if (language.equals("en")) {
                    title = context.getString(R.string.record_activity_update_sales_form_en);
                } else {
                    title = context.getString(R.string.record_activity_update_sales_form_ur);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("update", data);
                fragment.setArguments(bundle);
                PendingActivity.mFragment = fragment;
                PendingActivity.title = title;
                context.startActivity(intent);
            }
        });
        customer_number_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A "+" is prepended to the stored number, so "12345" becomes "tel:+12345".
                startCallActivity("+" + data.get("customer_phone"));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; all interaction goes through the listeners inside the child
        // row.
        return false;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
     * When no app can handle it, the exception is swallowed and the tap does nothing.
     */
    private void startCallActivity(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
    }

    // custom dialog
    void myCustomConfirmDialog(final int rowID, final int itemId, final String status, final int oldStatus) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A non-cancelable dialog cannot be closed with back or an outside tap, so every change
        // ends in either a saved status or restored radio buttons.
        dialog.setCancelable(false);
        if (language.equals("en")) {
            dialog.setContentView(R.layout.custom_confirm_dialog_en);
        } else {
            dialog.setContentView(R.layout.custom_confirm_dialog_ur);
        }
        // Setting the layout after setContentView widens the window to the full screen width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnChange = (Button) dialog.findViewById(R.id.btnYes);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnNo);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new status number and label are written for the record, and then the list is
                // refreshed to show them.
                databaseHelper.changeActivityStatus("" + rowID, "" + itemId, status);
                dialog.dismiss();
                leadsFragment.refreshData(vLead);
                Toast.makeText(context, "Status Changed Successfully", Toast.LENGTH_SHORT).show();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checking the old button fires the group's change listener again, and its status
                // guard keeps that from opening a second dialog. oldStatus values outside 1 to 3
                // leave the new selection checked.
                switch (oldStatus) {
                    case 1:
                        rbLead.setChecked(true);
                        break;
                    case 2:
                        rbOpportunity.setChecked(true);
                        break;

                    case 3:
                        rbApplication.setChecked(true);

                        break;

                }
                // The dialog is closed only after the old button has been re-checked.
                dialog.dismiss();
                Toast.makeText(context, "Operation Canceled", Toast.LENGTH_SHORT).show();

            }
        });
        dialog.show();
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates to the base class; callers use it after changing the shared lists to
        // redraw the rows.
        super.notifyDataSetChanged();
    }

}
