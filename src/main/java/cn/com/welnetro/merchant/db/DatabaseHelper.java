/*
 * Declares the single close operation that Database implements to release its connection.
 */
package cn.com.welnetro.merchant.db;

public interface DatabaseHelper {

	public void close();
}
