package com.zalrara.app.ui.popup;

import android.app.Activity;
import android.content.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrara.app.R;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.c_2;

import popupwindow.base.BasePopup;

/**
 * Share popup that closes on outside taps. It shows a short toast for each outcome it is told
 * about.
 */
public class SharePopup extends BasePopup implements View.OnClickListener, com.tsy.sdk.social.a.b {
    private View rootView;
    private LinearLayout wechatFriendLayout;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private LinearLayout copyLayout;
    private com.tsy.sdk.social.c.g shareContent;

    public SharePopup(Activity activity) {
        super(activity);
        setDismissWhenTouchOutside(true);
        // A default content object exists from construction, so shareContent is set even if
        // setShareContent is never called.
        shareContent = new com.tsy.sdk.social.c.g();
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
        // The popup closes first, whichever button was pressed.
        dismiss();
        switch (v.getId()) {
            case R.id.ll_wechat_friend:

                c_2.a(getContext()).a(getContext(), PlatformType.WEIXIN_CIRCLE, shareContent, this);
                break;
            case R.id.ll_wechat:
                c_2.a(getContext()).a(getContext(), PlatformType.WEIXIN, shareContent, this);
                break;
            case R.id.ll_copy:
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE, so the cast to
                // android.content.ClipboardManager holds.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService("clipboard");
                clipboard.setText(shareContent.a());
                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Replaces the default content. Returns this so calls can be chained.
     */
    public SharePopup setShareContent(com.tsy.sdk.social.c.g shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    /**
     * Each of the three overrides below logs and shows a short toast. The two-argument one also
     * logs the string it receives.
     */
    @Override
    public void a(PlatformType platformType) {
        Log.d("SharePopup", "成功");
        Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(PlatformType platformType, String s) {
        Log.d("SharePopup", s);
        Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(PlatformType platformType) {
        Log.d("SharePopup", "取消");
        Toast.makeText(getContext(), "分享取消", Toast.LENGTH_SHORT).show();
    }
}
