// Stand-in for the popup library's BasePopup (popupwindow.base.BasePopup): wraps an
// android.widget.PopupWindow that fills the screen with the view createPopupView() returns, plays the
// show / exit animations on getAnimView(), and dismisses when a touch on getPopupView() lands outside
// the anim view. Written from the app's popups.
package popupwindow.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import popup.base.listener.OnDismissListener;

public abstract class BasePopup {

    private final Activity context;
    private final View popupView;
    private final PopupWindow popupWindow;
    private boolean dismissWhenTouchOutside = true;
    private boolean autoShowInput;
    private boolean dismissing;
    private OnDismissListener onDismissListener;

    public BasePopup(Activity context) {
        this.context = context;
        popupView = createPopupView();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /** Inflates the popup's layout; called once, by the constructor. */
    public abstract View createPopupView();

    /** The view whose touches outside getAnimView() dismiss the popup (null: none). */
    public abstract View getPopupView();

    /** The view the animations play on (null: none). */
    public abstract View getAnimView();

    protected abstract Animation createShowAnimation();

    protected Animation createExitAnimation() {
        return null;
    }

    /** The popup's input field, focused when setAutoShowInputMethod(true) was set. */
    public EditText getInputView() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    public View getPopupWindowView() {
        return popupView;
    }

    /** Looks a view up by id in the popup's layout. */
    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    /** With true, the popup takes the focus for its input field getInputView() and shows the soft keyboard. */
    public void setAutoShowInputMethod(boolean autoShowInput) {
        this.autoShowInput = autoShowInput;
        popupWindow.setFocusable(autoShowInput);
        popupWindow.setSoftInputMode(autoShowInput ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }

    /** With true, the popup takes the key focus, so the back key dismisses it. */
    public void setBackPressEnable(boolean backPressDismiss) {
        popupWindow.setFocusable(backPressDismiss);
    }

    public void setDismissWhenTouchOutside(boolean dismissWhenTouchOutside) {
        this.dismissWhenTouchOutside = dismissWhenTouchOutside;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /** Moves vertically from fromY to toY pixels over the duration in milliseconds. */
    protected Animation createTranslateAnimation(int fromY, int toY, int duration) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }

    /** Shows the popup over the activity's window, at its bottom centre. */
    public void showPopupWindow() {
        if (prepareShow()) {
            popupWindow.showAtLocation(context.getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            afterShow();
        }
    }

    /** Shows the popup as a drop-down under the anchor. */
    public void showPopupWindow(View anchor) {
        if (prepareShow()) {
            popupWindow.showAsDropDown(anchor);
            afterShow();
        }
    }

    private boolean prepareShow() {
        if (popupWindow.isShowing() || context.isFinishing()) {
            return false;
        }
        View touchView = getPopupView();
        if (touchView != null) {
            touchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!dismissWhenTouchOutside || event.getAction() != MotionEvent.ACTION_UP) {
                        return dismissWhenTouchOutside && event.getAction() == MotionEvent.ACTION_DOWN;
                    }
                    View inside = getAnimView();
                    if (inside == null || inside == v) {
                        return false;
                    }
                    int[] at = new int[2];
                    inside.getLocationOnScreen(at);
                    float x = event.getRawX(), y = event.getRawY();
                    if (x < at[0] || x > at[0] + inside.getWidth() || y < at[1] || y > at[1] + inside.getHeight()) {
                        dismiss();
                    }
                    return true;
                }
            });
        }
        return true;
    }

    private void afterShow() {
        View animView = getAnimView();
        Animation show = createShowAnimation();
        if (animView != null && show != null) {
            animView.startAnimation(show);
        }
        final EditText input = getInputView();
        if (autoShowInput && input != null) {
            input.requestFocus();
            input.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        }
    }

    /** Plays the exit animation (if any), then closes the popup. */
    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) {
            return;
        }
        View animView = getAnimView();
        Animation exit = createExitAnimation();
        if (animView != null && exit != null) {
            dismissing = true;
            exit.setFillAfter(true);
            animView.startAnimation(exit);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, exit.getDuration());
        } else {
            popupWindow.dismiss();
        }
    }
}
