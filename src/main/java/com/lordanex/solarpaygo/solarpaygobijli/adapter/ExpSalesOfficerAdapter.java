/*
 * Lists sales officers in an expandable list, with one group per header key showing user_name and
 * one child panel showing phone numbers and address. The child panel uses an English or Urdu
 * layout depending on the saved language. Both rows read the same field map, found through the
 * listDataHeader entry. Each phone icon opens the dialer only when its number has at least ten
 * characters.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;

import java.util.HashMap;
import java.util.List;

public class ExpSalesOfficerAdapter extends BaseExpandableListAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<Integer> listDataHeader;
    private HashMap<Integer,HashMap<String,String>> listChildData;
    private SharedPreferences pref;
    /**
     * Read from preferences with an empty default, so a missing value picks the Urdu child layout.
     */
    String language="";

    public ExpSalesOfficerAdapter(Context context, List<Integer> listDataHeader,
                                  HashMap<Integer,HashMap<String,String>> listChildData) {
        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
        pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.context=context;
        language = pref.getString("Language","");
        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each officer has exactly one detail child.
        return 1;
    }

    @Override
    public Integer getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public HashMap<String,String> getChild(int groupPosition, int childPosition) {
        // Ignores childPosition and returns the group's own map.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView==null)
        {
            convertView=inflater.inflate(R.layout.nizam_dost_group_layout,null);
        }
        TextView customerName = (TextView) convertView.findViewById(R.id.customer_name);
        // Every header needs a map in listChildData, or this lookup returns null and the next line
        // throws.
        HashMap<String,String> data = listChildData.get(listDataHeader.get(groupPosition));
        customerName.setText(data.get("user_name"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView==null){
            if (language.equals("en")) {
                convertView = inflater.inflate(R.layout.child_layout_sales_officer_en, null);
            }else
            {
                convertView = inflater.inflate(R.layout.child_layout_sales_officer_ur, null);
            }
        }
        TextView userType= (TextView) convertView.findViewById(R.id.user_Type);
        TextView tv_phone1= (TextView) convertView.findViewById(R.id.tv_phone_no1);
        TextView tv_phone2= (TextView) convertView.findViewById(R.id.tv_phone_no2);
        TextView user_address = (TextView) convertView.findViewById(R.id.tv_so_address);
        ImageView img_phone_no1 = (ImageView) convertView.findViewById(R.id.im_phone_no1);
        ImageView img_phone_no2 = (ImageView) convertView.findViewById(R.id.im_phone_no2);
        final HashMap<String, String> data = listChildData.get(listDataHeader.get(groupPosition));
        // user_phone2 must not be null. A value under ten characters, such as "12345" (length 5),
        // is displayed as "0".
        if (data.get("user_phone2").length()>= 10){
            tv_phone2.setText(data.get("user_phone2"));
        }else
        {
            tv_phone2.setText("0");
        }

        // user_phone is shown without the length check applied to the second number, but its icon
        // below still enforces it.
        tv_phone1.setText(data.get("user_phone"));
        user_address.setText(data.get("user_address"));

        // Listeners are replaced on every bind, so a recycled row dials the numbers of the officer
        // it currently shows.
        img_phone_no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numbers shorter than ten characters make the tap do nothing, with no message.
                if (data.get("user_phone").length()>= 10) {
                    startCallActivity("+" + data.get("user_phone"));
                }
            }
        });
        img_phone_no2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get("user_phone2").length()>= 10) {
                    startCallActivity("+" + data.get("user_phone2"));
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    private void startCallActivity(String phoneNumber) {
        try {
            // Opens the dialer with a "+" prefixed number filled in, without placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }
}
