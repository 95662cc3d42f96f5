/*
 * Carries the ResultBase status plus version details: a numeric code, a display name, update text,
 * an update time, a URL string and an int ifForced, all with plain accessors.
 */
package cn.com.welnetro.merchant.model;

public class ResultVersionGet extends ResultBase {

	private static final long serialVersionUID = 3195240099793496542L;

	/**
	 * versionCode is an int, so versions compare numerically, for example 12 > 9, while
	 * versionName is only text.
	 */
	private int versionCode;

	private String versionName;

	private String updateDesc;

	private long updateTime;

	private String versionUrl;

	/**
	 * ifForced stays 0 when never set; its values are not checked here.
	 */
	private int ifForced;
	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public int getIfForced() {
		return ifForced;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public void setIfForced(int ifForced) {
		this.ifForced = ifForced;
	}

}
