/*
 * Shows three image slots for the eligibility record named in the host activity's intent, fills
 * them from images already stored for that record, and lets the user pick or replace each slot
 * through a popup that starts the camera or a gallery picker. The popup listener sets the static
 * index before the picker starts, and onActivityResult reads it to know which slot and label to
 * fill. The static map, verify, dbHelper and isLive are shared with the static storeIntoLocalDb,
 * so any instance or caller writes through the same pending data. While a picker is open,
 * AttachActivity.cameraShoot is true, which makes onStop skip the flush and leave isLive set until
 * the result comes back.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AttachActivity;
import com.lordanex.solarpaygo.solarpaygobijli.constants.Constants;
import com.lordanex.solarpaygo.solarpaygobijli.dao.VerifyStatusDAO;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.model.VerifyStatus;
import com.lordanex.solarpaygo.solarpaygobijli.support.ImageUtility;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;

import java.util.HashMap;

/**
 * Lets the user attach three document images for the eligibility record passed in the activity's
 * intent. New images are held in memory until onStop or onDestroy, then written to the database;
 * an image that replaces another in its slot is written at once.
 */
public class AttachDocsFragment extends Fragment implements View.OnClickListener{

    /**
     * Static so that the static storeIntoLocalDb can reach it; each onCreateView replaces it with
     * a helper for the current context.
     */
    static DatabaseHelper dbHelper;
    Context context;
    View rootView;
    int position;
    /**
     * Slot (0, 1 or 2) that the pending camera or gallery result will fill. It is set in the popup
     * listener before the picker starts, because onActivityResult reads it. It is static, so it is
     * shared by every instance, and kept in the saved state for a result that arrives after the
     * process was killed.
     */
    static int index;
    ImageView ivLoanF, ivLoanB, ivCustomer;
    ImageView[] ivArr;
    /**
     * Slot labels: entry i belongs to ivArr[i] and booleanArr[i], and it is the key in map and the
     * label stored with each image row.
     */
    String[] stringArr = {"Loan Agreement Front", "Loan Agreement Back","Customer Photo"};
    /**
     * True when a slot has a stored image or one picked in this session, so replacing it deletes
     * the old row first.
     */
    boolean[] booleanArr = {false,false,false};
    int verifyStatus;
    SupportClass supportClass;
    /**
     * True from each onResume until the next flush in onStop or onDestroy; storeIntoLocalDb writes
     * nothing while it is false.
     */
    static Boolean isLive= false;
    private VerifyStatusDAO verifyStatusDao;


    public AttachDocsFragment() {
    }
    public static AttachDocsFragment newInstance(){
        return new AttachDocsFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring index lets a picker result that arrives after recreation fill the slot chosen
        // before.
        if (savedInstanceState != null)
            index = savedInstanceState.getInt("index");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    /**
     * Pending images keyed by slot label, waiting to be written by storeIntoLocalDb.
     */
    static HashMap<String, byte[]> map;
    /**
     * The record from the intent extra "Object"; this class reads its "eligibility_id" and
     * "customer_name" entries.
     */
    static HashMap<String, String> verify;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_attach_docs, container, false);
        System.gc();
        Bundle bundle = getActivity().getIntent().getExtras();
        // Without the extra, verify keeps whatever value an earlier instance left in this static
        // field.
        if (bundle != null && bundle.getSerializable("Object") != null) {
            verify = (HashMap<String, String>) bundle.getSerializable("Object");
            Log.e("Bundle", verify != null ? verify.toString() : "BUNDLE NULL");
        }

        initUI(rootView);
        return rootView;
    }

    /**
     * The order matters: ivArr and dbHelper must be set before loadStoredPicturesAndView reads
     * them, and map is replaced only afterwards.
     */
    private void initUI(View rootView) {
        ivLoanF = rootView.findViewById(R.id.imgLoanF);
        ivLoanB = rootView.findViewById(R.id.imgLoanB);
        ivCustomer = rootView.findViewById(R.id.imgCustomer);
        ivLoanF.setOnClickListener(this);
        ivLoanB.setOnClickListener(this);
        ivCustomer.setOnClickListener(this);
        ivArr = new ImageView[3];
        ivArr[0] = ivLoanF;
        ivArr[1] = ivLoanB;
        ivArr[2] = ivCustomer;
        dbHelper = new DatabaseHelper(context);
        verifyStatusDao = new VerifyStatusDAO(context);
        supportClass = new SupportClass(context);
        // eligibility_id is parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException; a missing status row gives 0.
        VerifyStatus verifyStatusObj = verifyStatusDao.findById(Integer.parseInt(verify.get("eligibility_id")));
        verifyStatus = (verifyStatusObj != null) ? verifyStatusObj.getVerifyStatus().getValue() : 0;
        Log.e("verifyStatus", String.valueOf(verifyStatus));
        loadStoredPicturesAndView();
        // The stored images just loaded are dropped from map here, so the next flush writes only
        // images picked in this session.
        map = new HashMap<>();
    }

    @Override
    public void onClick(View v) {
        // Stays null for any view id other than the three slots, and then no popup is shown.
        PopupMenu popupMenu = null;
        switch (v.getId()){
            case R.id.imgLoanF :
                popupMenu = new PopupMenu(getContext(), ivLoanF);
                popupMenu.getMenuInflater().inflate(R.menu.menu_attach_img, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // index is set only when a menu item is chosen, so a popup dismissed
                        // without a choice leaves the earlier slot in place.
                        index = 0;
                        switch (item.getItemId()) {
                            case R.id.pic_camera:
                                openCamera();
                                break;
                            case R.id.pic_gallery:
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                // Set before the picker starts because the picker covers this
                                // screen and triggers onStop; with the flag true, onStop neither
                                // flushes nor clears isLive.
                                AttachActivity.cameraShoot = true;
                                startActivityForResult(intent, Constants.GALLERY_IMAGE_REQUEST_CODE);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                break;
            case R.id.imgLoanB :
                popupMenu = new PopupMenu(getContext(), ivLoanB);
                popupMenu.getMenuInflater().inflate(R.menu.menu_attach_img, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        index = 1;
                        switch (item.getItemId()) {
                            case R.id.pic_camera:
                                openCamera();
                                break;
                            case R.id.pic_gallery:
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                AttachActivity.cameraShoot = true;
                                startActivityForResult(intent, Constants.GALLERY_IMAGE_REQUEST_CODE);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                break;
            case R.id.imgCustomer :
                popupMenu = new PopupMenu(getContext(), ivCustomer);
                popupMenu.getMenuInflater().inflate(R.menu.menu_attach_img, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        index = 2;
                        switch (item.getItemId()) {
                            case R.id.pic_camera:
                                openCamera();
                                break;
                            case R.id.pic_gallery:
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                AttachActivity.cameraShoot = true;
                                startActivityForResult(intent, Constants.GALLERY_IMAGE_REQUEST_CODE);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                break;
        }
        if (popupMenu!=null)
            popupMenu.show();
    }

    /**
     * For each label that has stored bytes, removes the placeholder tint, center-crops the view,
     * loads the bytes with Glide and marks the slot as stored. For example, if only "Customer
     * Photo" is stored, only ivArr[2] changes and booleanArr becomes {false,false,true}.
     */
    private void loadStoredPicturesAndView() {
        Log.e("LOAD DOCS IMAGES","loadStoredPicturesAndView()");
        map = dbHelper.getDOCSImages(Integer.parseInt(verify.get("eligibility_id")));
        for (position = 0; position < stringArr.length; position++) {
            byte[] byteBitmap = map.get(stringArr[position]);
            if (byteBitmap != null) {
                // A transparent color filter leaves the image's own colors showing.
                ivArr[position].setColorFilter(Color.TRANSPARENT);
                ivArr[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(this).load(byteBitmap).into(ivArr[position]);
                booleanArr[position] = true;
            }
            System.gc();
        }
        System.gc();
    }

    private void openCamera() {
        Intent cameraIntent = ImageUtility.callCameraIntent();
        // When no app can handle the camera intent, nothing starts and cameraShoot is left as it
        // was.
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            AttachActivity.cameraShoot = true;
            startActivityForResult(cameraIntent, Constants.CAPTURE_IMAGE_FULL_SIZE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Writes each pending image under its label for the current eligibility id and customer name,
     * then empties the map. It does nothing unless isLive.
     */
    public static void storeIntoLocalDb() {
        if (isLive) {
            for (String k : map.keySet()) {
                // Each row gets the parsed eligibility id, the customer name, the value 103 and
                // the slot label as its name.
                dbHelper.addImage(Integer.parseInt(verify.get("eligibility_id")), (verify.get("customer_name")), 103, k, map.get(k));
            }
            // Stored images leave the map, so a later stop does not add them again.
            map.clear();
            System.gc();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, a cancelled one too, means the picker has closed, so onStop flushes again.
        AttachActivity.cameraShoot = false;
        // The camera branch needs RESULT_OK, while the gallery branch below only needs non-null
        // data.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CAPTURE_IMAGE_FULL_SIZE_ACTIVITY_REQUEST_CODE) {
            byte[] fragmentByteBitmap = ImageUtility.getBytes(data);
            if (fragmentByteBitmap != null) {
                ivArr[index].setColorFilter(Color.TRANSPARENT);
                ivArr[index].setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(fragmentByteBitmap).into(ivArr[index]);
                // The map and helper are rebuilt only when both are null; if just one is null, the
                // other keeps its value.
                if (map == null && dbHelper == null) {
                    map = new HashMap<>();
                    dbHelper = new DatabaseHelper(context);
                }
                // put overwrites any pending image with the same label, so picking a slot twice
                // before a flush keeps only the last image.
                map.put(stringArr[index], fragmentByteBitmap);
                // The old row is deleted now and the replacement is stored with it, so the slot
                // never stays empty in the database. A first image for the slot waits for
                // storeIntoLocalDb, and the slot then counts as stored.
                if (booleanArr[index]) {
                    // For example, replacing slot 1 deletes the "Loan Agreement Back" row, and
                    // storeIntoLocalDb then writes every pending entry, including first images in
                    // other slots. isLive is normally still true at this point, because the
                    // picker's onStop skipped clearing it.
                    dbHelper.deleteImageCustomerId(Integer.parseInt(verify.get("eligibility_id")), stringArr[index]);
                    storeIntoLocalDb();
                }
                booleanArr[index] = true;
            } else {
                supportClass.createDialogue("Error", "Bitmap is null try to retake", "OK", true);
            }
        } else if (data != null && requestCode == Constants.GALLERY_IMAGE_REQUEST_CODE) {
            // The picked content URI is read and converted to bytes; a null result shows the
            // retake dialog instead.
            byte[] fragmentByteBitmap = ImageUtility.convertImageToByte(data.getData(), getContext());
            if (fragmentByteBitmap != null) {
                ivArr[index].setColorFilter(Color.TRANSPARENT);
                ivArr[index].setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(fragmentByteBitmap).into(ivArr[index]);
                if (map == null && dbHelper == null) {
                    map = new HashMap<>();
                    dbHelper = new DatabaseHelper(context);
                }
                map.put(stringArr[index], fragmentByteBitmap);
                // Uses the same replace-now rule as the camera branch.
                if (booleanArr[index]) {
                    dbHelper.deleteImageCustomerId(Integer.parseInt(verify.get("eligibility_id")), stringArr[index]);
                    storeIntoLocalDb();
                }
                booleanArr[index] = true;
            } else {
                supportClass.createDialogue("Error", "Bitmap is null try to retake", "OK", true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
       // A stop caused by a picker opening skips the flush so the pending images and isLive
       // survive until the result returns. Any other stop writes them and blocks further writes
       // until the next resume.
       if (!AttachActivity.cameraShoot)
       {
           storeIntoLocalDb();
           isLive = false;
       }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // This still writes only when the last onStop was skipped because a picker was open, since
        // any other stop has already cleared isLive.
        if (isLive) {
            storeIntoLocalDb();
        }
        isLive = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume allows writes again, including after returning from a picker.
        isLive = true;
    }
}
