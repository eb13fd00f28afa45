/*
 * Backs an expandable list in which each group row shows a name taken from the nizam_dost_name
 * entry, and its single child row shows sales, commission, credit rating and recovery figures from
 * the same string map. As in the customer adapter, the map is found by taking the Integer at the
 * group's position in listDataHeader and using it as a key into listChildData. A phone icon in the
 * child row passes the salesman_primary_phone entry to startCallActivity, which opens the dialer.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ExpLateNizamDostAdapter extends BaseExpandableListAdapter {

    /**
     * Each entry is a key into listChildData, and every key must have a map, or the bind methods
     * throw a NullPointerException.
     */
    private List<Integer> listDataHeader;
    private Context context;
    private HashMap<Integer,HashMap<String,String>> listChildData;
    private LayoutInflater inflater;
    private SharedPreferences pref;


    public ExpLateNizamDostAdapter(Context context,List<Integer> listDataHeader,HashMap<Integer,HashMap<String,String>> listChildData){

        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
        this.pref = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Exactly one child per group: the statistics panel for that person.
        return 1;
    }

    @Override
    public Integer getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {
        // Ignores childPosition and returns the same map that the group row reads.
        return listChildData.get(listDataHeader.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based ids change whenever the list changes, which is why hasStableIds reports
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

        // A recycled view is rebound in place, so the name is written again on every call.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.nizam_dost_group_layout,null);
        }
        TextView customerName = (TextView) convertView.findViewById(R.id.customer_name);
        // A missing nizam_dost_name key yields null from the map rather than throwing, while a
        // missing group key throws a NullPointerException.
        customerName.setText(listChildData.get(listDataHeader.get(groupPosition)).get("nizam_dost_name"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates the statistics layout only when no recycled view is offered.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.child_layout_nizam_dost,null);
        }

        TextView tv_TotalSale = (TextView) convertView.findViewById(R.id.tv_TotalSale);
        TextView tv_SalesThisMonth = (TextView) convertView.findViewById(R.id.tv_SalesThisMonth);
        TextView tv_TotalCommission = (TextView) convertView.findViewById(R.id.tv_TotalCommission);
        TextView tv_ThisMonthCommission = (TextView) convertView.findViewById(R.id.tv_ThisMonthCommission);
        TextView tv_RecoveryRate=(TextView)convertView.findViewById(R.id.tv_RecoveryRate);
        ImageView tv_nizamdost_phone_no1=(ImageView)convertView.findViewById(R.id.tv_nizamdost_phone_no1);
        TextView credit_rating=(TextView)convertView.findViewById(R.id.credit_rating);
        TextView salesman_primary_phone = (TextView) convertView.findViewById(R.id.salesman_primary_phone);

        // Declared final so the dial listener below can read the phone number of the row it was
        // bound to.
        final HashMap<String,String> data = listChildData.get(listDataHeader.get(groupPosition));

        tv_TotalSale.setText(data.get("total_sales"));
        tv_SalesThisMonth.setText(data.get("current_month_sales"));
        // Commission values get " PKR" appended, and the rating and recovery values get " %"; a
        // missing key shows as the text null followed by that suffix.
        tv_TotalCommission.setText(data.get("total_commission")+" PKR");
        tv_ThisMonthCommission.setText(data.get("current_month_commission")+" PKR");
        credit_rating.setText(data.get("credit_rating")+" %");
        // The shown number and the dialed number use the same "+" plus stored digits, so they
        // always match.
        salesman_primary_phone.setText("+"+data.get("salesman_primary_phone"));

       

        // Replaced on every bind, so a recycled row dials the current person's number.
        tv_nizamdost_phone_no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCallActivity("+"+data.get("salesman_primary_phone"));

            }
        });
        tv_RecoveryRate.setText(data.get("recovery_rate")+" %");
        Log.v("CUSTOMER_PHONE", "CUSTOMER_PHONE" + data.get("customer_phone"));

        Log.v("recovery_rate","recovery_rate" + data.get("recovery_rate"));

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    /**
     * Opens the dialer with the number filled in. ActivityNotFoundException, raised when no app
     * handles tel: links, is caught and ignored, so a failed dial has no visible effect.
     */
    private void startCallActivity(String phoneNumber) {

        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
        }
    }
}
