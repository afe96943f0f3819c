/*
 * Drives MainActivity under Robolectric and checks the WebViewSub it shows: the portal URL it
 * loads, the long-press image menu, and what each menu item does. longPress stubs the shadow's
 * hit-test result, opens the context menu and returns the newest dialog. saveImage builds on it by
 * picking the first item and waiting for the download request. Save is observed through
 * ShadowDownloadManager requests and toasts, View through the next started activity's intent, and
 * the static addImageToGallery through the shadow content resolver's insert statements.
 */
package in.zaldavan.smbmmatric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The launcher screen and the image menu of its WebViewSub. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Has both a path and a query, so one URL shows that the download title keeps "/a/b.jpg?x=1"
     * while the saved file name drops the query and becomes b.jpg.
     */
    private static final String IMAGE = "http://localhost:8080/a/b.jpg?x=1";

    private MainActivity activity;
    private WebViewSub webView;

    @Before
    public void start() {
        // setupActivity runs the activity through create, start and resume, so onCreate has
        // already loaded the portal URL when each test begins.
        activity = Robolectric.setupActivity(MainActivity.class);
        webView = activity.findViewById(R.id.webView1);
    }

    /** Long-presses the web view on a hit of the given type and returns the menu's dialog. */
    private AlertDialog longPress(int type, String extra) {
        // The hit-test result must be stubbed before the menu opens, because the menu's title and
        // items are built from it.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        webView.showContextMenu();
        // Returns null when no dialog was shown, which otherHitsGetNoMenuItems relies on.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void loadsThePortalPage() {
        assertEquals(activity.getString(R.string.portal_url), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void imageMenuIsTitledWithTheUrlAndOffersSaveAndView() {
        // A plain image and an image inside a link must both produce the same titled two-item
        // menu.
        for (int type : new int[] {WebView.HitTestResult.IMAGE_TYPE, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE}) {
            AlertDialog dialog = longPress(type, IMAGE);
            assertEquals(IMAGE, shadowOf(dialog).getTitle().toString());
            ListAdapter items = dialog.getListView().getAdapter();
            assertEquals(2, items.getCount());
            assertEquals("save image", items.getItem(0).toString());
            assertEquals("View Image", items.getItem(1).toString());
            // Dismissed so the second pass of the loop reads its own fresh dialog.
            dialog.dismiss();
        }
    }

    @Test
    public void otherHitsGetNoMenuItems() {
        // A link hit with no image shows no dialog at all, not an empty one.
        assertNull(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://localhost:8080/page"));
    }

    private DownloadManager.Request saveImage(String url) throws InterruptedException {
        shadowOf(longPress(WebView.HitTestResult.IMAGE_TYPE, url)).clickOnItem(0);
        ShadowDownloadManager downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        // The test allows up to 5 seconds, polling every 10 ms, for the request to appear after
        // clickOnItem returns. It then asserts there is exactly one request, so a duplicate
        // enqueue also fails.
        long end = SystemClock.uptimeMillis() + 5000;
        while (downloads.getRequestCount() == 0 && SystemClock.uptimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1, downloads.getRequestCount());
        return downloads.getRequest(0);
    }

    @Test
    public void saveImageEnqueuesTheDownload() throws InterruptedException {
        ShadowDownloadManager.ShadowRequest request = shadowOf(saveImage(IMAGE));
        assertEquals(Uri.parse(IMAGE), request.getUri());
        assertEquals("/a/b.jpg?x=1", request.getTitle().toString());
        // Only the end of the destination path is checked, because the directory before /Download
        // depends on the environment.
        assertTrue(request.getDestination().getPath().endsWith("/Download/b.jpg"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        // The toast is checked after the request exists, so it confirms a download that really
        // started.
        assertEquals("Downloading the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageUrlWithNoFileNameIsSavedAsImage() throws InterruptedException {
        // A URL whose path is only "/" has no last segment, so the file falls back to the name
        // image.
        DownloadManager.Request request = saveImage("http://localhost:8080/");
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/image"));
    }

    @Test
    public void anImageUrlWithNoUrlSchemeIsNotSaved() {
        // A URL with the data scheme is refused straight away. No wait is needed before checking
        // for the toast and for zero requests.
        shadowOf(longPress(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,AAAA")).clickOnItem(0);
        assertEquals("Cannot save this image", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void viewImageStartsAViewIntent() {
        // Item 1 is exercised on the link-wrapped hit type to show View works there as well as on
        // a plain image.
        shadowOf(longPress(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, IMAGE)).clickOnItem(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(IMAGE), intent.getData());
    }

    @Test
    public void addImageToGalleryInsertsAJpegPath() {
        // Called statically with a file path and no menu involved. The one insert must target the
        // external images table with image/jpeg, the given path in _data and some datetaken value;
        // the exact time is not checked.
        WebViewSub.addImageToGallery("/sdcard/Download/b.jpg", activity);
        ShadowContentResolver.InsertStatement insert =
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals("image/jpeg", values.getAsString("mime_type"));
        assertEquals("/sdcard/Download/b.jpg", values.getAsString("_data"));
        assertNotNull(values.getAsLong("datetaken"));
    }
}
