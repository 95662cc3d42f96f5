package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultDriverDatas implements Serializable {

	private static final long serialVersionUID = 3250623721810449887L;
	private String userId;
	private String realName;
	private String picture;
	private String driveAge;
	private String remark;
	private int tradeNum;
	private int auditStatus;
	private double standard;
	private double attitude;
	private double safe;
	private boolean checked;

	public String getUserId() {
		return userId;
	}

	public String getRealName() {
		return realName;
	}

	public String getPicture() {
		return picture;
	}

	public String getDriveAge() {
		return driveAge;
	}

	public String getRemark() {
		return remark;
	}

	public int getTradeNum() {
		return tradeNum;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public double getStandard() {
		return standard;
	}

	public double getAttitude() {
		return attitude;
	}

	public double getSafe() {
		return safe;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void toggle() {
		checked = !checked;
	}
}
