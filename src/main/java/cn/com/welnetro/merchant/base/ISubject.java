/*
 * Subject side of an observer pattern: it registers and removes IObserver instances and notifies
 * one or all of them.
 */
package cn.com.welnetro.merchant.base;

public interface ISubject {

    public abstract void add(IObserver ob);

    public abstract void remove(IObserver ob);

    // 通知指定观察者
    public abstract void update(IObserver observer);

    // 通知所有观察者
    public abstract void updateAll();

    public abstract void removeAll();

}
