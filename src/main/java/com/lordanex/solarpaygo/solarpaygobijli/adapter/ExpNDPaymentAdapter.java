/*
 * Feeds a flat list with one row per Payment, showing its commission month, sales commission and
 * total commission as text. getView reuses a recycled row when one is offered, or otherwise
 * inflates the row layout into the parent without attaching it, then copies the three Payment
 * values into the row's text views. getAmount turns a double into a US-style string with comma
 * grouping.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.model.Payment;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ExpNDPaymentAdapter extends BaseAdapter{

    Context context;
    private List<Payment> paymentList;
    private LayoutInflater inflater;

    public ExpNDPaymentAdapter(Context context, List<Payment> paymentList) {
        this.context = context;
        this.paymentList = paymentList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return paymentList.size();
    }

    @Override
    public Payment getItem(int position) {
        // Returns the Payment at the position, and getItemId uses the position as the id.
        return paymentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Passing parent with attachToRoot false lets the row take layout parameters from the list
        // while the list itself adds the view.
        if (convertView == null)
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.nd_payment_list_row, parent, false);


        TextView tvCommissionMonth = (TextView) convertView
                .findViewById(R.id.tvCommissionMonth);

        TextView tvSalesCommission = (TextView) convertView
                .findViewById(R.id.tvSalesCommission);

        TextView Total = (TextView) convertView
                .findViewById(R.id.Total);


        // Read again for each bind because a recycled row may have shown a different Payment
        // before.
        Payment payment = paymentList.get(position);

        tvCommissionMonth.setText(payment.getCommission_month());
        tvSalesCommission.setText(payment.getSalesCommission());
        Total.setText(payment.getTotalCommission());

        return convertView;
    }

    // Formate number to add commas
    private String getAmount(double amount) {

        // The US locale fixes "," as the grouping mark and "." as the decimal mark, so 1234567.5
        // becomes "1,234,567.5" whatever the device's locale is.
        NumberFormat numberFormat = NumberFormat
                .getNumberInstance(Locale.US);
        return numberFormat.format(amount);

    }
}
