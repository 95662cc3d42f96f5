package cn.com.welnetro.merchant.wheelarea;

/**
 * Listener told when scrolling starts and when it ends on a WheelView_addr.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView_addr wheel);
    
    /**
     * Callback method to be invoked when scrolling ended
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView_addr wheel);
}
