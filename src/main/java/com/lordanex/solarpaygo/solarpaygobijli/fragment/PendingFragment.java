/*
 * Shows how many images are waiting in the local database and lets the user start the IntentSender
 * service to upload them. onCreateView stores the view, the count label and the database helper in
 * static fields and registers the fragment with AddValues and IntentSender. setText can then be
 * called to refresh the count. onResume enables the upload controls only when the count is
 * nonzero, and both onResume and setText ask FOScreen to refresh its data.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment_flag.ActiveFragmentKey;
import com.lordanex.solarpaygo.solarpaygobijli.service.IntentSender;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;

public class PendingFragment extends Fragment {
    AddValues addValues = AddValues.getInstance();
    public static View rootView;
    public static TextView tvTotalImages;
    MaterialRippleLayout llImageUpload = null;
    Button btnUpload;
    /**
     * Static, so it is shared across instances; onResume recreates it if it is null before
     * counting.
     */
    public static DatabaseHelper dbHelper = null;
    /**
     * Read from FOScreen's static field when the fragment object is constructed, so it refers to
     * whichever FOScreen was stored at that moment.
     */
    FOScreen foScreen = FOScreen.foScreen;
    SupportClass supportClass;
    public static IntentSender intentSender;

    public static PendingFragment newInstance() {
        return new PendingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pending, container, false);
        addValues.dashBoardView = rootView;
        addValues.pendingViewFragment = this;
        ActiveFragmentKey.setActivePendingUploads();
        IntentSender.pendingFragment = this;
        dbHelper = new DatabaseHelper(getContext());
        supportClass = new SupportClass(getContext());
        init(rootView);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return rootView;
    }

    public void init(View rootView) {

        tvTotalImages = (TextView) rootView.findViewById(R.id.tvTotalImages);
        llImageUpload = (MaterialRippleLayout) rootView.findViewById(R.id.ll_image_upload);
        btnUpload = (Button) rootView.findViewById(R.id.btn_image_upload);

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploading starts only when a network is available; otherwise an error dialog is
                // shown and no service is started.
                if(supportClass.isNetworkAvailable()) {
                    onStartService();
                }else {
                    supportClass.createDialogue("Error", "No Internet Connection", "OK",true);
                }

            }
        });

        // Sets the initial count here, while the enabled state of the upload controls is decided
        // in onResume.
        tvTotalImages.setText(String.valueOf(dbHelper.getImagesCount()));
    }

    public void onStartService(){
        Intent i= new Intent(getActivity(), IntentSender.class);
        // Starts the service through the activity, so each click sends another start request to
        // IntentSender.
        getActivity().startService(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        foScreen.refreshData();

        if(dbHelper == null) {
            dbHelper = new DatabaseHelper(getActivity());
        }

        // A count of zero disables both the button and its ripple wrapper, and any other count
        // enables them.
        if(dbHelper.getImagesCount() == 0){
            btnUpload.setEnabled(false);
            llImageUpload.setEnabled(false);
        }else{
            btnUpload.setEnabled(true);
            llImageUpload.setEnabled(true);
        }
    }

    /**
     * May be called off the main thread, so view updates are posted to the UI thread. A value of 0
     * disables the upload controls, and a nonzero value leaves their enabled state unchanged. Once
     * the fragment is detached nothing is shown; onCreateView reads the count again on return.
     */
    public void setText(final int value){
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvTotalImages.setText("" + value);

                foScreen.refreshData();

                if(value == 0){
                    btnUpload.setEnabled(false);
                    llImageUpload.setEnabled(false);
                }
            }
        });
    }
}
