/*
 * Shows customers in an expandable list whose group rows carry the customer name and a "days"
 * count. Each row's background colour is set by the range that count falls in. Each group expands
 * into one child holding the same record's phone, address and vle_name. The phone opens the
 * dialer, and a tap image starts MainActivity with the whole record. Groups resolve through a list
 * of integer keys into a map of string records.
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
import com.lordanex.solarpaygo.solarpaygobijli.activity.MainActivity;

import java.util.HashMap;
import java.util.List;

public class ExpCustomerAdapter extends BaseExpandableListAdapter {

    private List<Integer> listDataHeader;
    private HashMap<Integer, HashMap<String,String>> listChildData;
    private SharedPreferences pref;
    private Context context;
    /**
     * Holds the parsed days value of the row being bound; it is shared across calls and only
     * meaningful inside getGroupView.
     */
    Integer colorRange;
    private LayoutInflater inflater;
    public ExpCustomerAdapter(Context context, List<Integer> listDataHeader, HashMap<Integer, HashMap<String,String>> listChildData){
        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
        this.pref = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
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
            convertView = this.inflater.inflate(R.layout.group_layout, null);
        }
        RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.layout);
        TextView customer_name = (TextView) convertView
                .findViewById(R.id.customer_name);
        TextView appliance_name = (TextView) convertView
                .findViewById(R.id.appliance_name);
        HashMap<String, String> data	 = this.listChildData.get(this.listDataHeader.get(groupPosition));
        customer_name.setText(data.get("customer_name"));
        // The days string is shown as it is in the second text view.
        appliance_name.setText(data.get("days"));

        // Background colour is chosen by the range the "days" value falls in
        colorRange = Integer.parseInt(data.get("days"));
        customer_name.setTextColor(Color.parseColor("#FFFFFF"));
        appliance_name.setTextColor(Color.parseColor("#FFFFFF"));
        // The ranges cover every integer without overlap, so exactly one colour is set on each
        // bind and a recycled row never keeps the previous record's colour. For example, -15 hits
        // the <= -11 branch, 7 the 5..10 branch and 45 the >= 30 branch.
        if (colorRange >= -10 && colorRange <= -1) {
            Log.v("colorRange_r", "" + colorRange);
            layout.setBackgroundColor(Color.parseColor("#ff0000"));
        }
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
            layout.setBackgroundColor(Color.parseColor("#ff9d00"));
        }
        if (colorRange >= 11 && colorRange <= 29) {
            layout.setBackgroundColor(Color.parseColor("#800080"));
        }
        if (colorRange >= 30) {
            layout.setBackgroundColor(Color.parseColor("#008000"));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A recycled child is reused when supplied; otherwise the customer child layout is
            // inflated.
            convertView = this.inflater.inflate(R.layout.child_layout_customer, null);
        }
        TextView customer_phone = (TextView) convertView
                .findViewById(R.id.tv_customer_phone);
        TextView customer_address = (TextView) convertView
                .findViewById(R.id.tv_customer_address);
        TextView vle_name = (TextView) convertView
                .findViewById(R.id.tv_nizamdost_name);
        ImageView img_tap = (ImageView)convertView
                .findViewById(R.id.img_tap);
        final HashMap<String, String> data	 = this.listChildData.get(this.listDataHeader.get(groupPosition));
        // The number is stored without the leading "+", which is added for both display and
        // dialling.
        customer_phone.setText("+"+data.get("customer_phone"));

        customer_address.setText(data.get("customer_address"));
        vle_name.setText(data.get("vle_name"));
        Log.d("datass","datass = "+data);
        // OR-ing adds the underline while keeping flags already set; every child gets it, so
        // recycled views stay consistent.
        customer_phone.setPaintFlags(customer_phone.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        customer_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startCallActivity("+"+data.get("customer_phone"));
            }
        });
        // The whole record map goes as the "Objects" extra, which works because HashMap is
        // Serializable.
        img_tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, MainActivity.class);
                mIntent.putExtra("Objects", data);
                context.startActivity(mIntent );
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps on the child row fire no child-click; only the phone text and tap image react.
        return false;
    }

    /**
     * ACTION_DIAL fills in the number without placing the call; if no activity handles the intent,
     * the exception is only logged.
     */
    private void startCallActivity(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {

            Log.v("phoneNumber","phoneNumber" + ex);
        }
    }
}
