/*
 * Dialog-style popup with a title, a message, two buttons and a close icon. The setters write into
 * views that createPopupView creates, so they need those views to exist first. A click on any of
 * the three controls closes the popup and then passes the clicked view to the listener, which
 * tells them apart by id. The back key is enabled to close it as well.
 */
package com.zalrara.app.ui.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrara.app.R;

public class HintPopup extends popupwindow.base.BasePopup implements View.OnClickListener {

    private View rootView;

    private TextView titleText;
    private TextView messageText;
    private Button button1;
    private Button button2;
    private ImageView closeImage;
    private OnHintClickListener listener;

    public HintPopup(Activity context) {
        super(context);
        setBackPressEnable(true);
    }

    @Override
    protected Animation createShowAnimation() {
        return null;
    }

    public HintPopup setListener(OnHintClickListener listener) {
        this.listener = listener;
        return this;
    }

    public HintPopup setTitle(String text) {
        titleText.setText(text);
        return this;
    }

    /**
     * Texts go to button1 and button2 in that order; the listener sees these as the views with ids
     * btn_1 and btn_2.
     */
    public HintPopup setButtonTexts(String text1, String text2) {
        button1.setText(text1);
        button2.setText(text2);
        return this;
    }

    @Override
    public View getPopupView() {
        return null;
    }

    public HintPopup setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    @Override
    public View createPopupView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.popup_hint, null);
        titleText = rootView.findViewById(R.id.tv_title);
        messageText = rootView.findViewById(R.id.tv_message);
        button1 = rootView.findViewById(R.id.btn_1);
        button2 = rootView.findViewById(R.id.btn_2);
        closeImage = rootView.findViewById(R.id.iv_close);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        return rootView;
    }

    @Override
    public View getAnimView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    /**
     * Neither showing nor closing is animated; both animation hooks return null.
     */
    @Override
    protected Animation createExitAnimation() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, and the listener is called for every click, the close icon
        // included. It therefore runs after the popup is gone and must check the view id to decide
        // what to do.
        dismiss();
        if (listener != null) {
            listener.onHintClick(v);
        }
    }

    public interface OnHintClickListener {
        void onHintClick(View v);
    }
}
