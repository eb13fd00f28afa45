/*
 * Each queued intent selects stored images and posts each one, Base64-encoded, with
 * PostDataToServer. With a non-zero "customerId" extra it takes that customer's images; otherwise
 * it takes all of them. A reply with status "ok" deletes the row named in the reply, lowers the
 * remaining count shown on AttachComplete or on the static pendingFragment, and refreshes a single
 * notification through createNotification. An "error" status, an unparseable reply or an empty
 * reply ends the batch, posts a cancel notification and clears Constants.isUploading. The loop
 * sets that flag to true while images remain.
 */
package com.lordanex.solarpaygo.solarpaygobijli.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AttachComplete;
import com.lordanex.solarpaygo.solarpaygobijli.constants.Constants;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.PendingFragment;
import com.lordanex.solarpaygo.solarpaygobijli.model.ImageBean;
import com.lordanex.solarpaygo.solarpaygobijli.post.PostDataToServer;
import com.lordanex.solarpaygo.solarpaygobijli.support.ImageUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the stored images to the server and shows the progress in a notification.
 */
public class IntentSender extends IntentService {
    private static final String TAG = "IntentSender";
    private static final int NOTIFICATION_ID = 1001;  //Notification ID

    private DatabaseHelper dbHelper;
    private NotificationManager notificationManager;
    /**
     * Static hooks set from outside the service. pendingFragment must be assigned before an intent
     * without customerId arrives, because its setText is called after each successful upload.
     */
    public static View view;
    public static PendingFragment pendingFragment;
    /**
     * Chooses where the remaining count is shown: true sends it to attachComplete, false to
     * pendingFragment.
     */
    boolean upDateFromStatus = false;
    AttachComplete attachComplete;

    public IntentSender() {
        super(IntentSender.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        dbHelper = new DatabaseHelper(this);
        attachComplete = new AttachComplete();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e(TAG, "Service Started!");
        int customerId = intent.getIntExtra("customerId", 0);
        // 0 is both the default when the extra is absent and the marker for uploading every stored
        // image.
        if (customerId != 0) {
            upDateFromStatus = true;
        }
        Log.e("customerId", customerId + "");
        List<ImageBean> imageList = null;
        if (customerId != 0)
            imageList = dbHelper.getAllImagesByCustomerId(customerId);  //for status
        else
            imageList = dbHelper.getAllImages();
        dbHelper.getAllImages();
        // totalNumber and leftitem start equal. leftitem counts down while count counts up, and
        // the batch is complete when count reaches totalNumber. An empty list skips the loop, so
        // no notification is shown.
        int totalNumber = imageList.size();
        int leftitem = totalNumber;
        int count = 0;
        int loop = 0;
        for (ImageBean image : imageList) {
            synchronized (this) {
                // The stored bytes are decoded to a Bitmap and re-encoded to Base64 through
                // ImageUtility before being sent as imageData.
                Bitmap bitmap = ImageUtility.getImage(image.getImageData());
                String image_str = ImageUtility.bitmapToBase64(bitmap);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("action", "uploadImage"));
                nameValuePairs.add(new BasicNameValuePair("imageId", String.valueOf(image.getImageId())));
                nameValuePairs.add(new BasicNameValuePair("customerId", String.valueOf(image.getCustomerId())));
                nameValuePairs.add(new BasicNameValuePair("imageType", String.valueOf(image.getImageType())));
                // A null label is sent as an empty string.
                nameValuePairs.add(new BasicNameValuePair("imageLabel", image.getImageLabel() == null ? "" : image.getImageLabel()));
                nameValuePairs.add(new BasicNameValuePair("imageData", image_str));
                nameValuePairs.add(new BasicNameValuePair("tableName", image.getTableName()));
                Log.e(TAG, "ImageBean => " + image.toString());
                PostDataToServer poster = new PostDataToServer();
                String url = "https://server.example/AndrAttachements";
                // A null or empty result is handled like a failed upload in the else branch below.
                String result = poster.post(url, nameValuePairs);
                if (result != null && result.length() > 0) {
                    Log.e(TAG, "result => " + result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        String status = obj.getString("status");
                        if (status.equals("ok")) { //If status is ok delete this image from database
                            // The row to delete is chosen by the reply's imageId and tableName,
                            // not by the local ImageBean.
                            int id = obj.getInt("imageId");
                            String table = obj.getString("tableName");
                            dbHelper.deleteImage(id, table);
                            count++;
                            if (upDateFromStatus) {
                                leftitem--;
                                attachComplete.setText(leftitem);
                                Log.e(TAG, "InTenT => " + intent);
                            } else {
                                leftitem--;
                                pendingFragment.setText(leftitem);
                            }
                            // Example with 3 images: after the first "ok", count is 1 and leftitem
                            // is 2, so the notification shows progress 1 of 3. After the third,
                            // count equals 3 and the success notice replaces it.
                            if (count == totalNumber) {
                                createNotification("Upload", "Uploaded successfully", false, 0, 0, R.drawable.logo);
                                Constants.isUploading = false;
                                stopSelf();
                            } else {
                                createNotification("Upload", "Upload in Progress", false, totalNumber, count, R.drawable.animation_file);
                                Constants.isUploading = true;
                            }
                        } else if (status.equals("error")) {
                            // The reason is read from the "error" key. If that key is missing,
                            // JSONException is thrown and the catch below handles it.
                            String error = obj.getString("error");
                            createNotification("Uploading canceled", error, false, 0, 0, R.drawable.logo);
                            Constants.isUploading = false;
                            stopSelf();
                            // break leaves the loop, so later images are not tried and stay
                            // stored.
                            break;
                        }
                    } catch (JSONException ex) {
                        Log.e("AttachComplete", ex.toString());
                        createNotification("Uploading canceled", "Error Occurred while uploading images", false, 0, 0, R.drawable.logo);
                        Constants.isUploading = false;
                        stopSelf();
                        break;
                    }
                } else {
                    createNotification("Uploading canceled", "Error Occurred while uploading images", false, 0, 0, R.drawable.logo);
                    Constants.isUploading = false;
                    stopSelf();
                    break;
                }
                // Reached for each image whose reply was non-empty and parsed, whatever its
                // status.
                Log.e("Loop", loop++ + "");
            }
        }
        Log.e(TAG, "Service Stopping!");
        this.stopSelf();
    }

    // Shows or updates the upload notification
    private void createNotification(String title, String msg, boolean progress, int max, int progressbar, int smallIcon) {
        // Every call uses NOTIFICATION_ID, so each one replaces the previous notification instead
        // of adding another.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(title)
                .setContentText(msg)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logo))
                .setSmallIcon(smallIcon);
        // With max and progressbar both 0 and progress false, setProgress removes the bar. This is
        // how the finished and cancelled notices appear without one.
        mBuilder.setProgress(max, progressbar, progress);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
