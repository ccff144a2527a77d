/*
 * Share sheet for one web page. Tapping a platform row closes the sheet and hands the current
 * ShareWebMedia to SocialApi, while the copy row puts the page URL on the clipboard. The share
 * outcome comes back through the ShareListener methods, each of which logs and shows a short
 * toast. Callers set the content with setShareContent; until then, the empty ShareWebMedia made in
 * the constructor is used.
 */
package com.zalrara.app.ui.popup;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrara.app.R;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.listener.ShareListener;
import com.tsy.sdk.social.share_media.ShareWebMedia;

import popupwindow.base.BasePopup;

public class SharePopup extends BasePopup implements View.OnClickListener, ShareListener {
    private View rootView;
    private LinearLayout wechatFriendLayout;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private LinearLayout copyLayout;
    private ShareWebMedia shareContent;

    public SharePopup(Activity activity) {
        super(activity);
        setDismissWhenTouchOutside(true);
        // Gives shareContent an empty default until setShareContent replaces it.
        shareContent = new ShareWebMedia();
    }


    @Override
    public View getPopupView() {
        return getPopupWindowView();
    }

    @Override
    public View createPopupView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_share, null);
        wechatFriendLayout = rootView.findViewById(R.id.ll_wechat_friend);
        wechatLayout = rootView.findViewById(R.id.ll_wechat);
        copyLayout = rootView.findViewById(R.id.ll_copy);
        qqLayout = rootView.findViewById(R.id.ll_qq);


        wechatFriendLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public View getAnimView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createShowAnimation() {

        return createTranslateAnimation(500, 0, 200);
    }


    @Override
    protected Animation createExitAnimation() {

        return createTranslateAnimation(0, 500, 150);
    }

    @Override
    public void onClick(View v) {
        // The sheet closes first, so each action below runs with the popup already dismissed.
        dismiss();
        switch (v.getId()) {
            case R.id.ll_wechat_friend:

                // The two platform rows differ only in the PlatformType passed. The result arrives
                // later through onComplete, onError or onCancel on this object.
                SocialApi.get(getContext()).doShare(getContext(), PlatformType.WEIXIN_CIRCLE, shareContent, this);
                break;
            case R.id.ll_wechat:
                SocialApi.get(getContext()).doShare(getContext(), PlatformType.WEIXIN, shareContent, this);
                break;
            case R.id.ll_copy:
                // Copies the page URL alone from the current share content.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(shareContent.getWebPageUrl());
                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public SharePopup setShareContent(ShareWebMedia shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    @Override
    public void onComplete(PlatformType platformType) {
        Log.d("SharePopup", "成功");
        Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(PlatformType platformType, String s) {
        Log.d("SharePopup", s);
        Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(PlatformType platformType) {
        Log.d("SharePopup", "取消");
        Toast.makeText(getContext(), "分享取消", Toast.LENGTH_SHORT).show();
    }
}
