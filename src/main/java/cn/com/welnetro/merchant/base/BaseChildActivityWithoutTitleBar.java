/*
 * Base for child screens with no title bar: it locks portrait orientation, requests
 * FEATURE_NO_TITLE before super.onCreate, then calls doSetContentView, processExtra and
 * initWidgets in that order. It shares the getMessage and aidlReady behavior of BaseChildActivity
 * without the header or tab logic.
 */
package cn.com.welnetro.merchant.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import cn.com.welnetro.merchant.message.ISecondary;

public abstract class BaseChildActivityWithoutTitleBar extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        doSetContentView();

        processExtra();

        initWidgets();
    }

    protected abstract void doSetContentView();

    protected abstract void processExtra();

    protected abstract void initWidgets();

    @Override
    protected void getMessage(String txt) {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void aidlReady(ISecondary secondary) {

    }

}
