/*
 * An order for the order list and detail screens: the priced order fields plus return address,
 * person and driver details, vehicle info, remark, last node name, ifElecShut and the node list.
 */
package cn.com.welnetro.merchant.model;

import java.util.List;

/**
 * An order as the order list and the order detail give it: the order fields of
 * ResultOrderGetOfferPriceDetail plus its driver and progress.
 */
public class ResultOrderGetOrderList extends ResultOrderGetOfferPriceDetail {

	private static final long serialVersionUID = 7115026434772949579L;
	private String bookReturnAddress;
	private String realName;
	private String picture;
	private String driverUserId;
	private String driverName;
	private String driverMobile;
	private String driverPicture;
	private String vehicleInfo;
	private String remark;
	/**
	 * lastNodeName is a separate field; nothing in this class derives it from nodeDatas.
	 */
	private String lastNodeName;
	private int ifElecShut;
	/**
	 * The node list for the progress tab; it may be null, and OrderDetailFragmentProgress treats
	 * null as an empty list.
	 */
	private List<NodeDatas> nodeDatas;

	public String getBookReturnAddress() {
		return bookReturnAddress;
	}

	public String getRealName() {
		return realName;
	}

	public String getPicture() {
		return picture;
	}

	public String getDriverUserId() {
		return driverUserId;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getDriverMobile() {
		return driverMobile;
	}

	public String getDriverPicture() {
		return driverPicture;
	}

	public String getVehicleInfo() {
		return vehicleInfo;
	}

	public String getRemark() {
		return remark;
	}

	public String getLastNodeName() {
		return lastNodeName;
	}

	public int getIfElecShut() {
		return ifElecShut;
	}

	public List<NodeDatas> getNodeDatas() {
		return nodeDatas;
	}
}
