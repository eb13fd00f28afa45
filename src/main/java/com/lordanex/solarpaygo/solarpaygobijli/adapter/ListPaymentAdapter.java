/*
 * Shows a list of Payment records, one row each, copying seven commission and payout fields
 * straight into text views. Rows are recycled through convertView, so every field is set again on
 * each bind to clear values left from the previous payment.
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

public class ListPaymentAdapter extends BaseAdapter {

    private List<Payment> paymentList;
    private LayoutInflater inflater;
    Context context;

    public ListPaymentAdapter(Context context, List<Payment> paymentList) {
        this.context = context;
        this.paymentList = paymentList;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return paymentList.size();
    }

    @Override
    public Payment getItem(int position) {
        return paymentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow list order rather than payment
        // identity.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false lets the row root's layout
            // parameters resolve against the list without adding it twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.payment_list_row, parent, false);
        }

        TextView tvCommissionMonth = (TextView) convertView.findViewById(R.id.tvCommissionMonth);
        TextView tvRecoveryCommission = (TextView) convertView.findViewById(R.id.tvRecoveryCommission);
        TextView tvSalesCommission = (TextView) convertView.findViewById(R.id.tvSalesCommission);
        TextView ReturnPenalty = (TextView) convertView.findViewById(R.id.ReturnPenalty);
        TextView Total = (TextView) convertView.findViewById(R.id.Total);
        TextView tvPrevious = (TextView) convertView.findViewById(R.id.tvPrevious);
        TextView PayoutStatus = (TextView) convertView.findViewById(R.id.PayoutStatus);

        // Each getter's value is shown as returned, so any number formatting has to be done before
        // it reaches the Payment object.
        Payment payment = paymentList.get(position);
        tvCommissionMonth.setText(payment.getCommission_month());
        tvRecoveryCommission.setText(payment.getRecoveryCommission());
        tvSalesCommission.setText(payment.getSalesCommission());
        ReturnPenalty.setText(payment.getReturnPenalty());
        Total.setText(payment.getTotalCommission());
        // tvPrevious is filled from the payout month, not from the commission month shown in the
        // first column.
        tvPrevious.setText(payment.getPayout_month());
        PayoutStatus.setText(payment.getPayoutStatus());

        return convertView;
    }

    /**
     * Formats with US grouping separators and the default of at most three fraction digits, for
     * example 12345.5 becomes "12,345.5".
     */
    private String getAmount(double amount) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        return nf.format(amount);
    }
}
