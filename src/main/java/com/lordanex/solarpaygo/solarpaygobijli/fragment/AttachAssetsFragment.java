/*
 * Shows a customer's declared assets with their amounts and counts, and collects camera photos for
 * each asset. onCreateView reads a HashMap from the intent and initUI fills the labels from its
 * "assets" JSON. loadStoredPicturesAndView builds one row per stored asset, and each row's Add
 * button opens the camera with the asset id folded into the request code. onActivityResult keeps
 * each photo in the static mapAssets and shows it in that asset's column. storeIntoLocalDb writes
 * the held photos to the database when the fragment stops or is destroyed, unless the camera is
 * open. Because its state is static, every instance shares it.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AttachActivity;
import com.lordanex.solarpaygo.solarpaygobijli.constants.Constants;
import com.lordanex.solarpaygo.solarpaygobijli.dao.AssetDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.VerifyStatusDAO;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.model.Asset;
import com.lordanex.solarpaygo.solarpaygobijli.model.StatusVerify;
import com.lordanex.solarpaygo.solarpaygobijli.model.VerifyStatus;
import com.lordanex.solarpaygo.solarpaygobijli.support.ImageUtility;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AttachAssetsFragment extends Fragment {

    public static String customerName;
    static HashMap<String, String> printAssets;
    /**
     * Holds photos not yet saved, keyed by asset id as a string, such as "7". It is static so that
     * the static storeIntoLocalDb can reach it.
     */
    static HashMap<String, ArrayList<Bitmap>> mapAssets;
    /**
     * This is the record from the intent. The code reads eligibility_id, customer_id,
     * customer_name and assets from it.
     */
    static HashMap<String, String> verify;
    static DatabaseHelper dbHelper;
    static VerifyStatusDAO verifyStatusDao;
    /**
     * Holds the saved verification level for the eligibility id, or 0 when no row exists. It is
     * read to decide whether to show stored photos and whether to create a status row.
     */
    static int verifyStatus;
    /**
     * Set to true in onResume. It is cleared after a save in onStop and always in onDestroy, and
     * storeIntoLocalDb does nothing while it is false.
     */
    static Boolean isLive = false;
    private Bitmap bitmap = null;

    ArrayList<Bitmap> bitmapList;
    TextView tvLandArea,tvLandAreaCount;
    TextView tvbuffalo,tvbuffaloCount;
    TextView tvCow,tvCowCount;
    TextView tvCalf,tvCalfCount;
    TextView tvGoat,tvGoatCount;
    TextView tvMoterBike,tvMoterBikeCount;
    TextView tvCar,tvCarCount;
    TextView tvTractor,tvTractorCount;
    TextView tvTelevision,tvTelevisionCount;
    TextView tvFridge,tvFridgeCount;
    TextView totalAmount;

    SupportClass supportClass;
    View rootView;
    LinearLayout layoutImages;
    Context context;

    LinearLayout.LayoutParams paramsLayout;
    LinearLayout.LayoutParams paramsText;
    LinearLayout.LayoutParams paramsButton;
    LinearLayout.LayoutParams paramsImage;

    /**
     * Holds the last asset id seen while rows are built. A button click sets it again to that
     * button's id.
     */
    int assets_id;

    public static AttachAssetsFragment newInstance() {
        AttachAssetsFragment instance = new AttachAssetsFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_attach_assets_details, container, false);
        context = getContext();
        printAssets = new HashMap<String, String>();
        // The intent's "Object" extra must be a HashMap with at least "eligibility_id". initUI
        // parses that key without checking for null.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("Object") != null) {
                verify = (HashMap<String, String>) bundle.getSerializable("Object");
                Log.e("Bundle", (verify != null) ? verify.toString() : "BUNDLE NULL");
            }
        }
        initUI(rootView);
        return rootView;
    }

    private void initUI(View view) {

        tvLandArea  =(TextView)view.findViewById(R.id.tvLandArea);
        tvbuffalo  =(TextView)view.findViewById(R.id.tvbuffalo);
        tvCow  =(TextView)view.findViewById(R.id.tvCow);
        tvCalf  =(TextView)view.findViewById(R.id.tvCalf);
        tvGoat  =(TextView)view.findViewById(R.id.tvGoatSheep);
        tvMoterBike  =(TextView)view.findViewById(R.id.tvMotorBike);
        tvCar  =(TextView)view.findViewById(R.id.tvCar);
        tvTractor  =(TextView)view.findViewById(R.id.tvTractors);
        tvTelevision  =(TextView)view.findViewById(R.id.tvTelevision);
        tvFridge  =(TextView)view.findViewById(R.id.tvFridge);

        //ForCount
        tvLandAreaCount  =(TextView)view.findViewById(R.id.tvLandAreaCount);
        tvbuffaloCount  =(TextView)view.findViewById(R.id.tvbuffaloCount);
        tvCowCount  =(TextView)view.findViewById(R.id.tvCowCount);
        tvCalfCount  =(TextView)view.findViewById(R.id.tvCalfCount);
        tvGoatCount  =(TextView)view.findViewById(R.id.tvGoatSheepCount);
        tvMoterBikeCount  =(TextView)view.findViewById(R.id.tvMotorBikeCount);
        tvCarCount  =(TextView)view.findViewById(R.id.tvCarCount);
        tvTractorCount  =(TextView)view.findViewById(R.id.tvTractorsCount);
        tvTelevisionCount  =(TextView)view.findViewById(R.id.tvTelevisionCount);
        tvFridgeCount  =(TextView)view.findViewById(R.id.tvFridgeCount);
        totalAmount =(TextView)view.findViewById(R.id.tvTotalAmount);

        // The params must exist before loadStoredPicturesAndView applies them to each row. Weights
        // of 0.25 and 0.75 split each row between its label and its button.
        paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        paramsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
        paramsText.gravity = Gravity.CENTER;
        paramsButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0.75f);
        // Every photo view is given a fixed height of 300 pixels and the full width.
        paramsImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300);
        paramsText.setMargins(3, 3, 3, 3);
        paramsButton.setMargins(3, 3, 3, 3);


        // These must be created before the status lookup and before showSavedImages, which
        // loadStoredPicturesAndView may call.
        verifyStatusDao = new VerifyStatusDAO(getContext());
        dbHelper = new DatabaseHelper(getContext());
        supportClass = new SupportClass(getContext());

        int id = Integer.parseInt(verify.get("eligibility_id"));
        VerifyStatus verifyStatusObj = verifyStatusDao.findById(id);
        verifyStatus = (verifyStatusObj != null) ? verifyStatusObj.getVerifyStatus().getValue() : 0;
        Log.e("verifyStatus", String.valueOf(verifyStatus));

        // Because the field is static, this replaces any map left behind by an earlier instance.
        mapAssets = new HashMap<>();

        // This runs after verifyStatus is set, because it decides whether saved photos are shown.
        loadStoredPicturesAndView();

        try {
            // load assets

            JSONArray jsArray = new JSONArray(verify.get("assets"));
            // Only the first object of the array is read. If a key is missing, a JSONException
            // skips every remaining setText call, so later labels keep their layout text.
            totalAmount.setText(jsArray.getJSONObject(0).getString("customerTotalAssetsIncome"));
            tvCow.setText(jsArray.getJSONObject(0).getString("customer_cow_amount"));
            tvCowCount.setText(jsArray.getJSONObject(0).getString("customer_cow"));
            tvCalf.setText(jsArray.getJSONObject(0).getString("customer_calf_amount"));
            tvCalfCount.setText(jsArray.getJSONObject(0).getString("customer_calf"));
            tvbuffalo.setText(jsArray.getJSONObject(0).getString("customer_buffalo_amount"));
            tvbuffaloCount.setText(jsArray.getJSONObject(0).getString("customer_bbuffalo"));
            tvGoat.setText(jsArray.getJSONObject(0).getString("customer_goat_Sheep_amount"));
            tvGoatCount.setText(jsArray.getJSONObject(0).getString("customer_goat_sheep"));
            tvTractor.setText(jsArray.getJSONObject(0).getString("customer_tractors_amount"));
            tvTractorCount.setText(jsArray.getJSONObject(0).getString("customer_tractors"));
            tvTelevision.setText(jsArray.getJSONObject(0).getString("customer_tv_amount"));
            tvTelevisionCount.setText(jsArray.getJSONObject(0).getString("customer_tv"));
            tvMoterBike.setText(jsArray.getJSONObject(0).getString("customer_bike_amount"));
            tvMoterBikeCount.setText(jsArray.getJSONObject(0).getString("customer_bike"));
            tvLandArea.setText(jsArray.getJSONObject(0).getString("customer_land_amount"));
            tvLandAreaCount.setText(jsArray.getJSONObject(0).getString("customer_land"));
            tvFridge.setText(jsArray.getJSONObject(0).getString("customer_fridge_amount"));
            tvFridgeCount.setText(jsArray.getJSONObject(0).getString("customer_fridge"));
            tvCar.setText(jsArray.getJSONObject(0).getString("customer_car_amount"));
            tvCarCount.setText(jsArray.getJSONObject(0).getString("customer_car"));


        } catch (JSONException e) {
            e.getStackTrace();
        }


    }




    /**
     * For each asset of customer_id, this adds a row holding a label and an Add button, followed
     * by an empty vertical layout whose view id is the asset id. showImages and showSavedImages
     * later find that layout with findViewById(assetId).
     */
    private void loadStoredPicturesAndView() {
        Log.e("LOAD ASSETS IMAGES","loadStoredPicturesAndView()");
        String btnText = "Add";
        LinearLayout lm = (LinearLayout) rootView.findViewById(R.id.llBlock);
        List<Asset> assets = new AssetDAO(getContext()).findAllByCustomerId(Integer.parseInt(verify.get("customer_id")));
        Log.e("assets", "" + assets);
        for (Asset asset : assets) {

            String label = asset.getAssetType();
            assets_id = asset.getAssetId();

            Log.e("storeIntoLocalDb", "Amir assets_id" + assets_id );

            LinearLayout ll = new LinearLayout(getContext());
            ll.setLayoutParams(paramsLayout);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            TextView assetText = new TextView(getContext());
            assetText.setText(label);
            assetText.setTextSize(18);
            assetText.setLayoutParams(paramsText);
            assetText.setGravity(Gravity.CENTER);
            ll.addView(assetText);


            Button btn = new Button(getContext());
            btn.setText(btnText);
            btn.setLayoutParams(paramsButton);
            btn.setBackgroundResource(R.drawable.selector_primary);
            btn.setTextColor(0xffffffff);

            // A fixed copy is needed because assets_id keeps changing in the loop. With ids 3 and
            // 7, the first button still opens the camera for 3.
            final int index = assets_id;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    assets_id = index;

                    Log.e("TAG", "index :" + index);
                    Intent intent = ImageUtility.callCameraIntent();
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        // The flag stops onStop from saving and clearing isLive while the camera
                        // covers the fragment.
                        AttachActivity.cameraShoot = true;
                        // the request code carries the asset id as an offset from 1777
                        startActivityForResult(intent, (Constants.CAPTURE_IMAGE_FULL_SIZE_ACTIVITY_REQUEST_CODE + index));
                    }
                }
            });
            ll.addView(btn);
            lm.addView(ll);

            layoutImages = new LinearLayout(getContext());
            layoutImages.setLayoutParams(paramsLayout);
            layoutImages.setOrientation(LinearLayout.VERTICAL);
            // The asset id becomes the view id, and it is the lookup key that showImages and
            // showSavedImages use.
            layoutImages.setId(assets_id);
            lm.addView(layoutImages);
        }

        // Stored photos are loaded only once the status has reached VERIFY_ONE, which
        // storeIntoLocalDb records after a save.
        if (verifyStatus >= StatusVerify.VERIFY_ONE.getValue()) {
            showSavedImages();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult", "Ok");
        // Any result, a cancelled one too, means the camera has closed, so onStop saves again.
        AttachActivity.cameraShoot = false;
        if (resultCode == Activity.RESULT_OK) {
            // Codes at or above the base come from the camera buttons. Subtracting the base gives
            // back the asset id, so base plus 7 yields index 7.
            if (requestCode >= Constants.CAPTURE_IMAGE_FULL_SIZE_ACTIVITY_REQUEST_CODE) {
                Bitmap bitmap = ImageUtility.getBitmap(data);
                if (bitmap != null) {
                    this.bitmap = bitmap;

                    // Both statics are rebuilt only when both are null. If just one is null,
                    // neither is recreated.
                    if (mapAssets == null && dbHelper == null) {

                        mapAssets = new HashMap<>();
                        dbHelper = new DatabaseHelper(context);

                    }

                    int index = requestCode - Constants.CAPTURE_IMAGE_FULL_SIZE_ACTIVITY_REQUEST_CODE;

                    // The first photo for an asset creates its list, and later photos for that
                    // asset are appended to it.
                    if (mapAssets.get(String.valueOf(index)) == null)
                        mapAssets.put(String.valueOf(index), new ArrayList<Bitmap>());

                    bitmapList = mapAssets.get(String.valueOf(index));

                    bitmapList.add(bitmap);

                    mapAssets.put(String.valueOf(index), bitmapList);

                    // showImages reads this.bitmap, so the field must be set before this call.
                    showImages(index);

                } else
                    supportClass.createDialogue("Error", "Bitmap is null try to retake", "OK", true);
            }
        }
    }

    /**
     * Adds an image view for the latest captured bitmap to the column whose view id equals index.
     * That column is the one created for the asset in loadStoredPicturesAndView.
     */
    private void showImages(int index) {
        LinearLayout layout = (LinearLayout) rootView.findViewById(index);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The bitmap is turned into bytes so Glide can load it like the stored images.
        Glide.with(this).load(ImageUtility.getBytes(bitmap)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Clicked OK", "New Image");
            }
        });
        imageView.setLayoutParams(paramsImage);
        layout.addView(imageView);
    }

    /**
     * Runs only while isLive is true. It adds one row per captured bitmap, tagged with the
     * eligibility id, the customer_name and the asset id, and then empties mapAssets.
     */
    public static void storeIntoLocalDb() {
        // Nothing is stored while isLive is false, for example after onStop has already saved and
        // cleared the flag.
        if (isLive) {
            for (String key : mapAssets.keySet()) {
                ArrayList<Bitmap> images = mapAssets.get(key);
                Log.e("storeIntoLocalDb", "Amir Image"+images);
                for (Bitmap bitmap : images) {
                    // The string key is turned back into the asset id, so stored rows can later be
                    // grouped by the same ids that name the image columns.
                    dbHelper.addAssetImage(
                            Integer.parseInt(verify.get("eligibility_id")),
                            verify.get("customer_name"),
                            Integer.parseInt(key),
                            ImageUtility.getBytes(bitmap)
                    );
                }
            }
            // Stored photos leave the map, so a later stop does not add them again.
            mapAssets.clear();
            Log.e("storeIntoLocalDb", "AttachAssets end");

            // When the customer had no status row, VERIFY_ONE is recorded. This happens even if
            // the map held no photos.
            if (verifyStatus == StatusVerify.VERIFY_ZERO.getValue()) {
                VerifyStatus verifyStatusObj = new VerifyStatus();
                verifyStatusObj.setCustomerId(Integer.parseInt(verify.get("eligibility_id")));
                verifyStatusObj.setVerifyStatus(StatusVerify.VERIFY_ONE);
                verifyStatusDao.create(verifyStatusObj);
                Log.e("statusUpdated", "" + StatusVerify.VERIFY_ONE.getValue());
            }
            System.gc();
        }
    }


    /**
     * Loads the stored image bytes for the eligibility id, grouped by asset-id key, and adds one
     * view per image to the matching column. A loading dialog is shown for the whole pass.
     */
    private void showSavedImages() {
        supportClass.createLoading();

        HashMap<String, ArrayList<byte[]>> map = dbHelper.getAllAssetsByCustomerId(Integer.parseInt(verify.get("eligibility_id")));
        for (String string : map.keySet()) {
            ArrayList<byte[]> list = map.get(string);



            // The key must match an id set in loadStoredPicturesAndView. Otherwise findViewById
            // finds no column for it.
            LinearLayout layout = (LinearLayout) rootView.findViewById(Integer.parseInt(string));

            for (byte[] imageBytes : list) {

                ImageView iv = new ImageView(getContext());
                Glide.with(this)
                        .load(imageBytes)
                        .into(iv);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("Clicked OK", "Already Saved Image");
                    }
                });
                iv.setLayoutParams(paramsImage);
                layout.addView(iv);
            }

            System.gc();
        }
        supportClass.dismissLoading();
        System.gc();
    }

    @Override
    public void onStop() {
        super.onStop();
        // While the camera is open, saving is skipped, so the photos stay in memory and isLive
        // stays true.
        if (!AttachActivity.cameraShoot) {
            storeIntoLocalDb();
            isLive = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This saves only if onStop did not already save and clear isLive.
        if(isLive) {
            storeIntoLocalDb();
        }
        isLive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This re-enables storeIntoLocalDb until the next onStop that happens with no camera open.
        isLive = true;
    }

}
