/*
 * Shows a field user's dashboard: profile photo, identity, earnings and hold amounts, performance
 * figures and counts of pending work. The data comes from the "userInfo" shared preferences,
 * stored performance entries and local database counts. onCreateView picks an English or Urdu
 * layout from the stored language, loads the Base64 profile photo and calls init; onResume calls
 * init again, so every return to the screen re-reads the figures and rebinds the click handlers.
 * Taps either swap a recovery or customer list into the host's container, or hand a chosen
 * fragment and title to PendingActivity through its static fields. A new camera or gallery photo
 * is scaled, saved under "profile" and shown in both profile image views.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.app.Activity;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.CursorLoader;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.app.AppController;
import com.lordanex.solarpaygo.solarpaygobijli.constants.Constants;
import com.lordanex.solarpaygo.solarpaygobijli.dao.CustomerDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.RecoveryDAO;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment_flag.ActiveFragmentKey;
import com.lordanex.solarpaygo.solarpaygobijli.model.AllItems;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.support.GlideCircleTransform;
import com.lordanex.solarpaygo.solarpaygobijli.support.ImageUtility;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpCaller;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Dashboard screen, which also listens for taps on the pending-task and commission tabs through
 * onClick.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {

    /**
     * Round profile photo, filled in onCreateView and again after a new photo arrives in
     * onActivityResult.
     */
    private ImageView ivProfile = null;
    /**
     * Handle to the "userInfo" preferences; every figure, count and identity string on the screen
     * is read from here.
     */
    private SharedPreferences pref = null;
    /**
     * Shared singletons obtained once per fragment instance; onCreateView stores this fragment and
     * its root view in addValues.
     */
    AddValues addValues = AddValues.getInstance();
    HttpCaller httpCaller = HttpCaller.getInstance();
    /**
     * Fragment and title chosen by the last PendingActivity-bound tap; they keep their values
     * between taps until the next such tap replaces them.
     */
    Fragment fragment = null;
    String title = null;
    TextView tvadp;
    Button btn_pending_task, btn_commission,btn_payment_history,btn_refresh;
    VerifyFragment verifyFragment;
    String language;
    /**
     * One Bundle per init run, passed as arguments to several fragments; a "message" key put by
     * one tap stays in it for later taps until init creates a new Bundle.
     */
    Bundle bundle;
    TextView tvUnderCCVerification;
    RelativeLayout layout_late_and_defaulters, layout_late_three_days, layout_Verification,layout_adp,layout_underCCV;
    LinearLayout layout_pending_task, layout_commission;
    TextView tvLateAndDefaulter,tvLateInThreeDays, tvVerification;

    TextView tvCurrentHold, tvCurrentEnd, tvPreviousAmount;

    RelativeLayout previous_hold_amount, current_hold;
    /**
     * Volley image loader taken from the application singleton when the fragment is built.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    public View rootView;
    /**
     * Side-menu profile view; this class never assigns it and only loads the new photo into it in
     * onActivityResult.
     */
    public static ImageView ivSideMenuProfile;

    /**
     * Factory with no arguments; the fragment reads everything it needs from preferences instead
     * of from arguments.
     */
    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Language must be known before inflating, because English and Urdu use separate layout
        // files; any stored value other than "en" selects the Urdu layout.
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        language = pref.getString("Language", "en");
        View rootView;
        if (language.equals("en")) {
            rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        } else
            rootView = inflater.inflate(R.layout.fragment_dashboard_ur, container, false);

        // Marks the dashboard as the active fragment before the view is handed to other code.
        ActiveFragmentKey.setActiveDashboard();
        // Fresh, empty performance holder; init replaces it when a stored performance entry is
        // found, otherwise the empty one is used.
        allItems = new AllItems();

        // Publishes this view and fragment through the AddValues singleton so code outside this
        // class can reach the live dashboard.
        addValues.dashBoardView = rootView;
        addValues.dashBoardViewFragment = this;

        // Repeats the earlier preference and language reads; the results are the same because
        // nothing has changed them in between.
        language = pref.getString("Language", "en");
        // Locks the host activity to portrait while the dashboard is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);


        ivProfile = (ImageView) rootView.findViewById(R.id.iv_dashboard_profile);
        // The "profile" value is the Base64 JPEG-or-PNG bytes written by onActivityResult; when no
        // photo has been saved yet the default male drawable is shown instead.
        String encodedImage = pref.getString("profile", null);
        if (encodedImage == null) {
            Glide.with(this).load(R.drawable.photo_male)
                    .bitmapTransform(new GlideCircleTransform(getActivity())).into(ivProfile);
        } else {
            // Reverses the Base64.DEFAULT encoding used when the photo was saved, so Glide
            // receives the raw image bytes.
            byte[] byteArrayImage = Base64.decode(encodedImage, Base64.DEFAULT);
            Glide.with(this).load(byteArrayImage)
                    .bitmapTransform(new GlideCircleTransform(getActivity())).into(ivProfile);
        }

        // Binds all views and data; must run after pref and language are set, since init reads
        // both.
        init(rootView);
        return rootView;
    }

    AllItems allItems;

    /**
     * Finds every view, fills it from preferences, stored performance data or database counts, and
     * sets the click handlers. It runs from onCreateView and again from each onResume, so on first
     * display it runs twice and each run replaces listeners and the shared bundle.
     */
    public void init(final View rootView) {
        // New bundle for this run; arguments put by taps from an earlier run are dropped here.
        bundle = new Bundle();
        TextView tvUserName = (TextView) rootView.findViewById(R.id.tvUserName);
        TextView tvUserCNIC = (TextView) rootView.findViewById(R.id.tvUserCNIC);
        TextView tvCurrentMonth = (TextView) rootView.findViewById(R.id.tvCurrentMonth);
        TextView tvOnHold = (TextView) rootView.findViewById(R.id.tvOnHold);
        TextView tvDefaulters = (TextView) rootView.findViewById(R.id.tvDefaulters);
        TextView tvInstallPendingNum = (TextView) rootView.findViewById(R.id.tvInstallPendingNum);
        TextView tvVerifyPendingNum = (TextView) rootView.findViewById(R.id.tvVerifyPendingNum);
        TextView tvUploadPendingNum = (TextView) rootView.findViewById(R.id.tvUploadPendingNum);
        TextView tvRecoveryNum = (TextView) rootView.findViewById(R.id.tvRecoveryNum);
        TextView tvCustomerNum = (TextView) rootView.findViewById(R.id.tvCustomerNum);
        final TextView tvUserSalesRate = (TextView) rootView.findViewById(R.id.tvUserSalesRate);
        TextView tvUserRecovery = (TextView) rootView.findViewById(R.id.tvUserRecovery);
        TextView tvUserSalesThisMonth = (TextView) rootView.findViewById(R.id.tvUserSalesThisMonth);
        TextView tvUserCreditScore = (TextView) rootView.findViewById(R.id.tvUserCreditScore);
        tvUnderCCVerification=(TextView)rootView.findViewById(R.id.TVUCCV);
        LinearLayout llOnHoldStatus = (LinearLayout) rootView.findViewById(R.id.llOnHoldStatus);
        LinearLayout llAttention = (LinearLayout) rootView.findViewById(R.id.llAttention);
        LinearLayout llVLEAttention = (LinearLayout) rootView.findViewById(R.id.llVLEAttention);
        Button btnInstall = (Button) rootView.findViewById(R.id.btn_install);
        Button btnVerify = (Button) rootView.findViewById(R.id.btn_verify);
        Button btnUpload = (Button) rootView.findViewById(R.id.btn_upload);
        final Button btnRecovery = (Button) rootView.findViewById(R.id.btn_recovery);
        final Button btnCustomer = (Button) rootView.findViewById(R.id.btn_customer);
        btn_payment_history = (Button) rootView.findViewById(R.id.btn_payment_history);
        MaterialRippleLayout viewHoldLate = (MaterialRippleLayout) rootView.findViewById(R.id.cv_hold_late);
        MaterialRippleLayout viewHoldDefault = (MaterialRippleLayout) rootView.findViewById(R.id.cv_hold_default);

        tvPreviousAmount = (TextView) rootView.findViewById(R.id.tvPreviousAmount);
        tvCurrentHold = (TextView) rootView.findViewById(R.id.tvCurrentHold);
        tvCurrentEnd = (TextView) rootView.findViewById(R.id.tvCurrentEnd);
        previous_hold_amount = (RelativeLayout) rootView.findViewById(R.id.layout_previousHold);
        current_hold = (RelativeLayout) rootView.findViewById(R.id.layout_current_hold);

        TextView pending_task = (TextView) rootView.findViewById(R.id.pending_task);
        TextView commission = (TextView) rootView.findViewById(R.id.commission);
        // Both tab labels route to this fragment's onClick, which switches between the
        // pending-task and commission panels.
        pending_task.setOnClickListener(this);
        commission.setOnClickListener(this);

        btn_pending_task = (Button) rootView.findViewById(R.id.btn_pending_task);
        btn_commission = (Button) rootView.findViewById(R.id.btn_commission);
        layout_pending_task = (LinearLayout) rootView.findViewById(R.id.layout_pending_task);
        layout_commission = (LinearLayout) rootView.findViewById(R.id.layout_commission);
        layout_late_and_defaulters = (RelativeLayout) rootView.findViewById(R.id.layout_late_and_defaulters);
        layout_late_three_days = (RelativeLayout) rootView.findViewById(R.id.layout_late_three_days);
        layout_Verification = (RelativeLayout) rootView.findViewById(R.id.layout_Verification);
        layout_adp=(RelativeLayout)rootView.findViewById(R.id.layout_adp);
        layout_underCCV=(RelativeLayout)rootView.findViewById(R.id.layout_uccv);

        tvLateAndDefaulter = (TextView) rootView.findViewById(R.id.tvLateAndDefaulter);
        tvLateInThreeDays = (TextView) rootView.findViewById(R.id.tvLateInThreeDays);
        tvVerification = (TextView) rootView.findViewById(R.id.tvVerification);
        tvadp=(TextView)rootView.findViewById(R.id.TVADP);

        // Set before the try so the stored verify count is shown for every user type and even when
        // the performance block fails.
        tvVerifyPendingNum.setText(String.valueOf(pref.getString("verify_count", "0")));

        try {
            // Lookup key for the stored performance entry, e.g. userId "42" and userType "FO" give
            // "action=performance&userId=42&userType=FO"; defaults "0" and "N/A" apply when
            // nothing is stored.
            String inf = "action=performance&userId=" + pref.getString("userId", "0")
                    + "&userType=" + pref.getString("userType", "N/A");

            // Only FO and TechFO users get performance figures; every other type, including the
            // default "N/A", falls through to the customer and recovery counts. The single |
            // evaluates both comparisons, with the same result as ||.
            if (pref.getString("userType", "N/A").equals("FO") | pref.getString("userType", "N/A").equals("TechFO")
                    ) { // FO
                // Without a stored performance entry get(0) throws and the catch writes zero texts.
                if (DataParser.getInfoFromPref(inf, getActivity()).get(0) != null)
                    allItems = DataParser.getInfoFromPref(inf, getActivity()).get(0);
                // Both attention panels are hidden for FO users; the VLE branch below shows the
                // VLE one instead.
                llAttention.setVisibility(View.GONE);
                llVLEAttention.setVisibility(View.GONE);
                tvInstallPendingNum.setText(String.valueOf(pref.getString("install_count", "0")));
                tvVerifyPendingNum.setText(String.valueOf(pref.getString("verify_count", "0")));
                // Pending-upload count comes from the number of images held in the local database
                // rather than from preferences.
                DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
                tvUploadPendingNum.setText(String.valueOf(databaseHelper.getImagesCount()));

                // English puts the percent sign after the number, e.g. "… 85%", while the Urdu
                // branch places it before, "… %85", to match right-to-left reading.
                if (language.equals("en")) {
                    tvUserSalesRate.setText(getString(R.string.sales_ranking_en) + " " + allItems.getSales_ranking());
                    tvUserRecovery.setText(getString(R.string.recovery_rate_en) + " " + allItems.getRecovery_rate() + '%');
                    tvUserSalesThisMonth.setText(getString(R.string.sales_this_month_en) + " " + allItems.getSales_current_month());
                    tvUserCreditScore.setText(getString(R.string.credit_score_en) + " " + allItems.getCredit_score() + '%');
                    tvLateAndDefaulter.setText(allItems.getLate_and_defaulter());
                    tvLateInThreeDays.setText(allItems.getLate_three_days());
                    tvVerification.setText(allItems.getVerification());
                    tvadp.setText(allItems.getAwaitingadp());
                    tvUnderCCVerification.setText(allItems.getAwaitingadp());
                    Log.v("getVerification", "getVerification"+allItems.getVerification());

                    // Earned, current-hold and previous-hold amounts are shown as number then
                    // currency word, e.g. "1500 " followed by the rupees string.
                    tvCurrentEnd.setText(allItems.getCurrentEarnedAmount() + " " + getString(R.string.rupees_en));
                    tvCurrentHold.setText(allItems.getCurrentHoldAmount() + " " + getString(R.string.rupees_en));
                    tvPreviousAmount.setText(allItems.getPreviousHoldAmount() + " " + getString(R.string.rupees_en));

                } else {
                    tvUserSalesRate.setText(getString(R.string.sales_ranking_ur) + " " + allItems.getSales_ranking());
                    tvUserRecovery.setText(getString(R.string.recovery_rate_ur) + " %" + allItems.getRecovery_rate());
                    tvUserSalesThisMonth.setText(getString(R.string.sales_this_month_ur) + " " + allItems.getSales_current_month());
                    tvUserCreditScore.setText(getString(R.string.credit_score_ur) + " %" + allItems.getCredit_score());
                    tvLateAndDefaulter.setText(allItems.getLate_and_defaulter());
                    tvLateInThreeDays.setText(allItems.getLate_three_days());
                    tvVerification.setText(allItems.getVerification());
                    tvadp.setText(allItems.getAwaitingadp());
                    tvUnderCCVerification.setText(allItems.getAwaitingadp());
                    Log.v("getVerification", "getVerification"+allItems.getVerification());

                    tvCurrentEnd.setText(allItems.getCurrentEarnedAmount() + " " + getString(R.string.rupees_ur));
                    tvCurrentHold.setText(allItems.getCurrentHoldAmount() + " " + getString(R.string.rupees_ur));
                    tvPreviousAmount.setText(allItems.getPreviousHoldAmount() + " " + getString(R.string.rupees_ur));

                }

            } else { // VLE
                llAttention.setVisibility(View.GONE);
                llVLEAttention.setVisibility(View.VISIBLE);
                // VLE users see counts of locally stored customers and recovery records instead of
                // performance figures.
                CustomerDAO customerDao = new CustomerDAO(getActivity());
                tvCustomerNum.setText(String.valueOf(customerDao.count()));

                RecoveryDAO recoveryDAO = new RecoveryDAO(getActivity());
                tvRecoveryNum.setText(String.valueOf(recoveryDAO.count()));
            }


        } catch (Exception e) {
            // Any exception thrown in either branch, such as a missing performance entry or a
            // failing count, ends here and replaces the performance figures and amounts with zero
            // texts in the chosen language.
            if (language.equals("en")) {
                tvUserSalesRate.setText(getString(R.string.sales_ranking_en) + " 0 ");
                tvUserRecovery.setText(getString(R.string.recovery_rate_en) + "0%");
                tvUserSalesThisMonth.setText(getString(R.string.sales_this_month_en) + "0");
                tvUserCreditScore.setText(getString(R.string.credit_score_en) + "0%");
                tvLateAndDefaulter.setText("0");
                tvLateInThreeDays.setText("0");
                tvVerification.setText("0");
                tvadp.setText("0");

                Log.e("Error In Dashboard", String.valueOf(e.getMessage()));
                tvCurrentEnd.setText(" 0 " + getString(R.string.rupees_en));
                tvCurrentHold.setText(" 0 " + getString(R.string.rupees_en));
                tvPreviousAmount.setText(" 0 " + getString(R.string.rupees_en));

            } else {
                tvUserSalesRate.setText(getString(R.string.sales_ranking_ur) + "0");
                tvUserRecovery.setText(getString(R.string.recovery_rate_ur) + "%0");
                tvUserSalesThisMonth.setText(getString(R.string.sales_this_month_ur) + "0");
                tvUserCreditScore.setText(getString(R.string.credit_score_ur) + "%0");
                tvLateAndDefaulter.setText(" 0 ");
                tvLateInThreeDays.setText(" 0 ");
                tvVerification.setText(" 0 ");
                tvadp.setText(" 0 ");
                Log.e("Error In Dashboard", String.valueOf(e.getMessage()));

                tvCurrentEnd.setText(" 0 " + getString(R.string.rupees_ur));
                tvCurrentHold.setText(" 0 " + getString(R.string.rupees_ur));
                tvPreviousAmount.setText(" 0 " + getString(R.string.rupees_ur));
            }
        }



        // Replaced on each init run; the popup offers taking a new photo or picking an existing
        // image, and the result comes back through onActivityResult.
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(getActivity(), ivProfile);
                popupMenu.getMenuInflater().inflate(R.menu.menu_profile, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.profile_camera:

                                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera is launched only if some app can handle the capture
                                // intent, so a device without one simply does nothing on this
                                // choice.
                                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivityForResult(intent, Constants.CAPTURE_IMAGE_FULL_SIZE_ACTIVITY_REQUEST_CODE);
                                }
                                break;
                            case R.id.profile_image:

                                // Gallery pick asks for any image type through ACTION_GET_CONTENT;
                                // the chosen content URI arrives in onActivityResult.
                                Intent vintent = new Intent();
                                vintent.setType("image/*");
                                vintent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(vintent, Constants.GALLERY_IMAGE_REQUEST_CODE);
                                break;
                        }
                        // Returning true marks every menu item as handled, including ids that
                        // match no case.
                        return true;
                    }
                });

                popupMenu.show();
            }
        });




        // Single handler for all dashboard tiles and buttons; it branches on which view was
        // tapped.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recovery and customer open inside this activity; every other registered view
                // opens in PendingActivity.
                if (v.equals(btnRecovery) || v.equals(btnCustomer)) {

                    Fragment fragment = null;
                    String title = null;

                    switch (v.getId()) {

                        case R.id.btn_recovery:
                            fragment = RecoveryFragment.newInstance();
                            title = getString(R.string.nav_recovery_en);
                            break;
                        case R.id.btn_customer:
                            fragment = CustomerFragment.newInstance();
                            title = getString(R.string.nav_customer_en);
                            break;
                    }
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();

                    // Swaps the list into the host's container and adds the change to the back
                    // stack, so Back returns to the dashboard.
                    fragmentTransaction.replace(R.id.container, fragment);
                    getActivity().setTitle(title);

                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                } else {
                    // Intent is built first; the switch below picks what PendingActivity will
                    // show.
                    Intent intent = new Intent(getContext(), PendingActivity.class);
                    switch (v.getId()) {
                        // Late-and-defaulter and late-in-three-days tiles both open the customer
                        // list, told which subset to show by the "message" argument.
                        case R.id.layout_late_and_defaulters:
                            bundle.putString("message", "lateAndDefaulter");
                            fragment = CustomerFragment.newInstance();
                            fragment.setArguments(bundle);
                            title = "Late And Defaulter";
                            break;
                        case R.id.layout_late_three_days:
                            bundle.putString("message", "lateInThreeDays");
                            fragment = CustomerFragment.newInstance();
                            fragment.setArguments(bundle);
                            title = "Late In Three Days";
                            break;
                        case R.id.layout_Verification:
                            fragment = VerifyFragment.newInstance();
                            title = getString(R.string.nav_to_verify_en);
                            break;
                        // Adpawaiting and payment history receive the shared bundle, which may
                        // still hold a "message" put by an earlier tap in the same init run.
                        case R.id.layout_adp:
                            fragment = Adpawaiting.newInstance();
                            fragment.setArguments(bundle);
                            title = "Awaiting Downpayment";
                            break;
                        case R.id.btn_payment_history:
                            fragment = PaymentFragment.newInstance();
                            fragment.setArguments(bundle);
                            title = "Payment History";
                            break;
                        case R.id.btn_upload:
                            fragment = PendingFragment.newInstance();
                            title = getString(R.string.nav_pending_uploads_en);

                            break;
                        // The on-hold tile opens the late-and-defaulter list with message
                        // "currenthold".
                        case R.id.llOnHoldStatus:
                            bundle.putString("message", "currenthold");
                            fragment = LateAndDefaulterFragment.newInstance();
                            fragment.setArguments(bundle);
                            title = "Current Hold";
                            break;
                        case R.id.btn_install:
                            fragment = InstallFragment.newInstance();
                            title = "Install";
                            break;
                        case R.id.btn_verify:
                            fragment = VerifyFragment.newInstance();
                            title = getString(R.string.nav_to_verify_en);
                            break;
                    }
                    // PendingActivity receives its content through static fields rather than
                    // intent extras, so they must be set before the activity starts.
                    PendingActivity.mFragment = fragment;
                    PendingActivity.title = title;
                    // Started for a result with request code 10001; onActivityResult acts only on
                    // the two photo request codes, so this result changes nothing there.
                    startActivityForResult(intent, 10001);

                }

            }
        };


        llOnHoldStatus.setOnClickListener(clickListener);
        btnInstall.setOnClickListener(clickListener);
        btnVerify.setOnClickListener(clickListener);
        btnUpload.setOnClickListener(clickListener);
        btnRecovery.setOnClickListener(clickListener);
        btnCustomer.setOnClickListener(clickListener);
        layout_late_and_defaulters.setOnClickListener(clickListener);
        layout_late_three_days.setOnClickListener(clickListener);
        layout_Verification.setOnClickListener(clickListener);
        layout_adp.setOnClickListener(clickListener);
        btn_payment_history.setOnClickListener(clickListener);

        // Hold cards appear only when "onhold_status" is exactly "1"; e.g. an "onhold_amount" of
        // "1500" shows as "PKR 1500".
        if (pref.getString("onhold_status", "0").equals("1")) {
            viewHoldLate.setVisibility(View.VISIBLE);
            viewHoldDefault.setVisibility(View.VISIBLE);

            tvOnHold.setText(String.format("PKR %s", pref.getString("onhold_amount", "0")));
            tvDefaulters.setText(pref.getString("total_defaulters", "0"));

        } else {
            viewHoldLate.setVisibility(View.GONE);
            viewHoldDefault.setVisibility(View.GONE);
        }

        // Identity and current-month amount fall back to placeholder text or "PKR 0" when nothing
        // is stored.
        tvUserName.setText(pref.getString("userName", "No Name"));
        tvUserCNIC.setText(pref.getString("userCnic", "No NIC"));
        tvCurrentMonth.setText(String.format("PKR %s", pref.getString("current_amount", "0")));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs init on the existing view so counts and figures changed elsewhere, such as by
        // PendingActivity, show when the user comes back.
        init(getView());
        Log.e(DashboardFragment.class.getName(), "onResume");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            SharedPreferences.Editor editor = pref.edit();
            Bitmap bitmap = null;
            if (requestCode == Constants.CAPTURE_IMAGE_FULL_SIZE_ACTIVITY_REQUEST_CODE) {
                // Camera results are turned into a bitmap from the returned intent by
                // ImageUtility.
                bitmap = ImageUtility.getBitmap(data);
            } else if (requestCode == Constants.GALLERY_IMAGE_REQUEST_CODE) {

                // Gallery results without a data URI leave bitmap null, so nothing is saved.
                if (data.getData() != null) {
                    InputStream inputStream = null;
                    try {
                        // If the URI cannot be opened the stack trace is printed and inputStream
                        // stays null for the decode below.
                        inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapFactory.decodeStream(inputStream);


                }
            }
            if (bitmap != null) {
                // scale to a fixed width of 320px, keeping the aspect ratio
                float imageRatio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
                float maxWidth = 320;
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) maxWidth, (int) (maxWidth * imageRatio), false);
                // Only a non-null byte array is saved and shown; without it the old photo stays.
                byte[] maxImageByte = ImageUtility.getBytes(bitmap);
                if (maxImageByte != null) {
                    // Saved Base64 under "profile", the key onCreateView reads, so the new photo
                    // appears on later visits; apply writes asynchronously.
                    String encodedImage = Base64.encodeToString(maxImageByte, Base64.DEFAULT);
                    editor.putString("profile", encodedImage);
                    editor.apply();


                    // Both this screen's and the side menu's profile views get the same
                    // round-cropped bytes right away, without waiting for a reload.
                    Glide.with(getActivity()).load(maxImageByte)
                            .bitmapTransform(new GlideCircleTransform(getActivity())).into(ivProfile);
                    Glide.with(getActivity()).load(maxImageByte)
                            .bitmapTransform(new GlideCircleTransform(getActivity())).into(ivSideMenuProfile);

                }
            }
        }
    }




    /**
     * Resolves a content URI to its file path by querying the DATA column. loadInBackground runs
     * the query on the calling thread, and only the first row is read.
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

        // Both tabs call the same toggle, only when the tapped tab is not the one already shown.
        switch (view.getId()) {
            case R.id.pending_task:
                // Ignores a tap on the tab already shown; e.g. tapping "pending task" while its
                // button is visible does nothing.
                if (btn_pending_task.getVisibility() != View.VISIBLE)
                    selectOption(btn_pending_task, btn_commission);
                break;
            case R.id.commission:
                if (btn_pending_task.getVisibility() == View.VISIBLE)
                    selectOption(btn_pending_task, btn_commission);
                break;

        }
    }

    /**
     * Switches tabs based on which indicator button is visible now: the visible button is hidden
     * and its panel gone, while the other button and panel are shown. The parameters shadow the
     * fields of the same names, and callers pass those fields.
     */
    private void selectOption(Button btn_pending_task, Button btn_commission) {
        if (btn_pending_task.getVisibility() == View.VISIBLE) {
            btn_pending_task.setVisibility(View.INVISIBLE);
            btn_commission.setVisibility(View.VISIBLE);
            layout_pending_task.setVisibility(View.GONE);
            layout_commission.setVisibility(View.VISIBLE);
        } else {
            btn_pending_task.setVisibility(View.VISIBLE);
            btn_commission.setVisibility(View.INVISIBLE);
            layout_pending_task.setVisibility(View.VISIBLE);
            layout_commission.setVisibility(View.GONE);
        }
    }


}
