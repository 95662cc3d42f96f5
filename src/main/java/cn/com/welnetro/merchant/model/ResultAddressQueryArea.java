/*
 * Answer that adds no fields to ResultBase; only its serial version differs.
 */
package cn.com.welnetro.merchant.model;

public class ResultAddressQueryArea extends ResultBase {

	private static final long serialVersionUID = 3759705401434330185L;
}
