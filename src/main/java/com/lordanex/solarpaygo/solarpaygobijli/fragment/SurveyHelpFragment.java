/*
 * Lists survey links from DataParser.getSurveyLink and opens the tapped entry's URL in the Web
 * activity. onCreateView marks the survey screen as active through ActiveFragmentKey, stores this
 * fragment and its view in the shared AddValues instance, and then calls init to bind the list.
 * Whether a tap opens anything is decided once, in init, by the network check.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.activity.Web;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.SurveyHelpAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.fragment_flag.ActiveFragmentKey;
import com.lordanex.solarpaygo.solarpaygobijli.model.SurveyHelp;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;

import java.util.List;

public class SurveyHelpFragment extends Fragment {

    private SurveyHelpAdapter adapter;
    private List<SurveyHelp> list;
    private ListView listView;
    SupportClass supportClass;
    private static String TAG = SurveyHelpFragment.class.getSimpleName();
    TextView textView;
    AddValues addValues = AddValues.getInstance();
    String URL = "";
    SharedPreferences pref;
    String survey_link = "";
    String survey_name = "";
    SurveyHelp item;

    public SurveyHelpFragment() {

    }

    public static SurveyHelpFragment newInstance() {
        SurveyHelpFragment fragment = new SurveyHelpFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_servey_help, container, false);

        ActiveFragmentKey.setActiveSurvey();


        // Other code reaches this screen through these AddValues fields, and each new view
        // overwrites them.
        addValues.dashBoardView = rootView;
        addValues.surveyHelpViewFragment = this;

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        init(rootView);

        return rootView;
    }

    public void init(View rootView) {

        // The adapter and the click handler share this list, so a tapped position indexes the same
        // entries that are shown.
        list = DataParser.getSurveyLink();
        adapter = new SurveyHelpAdapter(getActivity(), list);

        supportClass = new SupportClass(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listview);
        textView = (TextView) rootView.findViewById(R.id.tvvv);
        Log.v("getTitle", "getTitle = ");

        listView.setAdapter(adapter);

        // Survey links open in the web view only when a connection is available
        if (supportClass.isNetworkAvailable()) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped entry is kept in the item field, and its URL goes to Web under
                    // the url extra.
                    item = list.get(position);

                    final Intent intent = new Intent(getActivity(),
                            Web.class);

                    intent.putExtra("url", item.getUrl());

                    startActivity(intent);

                }
            });
        } else {
            Toast.makeText(getActivity(), "There is no internet connection", Toast.LENGTH_SHORT).show();
        }


    }

}
