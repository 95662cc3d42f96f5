/*
 * Contract pairing a string role id and an int role, each with a getter and setter.
 */
package cn.com.welnetro.merchant.model;

public interface RoleHelper {

	public abstract String getRoleId();

	public abstract void setRoleId(String roleId);

	public int getRole();

	public void setRole(int role);

}
