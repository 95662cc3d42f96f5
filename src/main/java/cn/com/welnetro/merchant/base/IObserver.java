/*
 * Single-callback observer that an ISubject notifies through update.
 */
package cn.com.welnetro.merchant.base;

public interface IObserver {

    public abstract void update();

}
