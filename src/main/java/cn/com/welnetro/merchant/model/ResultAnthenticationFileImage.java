/*
 * Carries the ResultBase result code and description plus two image path strings, bigPath and
 * smallPath, each null until its setter runs.
 */
package cn.com.welnetro.merchant.model;

public class ResultAnthenticationFileImage extends ResultBase{
	private static final long serialVersionUID = 7020975138494276095L;

	private String bigPath;
	private String smallPath;


	public String getBigPath() {
		return bigPath;
	}

	public String getSmallPath() {
		return smallPath;
	}

	public void setBigPath(String bigPath) {
		this.bigPath = bigPath;
	}

	public void setSmallPath(String smallPath) {
		this.smallPath = smallPath;
	}

}
