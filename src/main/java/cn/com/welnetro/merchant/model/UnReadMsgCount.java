/*
 * Carries the ResultBase status with four int counters: a total and system, transport and order
 * counts.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class UnReadMsgCount extends ResultBase implements Serializable{

    private static final long serialVersionUID = -7520940709933325714L;
    /**
     * count is stored, not summed from the other three; setting systemCount 2 and orderCount 3
     * leaves count at its own value, 0 if never set.
     */
    private int count;
    private int systemCount;
    private int transportCount;
    private int orderCount;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(int systemCount) {
        this.systemCount = systemCount;
    }

    public int getTransportCount() {
        return transportCount;
    }

    public void setTransportCount(int transportCount) {
        this.transportCount = transportCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
