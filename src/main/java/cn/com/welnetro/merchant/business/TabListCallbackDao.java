/*
 * Like RequestCallbackDao, but callback carries an isMore flag and finish carries a clean flag.
 */
package cn.com.welnetro.merchant.business;

public interface TabListCallbackDao {
	void callback(Object result, boolean isMore);
	void finish(boolean clean);
}
