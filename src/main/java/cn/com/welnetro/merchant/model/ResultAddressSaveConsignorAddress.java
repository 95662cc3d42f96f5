/*
 * Save-address answer holding only what ResultBase holds, with its own serial version.
 */
package cn.com.welnetro.merchant.model;

public class ResultAddressSaveConsignorAddress extends ResultBase {

	private static final long serialVersionUID = -8238520217280490131L;
}
