/*
 * Shows a list of VLE records, one row each, with name, phone number and customer count. The phone
 * number is underlined and tapping it opens the dialer with a leading plus added to the stored
 * number. Views are recycled through convertView.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.model.VLE;

import java.util.List;

public class ListVLEAdapter extends BaseAdapter {

    private List<VLE> vleList;
    private LayoutInflater inflator;
    Context context;

    public ListVLEAdapter(Context context, List<VLE> vleList) {
        this.vleList = vleList;

        this.context = context;
        inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return vleList.size();
    }

    @Override
    public Object getItem(int position) {
        return vleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; BaseAdapter reports unstable ids
        // by default.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the row root's layout parameters are not applied
            // against the list.
            convertView = inflator.inflate(R.layout.vle_list_row, null);
        }

        VLE vle = vleList.get(position);
        TextView vleName = (TextView) convertView.findViewById(R.id.tv_vle_name);
        TextView vlePhone = (TextView) convertView.findViewById(R.id.tv_vle_number);
        TextView vleCustomers = (TextView) convertView.findViewById(R.id.tv_vle_customers);

        vleName.setText(vle.getVleName());
        vlePhone.setText("+"+vle.getVlePhone());
        // String.valueOf turns the count into text; passing an int straight to setText would be
        // read as a string resource id.
        vleCustomers.setText(String.valueOf(vle.getVleCustomers()));


        // Captured as final for the listener, so each recycled row dials the number of the VLE it
        // currently shows.
        final String phoneNumber = vle.getVlePhone();
        vlePhone.setText("+"+phoneNumber);
        vlePhone.setPaintFlags(vlePhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        vlePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startCallActivity("+"+phoneNumber);

            }
        });

        return convertView;
    }

    /**
     * Opens the dialer with the number filled in instead of calling. If no app handles the intent,
     * the exception is swallowed.
     */
    private void startCallActivity(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException a) {

        }
    }
}
