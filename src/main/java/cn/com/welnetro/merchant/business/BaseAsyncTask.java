/*
 * Base for asynchronous tasks that also act as observers: a notification through update() cancels
 * the task and interrupts its background work if it is running.
 */
package cn.com.welnetro.merchant.business;

import android.os.AsyncTask;

import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.IObserver;

public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> implements IObserver{
    protected BaseActivity mContext;
    protected boolean mDone = false;
    protected String mRequestUrl;

    @Override
    public void update() {
        cancel(true);
    }
}
