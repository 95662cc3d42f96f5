package cn.com.welnetro.merchant.model;

/**
 * Registration logs the new customer in, so it answers like the login.
 */
public class ResultRegistNewCustomer extends ResultAuthentionLogin {

	private static final long serialVersionUID = -3569162733938661444L;
}
