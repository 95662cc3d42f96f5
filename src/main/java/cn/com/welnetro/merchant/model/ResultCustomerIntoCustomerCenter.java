/*
 * Serializable customer-centre answer. It adds to the login fields the audit status, identity and
 * company details with their picture URLs, and account figures: rate, trade count, balance, red
 * packets, integral and pay-password and synergy flags. All these are read-only; only the
 * inherited login fields have setters.
 */
package cn.com.welnetro.merchant.model;

/**
 * Customer centre data; the login answer has the same shape.
 * performance stays null while the wallet is not activated.
 */
public class ResultCustomerIntoCustomerCenter extends ResultAuthentionLogin {

	private static final long serialVersionUID = -3074130676816175670L;
	private int auditStatus;
	private String realName;
	private String idCard;
	private String idCardPic;
	private String idCardBackPic;
	private String withIdCardPic;
	private String companyName;
	private String companyAddress;
	private String companyContacts;
	private String companyPhone;
	private String licensePic;
	private String orgCode;
	private String mobile;
	private double rate;
	private int tradeNum;
	/**
	 * performance is a boxed Double so that null can be told apart from zero. Unboxing it without
	 * a check throws a NullPointerException.
	 */
	private Double performance;
	/**
	 * money and redPackets are doubles, so sums pick up binary rounding; for example, 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private double money;
	private int payPwdFlag;
	private int ifSynergy;
	private double redPackets;
	private int integral;

	public int getAuditStatus() {
		return auditStatus;
	}

	public String getRealName() {
		return realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getIdCardPic() {
		return idCardPic;
	}

	public String getIdCardBackPic() {
		return idCardBackPic;
	}

	public String getWithIdCardPic() {
		return withIdCardPic;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getCompanyContacts() {
		return companyContacts;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public String getLicensePic() {
		return licensePic;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public String getMobile() {
		return mobile;
	}

	public double getRate() {
		return rate;
	}

	public int getTradeNum() {
		return tradeNum;
	}

	public Double getPerformance() {
		return performance;
	}

	public double getMoney() {
		return money;
	}

	public int getPayPwdFlag() {
		return payPwdFlag;
	}

	public int getIfSynergy() {
		return ifSynergy;
	}

	public double getRedPackets() {
		return redPackets;
	}

	public int getIntegral() {
		return integral;
	}
}
