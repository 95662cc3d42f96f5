/*
 * One evaluation of an order: the nickname and picture of the giver and of the receiver, a remark,
 * four scores and the creation time.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultOrderGetEvaluationList implements Serializable {

	private static final long serialVersionUID = 2687811438422813680L;
	private String orderId;
	private String fromNickName;
	private String fromPicture;
	private String toNickName;
	private String toPicture;
	private String remark;
	/**
	 * The four scores are floats here, while the offer driver detail keeps standard, attitude and
	 * safe as doubles.
	 */
	private float evaluate;
	private float standard;
	private float attitude;
	private float safe;
	/**
	 * A long time value, returned unchanged by getCreateTime.
	 */
	private long createTime;

	public String getOrderId() {
		return orderId;
	}

	public String getFromNickName() {
		return fromNickName;
	}

	public String getFromPicture() {
		return fromPicture;
	}

	public String getToNickName() {
		return toNickName;
	}

	public String getToPicture() {
		return toPicture;
	}

	public String getRemark() {
		return remark;
	}

	public float getEvaluate() {
		return evaluate;
	}

	public float getStandard() {
		return standard;
	}

	public float getAttitude() {
		return attitude;
	}

	public float getSafe() {
		return safe;
	}

	public long getCreateTime() {
		return createTime;
	}
}
