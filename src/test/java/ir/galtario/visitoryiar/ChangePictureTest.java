/*
 * Tests the profile picture flow from the settings tab: a gallery pick, the crop screen, then
 * upload to the local server. The Gallery provider is registered under the test.gallery authority
 * before each test and serves whatever file pick() last wrote, so Gallery.picture must be set
 * before the app queries it. pick() answers the app's ACTION_PICK with a content Uri of that
 * provider. The test then feeds the crop screen's result back into MainActivity with
 * receiveResult.
 */
package ir.galtario.visitoryiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ChangePictureTest extends AppTestBase {

    /** The gallery: every Uri of it is the one picture file, found by its MediaStore DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared with CustomerTest; each pick overwrites it. query and openFile read it
         * on every call and ignore the Uri they are given.
         */
        static File picture;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            // The row is built from the requested projection, so any set of columns the app asks
            // for gets one row: the DATA column gets the file path, every other column the file
            // name.
            for (int i = 0; i < row.length; i++)
                row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? picture.getPath() : picture.getName();
            cursor.addRow(row);
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUpGallery() {
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        // Granted up front, so the editimg tap starts ACTION_PICK at once instead of requesting
        // permission; pick() asserts exactly that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void pickedPictureIsCroppedCompressedAndUploaded() throws Exception {
        MainActivity main = logIn("visitor1", "pass1234");
        // At 400 × 500 the picture passes the size check and reaches the crop screen.
        Intent crop = pick(main, 400, 500);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Saving is ignored until the crop frame is ready, and later taps while it saves.
        waitUntil(() -> {
            cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return cropper.isFinishing();
        });
        // receiveResult hands the crop screen's code and data to MainActivity, which compresses
        // and uploads the cropped file.
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The test waits for both the uploads/ path and the re-enabled edit button, so the upload
        // has finished before the tables are read.
        waitUntil(() -> userInfo.getImg().startsWith("uploads/") && main.findViewById(R.id.editimg).isEnabled());

        JsonObject upload = server.table("uploads").get(0).getAsJsonObject();
        assertEquals(userInfo.getImg(), upload.get("path").getAsString());
        assertEquals("compressed_cropped.jpg", upload.get("name").getAsString());
        assertEquals(userInfo.getImg(), server.table("visitors").get(0).getAsJsonObject().get("img").getAsString());
        // Fetches the stored file back from the server and checks that the crop made it square.
        try (InputStream in = new URL(baseUrl() + userInfo.getImg()).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(stored.getWidth(), stored.getHeight());
        }
    }

    @Test
    public void pictureUnder350PixelsIsRefused() throws Exception {
        MainActivity main = logIn("visitor1", "pass1234");
        // A width of 349 is one pixel under the limit, and the height of 800 does not make up for
        // it. No crop screen starts, so pick() returns null.
        assertNull(pick(main, 349, 800));
        assertEquals("عکس انتخاب شده کیفیت لازم را دارا نیست.", ShadowToast.getTextOfLatestToast());
    }

    /** Picks a width × height picture from the gallery; returns the crop screen's intent, if one was started. */
    private static Intent pick(MainActivity main, int width, int height) throws Exception {
        Gallery.picture = new File(main.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.findViewById(R.id.navigation_setting).performClick();
        main.findViewById(R.id.editimg).performClick();
        // The edit button must start the gallery directly; the ACTION_PICK assertion fails if
        // anything else was started first.
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        // This is null when the app refused the picture and started nothing.
        return shadowOf(main).getNextStartedActivity();
    }
}
