/*
 * Robolectric tests of the photo upload path. setUp seeds DatabaseHelper with verified photos in
 * two tables: customer images and asset images. Each test starts an upload either from
 * AttachComplete, for one customer, or from FOScreen's pending-upload drawer screen, for all
 * photos, and then runs the started IntentSender by hand through upload(). Results are read from
 * four places: BackendStub's received "images" array, the DatabaseHelper image count, on-screen
 * counters, and the last posted notification. GraphicsMode NATIVE makes Bitmap creation and
 * encoding use Android's native graphics rather than the legacy shadow.
 */
package com.lordanex.solarpaygo.solarpaygobijli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.activity.AttachComplete;
import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.constants.Constants;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.service.IntentSender;
import com.lordanex.solarpaygo.solarpaygobijli.support.ImageUtility;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;

import stub.BackendStub;

/** B11 image upload (IntentSender): one customer's from AttachComplete, all pending from PendingFragment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUploadTest {

    /**
     * A new helper is opened in setUp for every test, over the same context the screens use.
     */
    private DatabaseHelper db;

    // Verified photos as AttachActivity leaves them: a CNIC and an asset photo (both id 1) of 9101, a document of 9102.
    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.signIn("FO", "223", "Imran Qureshi");
        db = new DatabaseHelper(TestSupport.context());
        // One encoded 8x8 bitmap is reused for every seeded photo.
        byte[] photo = ImageUtility.getBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        db.addImage(9101, "Allah Ditta", 102, "Customer Front", photo);
        // The asset photo is added with asset id 3, and it goes into the asset images table rather
        // than the images table.
        db.addAssetImage(9101, "Allah Ditta", 3, photo);
        db.addImage(9102, "Rukhsana Kausar", 103, "Loan Agreement Front", photo);
        db.updateVerifyStatusToImages(9101, 1);
        db.updateVerifyStatusToImages(9102, 1);
    }

    // Upload on AttachComplete sends that customer's photos of both tables, deletes them and counts down to 0.
    @Test
    public void attachCompleteUploadsThatCustomersImages() {
        // This map is the "Object" extra that AttachComplete reads to know the customer.
        HashMap<String, String> verify = new HashMap<>();
        verify.put("eligibility_id", "9101");
        verify.put("customer_name", "Allah Ditta");
        AttachComplete done = TestSupport.launch(AttachComplete.class,
                new Intent(TestSupport.context(), AttachComplete.class).putExtra("Object", verify));
        TextView count = done.findViewById(R.id.tvImages);
        // The count carries a trailing space. It shows 2, one photo from each table, because the
        // other customer's photo is not counted.
        assertEquals("2 ", count.getText().toString());
        done.findViewById(R.id.btnUpload).performClick();
        upload(done);

        // The counter updates asynchronously after the service reports, so the test waits for "0
        // ".
        TestSupport.await(() -> count.getText().toString().equals("0 "));
        assertFalse(done.findViewById(R.id.btnUpload).isEnabled());
        JSONArray sent = BackendStub.received("images");
        // The customer-images row is sent first, then the asset row. The asset row's imageType is
        // 101 and its label is empty, which leaves a double space in the described entry.
        assertEquals("9101 102 Customer Front table_images_data, 9101 101  table_assets_images", describe(sent));
        // Only the other customer's photo is left.
        assertEquals(1, db.getImagesCount());
        assertEquals("Uploaded successfully", lastNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    // Pending uploads (drawer) sends every verified photo; its count and the drawer badge go to 0.
    @Test
    public void pendingUploadsUploadAllAndTheCountGoesDown() {
        FOScreen fo = TestSupport.launch(FOScreen.class);
        TextView badge = (TextView) FOScreen.navigationView.getMenu().findItem(R.id.nav_pending_upload).getActionView();
        // The drawer badge counts all three verified photos from setUp.
        assertEquals("3", badge.getText().toString());
        fo.onNavigationItemSelected(FOScreen.navigationView.getMenu().findItem(R.id.nav_pending_upload));
        // The pending fragment's views exist only after the selection has been carried out.
        TestSupport.await(() -> fo.findViewById(R.id.tvTotalImages) != null);
        TextView total = fo.findViewById(R.id.tvTotalImages);
        assertEquals("3", total.getText().toString());
        fo.findViewById(R.id.btn_image_upload).performClick();
        upload(fo);

        assertEquals(3, BackendStub.received("images").length());
        assertEquals("0", total.getText().toString());
        assertFalse(fo.findViewById(R.id.btn_image_upload).isEnabled());
        // With nothing left to send, the badge is hidden rather than set to "0".
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, db.getImagesCount());
    }

    // Leaving the pending screen while the upload runs: the upload still finishes and the count reads 0 on return.
    @Test
    public void pendingUploadsFinishAfterTheScreenIsLeft() {
        FOScreen fo = TestSupport.launch(FOScreen.class);
        fo.onNavigationItemSelected(FOScreen.navigationView.getMenu().findItem(R.id.nav_pending_upload));
        TestSupport.await(() -> fo.findViewById(R.id.tvTotalImages) != null);
        fo.findViewById(R.id.btn_image_upload).performClick();
        // Switching to another drawer screen, and running pending transactions, removes the
        // pending fragment before the service runs. The upload must therefore complete without
        // that fragment.
        fo.onNavigationItemSelected(FOScreen.navigationView.getMenu().findItem(R.id.nav_payment));
        fo.getSupportFragmentManager().executePendingTransactions();
        upload(fo);

        assertEquals(3, BackendStub.received("images").length());
        assertEquals(0, db.getImagesCount());
        fo.onNavigationItemSelected(FOScreen.navigationView.getMenu().findItem(R.id.nav_pending_upload));
        TestSupport.await(() -> fo.findViewById(R.id.tvTotalImages) != null);
        assertEquals("0", ((TextView) fo.findViewById(R.id.tvTotalImages)).getText().toString());
    }

    // Unverified photos are not pending; offline nothing starts; a photo the server refuses stays.
    @Test
    public void unverifiedImagesWaitAndFailedOnesStay() {
        // This photo is never marked verified, so it stays out of the pending count.
        db.addImage(9103, "Noor Muhammad", 102, "Customer Front", ImageUtility.getBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // These bytes are not an image, but the photo is verified, so it counts as pending.
        db.addImage(9104, "Not a photo", 103, "Customer Photo", "not a photo".getBytes());
        db.updateVerifyStatusToImages(9104, 1);
        FOScreen fo = TestSupport.launch(FOScreen.class);
        fo.onNavigationItemSelected(FOScreen.navigationView.getMenu().findItem(R.id.nav_pending_upload));
        TestSupport.await(() -> fo.findViewById(R.id.tvTotalImages) != null);
        // The count is 4: the three from setUp plus the bad one, while the unverified photo is
        // left out.
        assertEquals("4", ((TextView) fo.findViewById(R.id.tvTotalImages)).getText().toString());

        ConnectivityManager network = (ConnectivityManager) fo.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so the connection can be restored before the
        // single-customer upload.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        fo.findViewById(R.id.btn_image_upload).performClick();
        // Offline, the click shows a dialog and starts no service.
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(fo).getNextStartedService());

        HashMap<String, String> verify = new HashMap<>();
        verify.put("eligibility_id", "9104");
        AttachComplete done = TestSupport.launch(AttachComplete.class,
                new Intent(TestSupport.context(), AttachComplete.class).putExtra("Object", verify));
        shadowOf(network).setActiveNetworkInfo(online);
        done.findViewById(R.id.btnUpload).performClick();
        upload(done);
        assertEquals("No image data", lastNotification().extras.getString(Notification.EXTRA_TEXT));
        // The refused photo stays: the screen still counts 1 and the database count is unchanged
        // from the 4 shown before.
        assertEquals("1 ", ((TextView) done.findViewById(R.id.tvImages)).getText().toString());
        assertEquals(4, db.getImagesCount());
    }

    // A photo the server refuses among several cancels the rest: the notice and the upload flag say so, and the rest stay.
    @Test
    public void aRefusedImageAmongSeveralCancelsTheUpload() {
        db.addImage(9104, "Not a photo", 103, "Customer Photo", "not a photo".getBytes());
        db.updateVerifyStatusToImages(9104, 1);
        // getAllImages lists the asset photo (id 3) fourth. The first three entries are therefore
        // the images-table rows, including the refused one.
        assertEquals(3, db.getAllImages().get(3).getAssetId());
        FOScreen fo = TestSupport.launch(FOScreen.class);
        fo.onNavigationItemSelected(FOScreen.navigationView.getMenu().findItem(R.id.nav_pending_upload));
        TestSupport.await(() -> fo.findViewById(R.id.tvTotalImages) != null);
        fo.findViewById(R.id.btn_image_upload).performClick();
        upload(fo);

        assertEquals("No image data", lastNotification().extras.getString(Notification.EXTRA_TEXT));
        assertFalse(Constants.isUploading);
        // Of the four pending photos, two reach the server and are deleted, and two stay in the
        // database.
        assertEquals(2, BackendStub.received("images").length());
        assertEquals(2, db.getImagesCount());
    }

    // Runs the IntentSender the screen started.
    private static void upload(Activity screen) {
        // This takes the next service intent the screen started and fails unless it targets
        // IntentSender. It then runs that intent synchronously.
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(IntentSender.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(IntentSender.class, started).create().handleIntent();
    }

    /**
     * Joins each sent entry as "customerId imageType imageLabel tableName", separated by ", ".
     * optString yields "" for a missing key, so an absent label shows up as two spaces in a row.
     */
    private static String describe(JSONArray sent) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < sent.length(); i++) {
            out.append(i > 0 ? ", " : "").append(sent.optJSONObject(i).optString("customerId")).append(' ')
                    .append(sent.optJSONObject(i).optString("imageType")).append(' ').append(sent.optJSONObject(i).optString("imageLabel"))
                    .append(' ').append(sent.optJSONObject(i).optString("tableName"));
        }
        return out.toString();
    }

    /**
     * Returns the most recently posted notification. If none was posted, the index is -1 and get
     * throws.
     */
    private static Notification lastNotification() {
        NotificationManager manager = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.get(all.size() - 1);
    }
}
