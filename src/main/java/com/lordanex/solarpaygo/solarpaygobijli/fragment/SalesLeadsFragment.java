/*
 * Shows the signed-in user's sales leads from the local database in an expandable list. It also
 * offers a customer-name search box, a sort-by-name toggle, and a floating button that opens the
 * add-sales screen. onCreateView reads the "userInfo" preferences, picks the "en" or "_ur" layout,
 * creates the DatabaseHelper and then calls init, which needs all three. init rebuilds the lead
 * maps, sort list, listeners and adapter each time it runs; onResume and refreshData both call it
 * again. This fragment and its root view are also written into static fields of the shared adapter
 * and of CommonActivity, so other code can reach them.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.RefreshData;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.activity.CommonActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpSalesTrackUploadAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.model.SalesTrackForm;
import com.lordanex.solarpaygo.solarpaygobijli.utils.KeyBoardHandler;
import com.lordanex.solarpaygo.solarpaygobijli.utils.tempIDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SalesLeadsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SalesLeadsFragment extends Fragment implements RefreshData{
    ExpandableListView expandableListView;
    List<SalesTrackForm> salesTrack;
    DatabaseHelper  databaseHelper;
    TextView totalUploadTV;
    /**
     * Static and shared by every instance; onCreateView writes into it before init, so it must
     * already hold an adapter when the view is created.
     */
    public static ExpSalesTrackUploadAdapter salesTrackUploadAdapter;
    EditText search;
    TextWatcher searchWatcher;
    KeyBoardHandler keyBoardHandler=KeyBoardHandler.getInstance();
    Animation makeOutAnimation,makeInAnimation;
    FloatingActionButton fab;
    Fragment fragment=null;
    Bundle bundle;
    String title,language;
    /**
     * Maps each lead id to a map of that lead's fields, stored as strings under fixed keys such as
     * "cName" and "uploadStatus"; it is the child data handed to every adapter built here.
     */
    private HashMap<Integer,HashMap<String,String>>listChildData ;
    /**
     * Lead ids in the order the list shows them as groups; each id is a key of listChildData.
     */
    private List<Integer> listDataHeader;
    private LinearLayout lyt_not_found;
    private ImageView img_sort;
    View rootView ;
    /**
     * Id and customer-name pairs used only for sorting by name; setAdapter replaces this list on
     * every call.
     */
    ArrayList<tempIDS> ids = new ArrayList<>();
    private SharedPreferences pref=null;
    AddValues addValues=AddValues.getInstance();
    /**
     * Points at the same list object as salesTrack, so the search filters the full set of leads
     * loaded by the latest init.
     */
    List<SalesTrackForm> salesTrackForms_search;

    public SalesLeadsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SalesLeadsFragment.
     */
    public static SalesLeadsFragment newInstance() {
        SalesLeadsFragment fragment = new SalesLeadsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        pref=getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        // A missing setting counts as "en"; any other value selects the "_ur" layouts and strings
        // throughout this class.
        language=pref.getString("Language","en");
        if(language.equals("en"))
        {
            rootView=inflater.inflate(R.layout.sales_track_fab_content, container, false);
        }else {

            rootView=inflater.inflate(R.layout.sales_track_fab_content_ur, container, false);

        }

        SalesLeadsFragment.salesTrackUploadAdapter.vLead=rootView;
        SalesLeadsFragment.salesTrackUploadAdapter.leadsFragment=this;
        CommonActivity.leadsFragment=this;
        CommonActivity.vLead=rootView;

        // Created before init because init queries it straight away.
        databaseHelper=new DatabaseHelper(getContext());

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init(rootView);
        return rootView;
    }

    public void init(View view){
        Log.e("LeadsTag",""+SalesTrackingFragment.tab_position);
        listChildData = new HashMap<>();
        listDataHeader = new ArrayList<>();
        expandableListView =(ExpandableListView)view.findViewById(R.id.exlvSalesTrackUpload);
        expandableListView.setDividerHeight(0);
        search = (EditText)view.findViewById(R.id.search);
        lyt_not_found = (LinearLayout)view.findViewById(R.id.lyt_not_found);
        img_sort = (ImageView) view.findViewById(R.id.img_sort);
        // The count comes from its own query and is captured by the expand and collapse listeners
        // below; they keep this value even after a search shrinks the list.
        int size=databaseHelper.getSalesLeads(pref.getString("userId","0"),pref.getString("userType","")).size();
        totalUploadTV=(TextView)view.findViewById(R.id.count_customer_upload);
        if(language.equals("en"))
        {
            totalUploadTV.setText(getString(R.string.record_activity_total_count_en)+": "+ size);
            if(size==0)
            {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            }
            else
            {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            totalUploadTV.setText(getString(R.string.record_activity_total_count_ur)+": "+ size);
            if(size==0)
            {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            }
            else
            {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }
        }
        // init runs again on resume and refresh, so the watcher it added before is removed first.
        search.removeTextChangedListener(searchWatcher);
        search.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Each keystroke rebuilds both collections from scratch, keeping leads whose name
                // contains the typed text in any case. For example, "ali" keeps "Ali" and "KALIM",
                // and empty text keeps every lead.
                listChildData.clear();
                listDataHeader.clear();
                for (int j = 0; j < salesTrackForms_search.size(); j++) {

                    SalesTrackForm item = salesTrackForms_search.get(j);

                    if (item.getcName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        HashMap<String, String> mapChild = new HashMap<String, String>();
                        mapChild.put("id", "" + item.getId());
                        mapChild.put("userId", item.getUserId());
                        mapChild.put("activity_id", item.getActivity_id());
                        mapChild.put("nDID", item.getnDID());
                        mapChild.put("nDName", item.getnDName());
                        mapChild.put("cName", item.getcName());
                        mapChild.put("cAddress", item.getcAddress());
                        mapChild.put("customerNumber", item.getCustomerNumber());
                        mapChild.put("comments", item.getComments());
                        mapChild.put("vstatus", item.getVstatus());
                        mapChild.put("timeStamp", item.getTimeStamp());
                        mapChild.put("uploadStatus", item.getUploadStatus());
                        // Keyed by lead id, so two leads with the same id leave only the later
                        // one.
                        listChildData.put(item.getId(), mapChild);

                    }
                }
                // Order comes from the HashMap's key set, not from names, and the sort tag is not
                // reset. Because the ids list is left unchanged, the sort button only acts when
                // the filter matches every lead.
                listDataHeader.addAll(listChildData.keySet());
                // A new adapter is attached on each change rather than notifying the old one.
                expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));

            }



            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        //Fab
        fab=(FloatingActionButton)view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The add-customer fragment and its localized title go through static fields of
                // PendingActivity rather than the intent, so they are assigned before
                // startActivity.
                Intent intent = new Intent(getContext(), PendingActivity.class);
                fragment = SalesTrackAddCustomer.newInstance();
                if(language.equals("en"))
                {
                    title=getString(R.string.record_activity_add_sales_en);
                }
                else
                {
                    title=getString(R.string.record_activity_add_sales_ur);
                }
                PendingActivity.mFragment=fragment;
                PendingActivity.title=title;
                startActivity(intent);
            }
        });
        // The in-animation slides from the right and makes the button visible as it starts; the
        // out-animation slides to the right and makes it invisible when it ends.
        makeInAnimation= AnimationUtils.makeInAnimation(getActivity(),false);
        makeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        makeOutAnimation= AnimationUtils.makeOutAnimation(getActivity(),true);
        makeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fab.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Guarded so rerunning init while the button is already shown does not replay the
        // animation.
        if(!fab.isShown()) {
            fab.show();
            fab.startAnimation(makeInAnimation);
        }
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding the last group hides the button, and any other group shows it. For
                // example, with 5 leads, expanding group 4 hides it.
                if(groupPosition == (size-1))fab.hide();
                else fab.show();

            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Only collapsing that same last group brings the button back.
                if(groupPosition == (size-1))fab.show();
            }
        });
        // "off" means ascending name order, which is what setAdapter produces, so every init
        // resets the toggle.
        img_sort.setTag("off");

        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(img_sort.getTag().toString().equalsIgnoreCase("off")) {
                    // The sizes match only when no search filter is narrowing the list; otherwise
                    // the tap is ignored and the tag stays as it was.
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("on");
                        // Only the group order is rebuilt from the sorted ids; listChildData is
                        // reused unchanged.
                        Collections.sort(ids, new IDSSortDEC());
                        listDataHeader = new ArrayList<>();
                        for (int i = 0; i < ids.size(); i++) {
                            listDataHeader.add(ids.get(i).ID);
                        }
                        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));

                    }
                }
                else
                {

                    if(listDataHeader.size()==ids.size()) {
                        img_sort.setTag("off");
                        Collections.sort(ids, new IDSSortASC());
                        listDataHeader = new ArrayList<>();
                        for (int i = 0; i < ids.size(); i++) {
                            listDataHeader.add(ids.get(i).ID);
                        }
                        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));

                    }



                }

            }
        });


        // Loaded after the listeners are set up; the search watcher reads this list through
        // salesTrackForms_search.
        salesTrack=databaseHelper.getSalesLeads(pref.getString("userId","0"),pref.getString("userType",""));
        salesTrackForms_search=salesTrack;

        setAdapter(salesTrack);
        // Needed when there are no leads, because setAdapter returns early then and this attaches
        // an adapter over the empty collections.
        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(),listDataHeader,listChildData));
        expandableListView.deferNotifyDataSetChanged();
        // Keeps the soft keyboard closed when the screen opens, even though the search box is
        // present.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Fills listChildData and ids from the given leads, then orders the groups by ascending
     * customer name and attaches a fresh adapter.
     */
    private void setAdapter(List<SalesTrackForm> salesForms) {

        Log.e("storeInDatabase", "start");
        // With no leads the "not found" layout is shown and nothing is built.
        if(lyt_not_found!=null) {
            if (salesForms.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else lyt_not_found.setVisibility(View.GONE);
        }

        // Replaced instead of cleared so repeated init calls do not pile up old entries.
        ids = new ArrayList<>();

        for(SalesTrackForm item:salesForms)
        {

            HashMap<String,String> mapChild=new HashMap<String, String>();
            mapChild.put("id",""+item.getId());
            mapChild.put("userId",item.getUserId());
            mapChild.put("activity_id",item.getActivity_id());
            mapChild.put("nDID",item.getnDID());
            mapChild.put("nDName",item.getnDName());
            mapChild.put("cName",item.getcName());
            mapChild.put("cAddress",item.getcAddress());
            mapChild.put("customerNumber",item.getCustomerNumber());
            mapChild.put("comments",item.getComments());
            mapChild.put("vstatus",item.getVstatus());
            mapChild.put("timeStamp",item.getTimeStamp());
            mapChild.put("uploadStatus",item.getUploadStatus());
            listChildData.put(item.getId(),mapChild);

            tempIDS tempId = new tempIDS();
            tempId.ID = item.getId();
            tempId.name = item.getcName();

            ids.add(tempId);
        }

        listDataHeader.addAll(listChildData.keySet());

        // String.compareTo orders by character code, so names "C", "a" and "B" come out as "B",
        // "C", "a". The group list is then rebuilt in that order.
        Collections.sort(ids, new IDSSortASC());
        listDataHeader = new ArrayList<>();
        for (int i=0;i<ids.size();i++){
            listDataHeader.add(ids.get(i).ID);
        }
        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));


        Log.e("setupAdapter coustomer", "end ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume picks up leads added from the screen opened by the button.
        init(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Slides the button out and hides it, so the in-animation plays again when init runs on
        // resume.
        if(fab.isShown()) {
            fab.startAnimation(makeOutAnimation);
            fab.hide();
        }
    }

    @Override
    public void refreshData(View view) {
        init(view);
    }

    /**
     * Descending order by customer name: the arguments are swapped before String.compareTo, which
     * is case-sensitive.
     */
    public class IDSSortDEC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS t1, tempIDS t2) {
            return t2.name.compareTo(t1.name);
        }
    }

    /**
     * Ascending, case-sensitive order by customer name, used by setAdapter and by the toggle's
     * "off" state.
     */
    public class IDSSortASC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS t1, tempIDS t2) {
            return t1.name.compareTo(t2.name);
        }
    }
}
