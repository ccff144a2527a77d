/*
 * Drives WebViewActivity under Robolectric and plays the page's script by calling the JsBridge
 * object the activity registers on its WebView under the name "api". The first test opens a url
 * given under Constants.urlKey and checks that the loaded address gains the platform and the
 * session's user id and token. It then sends links through the WebViewClient and calls the bridge
 * to copy, open a product and return a coupon. The second test opens an address given under
 * Constants.htmlUrlKey, which loads as given, then walks the image pick, result and upload
 * callback round trip before closing the page. Each bridge call is followed by settle(50) before
 * its effect is read.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrara.app.R;
import com.zalrara.app.ServerCase;
import com.zalrara.app.entity.LoginBean;
import com.zalrara.app.ui.activity.ShopDetailActivity;
import com.zalrara.app.ui.activity.WebViewActivity;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.JsBridge;
import com.zalrara.app.utils.PictureSelectorHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The web page gets the session's fields; its bridge closes, returns a coupon, opens a product,
 *  copies, picks and uploads an image. The page's script is stood in for by calls to the bridge. */
public class WebViewTest extends ServerCase {

    /**
     * PAGE already carries a query string, so the test expects the session fields to be joined on
     * with "&", giving PAGE + "&systemType=android&loginuid=<id>&logintoken=<token>".
     */
    private static final String PAGE = "http://www.mall.example/e/appapi/router/?pagename=wallet";

    private static WebViewActivity page(Intent intent) {
        return open(WebViewActivity.class, intent).get();
    }

    private static JsBridge bridge(Activity screen) {
        // Reads from the WebView's shadow the object the activity passed to addJavascriptInterface
        // under "api"; it is null if nothing was registered under that name, and the cast fails if
        // another type was.
        return (JsBridge) shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("api");
    }

    @Test
    public void pageGetsSessionAndBridgeCopiesOpensProductAndReturnsCoupon() {
        // The returned user supplies the id and token that must appear in the loaded address.
        LoginBean me = newUser();
        WebViewActivity screen = page(new Intent().putExtra(Constants.urlKey, PAGE));
        assertEquals(PAGE + "&systemType=android&loginuid=" + me.getUserid() + "&logintoken=" + me.getToken(),
                shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        JsBridge api = bridge(screen);
        WebView web = screen.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling the client directly plays the page following a link; a link on the same site is
        // expected to load in this same WebView.
        client.shouldOverrideUrlLoading(web, "http://www.mall.example/e/appapi/router/?pagename=help");
        assertEquals("http://www.mall.example/e/appapi/router/?pagename=help", shadowOf(web).getLastLoadedUrl());
        // a link off the site opens in the browser, not beside the bridge
        client.shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
        // The last loaded address is still the help page, which shows the outside link was never
        // loaded into the WebView.
        assertEquals("http://www.mall.example/e/appapi/router/?pagename=help", shadowOf(web).getLastLoadedUrl());
        // The outside link must instead have started a VIEW intent carrying exactly the same
        // address.
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/page", browser.getDataString());

        api.copy("CODE-42");
        settle(50);
        assertEquals("CODE-42", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The JSON fields id, classId and tbname must reach ShopDetailActivity as string extras
        // under idKey, classIdKey and tbNameKey, here "6", "31" and "shop".
        api.openProduct("{\"id\":\"6\",\"classId\":\"31\",\"tbname\":\"shop\"}");
        settle(50);
        Intent product = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("6", product.getStringExtra(Constants.idKey));
        assertEquals("31", product.getStringExtra(Constants.classIdKey));
        assertEquals("shop", product.getStringExtra(Constants.tbNameKey));

        // money is a JSON number, 10.5, and must arrive as a double extra; 300 is the result code
        // the test expects the activity to hand back to the screen that opened it.
        api.selectCoupon("{\"name\":\"满减券\",\"code\":\"C-7\",\"money\":10.5}");
        settle(50);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(300, shadow.getResultCode());
        assertEquals("满减券", shadow.getResultIntent().getStringExtra(Constants.nameKey));
        assertEquals("C-7", shadow.getResultIntent().getStringExtra(Constants.codeKey));
        assertEquals(10.5, shadow.getResultIntent().getDoubleExtra(Constants.moneyKey, 0), 0);
        // selectCoupon must also end the page once its result is set.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bridgeClosesThePageAndPicksAndUploadsAnImage() throws Exception {
        newUser();
        String html = "http://www.shop.example/banner.html";
        // With htmlUrlKey rather than urlKey the address must load unchanged, with no session
        // fields, even though a user exists.
        WebViewActivity screen = page(new Intent().putExtra(Constants.htmlUrlKey, html));
        WebView web = screen.findViewById(R.id.webview);
        assertEquals(html, shadowOf(web).getLastLoadedUrl());

        // The final assertion shows that funName names the page function called back after the
        // upload and that fieldname, "pic", comes back as its second argument.
        bridge(screen).pickImage("{\"fieldname\":\"pic\",\"upname\":\"photo\",\"funName\":\"uploaded\"}");
        settle(50);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The request code must be PictureSelectorHelper.REQUEST_CODE, or the result delivered
        // below would not be routed to the bridge's pick.
        assertEquals(PictureSelectorHelper.REQUEST_CODE, pick.requestCode);
        File image = new File(screen.getCacheDir(), "shot.png");
        // A real PNG from the test resources is written to the cache so the upload has a readable
        // image; its file: Uri sends PictureSelector down its path branch, so no copy is made.
        Files.write(image.toPath(), getClass().getResourceAsStream("/storefront/server/img/red.png").readAllBytes());
        // Delivers RESULT_OK with the image's Uri to the activity, as the picker would on return.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertToast("上传成功");
        // Any address without spaces is accepted as the first argument; passing the loaded address
        // as the message prints it if the match fails.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches("javascript:uploaded\\('http://\\S+','pic'\\);"));

        bridge(screen).close();
        settle(50);
        assertTrue(screen.isFinishing());
    }
}
