/*
 * Extends WebView so that a long press on an image or linked image opens a menu titled with the
 * image address. The menu offers to download the image into the public Downloads folder through
 * DownloadManager, or to open it with whatever app handles a VIEW intent. Both menu handlers read
 * the hit-test result again when clicked rather than keeping the one seen when the menu was built.
 * A separate static helper registers a JPEG file path with the MediaStore image table.
 */
package in.zaldavan.smbmmatric;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.net.URL;

public class WebViewSub extends WebView {
    static final String TAG = "Example Portal";

    /**
     * The three constructors forward to WebView, so the view can be built from code or inflated
     * from a layout.
     */
    public WebViewSub(Context context) {
        super(context);
    }

    public WebViewSub(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WebViewSub(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Inserts a row for an existing JPEG at path, with the current time as its taken time; the log
     * line runs after the insert call returns, whatever it yields.
     */
    public static void addImageToGallery(String path, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("datetaken", System.currentTimeMillis());
        contentValues.put("mime_type", "image/jpeg");
        contentValues.put("_data", path);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        Log.i(TAG, "Image saved");
    }

    /**
     * Takes the last path segment of the address as the saved file name, so a path of
     * /pics/cat.png gives cat.png. A path of / or one ending in . or .. gives the fallback
     * "image". Any query string is not part of getPath, so it never reaches the name.
     */
    private static String downloadFileName(URL url) {
        String name = new File(url.getPath()).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return "image";
        }
        return name;
    }

    @Override
    protected void onCreateContextMenu(ContextMenu contextMenu) {
        super.onCreateContextMenu(contextMenu);
        WebView.HitTestResult hitTestResult = getHitTestResult();
        MenuItem.OnMenuItemClickListener saveImageListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                URL url;
                WebView.HitTestResult clickedHitTestResult = WebViewSub.this.getHitTestResult();
                try {
                    url = new URL(clickedHitTestResult.getExtra());
                } catch (Exception e) {
                    // Only an address the URL class reads can be downloaded and named.
                    e.printStackTrace();
                    Toast.makeText(WebViewSub.this.getContext(), "Cannot save this image", Toast.LENGTH_LONG).show();
                    return true;
                }
                Uri uri = Uri.parse(clickedHitTestResult.getExtra());
                final DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setDescription("Saving image...");
                // getFile keeps any query string, so the title can differ from the saved file
                // name.
                request.setTitle(url.getFile());
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName(url));
                final DownloadManager downloadManager = (DownloadManager) WebViewSub.this.getContext().getSystemService("download");
                // The enqueue call runs on a separate thread, and the toast below shows without
                // waiting for it to finish.
                new Thread("Save image") {
                    @Override
                    public void run() {
                        downloadManager.enqueue(request);
                    }
                }.start();
                Toast.makeText(WebViewSub.this.getContext(), "Downloading the image", Toast.LENGTH_LONG).show();
                return true;
            }
        };
        MenuItem.OnMenuItemClickListener viewImageListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The image address goes to whichever app handles a VIEW intent for it.
                WebViewSub.this.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(WebViewSub.this.getHitTestResult().getExtra())));
                return true;
            }
        };
        // Only images (5) and image links (8) get the menu
        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return;
        }
        contextMenu.setHeaderTitle(hitTestResult.getExtra());
        contextMenu.add("save image").setOnMenuItemClickListener(saveImageListener);
        contextMenu.add("View Image").setOnMenuItemClickListener(viewImageListener);
    }
}
