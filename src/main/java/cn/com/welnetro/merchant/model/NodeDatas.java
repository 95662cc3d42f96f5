/*
 * Serializable, read-only record of one transport node of an order. It holds where the node is
 * (address, latitude, longitude), what happened there (status, end time, exception type, remark
 * and picture, feedback) and the container's cabinet and seal numbers with their photo URLs.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class NodeDatas implements Serializable {

	private static final long serialVersionUID = 8162198102007372685L;
	private String orderId;
	private String nodeId;
	private String nodeName;
	private String address;
	private String exceptionType;
	private String exceptionMark;
	private String exceptionPicUrl;
	private String feedback;
	private String cabinetNo;
	private String cabinetNoUrl;
	private String sealNo;
	private String sealNoUrl;
	private String picUrl;
	private int nodeStatus;
	private long endTime;
	/**
	 * emptyHeavy is a boxed Double, so it can be null, unlike the primitive fields, which default
	 * to 0. Check it for null before unboxing.
	 */
	private Double emptyHeavy;
	private double latitude;
	private double longitude;

	public String getOrderId() {
		return orderId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getAddress() {
		return address;
	}

	public String getExceptionType() {
		return exceptionType;
	}

	public String getExceptionMark() {
		return exceptionMark;
	}

	public String getExceptionPicUrl() {
		return exceptionPicUrl;
	}

	public String getFeedback() {
		return feedback;
	}

	public String getCabinetNo() {
		return cabinetNo;
	}

	public String getCabinetNoUrl() {
		return cabinetNoUrl;
	}

	public String getSealNo() {
		return sealNo;
	}

	public String getSealNoUrl() {
		return sealNoUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getNodeStatus() {
		return nodeStatus;
	}

	public long getEndTime() {
		return endTime;
	}

	public Double getEmptyHeavy() {
		return emptyHeavy;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
