/*
 * Shows a list of Recovery records as rows with the day difference, customer name, formatted
 * amount, address and a tappable phone number. The sign of the difference picks the label and
 * colour: negative values read "Days Late" in red, and zero or positive values read "Days
 * Remaining" in black. Tapping the number opens the dialer with a leading plus.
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
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.model.Recovery;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ListRecoveryAdapter extends BaseAdapter {

    private List<Recovery> list;
    private LayoutInflater inflater;
    Context context;
    private int colorCode;

    public ListRecoveryAdapter(Context context,
                               List<Recovery> recoveryList) {
        this.list = recoveryList;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the Recovery at that position as an Object, so callers must cast it.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the row root's layout parameters are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.recovery_group_layout, null);
        }

        Recovery recovery = list.get(position);

        // The day difference from the Recovery record; its sign alone decides the late or
        // remaining branch below.
        int dif = recovery.getDifference();
        Log.v("dif", "dif = " + dif);
        // The number is turned into text so the branch below can check for a minus sign. For
        // example, -3 gives "-3", which shows as late in red, while 0 gives "0", which shows as
        // remaining in black.
        String daysText = dif + "";

        ((TextView) convertView.findViewById(R.id.tv_days)).setTextColor(colorCode);
        if (daysText.contains("-")) {
            ((TextView) convertView.findViewById(R.id.tv_days_label)).setText("Days Late");
            ((TextView) convertView.findViewById(R.id.tv_days)).setTextColor(Color.RED);
        } else {
            ((TextView) convertView.findViewById(R.id.tv_days_label)).setText("Days Remaining");
            ((TextView) convertView.findViewById(R.id.tv_days)).setTextColor(Color.BLACK);
        }

        ((TextView) convertView.findViewById(R.id.tv_days)).setText(daysText);
        ((TextView) convertView.findViewById(R.id.tv_customer_name)).setText(recovery.getCustomerName());
        ((TextView) convertView.findViewById(R.id.tv_customer_name)).setTextColor(Color.BLACK);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(getAmount(recovery.getAmount()));
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(recovery.getCustomerAddress());
        // Declared final so the click listener below can capture it.
        final TextView customerPhone = (TextView) convertView.findViewById(R.id.tv_customer_phone);

        // Stored without the plus; the plus is added both for display and when dialing, so both
        // show the same number.
        final String phoneNumber = recovery.getCustomerPhone();
        customerPhone.setText("+"+phoneNumber);
        customerPhone.setPaintFlags(customerPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        customerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startCallActivity("+"+phoneNumber);

            }
        });


        // The listener is replaced on every bind, so a recycled row always dials the number of the
        // record it currently shows.
        return convertView;
    }

    /**
     * Opens the dialer with the number filled in without calling. If no dialer exists, the
     * exception is swallowed and the tap does nothing.
     */
    private void startCallActivity(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Adds US thousands separators to a whole amount, for example 15000 becomes "15,000".
     */
    private String getAmount(int amount) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        return nf.format(amount);
    }


}
