package in.zaldavan.smbmmatric;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher screen: shows the portal page in a WebViewSub, which gives the image menu on a long
 * press. The portal's address is the string resource portal_url.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        WebViewSub webView = findViewById(R.id.webView1);
        webView.loadUrl(getString(R.string.portal_url));
    }
}
