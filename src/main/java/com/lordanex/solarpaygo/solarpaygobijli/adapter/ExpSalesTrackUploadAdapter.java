/*
 * Shows locally saved sales-tracking records as an expandable list, with one group row and exactly
 * one detail row per record, and sends a pending record to the server on request. Records come in
 * as an ordered list of integer keys plus a map from each key to a string-to-string record; group
 * and child views both look up the same record through the key at their position. Pressing upload
 * builds a JSON body whose shape depends on SalesTrackingFragment.tab_position, posts it, and on
 * success marks the record uploaded in DatabaseHelper, then asks the matching tab fragment to
 * reload. The edit button hands the record to PendingActivity through its static fields, and the
 * phone icon opens the dialer.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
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
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SaleOnCashFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesApplicationsFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesDownPaymentsFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesLeadsFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesNotInterestedFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesOpportunityFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesTrackAddCustomer;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesTrackingFragment;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpJSONCaller;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each record map must hold "uploadStatus" and "activity_id", because both views call equals on
 * those values without a null check.
 */
public class ExpSalesTrackUploadAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Order of this list fixes group order; each entry is a key into listChildData.
     */
    private List<Integer> listDataHeader; // header titles
    /**
     * Record maps keyed by the same integers as listDataHeader; one map supplies both the group
     * row and its single child row.
     */
    private HashMap<Integer, HashMap<String,String>> listChildData;
    private SharedPreferences pref;
    SupportClass supportClass;
    DatabaseHelper databaseHelper;
    private LayoutInflater inflater;
    String language;
    HttpJSONCaller httpJSONCaller;
    ProgressDialog progressDialog;

    Fragment fragment;

    /**
     * Static fragment references that the upload success path reads to reload whichever tab is
     * showing; they must be assigned by other code before an upload finishes on that tab.
     */
    @SuppressLint("StaticFieldLeak")
    public static SaleOnCashFragment saleOnCashFragment;
    @SuppressLint("StaticFieldLeak")
    public static SalesLeadsFragment leadsFragment;
    @SuppressLint("StaticFieldLeak")
    public static SalesOpportunityFragment opportunityFragment;
    @SuppressLint("StaticFieldLeak")
    public static SalesApplicationsFragment applicationsFragment;
    @SuppressLint("StaticFieldLeak")
    public static SalesDownPaymentsFragment downPaymentsFragment;
    @SuppressLint("StaticFieldLeak")
    public static SalesNotInterestedFragment notInterestedFragment;

    /**
     * Root views passed back into each fragment's refreshData, paired with the fragment fields
     * above by tab.
     */
    public static View vLead, vApplication, vDownPayment, vOpportunity, vNotInterest, mView, vSaleOnCash;

    /**
     * Copied once when the class is initialized; the upload branches themselves read
     * SalesTrackingFragment.tab_position live, and this copy is only logged.
     */
    public static int tab_position = SalesTrackingFragment.tab_position;
    String title;


    /**
     * Reads the "userInfo" preferences once; the language is fixed for the adapter's lifetime,
     * defaulting to "en" when unset.
     */
    public ExpSalesTrackUploadAdapter(Context context, List<Integer> listDataHeader,
                                      HashMap<Integer, HashMap<String,String>> listChildData) {
        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
        pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.context=context;
        this.supportClass=new SupportClass(context);
        this.databaseHelper=new DatabaseHelper(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.language = pref.getString("Language", "en");
        this.httpJSONCaller=HttpJSONCaller.getInstance();
    }
    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the detail panel for that record.
        return 1;

    }
    @Override
    public Integer getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }


    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosititon) {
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

    /**
     * Ids are plain positions, so they shift whenever the list content changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = inflater.inflate(R.layout.recovery_track_upload_group_layout, null);}
        TextView customerName = (TextView)convertView.findViewById(R.id.customer_name);
        TextView tVactivityStatus = (TextView)convertView.findViewById(R.id.tVactivity_status);
        final Button btnUpload=(Button)convertView.findViewById(R.id.btnUploadPending);


       // Looks up the record through the key at this position, so getGroup and this view always
       // agree on which record is meant.
       final HashMap<String, String> data = listChildData.get(listDataHeader.get(groupPosition));

        // A record already sent ("1") hides the upload button; any other status, including "0",
        // shows it.
        if(data.get("uploadStatus").equals("1")){
            btnUpload.setVisibility(View.GONE);
        }else{
            btnUpload.setVisibility(View.VISIBLE);
        }

        customerName.setText(data.get("cName"));
        tVactivityStatus.setText(data.get("vstatus"));


        // Only the exact value "ur" swaps the button text, while getChildView treats every value
        // other than "en" as Urdu.
        if (language.equals("ur")){
            btnUpload.setText(R.string.record_send_ur);
        }

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Response Time Positions", "" + tab_position);
                // With no network the dialog is not shown and only a toast appears.
                if(supportClass.isNetworkAvailable()){
                    // The dialog is held in a field and dismissed in each callback below.
                    progressDialog=ProgressDialog.show(context,"Please Wait","Uploading data..");
                    // Tabs 0 through 4 share the sales-tracking endpoint with a plain HTTP-status
                    // check; tab 5 takes the sale-on-cash path with a JSON reply.
                    if(SalesTrackingFragment.tab_position <5) {
                        try {
                            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                            JSONObject jsonBody = new JSONObject();
                            // Logged-in user fields come from preferences, defaulting to empty
                            // strings; the rest come from the record map.
                            jsonBody.put("userType", pref.getString("userType", ""));
                            jsonBody.put("userId", pref.getString("userId", ""));
                            // org.json's put removes a key whose value is null, so any record
                            // field missing from the map is left out of the body instead of sent
                            // as null.
                            jsonBody.put("activity_status", data.get("activity_id"));
                            jsonBody.put("customer_name", data.get("cName"));
                            jsonBody.put("customer_address", data.get("cAddress"));
                            jsonBody.put("phone", data.get("customerNumber"));
                            jsonBody.put("CustomerCnic", "");
                            jsonBody.put("comments", data.get("comments"));
                            jsonBody.put("salesman_id", data.get("nDID"));
                            jsonBody.put("activity_date", data.get("timeStamp"));
                            jsonBody.put("reason_id", data.get("reason_id"));
                            jsonBody.put("reason_value", data.get("reason_value"));
                            // The body is frozen into a string here so getBody can return the same
                            // bytes if Volley retries.
                            final String requestBody = jsonBody.toString();

                            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                    "https://paygo-server.example/EnergyProject/rest/FoTracking/insertFoSalesTracking",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.i("VOLLEY", response);
                                            progressDialog.dismiss();

                                            // The string compared here is the HTTP status set by
                                            // parseNetworkResponse, not the server's body: a 200
                                            // reply gives "200" and marks the record uploaded,
                                            // while a 201 or 204 reaches this method as "201" or
                                            // "204" and shows the failure toast.
                                            if(response.equals("200")){
                                                Log.e("Response Time Positions", "" + tab_position);

                                                // The local row is marked uploaded before the
                                                // refresh, so the reloaded tab shows it with its
                                                // upload button hidden.
                                                databaseHelper.updateUploadedSalesTrackForm(data.get("id"));
                                                // Refreshes only the fragment for the tab now
                                                // showing, using the static fragment and view pairs.
                                                if (SalesTrackingFragment.tab_position ==0) {
                                                    leadsFragment.refreshData(vLead);
                                                } else if (SalesTrackingFragment.tab_position ==1) {
                                                    opportunityFragment.refreshData(vOpportunity);
                                                } else if (SalesTrackingFragment.tab_position ==2) {
                                                    applicationsFragment.refreshData(vApplication);
                                                } else if(SalesTrackingFragment.tab_position ==3) {
                                                    downPaymentsFragment.refreshData(vDownPayment);
                                                } else if(SalesTrackingFragment.tab_position ==4) {
                                                    notInterestedFragment.refreshData(vNotInterest);
                                                } else if(SalesTrackingFragment.tab_position ==5) {

                                                    saleOnCashFragment.refreshData(vSaleOnCash);
                                                }

                                                Toast.makeText(context, "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                                Log.e("Request",""+response);
                                            }else {
                                                Toast.makeText(context, "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("VOLLEY", error.toString());
                                    progressDialog.dismiss();
                                    Toast.makeText(context, "Data uploading failed!.", Toast.LENGTH_SHORT).show();

                                }
                            }
                            ) {
                                @Override
                                public String getBodyContentType() {
                                    return "application/json; charset=utf-8";
                                }

                                @Override
                                public byte[] getBody() throws AuthFailureError {
                                    try {

                                        Log.e("Json Body", "" + requestBody);
                                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                                    } catch (UnsupportedEncodingException uee) {
                                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                                        return null;
                                    }
                                }

                                // The response body is replaced by the HTTP status code
                                @Override
                                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                    // Volley calls this only for replies that reach the parse
                                    // step, so the status string is normally in the 2xx range; an
                                    // empty string would fail the "200" check.
                                    String responseString = "";
                                    if (response != null) {
                                        responseString = String.valueOf(response.statusCode);

                                    }
                                    return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                                }
                            };

                            // Uses Volley's default timeout with one retry and a backoff
                            // multiplier of 1.0, so the request can go out at most twice, each
                            // attempt with the same timeout.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f));
                            requestQueue.add(stringRequest);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(SalesTrackingFragment.tab_position ==5) {

                        // Sale-on-cash records use their own field names (FoId, NdId, customerName
                        // and others) and add the appliance, quantity, price, consumer and payment
                        // fields stored in the record.
                        try {
                            JSONObject jsonBody = new JSONObject();
                            jsonBody.put("userType", pref.getString("userType", ""));
                            jsonBody.put("FoId", pref.getString("userId", ""));
                            jsonBody.put("activity_status", data.get("activity_id"));
                            jsonBody.put("customerName", data.get("cName"));
                            jsonBody.put("customerAddress", data.get("cAddress"));
                            jsonBody.put("customerPhone", data.get("customerNumber"));
                            jsonBody.put("comments", data.get("comments"));
                            jsonBody.put("NdId", data.get("nDID"));
                            jsonBody.put("activity_date", data.get("timeStamp"));
                            jsonBody.put("soc_id", data.get("soc_id"));
                            jsonBody.put("applianceName", data.get("soc_value") );
                            jsonBody.put("soc_quantity",data.get("soc_quantity")   );
                            jsonBody.put("CustomerCnic",data.get("soc_cnic")   );
                            jsonBody.put("appliancePrice",data.get("soc_amount")   );
                            // City, GSM and IMEI are always sent as empty strings from this
                            // screen.
                            jsonBody.put("City", "");
                            jsonBody.put("consumerNo", data.get("consumerNo"));
                            jsonBody.put("payment_method", data.get("payment_method"));
                            jsonBody.put("gsmNumber", "");
                            jsonBody.put("imeiNumber", "");

                            // The call goes through the shared HttpJSONCaller singleton instead of
                            // building a StringRequest here.
                            httpJSONCaller.HttpJSONCaller("https://paygo-server.example/EnergyProject/rest/SaleOnCashController/saleOnCash",
                                    jsonBody, new Response.Listener() {
                                        @Override
                                        public void onResponse(Object response) {
                                            progressDialog.dismiss();
                                            try {
                                                // The reply is read as JSON text; a body that does
                                                // not parse ends in the catch below after the dialog
                                                // has already been dismissed.
                                                JSONObject jsonObject=new JSONObject(response.toString());
                                                // Only the presence of a "success" key counts,
                                                // whatever its value; a reply with neither key
                                                // dismisses the dialog and shows nothing.
                                                if (jsonObject.has("success")){
                                                    databaseHelper.updateUploadedSalesTrackForm(data.get("id"));
                                                    Toast.makeText(context ,"Data uploaded successfully.",Toast.LENGTH_SHORT).show();
                                                    // Checked again because the tab may have changed
                                                    // while the request was in flight.
                                                    if (SalesTrackingFragment.tab_position ==5) {
                                                        saleOnCashFragment.refreshData(vSaleOnCash);
                                                    }
                                                }else if(jsonObject.has("error")){
                                                    Toast.makeText(context, "Data upload failed.", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException je) {
                                                je.getStackTrace();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            progressDialog.dismiss();
                                            Toast.makeText(context, "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }catch (JSONException e){
                            // A JSON build failure still dismisses the dialog, since no callback
                            // will run.
                            e.getStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }else{
                    // The record stays pending, so the user can press upload again once online.
                    Toast.makeText(context, "Internet connection not found!", Toast.LENGTH_SHORT).show();
                }

            }
        });

    return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The layout is chosen only when a new view is inflated: "en" gets the English layout and
        // any other language the Urdu one.
        if (convertView == null) {
            if (this.language.equals("en")) {
                convertView = inflater.inflate(R.layout.child_layout_sales_track, null);
            } else {
                convertView = inflater.inflate(R.layout.child_layout_sales_track_ur, null);
            }
        }

        // These divider and row containers start in whatever state the layout defines and are
        // switched to VISIBLE below only for activity ids "5" and "6".
        View consumerViewLine = convertView.findViewById(R.id.view_sale_on_cash_consumer_Layout);
        View itemViewLine = convertView.findViewById(R.id.view_sale_on_cash_item_Layout);
        View quantityViewLine = convertView.findViewById(R.id.view_sale_on_cash_quantity_Layout);
        View amountViewLine = convertView.findViewById(R.id.view_sale_on_cash_amount_Layout);
        View cnicViewLine = convertView.findViewById(R.id.view_sale_on_cash_cnic_Layout);
        View paymentMethodViewLine = convertView.findViewById(R.id.view_sale_on_cash_payment_method_Layout);

        View reasonViewLine = convertView.findViewById(R.id.view_Tv_other_reason);
        TextView tVndName = (TextView) convertView.findViewById(R.id.tv_nd_sales_track);
        TextView tVloanStatus = (TextView) convertView.findViewById(R.id.tv_loan_status_sales_track);
        TextView tVcustomerNo = (TextView) convertView.findViewById(R.id.tv_phone_no);
        TextView address = (TextView) convertView.findViewById(R.id.tv_customer_address_sales_track);
        TextView tVcommenst = (TextView) convertView.findViewById(R.id.tv_comments);
        ImageView tV_nizamdost_phone_no1 = (ImageView) convertView.findViewById(R.id.tv_cust_phone_no1);
        TextView tVCustomer_primary_phone = (TextView) convertView.findViewById(R.id.tv_phone_no);
        TextView tVConsumer = (TextView) convertView.findViewById(R.id.tv_sale_on_cash_consumer);

        Button btnEdit = (Button) convertView.findViewById(R.id.btnEditForm);
        TextView otherReasons=(TextView)convertView.findViewById(R.id.tv_customer_other_NI_reason);
        TextView tV_SaleItemName = (TextView)convertView.findViewById(R.id.tv_sale_on_cash_item_name);
        TextView tV_SaleItemQuantity = (TextView)convertView.findViewById(R.id.tv_sale_on_cash_item_quantity);
        TextView tV_SaleItemAmount = (TextView)convertView.findViewById(R.id.tv_sale_on_cash_item_amount);
        TextView tV_SaleCustomerCNIC = (TextView)convertView.findViewById(R.id.tv_sale_on_cash_cnic);
        TextView tV_SalePaymetMethod = (TextView)convertView.findViewById(R.id.tv_sale_on_cash_payment_method);

        LinearLayout otherReasonTag=(LinearLayout)convertView.findViewById(R.id.Tv_other_reason);
        LinearLayout saleOnCashItemLay = (LinearLayout) convertView.findViewById(R.id.sale_on_cash_item_Layout);
        LinearLayout saleOnCashQuantityLay = (LinearLayout) convertView.findViewById(R.id.sale_on_cash_quantity_Layout);
        LinearLayout saleOnCashAmountyLay = (LinearLayout) convertView.findViewById(R.id.sale_on_cash_amount_Layout);
        LinearLayout saleOnCashCNICLay = (LinearLayout) convertView.findViewById(R.id.sale_on_cash_cnic_Layout);
        LinearLayout saleOnCashPayMethodLay = (LinearLayout) convertView.findViewById(R.id.sale_on_cash_payment_method_Layout);
        LinearLayout saleOnCashConsumerLay = (LinearLayout) convertView.findViewById(R.id.sale_on_cash_consumer_Layout);


        // Same lookup as getGroupView, so both rows describe the same record.
        final HashMap<String, String> data = listChildData.get(listDataHeader.get(groupPosition));
        tVndName.setText(data.get("nDName"));
        tVloanStatus.setText(data.get("vstatus"));
        // Both this line and the one using "customerNumber" write to the tv_phone_no view, so the
        // later "customerNumber" value is what stays shown.
        tVcustomerNo.setText(data.get("customerPhone"));
        address.setText(data.get("cAddress"));
        tVCustomer_primary_phone.setText(data.get("customerNumber"));
        tVcommenst.setText(data.get("comments"));
        // Activity "5" shows the reason panel with reason_value; activity "6" shows the
        // sale-on-cash rows.
        if(data.get("activity_id").equals("5")) {
            reasonViewLine.setVisibility(View.VISIBLE);
            otherReasonTag.setVisibility(View.VISIBLE);
            otherReasons.setText(data.get("reason_value"));
        }
        else if(data.get("activity_id").equals("6")){

            // Fills the item, quantity, amount, CNIC, payment and consumer rows from the soc_* and
            // consumerNo fields saved with the record.
            saleOnCashItemLay.setVisibility(View.VISIBLE);
            tV_SaleItemName.setText(data.get("soc_value"));

            saleOnCashQuantityLay.setVisibility(View.VISIBLE);
            saleOnCashAmountyLay.setVisibility(View.VISIBLE);
            saleOnCashCNICLay.setVisibility(View.VISIBLE);
            tV_SaleItemQuantity.setText(data.get("soc_quantity"));
            tV_SaleItemAmount.setText(data.get("soc_amount"));
            tV_SaleCustomerCNIC.setText(data.get("soc_cnic"));

            saleOnCashPayMethodLay.setVisibility(View.VISIBLE);
            // This text is replaced further down by the localized payment-method label.
            tV_SalePaymetMethod.setText(data.get("soc_cnic"));

            saleOnCashConsumerLay.setVisibility(View.VISIBLE);
            tVConsumer.setText(data.get("consumerNo"));

            consumerViewLine.setVisibility(View.VISIBLE);
            itemViewLine.setVisibility(View.VISIBLE);
            quantityViewLine.setVisibility(View.VISIBLE);
            amountViewLine.setVisibility(View.VISIBLE);
            cnicViewLine.setVisibility(View.VISIBLE);
            paymentMethodViewLine.setVisibility(View.VISIBLE);

            // Any payment method other than exactly "Cash" is shown as the mobile-wallet label;
            // for example "Cash" shows the cash label and "Wallet" shows the wallet label, in
            // English or Urdu according to the language.
            if(language.equals("en")){
                if(data.get("payment_method").equals("Cash")){
                    tV_SalePaymetMethod.setText("Cash");
                }else {
                    tV_SalePaymetMethod.setText("MobileWallet");
                }
            }else {
                if(data.get("payment_method").equals("Cash")){
                    tV_SalePaymetMethod.setText("کیش");
                }else {
                    tV_SalePaymetMethod.setText("مبائل والٹ");
                }
            }

        }

            // Editing is blocked only for a sale-on-cash record that has already been uploaded;
            // every other record, uploaded or not, keeps its edit button.
            if(data.get("activity_id").equals("6") && data.get("uploadStatus").equals("1")) {
                btnEdit.setVisibility(View.GONE);
            }else {
                btnEdit.setVisibility(View.VISIBLE);
            }



        // Replaced on every bind so the captured record matches the row now shown.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PendingActivity.class);
                // A new form fragment is built per click and given the record under the "update"
                // key; the HashMap goes into the Bundle as a Serializable.
                fragment = SalesTrackAddCustomer.newInstance();
                if(language.equals("en")){
                    title = context.getString(R.string.record_activity_update_sales_form_en);
                }else {
                    title = context.getString(R.string.record_activity_update_sales_form_ur);
                }
                Bundle b = new Bundle();
                b.putSerializable("update", data);
                fragment.setArguments(b);
                // PendingActivity picks up its fragment and title from static fields, so both are
                // set before startActivity is called.
                PendingActivity.mFragment = fragment;
                PendingActivity.title = title;
                context.startActivity(intent);
            }
        });
        // The dial icon uses "customerNumber", the stored phone number without a leading plus
        // sign.
        tV_nizamdost_phone_no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the plus prefix, so "15551234" becomes "+15551234" before it is passed on
                // as a tel: URI.
                startCallActivity("+"+data.get("customerNumber"));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
     * permission is needed.
     */
    private void startCallActivity(String phoneNumber) {
        try{
            // When no app handles the dial intent the exception is caught and nothing is shown to
            // the user.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityException){

        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
