package cn.com.welnetro.merchant.whileview;

import android.view.Gravity;

import cn.com.welnetro.merchant.R;

public class PickerViewAnimateUtil {
	private static final int INVALID = -1;

    /**
     * Get default animation resource when dialog show and dismiss
     *
     * @param gravity the dialog view gravity
     * @param isInAnimation true -> show animation, false -> dismiss animation
     * @return the animation resource id, or INVALID if the gravity has none
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
