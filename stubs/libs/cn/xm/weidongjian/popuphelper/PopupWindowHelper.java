/*
 * Stand-in for the PopupWindowHelper library (cn.xm.weidongjian.popuphelper), written for this
 * project. Wraps the given view in a focusable PopupWindow that closes on an outside touch.
 * Only the members the app calls are here: the constructor, showAsDropDown(View) and dismiss().
 * Animations, fixed sizes, offsets and the other show variants are left out.
 */
package cn.xm.weidongjian.popuphelper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowHelper {

    private final PopupWindow popupWindow;

    public PopupWindowHelper(View popupView) {
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for outside touches to dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /** Shows the popup below the anchor; does nothing without an attached anchor. */
    public void showAsDropDown(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null || popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
