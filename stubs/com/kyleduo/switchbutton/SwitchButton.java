// Stand-in for the SwitchButton widget (com.kyleduo.switchbutton.SwitchButton): a checkable button that
// toggles on click, drawn as a plain coloured block with an ON / OFF word.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setChecked(isChecked());
    }

    /**
     * The change shows at once, whereas the library animates the thumb and offers
     * setCheckedImmediately to skip the animation.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setText(checked ? "ON" : "OFF");
        setBackgroundColor(checked ? 0xFF2E7D32 : 0xFF757575);
    }
}
