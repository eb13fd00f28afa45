/*
 * Shows installation records from the local database in an expandable list, with one group per
 * appliance id. initUI loads every record through InstallDAO. setAdapter then flattens each record
 * into a map of string fields keyed by appliance id and fills the header list. Only after that is
 * the ExpInstallAdapter built over those two collections and the DAO. With no records, a not-found
 * layout is shown instead.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpInstallAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.dao.InstallDAO;
import com.lordanex.solarpaygo.solarpaygobijli.model.Install;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InstallFragment extends Fragment {
    private LinearLayout lyt_not_found;
    private List<Integer> listDataHeader;
    /**
     * Keyed by appliance id, so a later record with the same appliance id replaces the earlier
     * one.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;

    public static InstallFragment newInstance() {
        InstallFragment fragment = new InstallFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_install, container, false);
        // This is looked up before initUI so that setAdapter can toggle its visibility.
        lyt_not_found = (LinearLayout) rootView.findViewById(R.id.lyt_not_found);

        initUI(rootView);


        return rootView;
    }

    private void initUI(View rootView) {
        InstallDAO installDao = new InstallDAO(getActivity());
        ExpandableListView exInstall = (ExpandableListView) rootView.findViewById(R.id.exlvInstall);
        // Both collections must exist before setAdapter, which writes into them.
        listChildData = new HashMap<>();
        listDataHeader = new ArrayList<>();
        setAdapter(installDao.findAll());


        // The adapter receives the DAO along with the prepared collections.
        ExpInstallAdapter adapter = new ExpInstallAdapter(getActivity(), listDataHeader, listChildData, installDao);
        exInstall.setAdapter(adapter);
    }

    private void setAdapter(List<Install> installList) {

        Log.e("storeInDatabase", "start");

        // If the layout is absent, an empty list skips this check and simply leaves both
        // collections empty.
        if (lyt_not_found != null) {
            if (installList.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else {
                lyt_not_found.setVisibility(View.GONE);
            }
        }


        for (Install install : installList) {
            HashMap<String, String> mapChild = new HashMap<>();
            // Numeric ids are turned into strings so every value in the child map is a String.
            mapChild.put("appliance_id", String.valueOf(install.getApplianceId()));
            mapChild.put("appliance_name", install.getApplianceName());
            mapChild.put("customer_id", String.valueOf(install.getCustomerId()));
            mapChild.put("customer_name", install.getCustomerName());
            mapChild.put("customer_cnic", install.getCustomerCnic());
            mapChild.put("customer_phone", install.getCustomerPhone());
            mapChild.put("vle_id", String.valueOf(install.getVleId()));
            mapChild.put("vle_name", install.getVleName());
            mapChild.put("eligibility_id", String.valueOf(install.getEligibilityId()));

            listChildData.put(install.getApplianceId(), mapChild);
        }

        // Header order follows the HashMap key iteration order, not the order the DAO returned.
        listDataHeader.addAll(listChildData.keySet());

        Log.e("storeInDatabase", "end");

    }

    /**
     * Only the superclass call runs here; the list is built once in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();


    }
}
