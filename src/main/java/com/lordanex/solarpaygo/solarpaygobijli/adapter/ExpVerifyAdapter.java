/*
 * Backs an expandable list of verification entries, where each group is a key in listDataHeader
 * that looks up one map of string fields in listChildData. getChildrenCount returns 1, so every
 * group has a single child that shows more fields from that same map. Both the group view and the
 * child view compute a progress count for the entry's eligibility_id: the rounded longitude of its
 * location record, plus its document image count, plus its CNIC image count. When that count is
 * above zero, the row is tinted. The child's button opens AttachActivity with the entry's map, and
 * tapping the phone number opens the dialer.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AttachActivity;
import com.lordanex.solarpaygo.solarpaygobijli.db.DataBaseLatLng;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;

import java.util.HashMap;
import java.util.List;

public class ExpVerifyAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Integer> listDataHeader;
    private LayoutInflater inflater;
    /**
     * Keyed by the Integer values in listDataHeader; getGroup, getChild and both view builders
     * look up the same map through that key.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    Button btnVerify;
    DatabaseHelper databaseHelper;
    DataBaseLatLng locationDB;
    RelativeLayout headerTag;

    /**
     * Static, so it is shared by every instance. It is overwritten on each child bind and each
     * button press, so it holds whichever entry was bound or tapped last.
     */
    public static String id = "";


    public ExpVerifyAdapter(Context context, List<Integer> listDataHeader, HashMap<Integer, HashMap<String, String>> listChildData) {
        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        databaseHelper = new DatabaseHelper(context);
        locationDB = new DataBaseLatLng(context);
    }

    @Override

    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The single child is the group's whole field map, rendered in a second layout.
        return 1;
    }
    @Override
    public Integer getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }
    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because each group has exactly one child.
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
        // Ids are plain positions, so they change whenever listDataHeader is reordered.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_layout_verification, null);
        }
        TextView customerName = (TextView) convertView.findViewById(R.id.customer_name);
        TextView applianceName = (TextView) convertView.findViewById(R.id.appliance_name);
        // Reassigned on each group bind, so the field keeps only the most recently bound header.
        headerTag = (RelativeLayout)convertView.findViewById(R.id.relativeLay);

        HashMap<String, String> data = listChildData.get(listDataHeader.get(groupPosition));
        customerName.setText(data.get("customer_name"));
        applianceName.setText(data.get("appliance_name"));
        String ids = data.get("eligibility_id");
        // eligibility_id must be an integer string, otherwise parseInt throws
        // NumberFormatException and the row cannot be drawn.
        int id = Integer.parseInt(ids);
        String locationStatus = locationDB.getContact(id).getLONGITUDE();
        int imgCounts = databaseHelper.getDOCSImages(Integer.parseInt(ids)).size();
        int cnicCount = databaseHelper.getCNICImages(Integer.parseInt(ids)).size();
        // Math.rint rounds to the nearest whole number, with halves going to even. For example,
        // longitude "0.4" rounds to 0, and adding 2 document images and 0 CNIC images gives 2, so
        // the row is tinted. The longitude string must parse as a float.
        int verifyCount = (int) Math.rint(Float.parseFloat(locationStatus)) + imgCounts + cnicCount;
        if(verifyCount > 0){
            headerTag.setBackgroundColor(Color.parseColor("#B2EBF2"));
        }else {
            headerTag.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.verify_child_layout, null);
        }
        RelativeLayout relativeLayoutChild = (RelativeLayout)convertView.findViewById(R.id.relativeLayChild);
        TextView customerCnic = (TextView) convertView.findViewById(R.id.tv_customer_cnic);
        TextView salesmanName = (TextView) convertView.findViewById(R.id.tv_saleman_name);
        TextView customerPhone = (TextView) convertView.findViewById(R.id.tv_customer_phone);
        // Reassigned on each child bind; the click listener below relies on the captured
        // groupPosition, not on this field.
        btnVerify = (Button) convertView.findViewById(R.id.btn_verify);


        final HashMap<String, String> data = listChildData.get(listDataHeader.get(groupPosition));
        customerCnic.setText(data.get("customer_cnic"));
        salesmanName.setText(data.get("vle_name"));
        // The stored number has no leading plus, so it is added here and again when dialing.
        customerPhone.setText("+"+data.get("customer_phone"));
        id = data.get("eligibility_id");
        customerPhone.setPaintFlags(customerPhone.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);


        customerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startCallActivity("+"+data.get("customer_phone"));

            }
        });

        String locationStatus = locationDB.getContact(Integer.parseInt(id)).getLONGITUDE();
        int imgCounts = databaseHelper.getDOCSImages(Integer.parseInt(id)).size();
        int cnicCount = databaseHelper.getCNICImages(Integer.parseInt(id)).size();
        // verify_status is parsed and logged but does not affect the button or the colour; it must
        // still be an integer string, or parseInt throws.
        int verifyStatus = Integer.parseInt(data.get("verify_status"));
        int verifyCount = (int) Math.rint(Float.parseFloat(locationStatus)) + imgCounts + cnicCount;
        Log.v("verifyStatus", "verifyStatus" +verifyStatus);
        Log.v("verifyStatus", "verifyStatus" +verifyCount);
        // A count of zero means no location or images have been recorded yet, so the button offers
        // to start; a positive count switches it to continue with the primary style.
        if(verifyCount == 0){
            btnVerify.setText("Start Verification");
            btnVerify.setBackgroundResource(R.drawable.selector_accent);
            relativeLayoutChild.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else if(verifyCount > 0){
            relativeLayoutChild.setBackgroundColor(Color.parseColor("#B2EBF2"));
            btnVerify.setText("Continue Verify");
            btnVerify.setBackgroundResource(R.drawable.selector_primary);
        }


        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The map is fetched again at click time through the captured groupPosition, so the
               // entry opened matches the row the user tapped.
               HashMap<String, String> verify = listChildData.get(listDataHeader.get(groupPosition));
               id = verify.get("eligibility_id");
                Log.v("APPLIANCE_ID ver ", "APPLIANCE_ID ver " +id);
                Intent intent = new Intent(context, AttachActivity.class);
                // HashMap is Serializable, so the whole field map can travel to AttachActivity as
                // a single extra.
                intent.putExtra("Object", verify);
                context.startActivity(intent);

            }
        });


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; interaction happens only through the button and the phone
        // number.
        return false;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. If no
     * app handles the intent, the exception is swallowed and the tap does nothing.
     */
    private void startCallActivity(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException a) {

        }
    }

}
