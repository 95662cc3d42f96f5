/*
 * Contract for the tab switch and header progress bar of child activities.
 */
package cn.com.welnetro.merchant.base;

public interface BaseChildActivityInterface {

    public void tabSwitch(int index);

    public void showProgressBar();

    public void hideProgressBar();

    public void setProgressBar(int index);

}
