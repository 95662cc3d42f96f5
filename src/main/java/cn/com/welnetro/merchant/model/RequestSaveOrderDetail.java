/*
 * Collects the values of one shipping order form as a serializable bean. Each field has a plain
 * getter and setter that accept any value, including null. Nothing ties related fields together,
 * such as a choice and its companion marker or a price and the amount paid, so callers must keep
 * them in step. Unset strings read as null and unset numbers as 0 or 0.0.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

/**
 * 保存发货单对象实体类已经自定义数据请求属性和返回
 * 
 * @ClassName: RequestSaveOrderDetail
 * 
 */
public class RequestSaveOrderDetail implements Serializable
{
    
    /**
     * Kept fixed so Java serialization keeps accepting earlier serialized copies when fields are
     * only added. Such added fields then read as null or 0.
     */
    private static final long serialVersionUID = -746111331398887850L;
    private String orderType;//订单类型
    /**
     * Each yes/no style choice is stored as two strings, the field and its ...Value companion, and
     * nothing here keeps the pair matching.
     */
    private String importExport;//进出口货物
    private String importExportValue;//标识
    private String clearTransfer;//是否清移货
    private String clearTransferValue;//标识
    private String customs;//是否报关
    private String customsValue;//标识
    /**
     * The station id and its text are set independently, so a new id with an old text goes
     * unnoticed here.
     */
    private String flowId;//物流场站Id
    private String flowValue;//物流场站
    /**
     * Address ids are kept as strings and are not checked against the address texts stored beside
     * them.
     */
    private String goodsAddressId;//收货地址ID
    private String extractAddressId;//提货地址Id
    private String extractAddress;//提货点地址
    private String extractAddressValue;//提货点标识
    private String returnAddressId;//返货地址Id
    private String returnAddress;//返货点地址
    private String returnAddressValue;//返货点标识
    /**
     * The booking contact fields, including the phones, are free text with no format check.
     */
    private String bookAddress;//预约提货点
    private String bookAddressName;//预约提货联系人
    private String bookAddressPhone;//预约提货联系电话
    private String bookAddressDetail;//预约提货详细地址
    private String bookReturnAddress;//预约返货点
    private String bookReturnAddressName;//预约返货联系人
    private String bookReturnAddressPhone;//预约返货联系电话
    private String bookReturnAddressDetail;//预约返货详细地址
    /**
     * Both times are strings, so no check keeps arriveTime before arriveTimeLatest; comparing them
     * needs parsing first.
     */
    private String arriveTime;//预约到库时间
    private String arriveTimeLatest;//预约到库最晚时间
    private String containerType;//集装箱箱型
    /**
     * An int holds whole units only. For example, casting 12.5 with (int) before setWeight stores
     * 12.
     */
    private int weight;//重量
    /**
     * Here the charge is a String, while the ExceptionPay bean keeps its charge as a double, so
     * moving a value between them means converting it.
     */
    private String exceptionPay;//异常费用
    private String exceptionPayValue;//异常费用标识
    /**
     * A double, unlike the int weight and volume. Its accessors sit at the end of the class.
     */
    private double vehicleLength;//车长度
    private String priceType;//计价方式
    private String priceTypeValue;//计价方式标识
    /**
     * The priced amount is a String while price and payPrice are doubles, and none of the three is
     * checked against another.
     */
    private String priceTypeMoney;//计价方式费用
    private double price;//费用
    /**
     * It may differ from price, since the setters compare nothing.
     */
    private double payPrice;//支付的费用
    private String payType;//支付类型
    private String payTypeValue;//支付类型标识
    /**
     * Defaults to 0 when unset, so reading 0 cannot tell a chosen source from a missing one.
     */
    private int invoiceSource;//发票来源
    private String invoiceSourceValue;//发票来源标识
    private String vehicleTypeId;//车型Id
    private String name;//货物名称
    /**
     * Whole units only, like weight. An unset volume reads as 0.
     */
    private int volume;//体积
    private String remark;//备注
    private String distributionType;//配送方式
    private String distributionTypeValue;//配送方式标识
    /**
     * Fleet, driver id and driver name are independent strings, so any mix of them may be set.
     */
    private String fleetId;//车队Id
    private String driverId;//司机Id
    private String carDriver;//司机姓名
    /**
     * The type id and its description are set separately, so nothing keeps them matching.
     */
    private String typeId;//运送包车Id
    private String typeName;//运送包车说明
    private String exceptionName;//异常名称
    
    public String getOrderType()
    {
        return orderType;
    }

    
    public void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }

    
    public String getImportExport()
    {
        return importExport;
    }

    
    public void setImportExport(String importExport)
    {
        this.importExport = importExport;
    }

    
    public String getImportExportValue()
    {
        return importExportValue;
    }

    
    public void setImportExportValue(String importExportValue)
    {
        this.importExportValue = importExportValue;
    }

    
    public String getClearTransfer()
    {
        return clearTransfer;
    }

    
    public void setClearTransfer(String clearTransfer)
    {
        this.clearTransfer = clearTransfer;
    }

    
    public String getClearTransferValue()
    {
        return clearTransferValue;
    }

    
    public void setClearTransferValue(String clearTransferValue)
    {
        this.clearTransferValue = clearTransferValue;
    }

    
    public String getCustoms()
    {
        return customs;
    }

    
    public void setCustoms(String customs)
    {
        this.customs = customs;
    }

    
    public String getCustomsValue()
    {
        return customsValue;
    }

    
    public void setCustomsValue(String customsValue)
    {
        this.customsValue = customsValue;
    }

    
    public String getFlowId()
    {
        return flowId;
    }

    
    public void setFlowId(String flowId)
    {
        this.flowId = flowId;
    }

    
    public String getFlowValue()
    {
        return flowValue;
    }

    
    public void setFlowValue(String flowValue)
    {
        this.flowValue = flowValue;
    }

    
    public String getGoodsAddressId()
    {
        return goodsAddressId;
    }

    
    public void setGoodsAddressId(String goodsAddressId)
    {
        this.goodsAddressId = goodsAddressId;
    }

    
    public String getExtractAddressId()
    {
        return extractAddressId;
    }

    
    public void setExtractAddressId(String extractAddressId)
    {
        this.extractAddressId = extractAddressId;
    }

    
    public String getExtractAddress()
    {
        return extractAddress;
    }

    
    public void setExtractAddress(String extractAddress)
    {
        this.extractAddress = extractAddress;
    }

    
    public String getExtractAddressValue()
    {
        return extractAddressValue;
    }

    
    public void setExtractAddressValue(String extractAddressValue)
    {
        this.extractAddressValue = extractAddressValue;
    }

    
    public String getReturnAddressId()
    {
        return returnAddressId;
    }

    
    public void setReturnAddressId(String returnAddressId)
    {
        this.returnAddressId = returnAddressId;
    }

    
    public String getReturnAddress()
    {
        return returnAddress;
    }

    
    public void setReturnAddress(String returnAddress)
    {
        this.returnAddress = returnAddress;
    }

    
    public String getReturnAddressValue()
    {
        return returnAddressValue;
    }

    
    public void setReturnAddressValue(String returnAddressValue)
    {
        this.returnAddressValue = returnAddressValue;
    }

    
    public String getBookAddress()
    {
        return bookAddress;
    }

    
    public void setBookAddress(String bookAddress)
    {
        this.bookAddress = bookAddress;
    }

    
    public String getBookAddressName()
    {
        return bookAddressName;
    }

    
    public void setBookAddressName(String bookAddressName)
    {
        this.bookAddressName = bookAddressName;
    }

    
    public String getBookAddressPhone()
    {
        return bookAddressPhone;
    }

    
    public void setBookAddressPhone(String bookAddressPhone)
    {
        this.bookAddressPhone = bookAddressPhone;
    }

    
    public String getBookAddressDetail()
    {
        return bookAddressDetail;
    }

    
    public void setBookAddressDetail(String bookAddressDetail)
    {
        this.bookAddressDetail = bookAddressDetail;
    }

    
    public String getBookReturnAddress()
    {
        return bookReturnAddress;
    }

    
    public void setBookReturnAddress(String bookReturnAddress)
    {
        this.bookReturnAddress = bookReturnAddress;
    }

    
    public String getBookReturnAddressName()
    {
        return bookReturnAddressName;
    }

    
    public void setBookReturnAddressName(String bookReturnAddressName)
    {
        this.bookReturnAddressName = bookReturnAddressName;
    }

    
    public String getBookReturnAddressPhone()
    {
        return bookReturnAddressPhone;
    }

    
    public void setBookReturnAddressPhone(String bookReturnAddressPhone)
    {
        this.bookReturnAddressPhone = bookReturnAddressPhone;
    }

    
    public String getBookReturnAddressDetail()
    {
        return bookReturnAddressDetail;
    }

    
    public void setBookReturnAddressDetail(String bookReturnAddressDetail)
    {
        this.bookReturnAddressDetail = bookReturnAddressDetail;
    }

    
    public String getArriveTime()
    {
        return arriveTime;
    }

    
    public void setArriveTime(String arriveTime)
    {
        this.arriveTime = arriveTime;
    }

    
    public String getArriveTimeLatest()
    {
        return arriveTimeLatest;
    }

    
    public void setArriveTimeLatest(String arriveTimeLatest)
    {
        this.arriveTimeLatest = arriveTimeLatest;
    }

    
    public String getContainerType()
    {
        return containerType;
    }

    
    public void setContainerType(String containerType)
    {
        this.containerType = containerType;
    }

    
    /**
     * Returns 0 for an order whose weight was never set.
     */
    public int getWeight()
    {
        return weight;
    }

    
    public void setWeight(int weight)
    {
        this.weight = weight;
    }

    
    /**
     * Returns the raw string as set, or null when unset; no numeric parsing happens here.
     */
    public String getExceptionPay()
    {
        return exceptionPay;
    }

    
    public void setExceptionPay(String exceptionPay)
    {
        this.exceptionPay = exceptionPay;
    }

    
    public String getExceptionPayValue()
    {
        return exceptionPayValue;
    }

    
    public void setExceptionPayValue(String exceptionPayValue)
    {
        this.exceptionPayValue = exceptionPayValue;
    }

    
    public String getPriceType()
    {
        return priceType;
    }

    
    public void setPriceType(String priceType)
    {
        this.priceType = priceType;
    }

    
    public String getPriceTypeValue()
    {
        return priceTypeValue;
    }

    
    public void setPriceTypeValue(String priceTypeValue)
    {
        this.priceTypeValue = priceTypeValue;
    }

    
    public String getPriceTypeMoney()
    {
        return priceTypeMoney;
    }

    
    public void setPriceTypeMoney(String priceTypeMoney)
    {
        this.priceTypeMoney = priceTypeMoney;
    }

    
    /**
     * Returns 0.0 until setPrice is called.
     */
    public double getPrice()
    {
        return price;
    }

    
    public void setPrice(double price)
    {
        this.price = price;
    }

    
    /**
     * Returns 0.0 until set, even when price has been set.
     */
    public double getPayPrice()
    {
        return payPrice;
    }

    
    public void setPayPrice(double payPrice)
    {
        this.payPrice = payPrice;
    }

    
    public String getPayType()
    {
        return payType;
    }

    
    public void setPayType(String payType)
    {
        this.payType = payType;
    }

    
    public String getPayTypeValue()
    {
        return payTypeValue;
    }

    
    public void setPayTypeValue(String payTypeValue)
    {
        this.payTypeValue = payTypeValue;
    }

    
    /**
     * Returns 0 both when unset and when 0 was set explicitly.
     */
    public int getInvoiceSource()
    {
        return invoiceSource;
    }

    
    public void setInvoiceSource(int invoiceSource)
    {
        this.invoiceSource = invoiceSource;
    }

    
    public String getInvoiceSourceValue()
    {
        return invoiceSourceValue;
    }

    
    public void setInvoiceSourceValue(String invoiceSourceValue)
    {
        this.invoiceSourceValue = invoiceSourceValue;
    }

    
    public String getVehicleTypeId()
    {
        return vehicleTypeId;
    }

    
    public void setVehicleTypeId(String vehicleTypeId)
    {
        this.vehicleTypeId = vehicleTypeId;
    }

    
    public String getName()
    {
        return name;
    }

    
    public void setName(String name)
    {
        this.name = name;
    }

    
    /**
     * Returns 0 for an order whose volume was never set.
     */
    public int getVolume()
    {
        return volume;
    }

    
    public void setVolume(int volume)
    {
        this.volume = volume;
    }

    
    public String getRemark()
    {
        return remark;
    }

    
    /**
     * Stores null and an empty string alike, with no trimming.
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    
    public String getDistributionType()
    {
        return distributionType;
    }

    
    public void setDistributionType(String distributionType)
    {
        this.distributionType = distributionType;
    }

    
    public String getDistributionTypeValue()
    {
        return distributionTypeValue;
    }

    
    public void setDistributionTypeValue(String distributionTypeValue)
    {
        this.distributionTypeValue = distributionTypeValue;
    }

    
    public String getFleetId()
    {
        return fleetId;
    }

    
    public void setFleetId(String fleetId)
    {
        this.fleetId = fleetId;
    }

    
    public String getDriverId()
    {
        return driverId;
    }

    
    /**
     * Stores the id without checking it against fleetId or carDriver.
     */
    public void setDriverId(String driverId)
    {
        this.driverId = driverId;
    }

    
    public String getCarDriver()
    {
        return carDriver;
    }

    
    public void setCarDriver(String carDriver)
    {
        this.carDriver = carDriver;
    }

    
    public String getTypeId()
    {
        return typeId;
    }

    
    public void setTypeId(String typeId)
    {
        this.typeId = typeId;
    }

    
    public String getTypeName()
    {
        return typeName;
    }

    
    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    
    public String getExceptionName()
    {
        return exceptionName;
    }

    
    public void setExceptionName(String exceptionName)
    {
        this.exceptionName = exceptionName;
    }

    
    /**
     * Returns 0.0 until setVehicleLength is called.
     */
    public double getVehicleLength()
    {
        return vehicleLength;
    }

    
    public void setVehicleLength(double vehicleLength)
    {
        this.vehicleLength = vehicleLength;
    }
    
}
