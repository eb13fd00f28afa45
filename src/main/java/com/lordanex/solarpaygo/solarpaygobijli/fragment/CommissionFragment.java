/*
 * Inflates the commission layout and returns it as the fragment's view.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.model.AllItems;

public class CommissionFragment extends Fragment {

    View rootView;
    TextView tvVerification, tvLateAndDefaulter, tvLateInThreeDays;
    TextView latecount, threedayscount, verificationcount;
    VerifyFragment verifyFragment;
    FragmentTransaction fragTransaction;
    Fragment currentFragment;
    AllItems allItems;
    Button btn_refresh;
    RelativeLayout current_hold, previous_hold_amount;
    private SharedPreferences pref = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and a view that already has a parent cannot be added again.
        rootView = inflater.inflate(R.layout.fragment_commission, container, false);
        return rootView;
    }

}
