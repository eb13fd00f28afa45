/*
 * Lists pending installations as groups keyed by integer ids, each with one detail row read from
 * the same field map. The detail row dials the customer or, on Installed, writes status 1 through
 * InstallDAO and lowers "install_count" in the "userInfo" preferences. It then removes the row
 * from the caller's own list and map, refreshes the view and starts InstallIntentSender.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.dao.InstallDAO;
import com.lordanex.solarpaygo.solarpaygobijli.model.Install;
import com.lordanex.solarpaygo.solarpaygobijli.service.InstallIntentSender;

import java.util.HashMap;
import java.util.List;

public class ExpInstallAdapter extends BaseExpandableListAdapter {

    /**
     * Keys in display order; a key is also the id passed to installDao.findById when its row is
     * marked installed.
     */
    private List<Integer> listDataHeader;
    private HashMap<Integer, HashMap<String, String>> listChildData;
    private LayoutInflater inflater;
    private Context context;
    private InstallDAO installDao;
    /**
     * Private "userInfo" preferences, where "install_count" is kept as a decimal string.
     */
    private SharedPreferences pref;


    public ExpInstallAdapter(Context context, List<Integer> listHeader, HashMap<Integer, HashMap<String, String>> listChild, InstallDAO installDao) {
        listDataHeader = listHeader;
        listChildData = listChild;
        this.installDao = installDao;
        pref = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // One detail row per install; the child position is never used to pick data.
        return 1;
    }

    @Override
    public Integer getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {
        return this.listChildData.get(listDataHeader.get(groupPosition));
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
        // Ids are positions, and removing a row shifts every later position, so they cannot be
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = inflater.inflate(R.layout.group_layout, null);
        TextView customerName = (TextView) convertView.findViewById(R.id.customer_name);
        TextView applianceName = (TextView) convertView.findViewById(R.id.appliance_name);

        HashMap<String, String> data = listChildData.get(listDataHeader.get(groupPosition));
        customerName.setText(data.get("customer_name"));
        applianceName.setText(data.get("appliance_name"));


        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_layout_install, null);
        }
        TextView customerCnic = (TextView) convertView.findViewById(R.id.tv_customer_cnic);
        TextView vleName = (TextView) convertView.findViewById(R.id.tv_vle_name);
        TextView customerPhone = (TextView) convertView.findViewById(R.id.tv_customer_phone);
        Button btnInstalled = (Button) convertView.findViewById(R.id.btn_installed);

        // Final so the listeners can read it; each bind replaces the listeners on a recycled row
        // so they act on the install now shown.
        final HashMap<String, String> data = listChildData.get(listDataHeader.get(groupPosition));
        customerCnic.setText(data.get("customer_cnic"));
        vleName.setText(data.get("vle_name"));
        customerPhone.setText(data.get("customer_phone"));
        // OR-ing keeps the existing paint flags and only adds the underline that marks the number
        // as tappable.
        customerPhone.setPaintFlags(customerPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        customerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCallActivity(data.get("customer_phone"));

            }
        });


        // groupPosition is captured at bind time; notifyDataSetChanged below makes the list rebind
        // its visible rows, giving each button its new position.
        btnInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mark as installed, decrement the pending count and drop the row
                Install install = installDao.findById(listDataHeader.get(groupPosition));
                Log.e("beforeUpdate", install.toString());
                install.setInstallStatus(1);
                installDao.update(install);
                // Reads the row back by its appliance id only to log what was stored.
                Log.e("afterUpdate", installDao.findById(install.getApplianceId()).toString());
                // Lowers the pending count with a floor of zero: "3" becomes "2", "0" stays "0",
                // and an absent key reads as "0".
                int counts = Integer.parseInt(pref.getString("install_count", "0"));
                if (counts != 0)
                    counts = counts - 1;
                else
                    counts = 0;
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("install_count", String.valueOf(counts));
                editor.apply();
                // The map entry goes first because its key is read from listDataHeader at
                // groupPosition; removing the list entry first would shift the list and drop the
                // wrong key.
                listChildData.remove(listDataHeader.get(groupPosition));
                // groupPosition is an int, so List.remove(int) removes by index, not by the
                // Integer value.
                listDataHeader.remove(groupPosition);
                notifyDataSetChanged();
                // send the installs marked done
                Intent i = new Intent(context, InstallIntentSender.class);
                // The Handler binds to the current thread's looper, so any result the service
                // sends to this receiver arrives on that thread.
                i.putExtra("receiver", new ResultReceiver(new Handler()));
                context.startService(i);
            }
        });


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Dials the number as stored, with no "+" added; if no app handles ACTION_DIAL the tap does
     * nothing.
     */
    private void startCallActivity(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
