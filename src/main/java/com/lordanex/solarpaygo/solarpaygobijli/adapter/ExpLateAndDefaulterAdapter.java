/*
 * Backs an expandable list of customers in which each group row shows a customer name and a
 * days-late figure, and its single child row shows that customer's loan, contact and device
 * details. Both rows read the same string map. The map is found by taking the Integer at the
 * group's position in listDataHeader and looking it up in listChildData, so every header value
 * needs an entry there. getGroupView colors the group row from days_late when type is one of four
 * known values. getChildView fills the detail fields and wires the phone views to
 * startCallActivity, which opens the dialer with the number already filled in.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;

import java.util.HashMap;
import java.util.List;

public class ExpLateAndDefaulterAdapter extends BaseExpandableListAdapter {

    /**
     * Sets the group order; each Integer is a key into listChildData, not a position, so the two
     * collections must be kept in step by the caller.
     */
    private List<Integer> listDataHeader;
    private Context context;
    /**
     * Holds the days_late value parsed for the row being bound; it is set again before each read,
     * so no value carries over from one row to the next.
     */
    Integer colorRange;
    private HashMap<Integer,HashMap<String,String>> listChildData;
    private LayoutInflater inflater;
    private SharedPreferences pref;
    /**
     * Chooses whether getGroupView colors the row; it is compared with equals, so a null type
     * throws on the first group bind.
     */
    String type;

    /**
     * Keeps the caller's list and map by reference rather than copying them, so later changes to
     * them appear once the list is refreshed.
     */
    public ExpLateAndDefaulterAdapter(Context context,List<Integer> listDataHeader,HashMap<Integer,HashMap<String,String>> listChildData, String type){

        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
        this.pref = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        this.context = context;
        this.type=type;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each customer has exactly one child, the detail panel, so expanding a group always
        // reveals one row.
        return 1;
    }

    @Override
    public Integer getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because there is only one child; the result is the same map
        // that the group row shows.
        return listChildData.get(listDataHeader.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, since getChildrenCount allows only child position 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift when the list changes, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is offered, so every field and color below must be set
        // again on each bind.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.late_and_defualter_group_layout,null);
        }

        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.layout);
        TextView customerName = (TextView) convertView.findViewById(R.id.customer_name);
        TextView late_days = (TextView) convertView.findViewById(R.id.late_days);
        // Returns null when the header value has no entry in listChildData, and the setText calls
        // just below then throw a NullPointerException.
        final HashMap<String,String> data = listChildData.get(listDataHeader.get(groupPosition));

          customerName.setText(data.get("customer_name"));
        late_days.setText(data.get("days_late"));

        // The four type blocks apply the same color bands. For example, days_late "7" falls in the
        // 5 to 10 band and gets #ffff00, while "-3" falls in the -10 to -1 band and gets #ff0000.
        if(type.equals("previousHold")) {
            // Integer.parseInt throws NumberFormatException for a null, empty or non-integer value
            // such as "2.5", and that exception escapes from getGroupView.
            colorRange = Integer.parseInt(data.get("days_late"));
            customerName.setTextColor(Color.parseColor("#FFFFFF"));
            late_days.setTextColor(Color.parseColor("#FFFFFF"));
            // The bands are disjoint and together cover every int, so exactly one background is
            // set. For example, -15 gives #000000, 0 gives #C0C0C0 and 45 gives #008000.
            if (colorRange <= -11) {
                Log.v("colorRange", "" + colorRange);
                layout.setBackgroundColor(Color.parseColor("#000000"));
            }
            if (colorRange >= -10 && colorRange <= -1) {
                Log.v("colorRange_r", "" + colorRange);
                layout.setBackgroundColor(Color.parseColor("#ff0000"));
            }
            if (colorRange == 0) {
                layout.setBackgroundColor(Color.parseColor("#C0C0C0"));
            }
            if (colorRange >= 1 && colorRange <= 4) {
                layout.setBackgroundColor(Color.parseColor("#18bc9a"));
            }
            if (colorRange >= 5 && colorRange <= 10) {
                layout.setBackgroundColor(Color.parseColor("#ffff00"));
            }
            if (colorRange >= 11 && colorRange <= 29) {
                layout.setBackgroundColor(Color.parseColor("#800080"));
            }
            if (colorRange >= 30) {
                layout.setBackgroundColor(Color.parseColor("#008000"));
            }
        }
        // Uses the same bands as above. Because the four type strings differ, at most one of these
        // blocks runs per call.
        if(type.equals("lateThreeDay")){
            colorRange = Integer.parseInt(data.get("days_late"));
            customerName.setTextColor(Color.parseColor("#FFFFFF"));
            late_days.setTextColor(Color.parseColor("#FFFFFF"));
            if (colorRange <= -11) {
                Log.v("colorRange", "" + colorRange);
                layout.setBackgroundColor(Color.parseColor("#000000"));
            }
            if (colorRange >= -10 && colorRange <= -1) {
                Log.v("colorRange_r", "" + colorRange);
                layout.setBackgroundColor(Color.parseColor("#ff0000"));
            }
            if (colorRange == 0) {
                layout.setBackgroundColor(Color.parseColor("#C0C0C0"));
            }
            if (colorRange >= 1 && colorRange <= 4) {
                layout.setBackgroundColor(Color.parseColor("#18bc9a"));
            }
            if (colorRange >= 5 && colorRange <= 10) {
                layout.setBackgroundColor(Color.parseColor("#ffff00"));
            }
            if (colorRange >= 11 && colorRange <= 29) {
                layout.setBackgroundColor(Color.parseColor("#800080"));
            }
            if (colorRange >= 30) {
                layout.setBackgroundColor(Color.parseColor("#008000"));
            }
        }

        if(type.equals("currenthold")){
            colorRange = Integer.parseInt(data.get("days_late"));
            customerName.setTextColor(Color.parseColor("#FFFFFF"));
            late_days.setTextColor(Color.parseColor("#FFFFFF"));
            if (colorRange <= -11) {
                Log.v("colorRange", "" + colorRange);
                layout.setBackgroundColor(Color.parseColor("#000000"));
            }
            if (colorRange >= -10 && colorRange <= -1) {
                Log.v("colorRange_r", "" + colorRange);
                layout.setBackgroundColor(Color.parseColor("#ff0000"));
            }
            if (colorRange == 0) {
                layout.setBackgroundColor(Color.parseColor("#C0C0C0"));
            }
            if (colorRange >= 1 && colorRange <= 4) {
                layout.setBackgroundColor(Color.parseColor("#18bc9a"));
            }
            if (colorRange >= 5 && colorRange <= 10) {
                layout.setBackgroundColor(Color.parseColor("#ffff00"));
            }
            if (colorRange >= 11 && colorRange <= 29) {
                layout.setBackgroundColor(Color.parseColor("#800080"));
            }
            if (colorRange >= 30) {
                layout.setBackgroundColor(Color.parseColor("#008000"));
            }
        }

        if(type.equals("lateAndDefaulter")){
            colorRange = Integer.parseInt(data.get("days_late"));
            customerName.setTextColor(Color.parseColor("#FFFFFF"));
            late_days.setTextColor(Color.parseColor("#FFFFFF"));
            if (colorRange <= -11) {
                Log.v("colorRange", "" + colorRange);
                layout.setBackgroundColor(Color.parseColor("#000000"));
            }
            if (colorRange >= -10 && colorRange <= -1) {
                Log.v("colorRange_r", "" + colorRange);
                layout.setBackgroundColor(Color.parseColor("#ff0000"));
            }
            if (colorRange == 0) {
                layout.setBackgroundColor(Color.parseColor("#C0C0C0"));
            }
            if (colorRange >= 1 && colorRange <= 4) {
                layout.setBackgroundColor(Color.parseColor("#18bc9a"));
            }
            if (colorRange >= 5 && colorRange <= 10) {
                layout.setBackgroundColor(Color.parseColor("#ffff00"));
            }
            if (colorRange >= 11 && colorRange <= 29) {
                layout.setBackgroundColor(Color.parseColor("#800080"));
            }
            if (colorRange >= 30) {
                layout.setBackgroundColor(Color.parseColor("#008000"));
            }
        }

        // When type matches none of the four values, the text and background colors are left as
        // they were.
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if(convertView == null){
            // The detail layout is inflated once per new view and then rebound with the current
            // group's data on every call.
            convertView = inflater.inflate(R.layout.child_layout_late_and_defaulter,null);
        }

        TextView customer_phone = (TextView) convertView.findViewById(R.id.tv_customer_phone);
        TextView credit_rating = (TextView) convertView.findViewById(R.id.tv_credit_rating);
        TextView loan_outstanding = (TextView) convertView.findViewById(R.id.tv_loan_outstanding);
        TextView laon_paid = (TextView) convertView.findViewById(R.id.tv_laon_paid);
        TextView loan_due = (TextView) convertView.findViewById(R.id.tv_loan_due);
        TextView remaining_installments = (TextView) convertView.findViewById(R.id.tv_remaining_installments);
        TextView nizamdost_name = (TextView) convertView.findViewById(R.id.tv_nizamdost_name);
        TextView nizamdost_phone_no = (TextView) convertView.findViewById(R.id.tv_nizamdost_phone_no);
        TextView appliance_name = (TextView) convertView.findViewById(R.id.appliance_name);
        TextView imei_number = (TextView) convertView.findViewById(R.id.imei_number);
        TextView consumer_number = (TextView) convertView.findViewById(R.id.consumer_number);
        final ImageView late_phone = (ImageView) convertView.findViewById(R.id.late_phone);
        ImageView nd_late_phone=(ImageView)convertView.findViewById(R.id.nd_late_phone);
        // Declared final so the click listeners below can capture it; each listener dials from the
        // map of the row it was bound to.
        final  HashMap<String,String> data = listChildData.get(listDataHeader.get(groupPosition));

        // Adds a leading "+" to the stored digits, so "123" shows as "+123", the same form that is
        // passed to the dialer.
        customer_phone.setText("+"+ data.get("customer_phone"));
        // Adds display units to the stored strings; a missing key shows as the text null followed
        // by the unit, such as "null PKR".
        credit_rating.setText(data.get("credit_rating")+"%");
        loan_outstanding.setText(data.get("loan_outstanding")+" PKR");
        laon_paid.setText(data.get("laon_paid")+" PKR");
        loan_due.setText(data.get("loan_due")+" PKR");
        remaining_installments.setText(data.get("remaining_installments"));
        nizamdost_name.setText(data.get("nizamdost_name"));
        nizamdost_phone_no.setText("+"+data.get("nizamdost_phone_no"));
        appliance_name.setText(data.get("appliance_name"));
        imei_number.setText(data.get("imei_number"));
        consumer_number.setText(data.get("consumer_number"));

        // make underline
        customer_phone.setPaintFlags(customer_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // setOnClickListener replaces any earlier listener, so a recycled view dials the number of
        // the customer it now shows rather than the one it showed before.
        customer_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCallActivity("+"+data.get("customer_phone"));
                Log.v("Clickable","Clickable");
            }
        });

        // The phone icon triggers the same dial action as the underlined number, giving two
        // targets for one call.
        late_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCallActivity("+"+data.get("customer_phone"));
                Log.v("Clickable","Clickable"+data.get("customer_phone"));
            }
        });

        nizamdost_phone_no.setPaintFlags(nizamdost_phone_no.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        // The second phone icon dials the nizamdost_phone_no entry instead of the customer's
        // number.
        nd_late_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCallActivity("+"+data.get("nizamdost_phone_no"));
            }
        });
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps the list from treating the detail row as a clickable item; the
        // listeners on views inside it still receive taps.
        return false;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call to
     * the user, so no call permission is involved.
     */
    private void startCallActivity(String phoneNumber) {

        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Log.v("phoneNumber", "phoneNumber" + activityException);
        }
    }
}
