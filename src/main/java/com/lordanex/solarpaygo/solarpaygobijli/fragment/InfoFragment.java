/*
 * Fetches a list of information entries from a remote service and shows them, and opening a row
 * starts the Web activity with that entry's link. onCreateView inflates the layout, stores the
 * view and this fragment in the shared AddValues singleton and marks the info screen active. Then
 * init attaches an empty list to the adapter and queues one Volley POST. The list field is shared
 * by the row-click listener and the response callback, so rows appear only after the response has
 * been parsed and notifyDataSetChanged runs.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.activity.Web;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.SurveyHelpAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.app.AppController;
import com.lordanex.solarpaygo.solarpaygobijli.fragment_flag.ActiveFragmentKey;
import com.lordanex.solarpaygo.solarpaygobijli.model.SurveyHelp;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends Fragment {
    private static String TAG = InfoFragment.class.getSimpleName();
    private ListView listView;
    private SurveyHelpAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so adding to it and then notifying the
     * adapter is how rows reach the screen.
     */
    private List<SurveyHelp> List;
    AddValues addValues = AddValues.getInstance();
    SupportClass supportClass;
    TextView textView;
    /**
     * Reused by both callbacks: it holds the row last clicked or the row last built from the
     * response.
     */
    SurveyHelp item;
    /**
     * Base address ending in "userId=", so the user id read from preferences can be appended
     * directly.
     */
    String URL = "https://infoservice.example/FoInfoServiceController?action=infoService&userId=";
    /**
     * Hold only the values from the last element parsed; each loop pass overwrites them.
     */
    String info_link = "";
    String info_name = "";

    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_info, container, false);
        // These are stored before init runs.
        addValues.dashBoardView = view;
        addValues.infoViewFragment = this;
        ActiveFragmentKey.setActiveInfo();
        init(view);
        return view;
    }

    public void init(View view) {

        listView = (ListView) view.findViewById(R.id.listview);

        List = new ArrayList<SurveyHelp>();


        textView = (TextView) view.findViewById(R.id.tvvv);

        adapter = new SurveyHelpAdapter(getActivity(), List);


        listView.setAdapter(adapter);
        // Locks this screen's activity to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Log.v("getTitle", "getTitle = ");

        supportClass = new SupportClass(getActivity());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the same list the adapter displays, so it picks the tapped
                // entry's URL.
                item = List.get(position);
                Intent i = new Intent(getActivity(),Web.class);
                i.putExtra("url",item.getUrl());
                startActivity(i);
            }
        });


        // Creating volley request obj
        SharedPreferences pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The query is built from the "userInfo" preferences, with userId defaulting to "0" and
        // userType to "N/A". For example, userId 42 and type FO give "...userId=42&userType=FO".
        // There is no request body, and the request is sent through the app-wide queue at the end
        // of init.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, URL + pref.getString("userId", "0")
                + "&userType=" + pref.getString("userType", "N/A"),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());


                    try {
                        // The response is re-parsed from its string form to read the "info_form"
                        // array. If that key is missing, a JSONException is thrown, caught below,
                        // and the list stays empty.
                        JSONArray leaders = new JSONObject(response.toString()).getJSONArray("info_form");

                        Log.d("leaders", leaders.toString());


                        // Each element must have both "info_link" and "info_name". A missing key
                        // throws and ends the loop, but rows already added remain.
                        for (int i = 0; i < leaders.length(); i++) {
                            JSONObject json_data = leaders.getJSONObject(i);


                            info_link = json_data.getString("info_link");
                            Log.d("info_link", info_link);

                            info_name = json_data.getString("info_name");
                            Log.d("info_name", info_name);


                            item = new SurveyHelp();
                           item.setUrl(info_link);
                            item.setTitle(info_name);
                            List.add(item);


                            Log.v("List","List"+String.valueOf(List));

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                // This runs even after a parse error, so the adapter always refreshes with
                // whatever rows were added.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Any exception raised while showing the toast, for example when the fragment no
                // longer has a context, is caught and ignored.
                try {
                    // A null or empty error message falls back to a generic "Server Not
                    // Responding" toast.
                    if (error.getMessage() == null || error.getMessage().isEmpty()) {
                        Toast.makeText(getContext().getApplicationContext(),
                                "Server Not Responding", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getContext().getApplicationContext(),
                                error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);

    }

}
