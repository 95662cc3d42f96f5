/*
 * Receives a task's parsed result, its absence, and a closing finish signal.
 */
package cn.com.welnetro.merchant.business;

public interface RequestCallbackDao {
	void callback(Object result);
	void noResponse();
	void finish();
}
