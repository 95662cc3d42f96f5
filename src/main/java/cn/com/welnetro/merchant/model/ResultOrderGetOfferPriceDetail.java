/*
 * Flat detail record for one order together with its list of offers, on top of the ResultBase
 * result code and description. Every field has a getter and setter that read or replace it
 * directly, with no validation, defaulting or derivation between fields. Scalar counts, prices and
 * times are primitives, so they read 0 when never set, while strings, arrays and the offer list
 * read null.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 货源详情
 */
public class ResultOrderGetOfferPriceDetail extends ResultBase implements Serializable{



	/**
	 * Fixed serialization id; changing it stops instances serialized with the current value from
	 * being read back.
	 */
	private static final long serialVersionUID = -2069567226451476941L;

	private String orderId;
	private String userId;
	/**
	 * createTime, arriveTime, arriveTimeLatest and deadline are primitive longs, so each reads 0
	 * when the sender left it out.
	 */
	private long createTime;
	/**
	 * orderType, status, importExport, clearTransfer and similar fields are plain strings with no
	 * allowed set checked here; any text, including null, is accepted.
	 */
	private String orderType;
	private String status;
	private String importExport;
	private String clearTransfer;
	/**
	 * Arrays are stored and returned by reference with no copy, so writing into the array from
	 * getGoodsAddress changes this object's state.
	 */
	private String[] goodsAddress;
	private String extractAddress;
	private String extractPortName;
	private String returnAddress;
	private String returnPortName;
	private String customs;
	/**
	 * arriveTime and arriveTimeLatest are set independently; nothing checks that the first is not
	 * after the second.
	 */
	private long arriveTime;
	private long arriveTimeLatest;
	private String containerType;
	/**
	 * vehicleTypeId and vehicleTypeName are set separately; nothing keeps the name matching the
	 * id.
	 */
	private String vehicleTypeId;
	private String vehicleTypeName;
	private String weight;
	private String name;
	private String volume;
	private String bookAddress;
	private String bookReturnAddres;
	private String priceType;
	/**
	 * price, payPrice and minPrice are primitive doubles, so an absent value reads as 0.0 and is
	 * indistinguishable from a real zero; none is computed from another.
	 */
	private double price;
	private double payPrice;
	private String payType;
	private String exceptionPay;
	private String distributionType;
	private String deleteFlag;
	private String nodeId;
	/**
	 * offerNum is its own field, not derived from datas.size(); with three entries in datas it
	 * still reads whatever was last set, 0 if never.
	 */
	private int offerNum;
	/**
	 * minPrice is likewise stored rather than computed as the lowest price in datas.
	 */
	private double minPrice;
	private long deadline;
	/**
	 * Offer entries; the list reference is kept as given, and null until setDatas runs.
	 */
	private List<OfferPriceDetail> datas;
	/**
	 * invoiceSource is an int code held as given; its values are not checked here.
	 */
	private int invoiceSource;
	private String normalType;
	private String closeRemark;
	/**
	 * vehicleLength is a primitive double, 0.0 when unset, and unrelated to vehicleTypeId or
	 * vehicleTypeName in this class.
	 */
	private double vehicleLength;
	/**
	 * Second address array, with the same by-reference behaviour as goodsAddress.
	 */
	private String[] unloadAddress;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImportExport() {
		return importExport;
	}

	public void setImportExport(String importExport) {
		this.importExport = importExport;
	}

	public String getClearTransfer() {
		return clearTransfer;
	}

	public void setClearTransfer(String clearTransfer) {
		this.clearTransfer = clearTransfer;
	}

	public String[] getGoodsAddress() {
		return goodsAddress;
	}

	public void setGoodsAddress(String[] goodsAddress) {
		this.goodsAddress = goodsAddress;
	}

	public String getExtractAddress() {
		return extractAddress;
	}

	public void setExtractAddress(String extractAddress) {
		this.extractAddress = extractAddress;
	}

	public String getExtractPortName() {
		return extractPortName;
	}

	public void setExtractPortName(String extractPortName) {
		this.extractPortName = extractPortName;
	}

	public String getReturnAddress() {
		return returnAddress;
	}

	public void setReturnAddress(String returnAddress) {
		this.returnAddress = returnAddress;
	}

	public String getReturnPortName() {
		return returnPortName;
	}

	public void setReturnPortName(String returnPortName) {
		this.returnPortName = returnPortName;
	}

	public String getCustoms() {
		return customs;
	}

	public void setCustoms(String customs) {
		this.customs = customs;
	}

	public long getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(long arriveTime) {
		this.arriveTime = arriveTime;
	}

	public long getArriveTimeLatest() {
		return arriveTimeLatest;
	}

	public void setArriveTimeLatest(long arriveTimeLatest) {
		this.arriveTimeLatest = arriveTimeLatest;
	}

	public String getContainerType() {
		return containerType;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	public String getVehicleTypeId() {
		return vehicleTypeId;
	}

	public void setVehicleTypeId(String vehicleTypeId) {
		this.vehicleTypeId = vehicleTypeId;
	}

	public String getVehicleTypeName() {
		return vehicleTypeName;
	}

	public void setVehicleTypeName(String vehicleTypeName) {
		this.vehicleTypeName = vehicleTypeName;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getBookAddress() {
		return bookAddress;
	}

	public void setBookAddress(String bookAddress) {
		this.bookAddress = bookAddress;
	}

	public String getBookReturnAddres() {
		return bookReturnAddres;
	}

	public void setBookReturnAddres(String bookReturnAddres) {
		this.bookReturnAddres = bookReturnAddres;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(double payPrice) {
		this.payPrice = payPrice;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getExceptionPay() {
		return exceptionPay;
	}

	public void setExceptionPay(String exceptionPay) {
		this.exceptionPay = exceptionPay;
	}

	public String getDistributionType() {
		return distributionType;
	}

	public void setDistributionType(String distributionType) {
		this.distributionType = distributionType;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public int getOfferNum() {
		return offerNum;
	}

	public void setOfferNum(int offerNum) {
		this.offerNum = offerNum;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public long getDeadline() {
		return deadline;
	}

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	/**
	 * Returns the stored list itself; adding or removing entries through it changes this object.
	 */
	public List<OfferPriceDetail> getDatas() {
		return datas;
	}

	public void setDatas(List<OfferPriceDetail> datas) {
		this.datas = datas;
	}

	public int getInvoiceSource() {
		return invoiceSource;
	}

	public void setInvoiceSource(int invoiceSource) {
		this.invoiceSource = invoiceSource;
	}

	public String getNormalType() {
		return normalType;
	}

	public void setNormalType(String normalType) {
		this.normalType = normalType;
	}

	public String getCloseRemark() {
		return closeRemark;
	}

	public void setCloseRemark(String closeRemark) {
		this.closeRemark = closeRemark;
	}

	public double getVehicleLength() {
		return vehicleLength;
	}

	public void setVehicleLength(double vehicleLength) {
		this.vehicleLength = vehicleLength;
	}

	public String[] getUnloadAddress() {
		return unloadAddress;
	}

	public void setUnloadAddress(String[] unloadAddress) {
		this.unloadAddress = unloadAddress;
	}
}
