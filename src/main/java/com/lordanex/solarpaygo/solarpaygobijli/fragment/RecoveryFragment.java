/*
 * Lists the recovery records for the signed-in user. initUI builds a query string from the userId
 * and userType in the "userInfo" preferences and asks DataParser for the Recovery list under the
 * key "recoveries". It then binds that list to the ListView through ListRecoveryAdapter.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ListRecoveryAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.model.Recovery;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;

import java.util.List;

public class RecoveryFragment extends Fragment {

    ImageView img_sort;
    List<Recovery> recoveryList;
    AddValues addValues = AddValues.getInstance();
    private SharedPreferences pref = null;

    public static RecoveryFragment newInstance() {
        RecoveryFragment fragment = new RecoveryFragment();
        return fragment;
    }

    public RecoveryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recovery, container, false);

        // Must be found before initUI runs, because initUI attaches a listener to img_sort.
        img_sort = (ImageView) view.findViewById(R.id.img_sort);

        initUI(view);

        return view;
    }

    private void initUI(View view) {

        ListView lvRecovery = (ListView) view.findViewById(R.id.lv_recovery);
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The defaults "0" and "N/A" fill in missing preferences; for example, userId 12 and
        // userType X give "action=recovery&userId=12&userType=X".
        recoveryList = DataParser.getRecoveryInfoFromPref("action=recovery&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "recoveries");
        // The adapter receives the list as it is at view creation; it is rebuilt only when the
        // view is created again.
        lvRecovery.setAdapter(new ListRecoveryAdapter(getActivity(), recoveryList));

        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

}
