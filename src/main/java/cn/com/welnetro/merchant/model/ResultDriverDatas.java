package cn.com.welnetro.merchant.model;

/**
 * A driver as the fleet and driver lists give it: the fields of the offer driver detail, plus
 * whether it is picked.
 */
public class ResultDriverDatas extends ResultOrderGetOfferDriverDetail {

	private static final long serialVersionUID = 3250623721810449887L;
	private String userId;
	private String remark;
	private int auditStatus;
	private boolean checked;

	public String getUserId() {
		return userId;
	}

	public String getRemark() {
		return remark;
	}

	public int getAuditStatus() {
		return auditStatus;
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
