/*
 * Lets the user attach front and back CNIC pictures for a customer, a family guarantor and a
 * second guarantor, and keeps them in the local database under the eligibility id from the host
 * activity's intent extras. onCreateView reads the extras and fills six image views from stored
 * pictures. Tapping a view offers camera or gallery; the result comes back through
 * onActivityResult, is shown with Glide and buffered in a static map keyed by slot label. The
 * static storeIntoLocalDb writes that buffer on stop or destroy while the fragment is live, or at
 * once when a filled slot is replaced. AttachActivity.cameraShoot and the static fields carry
 * state across the trip to the picker.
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
import com.lordanex.solarpaygo.solarpaygobijli.model.StatusVerify;
import com.lordanex.solarpaygo.solarpaygobijli.model.VerifyStatus;
import com.lordanex.solarpaygo.solarpaygobijli.support.ImageUtility;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;

import java.util.HashMap;

public class AttachCNICFragment extends Fragment implements View.OnClickListener{

    View rootView;
    ImageView ivCustomerF, ivCustomerB;
    ImageView ivFamilyGuarantorF, ivFamilyGuarantorB;
    ImageView ivGuarantor2F, ivGuarantor2B;
    View.OnClickListener clickListener;

    // set true for each field that already has a stored image or one taken in this session
    boolean[] booleanArr = {false,false,false,false,false,false};
    /**
     * Image views in the same slot order as stringArr and booleanArr, so one index picks the view,
     * its label and its filled flag.
     */
    ImageView[] ivArr;

    /**
     * Images picked in this session and not yet written, keyed by a label from stringArr. It is
     * static so the static storeIntoLocalDb can reach it, and a later pick for the same slot
     * overwrites the earlier one.
     */
    static HashMap<String,byte[]> map;
    /**
     * Map taken from the intent extra "Object"; the code reads its "eligibility_id" and
     * "customer_name" entries.
     */
    static HashMap<String,String> verify;
    SupportClass supportClass;
    Context context;
    static DatabaseHelper dbHelper;
    private static VerifyStatusDAO verifyStatusDao; // static as need to be called from storeIntoLocalDb()
    static Boolean isLive = false; // true while the fragment is resumed; images are stored only then
    /**
     * These labels serve as the keys in the database and in map, and their order matches ivArr.
     */
    String [] stringArr = {"Customer Front","Customer Back","Family Guarantor Front","Family Guarantor Back","Guarantor 2 Front","Guarantor 2 Back"};
    // kept in the saved state too, for a camera or gallery result that arrives after the process was killed
    static int index; // this will contain index value of imageView array to set the image using imageView generic instead of one by one
    static int verifyStatus; // stored verify status, compared with VERIFY_ONE before updating it
    /**
     * Field used as the loop counter in loadStoredPicturesAndView.
     */
    int position;

    /**
     * Takes no arguments; the fragment reads its inputs from the host activity's intent.
     */
    public static AttachCNICFragment newInstance() {
        AttachCNICFragment fragment = new AttachCNICFragment();
        return fragment;
    }

    public AttachCNICFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the slot of the pending pick, so a camera or gallery result delivered to a
        // recreated fragment lands in the right view.
        if (savedInstanceState != null)
            index = savedInstanceState.getInt("index");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_attach_cnic, container, false);
        context = getActivity();

        Bundle bundle = getActivity().getIntent().getExtras();
        // verify is only replaced when the extras hold a non-null "Object"; otherwise the static
        // keeps its earlier value.
        if (bundle!=null && bundle.getSerializable("Object") != null) {
            verify = (HashMap<String, String>) bundle.getSerializable("Object");
            Log.e("Bundle",verify!=null? verify.toString():"BUNDLE NULL");
        }

        initUI();

        return rootView;
    }

    private void initUI() {

        // These helpers are recreated on each view creation. dbHelper and verifyStatusDao are
        // static, so storeIntoLocalDb uses the latest ones.
        supportClass = new SupportClass(context);
        dbHelper = new DatabaseHelper(context);
        verifyStatusDao = new VerifyStatusDAO(context);

        ivCustomerF = (ImageView)rootView.findViewById(R.id.imgCustomerF);
        ivCustomerB = (ImageView)rootView.findViewById(R.id.imgCustomerB);
        ivFamilyGuarantorF = (ImageView)rootView.findViewById(R.id.imgFamilyGuarantorF);
        ivFamilyGuarantorB = (ImageView)rootView.findViewById(R.id.imgFamilyGuarantorB);
        ivGuarantor2F = (ImageView)rootView.findViewById(R.id.imgGuarantor2F);
        ivGuarantor2B = (ImageView)rootView.findViewById(R.id.imgGuarantor2B);

        ivCustomerF.setOnClickListener(this);
        ivCustomerB.setOnClickListener(this);
        ivFamilyGuarantorF.setOnClickListener(this);
        ivFamilyGuarantorB.setOnClickListener(this);
        ivGuarantor2F.setOnClickListener(this);
        ivGuarantor2B.setOnClickListener(this);

        // in order to avoid making improper selection for example assigning customer image to family field
        // we loop through image array to set only one image
        ivArr = new ImageView[6];
        // Order must match stringArr, since loadStoredPicturesAndView and onActivityResult pair
        // ivArr[i] with stringArr[i].
        ivArr[0] = ivCustomerF;
        ivArr[1] = ivCustomerB;
        ivArr[2] = ivFamilyGuarantorF;
        ivArr[3] = ivFamilyGuarantorB;
        ivArr[4] = ivGuarantor2F;
        ivArr[5] = ivGuarantor2B;

        // read the current verify status of this eligibility, 0 if none is stored
        VerifyStatus verifyStatusObj = verifyStatusDao.findById(Integer.parseInt(verify.get("eligibility_id")));
        // A missing record gives 0. The value is kept in a static so storeIntoLocalDb can decide
        // whether to move the status on.
        verifyStatus = (verifyStatusObj!=null?verifyStatusObj.getVerifyStatus().getValue() : 0);
        Log.e("verifyStatus", String.valueOf(verifyStatus));

        // check the local db for the images of customerId if available display image else display default local image
        loadStoredPicturesAndView();
        // map held the stored images during loading. Replacing it with an empty map means
        // storeIntoLocalDb writes only new picks; without this step, every stop would add the
        // stored pictures to the database again.
        map = new HashMap<>();
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu=null;
        // Each case builds the same camera or gallery menu anchored to the tapped view. Ids not
        // listed leave popupMenu null, so nothing is shown.
        switch (v.getId()){
            case R.id.imgCustomerF:
                popupMenu = new PopupMenu(getContext(), ivCustomerF);
                popupMenu.getMenuInflater().inflate(R.menu.menu_attach_img, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // index is set when a menu item is chosen, not at the tap, so it names the
                        // slot whose menu was used. onActivityResult reads it to place the result.
                        index=0;
                        switch (item.getItemId()){
                            case R.id.pic_camera:
                                openCamera();
                                break;
                            case R.id.pic_gallery:
                                Intent galleryIntent = new Intent();
                                galleryIntent.setType("image/*");
                                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                                // Set before the gallery covers this activity, so the onStop that
                                // follows neither flushes the buffer nor clears isLive.
                                AttachActivity.cameraShoot = true;
                                startActivityForResult(galleryIntent,Constants.GALLERY_IMAGE_REQUEST_CODE);
                                break;
                        }
                        return true;
                    }
                });
                break;

            case R.id.imgCustomerB:
                popupMenu = new PopupMenu(getContext(), ivCustomerB);
                popupMenu.getMenuInflater().inflate(R.menu.menu_attach_img, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        index=1;
                        switch (item.getItemId()){
                            case R.id.pic_camera:
                                openCamera();
                                break;
                            case R.id.pic_gallery:
                                Intent galleryIntent = new Intent();
                                galleryIntent.setType("image/*");
                                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                                AttachActivity.cameraShoot = true;
                                startActivityForResult(galleryIntent,Constants.GALLERY_IMAGE_REQUEST_CODE);
                                break;
                        }
                        return true;
                    }
                });
                break;

            case R.id.imgFamilyGuarantorF:
                popupMenu = new PopupMenu(getContext(), ivFamilyGuarantorF);
                popupMenu.getMenuInflater().inflate(R.menu.menu_attach_img, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        index=2;
                        switch (item.getItemId()){
                            case R.id.pic_camera:
                                openCamera();
                                break;
                            case R.id.pic_gallery:
                                Intent galleryIntent = new Intent();
                                galleryIntent.setType("image/*");
                                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                                AttachActivity.cameraShoot = true;
                                startActivityForResult(galleryIntent,Constants.GALLERY_IMAGE_REQUEST_CODE);
                                break;
                        }
                        return true;
                    }
                });
                break;

            case R.id.imgFamilyGuarantorB:
                popupMenu = new PopupMenu(getContext(), ivFamilyGuarantorB);
                popupMenu.getMenuInflater().inflate(R.menu.menu_attach_img, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        index=3;
                        switch (item.getItemId()){
                            case R.id.pic_camera:
                                openCamera();
                                break;
                            case R.id.pic_gallery:
                                Intent galleryIntent = new Intent();
                                galleryIntent.setType("image/*");
                                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                                AttachActivity.cameraShoot = true;
                                startActivityForResult(galleryIntent,Constants.GALLERY_IMAGE_REQUEST_CODE);
                                break;
                        }
                        return true;
                    }
                });
                break;

            case R.id.imgGuarantor2F:
                popupMenu = new PopupMenu(getContext(), ivGuarantor2F);
                popupMenu.getMenuInflater().inflate(R.menu.menu_attach_img, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        index=4;
                        switch (item.getItemId()){
                            case R.id.pic_camera:
                                openCamera();
                                break;
                            case R.id.pic_gallery:
                                Intent galleryIntent = new Intent();
                                galleryIntent.setType("image/*");
                                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                                AttachActivity.cameraShoot = true;
                                startActivityForResult(galleryIntent,Constants.GALLERY_IMAGE_REQUEST_CODE);
                                break;
                        }
                        return true;
                    }
                });
                break;

            case R.id.imgGuarantor2B:
                popupMenu = new PopupMenu(getContext(), ivGuarantor2B);
                popupMenu.getMenuInflater().inflate(R.menu.menu_attach_img, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        index=5;
                        switch (item.getItemId()){
                            case R.id.pic_camera:
                                openCamera();
                                break;
                            case R.id.pic_gallery:
                                Intent galleryIntent = new Intent();
                                galleryIntent.setType("image/*");
                                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                                AttachActivity.cameraShoot = true;
                                startActivityForResult(galleryIntent,Constants.GALLERY_IMAGE_REQUEST_CODE);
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

    // method to load stored images of cnic
    private void loadStoredPicturesAndView() {
        Log.e("LOAD CNIC IMAGES","loadStoredPicturesAndView()");

        // Returns the stored images for this eligibility, keyed by label.
        map = dbHelper.getCNICImages(Integer.parseInt(verify.get("eligibility_id")));

        // now get current stored image if any and load this on imageView
        // if no image available just display a default picture
        for (position=0;position<stringArr.length;position++){

            // A label with no stored image gives null, and that view keeps its default picture.
            byte[] byteImage = map.get(stringArr[position]);
            if (byteImage!=null){

                // A transparent filter in the default SRC_ATOP mode leaves the pixels unchanged,
                // replacing any tint the placeholder had.
                ivArr[position].setColorFilter(Color.TRANSPARENT);
                ivArr[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context)
                        .load(byteImage)
                        .into(ivArr[position]);

                // Marks the slot as filled, so a later pick for it deletes the stored row before
                // writing the new one.
                booleanArr[position] = true;
            }

            System.gc();
        }
        System.gc();
    }

    private void openCamera() {
        // If no activity can handle the camera intent, nothing starts and cameraShoot is left as
        // it was.
        Intent intent = ImageUtility.callCameraIntent();
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            AttachActivity.cameraShoot = true;
            startActivityForResult(intent, Constants.CAPTURE_IMAGE_FULL_SIZE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Writes every buffered image under the current eligibility id and customer name. It writes
     * only while isLive is true, so a stop or destroy that follows an earlier flush does nothing.
     * When the status read at setup was VERIFY_ONE, this also moves the stored record to
     * VERIFY_TWO, even if the buffer was empty.
     */
    public static void storeIntoLocalDb(){
        // save into database
        if (isLive){
           // Each key is a slot label from stringArr, and the bytes come from map under that same
           // key.
           for(String key: map.keySet()){
               dbHelper.addImage(Integer.parseInt(verify.get("eligibility_id")), verify.get("customer_name"),
                       102, key, map.get(key));
           }
           // Stored images leave the map, so a later stop does not add them again.
           map.clear();

            // update verifyStatus only if set original value is 1 meaning verify_one
            if(verifyStatus==StatusVerify.VERIFY_ONE.getValue()) {
                // Reloads the record rather than reusing the one read at setup, then changes only
                // its status before updating it.
                VerifyStatus verifyStatusObj = verifyStatusDao.findById(Integer.parseInt(verify.get("eligibility_id")));
                verifyStatusObj.setVerifyStatus(StatusVerify.VERIFY_TWO);
                verifyStatusDao.update(verifyStatusObj);
                Log.e("statusUpdated", String.valueOf(StatusVerify.VERIFY_TWO.getValue()));
            }

           System.gc();
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult","Ok");
        // Any result, a cancelled one too, means the picker has closed, so onStop() saves again.
        AttachActivity.cameraShoot = false;
        // The camera result is used only with RESULT_OK. The gallery branch below checks only that
        // data is non-null.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CAPTURE_IMAGE_FULL_SIZE_ACTIVITY_REQUEST_CODE) {
            // A null byte array shows an error dialog, and the slot's view, buffer and filled flag
            // stay unchanged.
            byte[] byteImage=ImageUtility.getBytes(data);
            if (byteImage!=null) {
                ivArr[index].setColorFilter(Color.TRANSPARENT);
                ivArr[index].setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context)
                        .load(byteImage)
                        .into(ivArr[index]);

                // map and dbHelper are created together, and only when both are null.
                if (map == null && dbHelper == null) {
                    map = new HashMap<>();
                    dbHelper = new DatabaseHelper(context);
                }

                // Buffers the picture under the slot label. For a first image in a slot it stays
                // here until onStop or onDestroy flushes it.
                map.put(stringArr[index],byteImage);

                // if it is a replacement simply make delete entry method call in order to delete and update new one
                if(booleanArr[index]){
                    // Example: Customer Back was loaded from the database, so booleanArr[1] is
                    // true. A new capture puts its bytes under "Customer Back", this call deletes
                    // the old row, and storeIntoLocalDb writes the new one and clears the buffer.
                    // Without the delete, both rows would remain.
                    dbHelper.deleteImageCustomerId(Integer.parseInt(verify.get("eligibility_id")),stringArr[index]);
                    storeIntoLocalDb();
                }
                // the slot now has an image, which a later replacement deletes
                booleanArr[index] = true;

            }
            else{
                supportClass.createDialogue("Error","Bitmap is null try to retake","OK",true);
            }
        } else if (data != null && requestCode == Constants.GALLERY_IMAGE_REQUEST_CODE) {
            // if image is selected from Gallery proceed

                byte[] byteImage = null;
                // Reads the picked content Uri into bytes. A null result falls through to the
                // error dialog below.
                byteImage = ImageUtility.convertImageToByte(data.getData(),getContext());
                if (byteImage!=null){

                        ivArr[index].setColorFilter(Color.TRANSPARENT);
                        ivArr[index].setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(context)
                                .load(byteImage)
                                .into(ivArr[index]);

                        if (map == null && dbHelper == null) {
                            map = new HashMap<>();
                            dbHelper = new DatabaseHelper(context);
                        }

                        map.put(stringArr[index],byteImage);

                        // if it is a replacement simply make delete entry method call in order to delete and update new one
                        if(booleanArr[index]){
                            // Same replacement step as in the camera branch: delete the stored row
                            // for this label, then flush the buffer so the new image takes its
                            // place.
                            dbHelper.deleteImageCustomerId(Integer.parseInt(verify.get("eligibility_id")),stringArr[index]);
                            storeIntoLocalDb();
                        }
                        // The slot is now filled, so a further pick for it also replaces rather
                        // than adds.
                        booleanArr[index] = true;
                }
                else{
                    supportClass.createDialogue("Error","Bitmap is null try to retake","OK",true);
                }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // cameraShoot is true while the camera or gallery activity covers this one. In that case
        // onStop() neither writes the buffered images nor clears isLive. It is reset to false in
        // onActivityResult() once the camera or gallery returns.
        if(!AttachActivity.cameraShoot) {
            storeIntoLocalDb();
            // Clearing isLive here stops onDestroy from flushing again after this stop has already
            // written.
            isLive = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isLive is still true here only if onStop skipped its flush because cameraShoot was set.
        // This writes the images that would otherwise be lost with the buffer.
        if (isLive)
            storeIntoLocalDb();

        isLive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment live so the next onStop or onDestroy writes whatever was buffered
        // while it was shown.
        isLive = true;
    }
}
