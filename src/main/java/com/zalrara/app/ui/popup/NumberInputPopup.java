/*
 * Popup for editing a quantity with plus and minus buttons or the keyboard, tied to one row of a
 * grouped list. setPosition stores the group and child indexes and setNumber fills in the current
 * count. setNumber writes into the field created by createPopupView, so that must have run first.
 * The sure button hands number and both indexes to the listener and then closes, while cancel
 * closes without telling anyone.
 */
package com.zalrara.app.ui.popup;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zalrara.app.R;

public class NumberInputPopup extends popupwindow.base.BasePopup implements TextWatcher, View.OnClickListener {

    private View rootView;

    private ImageButton reduceButton;
    private EditText numberEdit;
    private ImageButton addButton;
    private Button sureButton;
    private Button cancelButton;

    /**
     * Shared by the buttons and typing; the buttons keep it between 1 and 999.
     */
    private int number = 1;
    private int groupPosition;
    private int childPosition;
    private OnNumberConfirmListener listener;

    public NumberInputPopup(Activity context) {
        super(context);
        setAutoShowInputMethod(true);
    }

    @Override
    protected Animation createShowAnimation() {
        return null;
    }

    public NumberInputPopup setNumber(int number) {
        this.number = number;
        // setText fires onTextChanged, which parses the same value back into number.
        numberEdit.setText(number + "");
        return this;
    }

    public NumberInputPopup setPosition(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        return this;
    }

    public void setListener(OnNumberConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public EditText getInputView() {
        return numberEdit;
    }

    @Override
    public View getPopupView() {
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public View createPopupView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.popup_number_input, null);
        reduceButton = rootView.findViewById(R.id.ibtn_reduce);
        numberEdit = rootView.findViewById(R.id.et_number);
        numberEdit.addTextChangedListener(this);
        addButton = rootView.findViewById(R.id.ibtn_add);
        sureButton = rootView.findViewById(R.id.btn_sure);
        cancelButton = rootView.findViewById(R.id.btn_cancel);

        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public View getAnimView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reduce:
                if (number > 1) {
                    number--;
                    numberEdit.setText(number + "");
                }
                break;

            case R.id.ibtn_add:
                // Upper limit 999: at 998 one tap gives 999, and the next tap does nothing.
                if (number < 999) {
                    number++;
                    numberEdit.setText(number + "");
                }
                break;

            // Closes without notifying the listener, so the row keeps its old count.
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_sure:
                if (listener != null) {
                    // The group and child indexes are whatever setPosition last stored, or 0 and 0
                    // if it was never called.
                    listener.onNumberConfirm(number, groupPosition, childPosition);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typed text replaces number without the 1 to 999 range the buttons keep. An empty box
        // gives 0, which the sure button then reports.
        if (s.length() == 0) {
            number = 0;
        } else {
            number = Integer.valueOf(s.toString());
        }
    }

    public interface OnNumberConfirmListener {
        void onNumberConfirm(int number, int groupPosition, int childPosition);
    }
}
