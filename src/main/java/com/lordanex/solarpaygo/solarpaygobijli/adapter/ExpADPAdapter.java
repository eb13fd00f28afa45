/*
 * Feeds an ExpandableListView from a list of integer keys, which sets group order, and a map from
 * each key to a string record. Each group shows the record's customer_name. Each group expands
 * into one child that shows the appliance, IMEI, phone, nizamdost_name and consumer fields of that
 * same record. Tapping the phone number in the child opens the dialer with a "+" in front of the
 * stored number.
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
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;

import java.util.HashMap;
import java.util.List;

public class ExpADPAdapter extends BaseExpandableListAdapter {

    /**
     * Group order: position i resolves to the key at index i, and that key is then looked up in
     * listChildData.
     */
    private List<Integer> listDataHeader;
    public static String id="";
    /**
     * Records keyed by the header values; every header key needs an entry here, because both views
     * read fields straight from the looked-up map.
     */
    private HashMap<Integer, HashMap<String,String>> listChildData;
    private Context context;
    private LayoutInflater inflater;
    public ExpADPAdapter(Context context, List<Integer> listDataHeader, HashMap<Integer, HashMap<String,String>> listChildData){
        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, which is the detail view of the group's own record.
        return 1;
    }

    @Override
    public Integer getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosititon) {
        // The child position plays no part; the child resolves to the same record as its group.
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
     * Ids are plain positions, so they shift when the header list changes, and that is why this
     * reports false.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list supplies one; otherwise the group layout is
        // inflated.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.group_layout_adp, null);
        }
        TextView customer_name = (TextView) convertView
                .findViewById(R.id.customer_name);
        HashMap<String, String> data	 = this.listChildData.get(this.listDataHeader.get(groupPosition));
        customer_name.setText(data.get("customer_name"));
        Log.v("HashMap data","HashMap data"+ data);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.child_layout_awaiting, null);
        }
        TextView appliance_name = (TextView) convertView
                .findViewById(R.id.appliance_name);
        TextView appliance_imei = (TextView) convertView
                .findViewById(R.id.imei_number);
        TextView customer_phone = (TextView) convertView
                .findViewById(R.id.customer_phone);
        TextView nizamdost_name = (TextView) convertView
                .findViewById(R.id.nizamdost_name);
        TextView consumer_number = (TextView) convertView
                .findViewById(R.id.consumer_number);
        final HashMap<String, String> data	 = this.listChildData.get(this.listDataHeader.get(groupPosition));
        appliance_name.setText(data.get("appliance_name"));
        // The number is stored without the leading "+", which is added for display and dialling; a
        // stored 15550100 shows as +15550100.
        customer_phone.setText("+"+data.get("customer_phone"));
        nizamdost_name.setText(data.get("nizamdost_name"));
        appliance_imei.setText(data.get("imei_number"));
        consumer_number.setText(data.get("consumer_number"));
        // A new listener is attached on every bind so a recycled view dials the record it now
        // shows, captured in the final data map.
        customer_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startCallActivity("+"+data.get("customer_phone"));
            }
        });

        return convertView;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call; if no
     * activity handles the intent, the exception is caught and nothing happens.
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
        // Returning false means taps on the child row fire no child-click event; only the phone
        // view's own listener reacts.
        return false;
    }
}
