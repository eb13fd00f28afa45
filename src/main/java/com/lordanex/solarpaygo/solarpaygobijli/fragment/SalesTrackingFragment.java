/*
 * Hosts the sales tracking tabs: a ViewPager holding six child fragments in a fixed order under a
 * scrollable TabLayout. onCreateView reads the saved language, builds the pager adapter in
 * setupViewPager and then calls init, which links the tabs to the pager and tracks its position.
 * The static tab_position is written by the scroll listener and read elsewhere, for example in the
 * opportunity fragment's log line.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.FragmentAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.utils.KeyBoardHandler;

public class SalesTrackingFragment extends Fragment {

    Fragment fragment = null;
    EditText search;
    private ViewPager viewPager;
    DatabaseHelper databaseHelper;
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();
    private SharedPreferences pref = null;
    AddValues addValues = AddValues.getInstance();

    /**
     * Shared by all instances; holds the position from the last onPageScrolled call, which during
     * a swipe is the leftmost page on screen rather than the page being moved to.
     */
    public static int tab_position = 0;
    View rootView;

    Bundle bundle;
    String language;


    /**
     * The child fragments are created only when null and are kept on this instance, so
     * setupViewPager reuses them if the view is built again on the same fragment.
     */
    private SaleOnCashFragment saleOnCashFragment;
    private SalesLeadsFragment salesLeadsFragment;
    private SalesOpportunityFragment opportunityFragment;
    private SalesApplicationsFragment applicationsFragment;
    private SalesDownPaymentsFragment downPaymentsFragment;
    private SalesNotInterestedFragment notInterestedFragment;

    public SalesTrackingFragment() {
    }

    public static SalesTrackingFragment newInstance() {
        SalesTrackingFragment fragment = new SalesTrackingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        language = pref.getString("Language", "en");
        rootView = inflater.inflate(R.layout.sales_track_tabs, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.attach_viewpager);
        databaseHelper = new DatabaseHelper(getContext());

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The pager is set up only when the layout supplies it; init below uses viewPager with no
        // check, so the layout must contain attach_viewpager.
        if (viewPager != null) {
            setupViewPager(viewPager);
        }
        init(rootView);

        return rootView;
    }

    public void init(View rootView) {

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.attach_tabs);

        // Tab labels come from the page titles given to FragmentAdapter in setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Each init call adds one more listener, and init runs once per view, from onCreateView.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tab_position = position;
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());

        if (salesLeadsFragment == null) {
            salesLeadsFragment = new SalesLeadsFragment();
        }
        if (opportunityFragment == null) {
            opportunityFragment = new SalesOpportunityFragment();
        }
        if (applicationsFragment == null) {
            applicationsFragment = new SalesApplicationsFragment();
        }
        if (downPaymentsFragment == null) {
            downPaymentsFragment = new SalesDownPaymentsFragment();
        }
        if (notInterestedFragment == null) {
            notInterestedFragment = new SalesNotInterestedFragment();
        }
        if (saleOnCashFragment == null) {
            saleOnCashFragment = new SaleOnCashFragment();
        }

        // The order of the addFragment calls sets the tab order. Both branches add the same six
        // fragments and differ only in title resources, and any language other than en gets the
        // _ur titles.
        if(language.equals("en")) {
            adapter.addFragment(salesLeadsFragment, getString(R.string.lead));
            adapter.addFragment(opportunityFragment, getString(R.string.opportunity));
            adapter.addFragment(applicationsFragment, getString(R.string.application));
            adapter.addFragment(downPaymentsFragment, getString(R.string.downpayment));
            adapter.addFragment(notInterestedFragment, getString(R.string.notinterested));
            adapter.addFragment(saleOnCashFragment, getString(R.string.salesoncash_en));
        }else{
            adapter.addFragment(salesLeadsFragment, getString(R.string.lead_ur));
            adapter.addFragment(opportunityFragment, getString(R.string.opportunity_ur));
            adapter.addFragment(applicationsFragment, getString(R.string.application_ur));
            adapter.addFragment(downPaymentsFragment, getString(R.string.downpayment_ur));
            adapter.addFragment(notInterestedFragment, getString(R.string.notinterested_ur));
            adapter.addFragment(saleOnCashFragment, getString(R.string.salesoncash_ur));
        }


        viewPager.setAdapter(adapter);

    }

}
