package cn.com.welnetro.merchant.wheelarea;

/**
 * SelectAddressActivity compares the wheel argument to tell its three wheels apart.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView_addr wheel, int oldValue, int newValue);
}
