/*
 * Shows a list of SurveyHelp items, with a title and a URL as plain text in each row. The inflater
 * is taken from the activity on the first getView call, and rows are recycled through convertView.
 */
package com.lordanex.solarpaygo.solarpaygobijli.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.model.SurveyHelp;

import java.util.List;

public class SurveyHelpAdapter extends BaseAdapter {

    private List<SurveyHelp> items_arraylist;
    private LayoutInflater inflater;
    private Activity activity;
    private Context context;
    /**
     * Reassigned on each bind, so it holds the item most recently drawn rather than a particular
     * selection.
     */
    SurveyHelp surveyHelp;

    public SurveyHelpAdapter(Activity activity, List<SurveyHelp> items_arraylist) {
        this.activity = activity;
        this.items_arraylist = items_arraylist;
    }


    @Override
    public int getCount() {
        return items_arraylist.size();
    }

    @Override
    public Object getItem(int location) {
        return items_arraylist.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The constructor does not set the inflater, so it is looked up once here from the
        // activity and reused for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.survey_help_list, null);

        TextView tvUrl = (TextView) convertView.findViewById(R.id.tvUrl);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

        surveyHelp= items_arraylist.get(position);

        tvTitle.setText(surveyHelp.getTitle());
        // The URL is set as plain text; this adapter adds no click handling to open it.
        tvUrl.setText(surveyHelp.getUrl());
        Log.v("getTitle", "getTitle"+surveyHelp.getTitle());

        return convertView;
    }


}
