/*
 * Popup with a text box, a send button and an emoji grid for writing a comment or a reply. The
 * send button is enabled only while the text is non-empty. Tapping the emoji icon shows the grid
 * and hides the keyboard, and touching the text box hides the grid again. Send dismisses the popup
 * and passes the text together with the stored replyTo value to the listener, so setReplyTo must
 * be called before showing when replying to someone.
 */
package com.zalrara.app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrara.app.R;
import com.zalrara.app.adapter.EmotionAdapter;
import com.zalrara.app.utils.EmotionUtils;

public class CommentPopup extends popupwindow.base.BasePopup implements TextWatcher, View.OnClickListener, View.OnTouchListener, EmotionAdapter.EmotionClickListener {

    /**
     * Field initializers run after super(context) returns and before the constructor body, so this
     * lookup happens before the listeners are attached below.
     */
    private EditText commentEdit = (EditText) findViewById(R.id.et_comment);
    private Button submitButton;
    private ImageView emotionButton;
    private LinearLayout emotionLayout;
    private RecyclerView emotionRecycler;

    private String replyTo;
    private OnSendListener sendListener;
    private OnTextChangeListener textChangeListener;

    public CommentPopup(Activity context) {
        super(context);
        commentEdit.addTextChangedListener(this);
        commentEdit.setOnTouchListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        emotionButton = (ImageView) findViewById(R.id.iv_emotion);
        emotionButton.setOnClickListener(this);
        emotionLayout = (LinearLayout) findViewById(R.id.emotion_layout);
        findViewById(R.id.ll_popup).setOnClickListener(this);
        emotionRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        // Seven emoji per row.
        emotionRecycler.setLayoutManager(new GridLayoutManager(getContext(), 7));
        emotionRecycler.setAdapter(new EmotionAdapter(getContext()).setClickListener(this));

        setAutoShowInputMethod(true);
    }

    @Override
    protected Animation createShowAnimation() {
        return null;
    }

    public CommentPopup setReplyTo(String replyTo) {
        this.replyTo = replyTo;
        return this;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The cursor position is read before setText, which would otherwise move it. The emoji
        // code is inserted there into the plain text, the whole text is re-parsed into emoji
        // spans, and the cursor is placed after the code. For example, cursor 2 and a 4-character
        // code leave the cursor at 6.
        final int start = commentEdit.getSelectionStart();
        String str = EmotionUtils.emotionTexts[position];
        StringBuffer sb = new StringBuffer(commentEdit.getText().toString());
        sb.insert(start, str);
        commentEdit.setText(EmotionUtils.parseEmotions(getContext(), commentEdit, sb.toString()));
        commentEdit.setSelection(start + str.length());
    }

    public void setOnSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public View getPopupView() {
        return null;
    }

    public CommentPopup setText(String text) {
        commentEdit.setText(text);
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public View createPopupView() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.popup_comment, null);
    }

    public CommentPopup setHint(String hint) {
        commentEdit.setHint(hint);
        return this;
    }

    @Override
    public View getAnimView() {
        return null;
    }

    @Override
    public EditText getInputView() {
        return commentEdit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_popup:
                dismiss();
                break;

            case R.id.btn_submit:
                // The popup closes before the listener runs. The box is cleared only when a
                // listener took the text, so with no listener the draft stays for the next
                // opening.
                dismiss();
                if (sendListener != null) {
                    sendListener.onSend(commentEdit.getText().toString(), replyTo);
                    commentEdit.setText("");
                }
                break;

            case R.id.iv_emotion:
                // The grid stays visible until onTouch sees a touch on the text box.
                emotionLayout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats whitespace as content, so a comment of only spaces still
        // enables sending.
        if (TextUtils.isEmpty(s.toString())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(s.toString(), replyTo);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_comment:
                emotionLayout.setVisibility(View.GONE);
                break;
        }
        // Returning false lets the EditText handle the touch as usual, so the cursor and keyboard
        // still respond.
        return false;
    }

    public interface OnSendListener {
        void onSend(String content, String replyTo);
    }

    public interface OnTextChangeListener {
        void onTextChanged(String text, String replyTo);
    }
}
