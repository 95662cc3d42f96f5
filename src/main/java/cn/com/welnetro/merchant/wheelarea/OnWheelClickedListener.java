package cn.com.welnetro.merchant.wheelarea;

/**
 * Listener for a tap on one item of a WheelView_addr.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView_addr wheel, int itemIndex);
}
