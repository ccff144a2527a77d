// Stand-in for the popup library's dismiss listener (popup.base.listener.OnDismissListener).
package popup.base.listener;

public interface OnDismissListener {
    void onDismiss();
}
