/*
 * Hosts a web page that talks to native code through a JsBridge exposed as "api". The bridge is
 * given messageHandler, which runs native actions on the main thread: close, return a name, code
 * and amount to the caller, open a shop, copy text, or pick a photo. An htmlUrlKey extra is loaded
 * as-is; otherwise the urlKey address gets "&systemType=android" plus the login uid and token
 * appended. The photo flow spans three steps: message 18 stores fieldName, upName and funName;
 * onActivityResult uploads the picked image with them; onSuccess calls the page's function funName
 * with the uploaded URL. Both back paths walk the page history before leaving.
 */
package com.zalrara.app.ui.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalrara.app.R;
import com.zalrara.app.api.UserFileApi;
import com.zalrara.app.app.App;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.AlertWebChromeClient;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.JsBridge;
import com.zalrara.app.utils.PictureSelectorHelper;

import java.util.List;
import java.util.Map;

public class WebViewActivity extends SwipeBackActivity implements View.OnClickListener, UserFileApi.UploadCallback {

    private ImageView backButton;
    private TextView titleText;
    private WebView webView;

    /**
     * These three hold the values from the latest photo request, so an upload result always
     * answers the most recent request.
     */
    private String fieldName;
    private String upName;
    private String funName;

    /**
     * Created with no Looper argument during construction on the main thread, so messages from the
     * bridge are handled on the UI thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Unknown codes fall through and are ignored.
            switch (msg.what) {
                case 13:
                    // WebView页返回
                    finish();
                    break;
                case 15:
                    // 把js传过来的名称、编码和金额返回给上一页
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra(Constants.nameKey, map.get("name").toString());
                    intent.putExtra(Constants.codeKey, map.get("code").toString());
                    // money must arrive boxed as a Double; this cast unboxes it and fails for
                    // other number types.
                    intent.putExtra(Constants.moneyKey, (double) map.get("money"));
                    // Result code 300, not RESULT_OK, is what the calling screen must check for.
                    setResult(300, intent);
                    finish();
                    break;
                case 16:
                    // 跳转商家
                    Map<String, Object> map2 = (Map<String, Object>) msg.obj;
                    Intent intent2 = new Intent(WebViewActivity.this, ShopDetailActivity.class);
                    intent2.putExtra(Constants.idKey, map2.get("id").toString());
                    intent2.putExtra(Constants.classIdKey, map2.get("classId").toString());
                    intent2.putExtra(Constants.tbNameKey, map2.get("tbname").toString());
                    startActivityForResult(intent2, 0);
                    break;
                case 17:
                    // 复制
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Whatever msg.obj's toString gives becomes the clipboard text.
                    cmb.setText(msg.obj.toString());
                    Toast.makeText(WebViewActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    break;
                case 18:
                    // 打开相册选择照片
                    Map<String, Object> map3 = (Map<String, Object>) msg.obj;
                    fieldName = map3.get("fieldname").toString();
                    upName = map3.get("upname").toString();
                    funName = map3.get("funName").toString();
                    // The chosen image comes back in onActivityResult under
                    // PictureSelectorHelper.REQUEST_CODE.
                    PictureSelectorHelper.getInstance().openGalleryWithoutCrop(WebViewActivity.this);
                    break;
            }
        }
    };

    private void initWebView() {
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);

        backButton.setOnClickListener(this);

        // JavaScript must be on for the page to call the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this, messageHandler), "api");

        // 加载URL
        if (TextUtils.isEmpty(getIntent().getStringExtra(Constants.htmlUrlKey)))
            webView.loadUrl(getIntent().getStringExtra(Constants.urlKey) + "&systemType=android&loginuid=" + App.getInstance().getLoginUid() + "&logintoken=" + App.getInstance().getToken());
        else
            webView.loadUrl(getIntent().getStringExtra(Constants.htmlUrlKey));

        webView.setWebChromeClient(new AlertWebChromeClient(this, webView));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url != null) {
                    // The title shows only when it is non-empty and at most 8 characters; a
                    // 12-character title leaves the header blank instead of truncating it.
                    titleText.setText(TextUtils.isEmpty(view.getTitle()) || view.getTitle().length() > 8 ? "" : view.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link off the page's own site opens in the browser, away from the bridge and the session
                Uri link = Uri.parse(url);
                // A host that differs from the current page's host opens outside. Links with no
                // host, such as "tel:" ones, and same-host links stay in this WebView.
                if (link.getHost() != null && !link.getHost().equals(Uri.parse(view.getUrl()).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, link));
                    return true;
                }
                // Returning true after loading by hand keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onFailure(ApiException e) {
        Log.d("WebViewActivity", "e:" + e);
        // Same rule as the other screens: codes of 500 and above are only logged.
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String message, String url) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        Log.d("WebViewActivity", "javascript:" + funName + "('" + url + "','" + fieldName + "')");
        // url and fieldName are passed as single-quoted arguments, so with funName "setImg" this
        // runs setImg('<url>','<field>').
        webView.loadUrl("javascript:" + funName + "('" + url + "','" + fieldName + "');");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectList;

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureSelectorHelper.REQUEST_CODE:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The first selection's compressed file is uploaded with the field names
                    // stored by message 18.
                    UserFileApi.getInstance().uploadFile(fieldName, upName, selectList.get(0).getCompressPath(), this);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // History goes back one page at a time; only the first page leaves the activity.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Same order as onBackPressed, but finish() closes directly without the default
                // back handling.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initWebView();
    }
}
