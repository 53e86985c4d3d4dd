/*
 * Tests the full-screen ad activity's save-to-gallery flow and the image views that load ad
 * images. A real JPEG uploaded to the local TestServer serves as the image. Saving goes through a
 * confirmation dialog, a storage permission request and a toast naming the target folder. Loading
 * has to follow a server redirect while HttpURLConnection's automatic redirects are off, and the
 * banner view's measured height is checked.
 */
package com.melrarex.lavasdk.ad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.LavaTesting;
import com.melrarex.lavasdk.network.VolleyHelper;
import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;
import com.melrarex.lavasdk.views.LRectangularNetworkImageView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Ad images: saving the full-screen one to the gallery, and the image views that follow a redirect. */
@RunWith(RobolectricTestRunner.class)
public class AdImageTest {

    /**
     * Leaves the SDK uninitialised for the test class that runs next.
     */
    @AfterClass
    public static void leaveTheSdkUnstarted() {
        LavaTesting.stop();
    }

    /** A 40x30 JPEG the stand-in server serves: a new user's uploaded profile picture. */
    private static String servedImage() throws Exception {
        // A logged-in user is needed because the image URL comes from the answer to a profile
        // picture upload.
        LavaTesting.newUser();
        File file = File.createTempFile("ad-image", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Encodes a blank 40x30 bitmap as JPEG at quality 90, so the downloaded bitmap's width
            // can be checked later.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LavaTesting.Reply r = new LavaTesting.Reply();
        LSDK.Profile.sendProfilePic(file, LavaTesting.keep((ok, code, msg) -> r.set(ok, code, msg)));
        // Takes the first http URL in the upload answer that ends in .jpg and contains no double
        // quote. If none is found, the answer text is the failure message.
        Matcher m = Pattern.compile("http://[^\"]+\\.jpg").matcher(r.await().text);
        assertTrue(r.text, m.find());
        return m.group();
    }

    @Test
    public void savesTheFullScreenImageToDownloads() throws Exception {
        // External storage reports as mounted, so the first save goes to the public download
        // folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class)
                .putExtra(FullScreenActivity.VIEW_TYPE, "image").putExtra(FullScreenActivity.URL, servedImage())
                .putExtra(FullScreenActivity.SAVE_ON_DRIVE, true);
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        // The save dialog appears asynchronously, so the test polls until the latest dialog is an
        // AlertDialog.
        LavaTesting.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save the image?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking Yes requests a storage permission. The test grants exactly what was asked and
        // delivers the result itself, as the system would.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        LavaTesting.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The saved file is the first one in download/ under external storage, and it must begin
        // with the JPEG start-of-image marker.
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        assertEquals("Image saved to - " + folder.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        byte[] jpeg = Files.readAllBytes(folder.listFiles()[0].toPath());
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        // without external storage it goes to an app-private folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, saveImageToGallery is called directly. The second toast must name
        // the app's private download directory.
        screen.saveImageToGallery();
        LavaTesting.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Image saved to - " + screen.getDir("download", 0).getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageViewFollowsTheRedirectOfAFailingUrl() throws Exception {
        String image = servedImage();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Turning off automatic redirects means the SDK's own handling has to follow the server's
        // redirect to the image. The finally restores this JVM-wide default for later tests.
        HttpURLConnection.setFollowRedirects(false); // a device whose HTTP stack leaves redirects to the SDK
        try {
            LavaTesting.Reply r = new LavaTesting.Reply();
            // The URL asks the server to redirect to the encoded image URL. The callback stores
            // only a successful bitmap, so a failure leaves await to time out.
            new RedirectionImageView(host).loadUrl(stub.server.TestServer.url() + "/Lava/redirect?to=" + URLEncoder.encode(image, "UTF-8"),
                    VolleyHelper.getInstance(host).getImageLoader(), (ok, bitmap) -> {
                        if (ok) r.set(true, 0, null, bitmap);
                    });
            // A width of 40 shows the bitmap is the uploaded 40x30 image.
            assertEquals(40, ((Bitmap) r.await().value).getWidth());
        } finally {
            HttpURLConnection.setFollowRedirects(true);
        }
        // the banner image view is a quarter of the screen width high
        LRectangularNetworkImageView banner = new LRectangularNetworkImageView(host);
        // Measures with an exact width of 300 and a zero height spec. The expected height is
        // computed from the display width, not from the 300 passed in.
        banner.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        assertEquals(host.getResources().getDisplayMetrics().widthPixels / 4, banner.getMeasuredHeight());
    }
}
