/*
 * Converts images between the forms the app passes around: camera-result intents and gallery URIs
 * become JPEG bytes, bytes become bitmaps, and bitmaps become Base64 text. getBytes(Bitmap) is the
 * shared encoding step, so each byte array produced here is a JPEG at quality 90. A null input
 * gives a null result, and convertImageToByte also turns failures into null instead of throwing.
 */
package com.lordanex.solarpaygo.solarpaygobijli.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtility {

    // Longest side a gallery image is decoded to before it is stored.
    private static final int MAX_SIDE = 1024;

    // Camera intent without an output file: the result carries a thumbnail in the "data" extra.
    public static Intent callCameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public static Bitmap getBitmap(Intent data) {
        if (data == null) return null;
        Bundle extras = data.getExtras();
        // Null when the intent or its extras are missing; the cast expects the camera to have put
        // a Bitmap under "data".
        return extras == null ? null : (Bitmap) extras.get("data");
    }

    public static byte[] getBytes(Intent data) {
        return getBytes(getBitmap(data));
    }

    public static byte[] getBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency in the bitmap is lost here.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    // Reads a gallery image, scaled down by powers of two until its longest side fits MAX_SIDE.
    public static byte[] convertImageToByte(Uri uri, Context context) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight, without allocating pixels. The
            // stream is then closed and the URI opened again, because the consumed stream cannot
            // be rewound.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side divided by it is at most 1024. For
            // 1000x2000: 2000/1 > 1024, so the size becomes 2; 2000/2 = 1000 stops the loop, and
            // the decode gives 500x1000.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return getBytes(bitmap);
        } catch (IOException | RuntimeException e) {
            Log.e("ImageUtility", e.toString());
            return null;
        }
    }

    public static Bitmap getImage(byte[] image) {
        // decodeByteArray returns null for bytes that are not a decodable image.
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        byte[] bytes = getBytes(bitmap);
        // NO_WRAP keeps the Base64 text on a single line with no line breaks.
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
