/*
 * Shows one customer record per group of an expandable list. The caller's list of integer keys
 * sets the group order, and its map links each key to a map of string fields. Each group has
 * exactly one child, and both rows read the same field map through the key at that position. The
 * group row shows the name, its first letter and a dialable phone number. The child row shows
 * appliance, loan and guarantor fields as labelled text.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;

import java.util.HashMap;
import java.util.List;

public class ExpCustomerTapAdapter extends BaseExpandableListAdapter {

    /**
     * Group order: the entry at a position is the key used to find that group's field map in
     * listChildData.
     */
    private List<Integer> listDataHeader;
    /**
     * Keyed by the values in listDataHeader; each inner map holds one customer's fields by name,
     * such as "customer_name" and "customer_phone".
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    private LayoutInflater inflater;
    private Context context;


    /**
     * Stores the given list and map references themselves, so later changes by the caller show
     * after notifyDataSetChanged, and fetches the inflater once for all rows.
     */
    public ExpCustomerTapAdapter(Context context, List<Integer> listHeader, HashMap<Integer, HashMap<String, String>> listChild) {
        listDataHeader = listHeader;
        listChildData = listChild;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Every customer has one detail row, so the child position passed to the other methods is
        // always 0.
        return 1;
    }

    @Override
    public Integer getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {
        // Ignores childPosition and returns the same map the group row reads, since each group has
        // a single child.
        return this.listChildData.get(listDataHeader.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which fits hasStableIds returning false: after the list changes,
        // one id can name a different customer.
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

        // A recycled row keeps its inflated layout and old content, so every text and listener
        // below must be set again on each call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.customertapdetail_layout, null);
        TextView customerName1 = (TextView) convertView.findViewById(R.id.customer_name_tap);

        TextView Name_f_word = (TextView) convertView.findViewById(R.id.Name_f_word);
        TextView tap_phone_number = (TextView) convertView.findViewById(R.id.tap_phone_number);
        ImageView tap_phone = (ImageView) convertView.findViewById(R.id.tap_tel);

        // Needs a map for this key with a non-empty "customer_name": a missing map makes the get
        // calls throw, and an empty name makes charAt(0) throw.
        final HashMap<String, String> data = listChildData.get(listDataHeader.get(groupPosition));
        customerName1.setText(data.get("customer_name"));
        String name = data.get("customer_name");
        // The stored number is shown and dialled with a leading "+", so "12345" appears as
        // "+12345"; an absent key shows "+null".
        tap_phone_number.setText("+" + data.get("customer_phone"));
        // initial letter of the customer name shown as an avatar
        char first = name.charAt(0);
        String s = String.valueOf(first);
        Name_f_word.setText(s);
        Log.v("first s", "first s" + s);

        // setOnClickListener replaces the listener left on a recycled row, so the icon always
        // dials the customer now bound; data is final so the listener can capture it.
        tap_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startCallActivity("+" + data.get("customer_phone"));

            }
        });


        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_layout_customer_tap, null);
        }


        TextView tap_appliance = (TextView) convertView.findViewById(R.id.tap_appliance);

        TextView tap_consumer = (TextView) convertView.findViewById(R.id.tap_consumer);
        TextView tap_credit_score = (TextView) convertView.findViewById(R.id.tap_credit_score);
        TextView tap_installment = (TextView) convertView.findViewById(R.id.tap_installment);
        TextView tap_loanoutstanding = (TextView) convertView.findViewById(R.id.tap_loanoutstanding);
        TextView tap_loan_pad = (TextView) convertView.findViewById(R.id.tap_loan_pad);
        TextView tap_remaining_installment = (TextView) convertView.findViewById(R.id.tap_remaining_installment);
        TextView tap_appliance_status = (TextView) convertView.findViewById(R.id.tap_appliance_status);
        TextView tv_nizam_dost = (TextView) convertView.findViewById(R.id.tv_nizam_dost);
        TextView total_customer = (TextView) convertView.findViewById(R.id.total_customer);
        TextView tv_phone_nizam = (TextView) convertView.findViewById(R.id.tv_phone_nizam);
        TextView tv_family_graunter = (TextView) convertView.findViewById(R.id.tv_family_graunter);
        TextView tv_relationship = (TextView) convertView.findViewById(R.id.tv_relationship);
        TextView tv_phone_nizam1 = (TextView) convertView.findViewById(R.id.tv_phone_nizam1);
        TextView tv_outside_granter = (TextView) convertView.findViewById(R.id.tv_outside_granter);
        TextView tv_outside_relationship = (TextView) convertView.findViewById(R.id.tv_outside_relationship);
        TextView tv_phone_nizam2 = (TextView) convertView.findViewById(R.id.tv_phone_nizam2);
        ImageView phoneIcon1 = (ImageView) convertView.findViewById(R.id.ic_phone1);
        ImageView phoneIcon2 = (ImageView) convertView.findViewById(R.id.ic_phone2);
        ImageView phoneIcon3 = (ImageView) convertView.findViewById(R.id.ic_phone3);


        // Same lookup as the group row; any field key absent from the map is shown as "null" after
        // its label, as string concatenation does.
        final HashMap<String, String> data = listChildData.get(listDataHeader.get(groupPosition));
        tap_appliance.setText("Appliance Package : " + data.get("appliance_name"));
        tap_consumer.setText("Consumer #: " + data.get("consumer_number"));
        tap_credit_score.setText("Credit Score: " + data.get("credit_rating"));
        tap_installment.setText("Montly Installment: " + data.get("loan_due"));
        tap_loanoutstanding.setText("Loan OutStanding: " + data.get("loan_outstanding"));
        tap_loan_pad.setText("Loan Paid: " + data.get("laon_paid"));

        tap_remaining_installment.setText("Remaining Installment: " + data.get("remaining_installments"));
        tap_appliance_status.setText("Appliance Status");
        tv_nizam_dost.setText("Nizam Dost: " + data.get("nizamdost_name"));
        total_customer.setText("Total Customer: " + data.get("nd_total_sales"));
        tv_phone_nizam.setText("Phone#: +" + data.get("nizamdost_phone_no"));
        tv_family_graunter.setText("Family Guarantor: " + data.get("family_guarantor_name"));
        tv_relationship.setText("Relationship: " + data.get("family_guarantor_relation"));
        tv_phone_nizam1.setText("Phone#: +" + data.get("family_guarantor_phone"));
        tv_outside_granter.setText("Outside Guarantor: " + data.get("outside_guarantor_name"));
        tv_outside_relationship.setText("Relationship: " + data.get("outside_guarantor_relation"));
        tv_phone_nizam2.setText("Phone#: +" + data.get("outside_guarantor_phone"));


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows cannot be selected; the phone icon on the group row is the only action here.
        return false;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; if no
     * app handles it, the exception is caught and the tap does nothing.
     */
    private void startCallActivity(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
