/*
 * Shows the signed-in user's dashboard, with an English or Urdu layout picked by the stored
 * "Language" preference. It fills the screen with record counts from the local database and one
 * summary record from the server, and sends taps on to other screens. onCreateView sets up the
 * profile photo and registers the fragment in the shared AddValues and ActiveFragmentKey holders,
 * then calls init. init binds the views, loads the figures and installs the click listeners.
 * onResume calls init again, so the figures reload every time the fragment resumes. The profile
 * photo is kept as a Base64 string under "profile" in the "userInfo" preferences: onActivityResult
 * writes it after a camera or gallery pick, and onCreateView reads it back. Child screens get
 * their fragment and title through static fields of PendingActivity and CommonActivityND.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.activity.CommonActivityND;
import com.lordanex.solarpaygo.solarpaygobijli.activity.NDScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.app.AppController;
import com.lordanex.solarpaygo.solarpaygobijli.db.NDDataBaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment_flag.ActiveFragmentKey;
import com.lordanex.solarpaygo.solarpaygobijli.model.NDDashboardModel;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.support.GlideCircleTransform;
import com.lordanex.solarpaygo.solarpaygobijli.support.ImageUtility;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpCaller;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NDDashboardFragment extends Fragment implements View.OnClickListener {


    TextView tvRegisteredApps, tvadp, tvrdp, tvCurrentMonthCommission;
    private ImageView ivProfile = null;
    /**
     * This month's sales count, parsed from the server record; commissionDialog multiplies it by
     * the per-sale amount. It stays 0 until a load succeeds, and the catch in init does not reset
     * it, so a later failed load keeps the earlier value.
     */
    int currentSales = 0;
    int leadsCount, opportunityCount, applicationsCount;
    RelativeLayout layout_registered_apps, layout_adp, layout_rdp, layout_current_month_commission;
    RelativeLayout layout_leads, layout_opportunity, layout_applications;
    private SharedPreferences pref = null;

    NDDataBaseHelper dataBaseHelper;

    /**
     * Assigned outside this class; onActivityResult loads a newly picked photo into it as well as
     * into ivProfile.
     */
    public static ImageView ivSideMenuProfile;
    VerifyFragment verifyFragment;
    /**
     * Arguments for the list fragment opened from a count tile; init replaces it on every call,
     * and each tap overwrites its "salesData" key.
     */
    Bundle bundle;

    Button btn_pipeline_task, btn_activity , btn_refresh ;
    LinearLayout layout_pipeline_task, layout_activity;
    NDDashboardModel ndDashboardModel;

    public View rootView;
    /**
     * Process-wide holder: onCreateView stores this fragment and its root view here, and the
     * payment fragment writes the same dashBoardView field, so it refers to whichever of them was
     * created last.
     */
    AddValues addValues = AddValues.getInstance();
    HttpCaller httpCaller = HttpCaller.getInstance();

    Fragment fragment = null;
    String title = null;
    RelativeLayout previous_hold_amount, current_hold;
    String language = "";

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();



    public NDDashboardFragment() {
// required default Constructor
    }

    public static NDDashboardFragment newInstance() {
        NDDashboardFragment fragment = new NDDashboardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dataBaseHelper = new NDDataBaseHelper(getContext());
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The default is "en" here, so a missing preference gives the English layout; any other
        // stored value gives the Urdu one.
        language = pref.getString("Language", "en");

        if(language.equals("en"))
        {
            rootView = inflater.inflate(R.layout.fragment_dashboard_nd_en, container, false);
        }else
        {
            rootView = inflater.inflate(R.layout.fragment_dashboard_nd_ur, container, false);
        }
        // Marks this dashboard as the active screen in ActiveFragmentKey.
        ActiveFragmentKey.setActiveNDDashboardActivity();
        ndDashboardModel = new NDDashboardModel();
        addValues.dashBoardView = rootView;
        addValues.nDDashBoardViewFragment = this;

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ivProfile = (ImageView) rootView.findViewById(R.id.iv_dashboard_profile);

        // retrieve bitmap from preferences
        String encodedImage = pref.getString("profile", null);
        // With no saved photo, the bundled male placeholder is shown instead; both branches pass
        // the image through GlideCircleTransform.
        if (encodedImage == null) {
            Glide.with(this).load(R.drawable.photo_male).bitmapTransform(new GlideCircleTransform(getActivity())).into(ivProfile);
        } else {
            // The string is the Base64 text that onActivityResult stored, so decoding it gives
            // back the image bytes, which Glide loads directly.
            byte[] byteArrayImage = Base64.decode(encodedImage, Base64.DEFAULT);
            Glide.with(this).load(byteArrayImage).bitmapTransform(new GlideCircleTransform(getActivity())).into(ivProfile);
        }
        init(rootView);

        return rootView;
    }

    /**
     * Binds views, loads all figures and installs listeners. It is called from onCreateView and
     * again from onResume, so on first display it runs twice, and each run repeats both the
     * database counts and the server request. The server result is used as soon as the call
     * returns.
     */
    public void init(final View rootView) {

        bundle = new Bundle();


        final TextView tvUserGlobalRank = (TextView) rootView.findViewById(R.id.tvUserGlobalRank);
        final TextView tvUserSalesThisMonth = (TextView) rootView.findViewById(R.id.tvUserSalesThisMonth);
        final TextView tvUserTopSalesAchiever = (TextView) rootView.findViewById(R.id.tvUserTopSalesAchiever);
        final TextView tvUserApplications = (TextView) rootView.findViewById(R.id.tvUserApplications);
        final FloatingActionButton fAB = (FloatingActionButton) rootView.findViewById(R.id.fab);
        TextView pipeline_task = (TextView) rootView.findViewById(R.id.pipeline_task);
        TextView activity = (TextView) rootView.findViewById(R.id.tvActivity);

        pipeline_task.setOnClickListener(this);
        activity.setOnClickListener(this);

        // All three counts query the same table for the current user, passing "1", "2" and "3"
        // respectively; a missing userId or userType preference is passed as "".
        leadsCount = dataBaseHelper.getCountRecords(pref.getString("userId", ""), pref.getString("userType", ""), "nizam_dost_sales", "1");
        opportunityCount = dataBaseHelper.getCountRecords(pref.getString("userId", ""), pref.getString("userType", ""), "nizam_dost_sales", "2");
        applicationsCount = dataBaseHelper.getCountRecords(pref.getString("userId", ""), pref.getString("userType", ""), "nizam_dost_sales", "3");



        btn_pipeline_task = (Button) rootView.findViewById(R.id.btn_pipeline_task);
        btn_activity = (Button) rootView.findViewById(R.id.btn_activity);
        layout_pipeline_task = (LinearLayout) rootView.findViewById(R.id.layout_pipeline_task);
        layout_activity = (LinearLayout) rootView.findViewById(R.id.layout_activity);
        layout_registered_apps = (RelativeLayout) rootView.findViewById(R.id.layout_registered_apps);
        layout_adp = (RelativeLayout) rootView.findViewById(R.id.layout_adp);
        layout_rdp = (RelativeLayout) rootView.findViewById(R.id.layout_rdp);
        layout_current_month_commission = (RelativeLayout) rootView.findViewById(R.id.layout_current_month_commission);
        tvRegisteredApps = (TextView) rootView.findViewById(R.id.tvRegisteredApps);
        tvadp = (TextView) rootView.findViewById(R.id.tvadp);
        tvrdp = (TextView) rootView.findViewById(R.id.tvrdp);
        tvCurrentMonthCommission = (TextView) rootView.findViewById(R.id.tvCurrentMonthCommission);

        layout_leads = (RelativeLayout) rootView.findViewById(R.id.layout_leads);
        layout_opportunity = (RelativeLayout) rootView.findViewById(R.id.layout_opportunity);
        layout_applications = (RelativeLayout) rootView.findViewById(R.id.layout_applications);


        TextView tV_leadsCount = (TextView) rootView.findViewById(R.id.tvLeads);
        TextView tV_opportunityCount = (TextView) rootView.findViewById(R.id.tvOpportunity);
        TextView tV_applicationCount = (TextView) rootView.findViewById(R.id.tvApplications);


        // Appending "" turns the int into text; for example, 7 shows as "7".
        tV_leadsCount.setText(leadsCount + "");
        tV_opportunityCount.setText(opportunityCount + "");
        tV_applicationCount.setText(applicationsCount + "");


        try {

            // getting values from server
            ndDashboardModel = DataParser.getAllNDDashboardData("action=ndDashboard&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "NDDashboardData").get(0);

            tvUserGlobalRank.setText(ndDashboardModel.getYour_global_rank());
            tvUserSalesThisMonth.setText(ndDashboardModel.getYou_this_month_sales());
            tvUserTopSalesAchiever.setText(ndDashboardModel.getGlobal_top_sales());
            // This parse runs after three texts are already set; a non-numeric value throws, and
            // the catch then overwrites every figure with "0".
            currentSales = Integer.parseInt(ndDashboardModel.getYou_this_month_sales());


            tvRegisteredApps.setText(ndDashboardModel.getYour_registered_apps());
            tvadp.setText(ndDashboardModel.getYour_adp_apps());
            tvrdp.setText(ndDashboardModel.getYour_rdp_apps());


        } catch (Exception e) {
            // Any failure in the block above resets the shown figures to "0" and clears the
            // commission text. tvUserApplications and tvCurrentMonthCommission are written only in
            // this branch.
            tvUserGlobalRank.setText("0");
            tvUserSalesThisMonth.setText("0");
            tvUserTopSalesAchiever.setText("0");
            tvUserApplications.setText("0");
            tvRegisteredApps.setText("0");
            tvadp.setText("0");
            tvrdp.setText("0");
            tvCurrentMonthCommission.setText("");
        }

        // Opens PendingActivity for a new NDSalesAddCustomer, with a title in the stored language;
        // the fragment and title are put into static fields before the activity starts.
        fAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PendingActivity.class);
                fragment = NDSalesAddCustomer.newInstance();
                PendingActivity.mFragment = fragment;

                if(language.equals("en"))
                {
                    title = getString(R.string.add_lead_en);
                }else
                {
                    title = getString(R.string.add_lead_ur);
                }
                PendingActivity.title = title;
                // onActivityResult matches no case for request code 10001, so nothing is saved on
                // return; the following onResume still reloads the figures.
                startActivityForResult(intent, 10001);
            }
        });

        // this is to pick-up images either from phone or camera
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is anchored to the profile image and offers camera or gallery as the
                // photo source.
                final PopupMenu popupMenu = new PopupMenu(getActivity(), ivProfile);
                popupMenu.getMenuInflater().inflate(R.menu.menu_profile, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.profile_camera:
                                Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The capture intent is started only when some activity can handle
                                // it; otherwise the tap does nothing.
                                if (intent_camera.resolveActivity(getActivity().getPackageManager()) != null) {
                                    // Request code 1777 makes onActivityResult read the camera
                                    // result.
                                    startActivityForResult(intent_camera, 1777);
                                }
                                break;
                            case R.id.profile_image:
                                //we will handle the returned data in onActivityResult
                                Intent intent_image = new Intent();
                                intent_image.setType("image/*");
                                intent_image.setAction(Intent.ACTION_GET_CONTENT);
                                // Request code 1888 makes onActivityResult decode the picked
                                // content URI.
                                startActivityForResult(intent_image, 1888);
                                break;
                        }
                        // Returns true for every item, marking the click as handled.
                        return true;
                    }
                });

                popupMenu.show();

            }
        });


        // Shared by the three count tiles. It opens CommonActivityND with an NDSalesLeadsFragment
        // whose "salesData" argument is "Leads", "Opportunity" or "Application" by tapped tile,
        // titled in the stored language.
        View.OnClickListener clickListener = new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), CommonActivityND.class);

                switch (v.getId()) {
                    case R.id.layout_leads:
                        bundle.putString("salesData", "Leads");
                        fragment = NDSalesLeadsFragment.newInstance();
                        fragment.setArguments(bundle);

                        if(language.equals("en"))
                        {
                            title = getString(R.string.lead);
                        }else
                        {
                            title = getString(R.string.lead_ur);
                        }
                        break;
                    case R.id.layout_opportunity:
                        bundle.putString("salesData", "Opportunity");
                        fragment = NDSalesLeadsFragment.newInstance();
                        fragment.setArguments(bundle);
                        if(language.equals("en"))
                        {
                            title = getString(R.string.opportunity);
                        }else
                        {
                            title = getString(R.string.opportunity_ur);
                        }
                        break;
                    case R.id.layout_applications:
                        bundle.putString("salesData", "Application");
                        fragment = NDSalesLeadsFragment.newInstance();
                        fragment.setArguments(bundle);
                        if(language.equals("en"))
                        {
                            title = getString(R.string.application);
                        }else
                        {
                            title = getString(R.string.application_ur);
                        }

                        break;

                }

                // fragment and title are fields, so a view id matching no case reuses the values
                // left by the previous tap or by the add-lead button.
                CommonActivityND.mFragment = fragment;
                CommonActivityND.title = title;

                startActivityForResult(intent, 10001);
            }
        };


        layout_leads.setOnClickListener(clickListener);
        layout_opportunity.setOnClickListener(clickListener);
        layout_applications.setOnClickListener(clickListener);

        // The commission tile opens a dialog computed from currentSales rather than a new screen.
        layout_current_month_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commissionDialog();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() returns the view built in onCreateView, so resuming rebinds it and reloads
        // every figure.
        init(getView());
        Log.e(NDDashboardFragment.class.getName(),"onResume");
    }

    /**
     * Handles the two photo requests. 1777 takes the bitmap from the camera result through
     * ImageUtility, and 1888 decodes the picked URI. Any other code, or a result other than
     * RESULT_OK, leaves nothing saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            SharedPreferences.Editor editor = pref.edit();
            Bitmap bitmap = null;
            if (requestCode == 1777) {
                // pick image from camera
                bitmap = ImageUtility.getBitmap(data);
            } else if (requestCode == 1888 && data.getData() != null) {
                // pick image from gallery
                InputStream inputStream = null;
                try {
                    // If the URI cannot be opened, the exception is only printed and inputStream
                    // stays null.
                    inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // decodeStream returns null for a null stream or data it cannot decode; the bitmap
                // check below then skips saving.
                bitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bitmap != null) {
                // Scales to a fixed width of 320 and keeps the aspect ratio. For example,
                // 4000x3000 gives ratio 0.75 and 320x240, while 3000x4000 gives ratio 1.333 and
                // 320x426 after int truncation.
                float srcWidth = bitmap.getWidth();
                float srcHeight = bitmap.getHeight();
                float ratio = srcHeight / srcWidth;

                int dstWidth = 320;
                int dstHeight = (int) (dstWidth * ratio);

                // false turns off filtering while scaling.
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, false);
                byte[] byteArrayImage = ImageUtility.getBytes(resizedBitmap);

                if (byteArrayImage != null) {

                    // Saved as Base64 under "profile" so onCreateView can decode it on a later
                    // launch; apply() writes the preference asynchronously.
                    String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    editor.putString("profile", encodedImage);
                    editor.apply();

                    // The same bytes update both the dashboard image and the side-menu image, so
                    // the two stay in step.
                    Glide.with(getActivity()).load(byteArrayImage).bitmapTransform(new GlideCircleTransform(getActivity())).into(ivProfile);
                    Glide.with(getActivity()).load(byteArrayImage).bitmapTransform(new GlideCircleTransform(getActivity())).into(ivSideMenuProfile);
                }
            }
        }
    }

    /**
     * Reads the MediaStore DATA column for the URI through a CursorLoader, synchronously via
     * loadInBackground, and returns the value from the first row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getActivity(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.pipeline_task:
                selectOption(btn_pipeline_task, btn_activity);

                break;
            case R.id.tvActivity:
                selectOption(btn_pipeline_task, btn_activity);
                break;
        }
    }

    /**
     * Toggles on the pipeline button's visibility. When it is visible, the activity button and
     * layout are shown and the pipeline layout hidden; otherwise the reverse. The buttons use
     * INVISIBLE and keep their space, while the layouts use GONE.
     */
    private void selectOption(Button btn_pipeline_task, Button btn_activity) {

        if (btn_pipeline_task.getVisibility() == View.VISIBLE) {
            btn_pipeline_task.setVisibility(View.INVISIBLE);
            btn_activity.setVisibility(View.VISIBLE);
            layout_pipeline_task.setVisibility(View.GONE);
            layout_activity.setVisibility(View.VISIBLE);
        } else {
            btn_pipeline_task.setVisibility(View.VISIBLE);
            btn_activity.setVisibility(View.INVISIBLE);
            layout_pipeline_task.setVisibility(View.VISIBLE);
            layout_activity.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a cancelable, title-less dialog with the per-sale amount, this month's sales and their
     * product. For example, 3 sales give 1200 x 3 = 3600, followed by a space and the rupee label
     * in the stored language.
     */
    void commissionDialog() {

        int perSalesCommission = 1200;
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        if(language.equals("en"))
        {
            dialog.setContentView(R.layout.custom_commission_dialog_en);
        }else
        {
            dialog.setContentView(R.layout.custom_commission_dialog_ur);
        }
        // Set after setContentView so the window spans the screen width and wraps its content
        // height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_perSale = (TextView) dialog.findViewById(R.id.tv_per_sales);
        TextView tv_totalSales = (TextView) dialog.findViewById(R.id.tv_total_sales_of_commission);
        TextView tv_grandTotalCommission = (TextView) dialog.findViewById(R.id.tv_TotalCommissionResult);

        tv_perSale.setText(perSalesCommission + "");
        tv_totalSales.setText(currentSales + "");
        int grandTotal = perSalesCommission * currentSales;
        if(language.equals("en"))
        {
            tv_grandTotalCommission.setText(grandTotal + " "+getString(R.string.rupees_en));
        }else
        {
            tv_grandTotalCommission.setText(grandTotal + " "+getString(R.string.rupees_ur));
        }

        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the NDScreen flag that marks the dashboard screen as open.
        NDScreen.isNDDashboardScreenOpened = false;
    }
}
