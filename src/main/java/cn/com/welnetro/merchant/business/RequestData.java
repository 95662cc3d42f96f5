/*
 * Builds the form-parameter lists for the app's HTTP requests, one static builder per server call.
 * Each builder creates a new ArrayList, appends BasicNameValuePair entries in a fixed order under
 * the keys the server expects, and returns the list for the caller to send. Those keys often
 * differ from the argument names, so the mapping below is the only record of which value goes
 * where. The class has no fields, so calls share no state and may run in any order. Every
 * password-like value goes through getPassword before it is added, and numbers become text by
 * string concatenation.
 */
package cn.com.welnetro.merchant.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.security.Base64Encrypt;
import cn.com.welnetro.merchant.security.ThreeDes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description : 请求数据的封装
 */
public class RequestData {
	
	/** 获取程序版本号 */
	public static List<NameValuePair> postVersionGet(Context context) {
		// A fresh list is created on each call, so the caller owns it and may append more pairs
		// without affecting any other request.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		PackageInfo info = null;
		try {
			// Flags 0 asks the PackageManager for basic package data only, which is enough to read
			// versionCode below.
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The integer versionCode is sent as decimal text; for example, 37 becomes "37".
		pairs.add(new BasicNameValuePair("versionCode", String.valueOf(info.versionCode)));
		return pairs;
	}
	
	/** 用户登录 */
	public static List<NameValuePair> postLogin(String userName, String psw) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The account is sent exactly as typed, including a null value. Only the password is
		// transformed.
		pairs.add(new BasicNameValuePair("account", userName));
		// The password goes through getPassword (reverse, 3DES, Base64), so the plain text never
		// appears in the pair list. Every password-bearing key in this class is built this way.
		pairs.add(new BasicNameValuePair("password", getPassword(psw)));
		return pairs;
	}
	
	/** 用户退出 */
	public static List<NameValuePair> postLogout() {
		// Returns an empty list, so this builder adds no form parameters. Any session or identity
		// data must come from elsewhere in the request.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		return pairs;
	}
	
	/** 修改密码、注册、忘记密码发送验证短信 */
	public static List<NameValuePair> postRegistSendVerifyCode(String mobile, String verifyType) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The same two-pair shape serves several verification flows. Only the verifyType string
		// tells them apart, and it is passed through unchanged.
		pairs.add(new BasicNameValuePair("mobile", mobile));
		pairs.add(new BasicNameValuePair("verifyType", verifyType));
		return pairs;
	}
	
	/** 注册、重置密码检测验证码 */
	public static List<NameValuePair> postRegistCheckVerifyCode(String mobile, String verifyCode, String verifyType) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("mobile", mobile));
		// This adds the user-entered verifyCode to the same mobile and verifyType pair used when
		// the code was requested.
		pairs.add(new BasicNameValuePair("verifyCode", verifyCode));
		pairs.add(new BasicNameValuePair("verifyType", verifyType));
		return pairs;
	}
	
	/** 忘记密码重置密码 */
	public static List<NameValuePair> postPasswordResetPassword(String mobile, String newPassword, String verifyToken) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("mobile", mobile));
		// Only newPassword is encoded here. The mobile and verifyToken values are sent as given.
		pairs.add(new BasicNameValuePair("newPassword", getPassword(newPassword)));
		pairs.add(new BasicNameValuePair("verifyToken", verifyToken));
		return pairs;
	}
	
	/** 注册检测账号是否重复 */
	public static List<NameValuePair> postRegistCheckAccount(String account) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("account", account));
		return pairs;
	}
	
	/** 注册提交新的用户信息 */
	public static List<NameValuePair> postRegistNewCustomer(String account, String password, String mobile, String verifyToken) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("account", account));
		pairs.add(new BasicNameValuePair("password", getPassword(password)));
		pairs.add(new BasicNameValuePair("mobile", mobile));
		// The verifyToken argument is sent under the key "verifyCode", whereas
		// postPasswordResetPassword sends its token under "verifyToken".
		pairs.add(new BasicNameValuePair("verifyCode", verifyToken));
		return pairs;
	}
	
	/** 注册保存个人信息 */
	public static List<NameValuePair> postRegistSaveCustomerInfo(String userId, String account, String customerName, String idCard, String idCardPicture, String idCardBackPicture, String idCardWithPicture) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userId", userId));
		pairs.add(new BasicNameValuePair("account", account));
		// customerName is sent under "userName". The three picture arguments below are sent as
		// strings under idCardPic, idCardBackPic and withIdCardPic.
		pairs.add(new BasicNameValuePair("userName", customerName));
		pairs.add(new BasicNameValuePair("idCard", idCard));
		pairs.add(new BasicNameValuePair("idCardPic", idCardPicture));
		pairs.add(new BasicNameValuePair("idCardBackPic", idCardBackPicture));
		pairs.add(new BasicNameValuePair("withIdCardPic", idCardWithPicture));
		return pairs;
	}
	
	/** 注册保存公司信息 */
	public static List<NameValuePair> postRegistSaveConsignorInfo(String userId, String account, String consignorName, String address, String contactName, String contactMobile, String license, String jgm) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userId", userId));
		pairs.add(new BasicNameValuePair("account", account));
		// Argument-to-key mapping: consignorName becomes companyName, address becomes
		// companyAddress, contactName becomes companyContacts, contactMobile becomes companyPhone,
		// license becomes licensePic and jgm becomes orgCode.
		pairs.add(new BasicNameValuePair("companyName", consignorName));
		pairs.add(new BasicNameValuePair("companyAddress", address));
		pairs.add(new BasicNameValuePair("companyContacts", contactName));
		pairs.add(new BasicNameValuePair("companyPhone", contactMobile));
		pairs.add(new BasicNameValuePair("licensePic", license));
		pairs.add(new BasicNameValuePair("orgCode", jgm));
		return pairs;
	}
	/** 车型筛选列表 */
	
	public static List<NameValuePair> postVehicleGetVehicleTypeList(String name) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The name argument is sent as the search "keyword".
		pairs.add(new BasicNameValuePair("keyword", name));
		return pairs;
	}
	
	/** 获取首页滚动图片 */
	public static List<NameValuePair> postCommonGetAdFigure(int viewSequNo) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The int is sent under "adType" through string concatenation, so 1 becomes "1".
		pairs.add(new BasicNameValuePair("adType", viewSequNo + ""));
		return pairs;
	}
	
	/** 获取发货地址列表 */
	public static List<NameValuePair> postAddressGetConsignorAddressList(String shippingAddressType) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// shippingAddressType is sent under the generic key "type".
		pairs.add(new BasicNameValuePair("type", shippingAddressType));
		return pairs;
	}
	
	/** 获取指定地址详情信息 */
	public static List<NameValuePair> postAddressGetAddressDetailById(String addressId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("addressId", addressId));
		return pairs;
	}

	/** 删除指定地址 */
	public static List<NameValuePair> postAddressDeleteConsignorAddress(String addressId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("addressId", addressId));
		return pairs;
	}
	
	/** 保存收发货地址 */
	public static List<NameValuePair> postAddressSaveConsignorAddress(String addressId, String address,String contact
			, String mobile, String provinceCode, String cityCode, String cityName,
			String addressTypeId, String portTypeId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The same builder is used for every save, and addressId travels alongside the address
		// fields.
		pairs.add(new BasicNameValuePair("addressId", addressId));
		pairs.add(new BasicNameValuePair("address", address));
		pairs.add(new BasicNameValuePair("contacts", contact));
		pairs.add(new BasicNameValuePair("phone", mobile));
		pairs.add(new BasicNameValuePair("provinceId", provinceCode));
		pairs.add(new BasicNameValuePair("cityId", cityCode));
		// The cityName argument is sent under "districtId", addressTypeId under "type", and
		// portTypeId under "portName". The keys follow the server, not the argument names.
		pairs.add(new BasicNameValuePair("districtId", cityName));
		pairs.add(new BasicNameValuePair("type", addressTypeId));
		pairs.add(new BasicNameValuePair("portName", portTypeId));
		return pairs;
	}
	
	/** 查询所有的省份列表 */
	public static List<NameValuePair> postAddressQueryProvince(String keyword) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("keyword", keyword));
		// Page 1 with pageSize 999999999 asks for the whole list in one request, so callers never
		// need to page. The region, port, box-type and flow builders below use the same pair.
		pairs.add(new BasicNameValuePair("pageIndex", "1"));
		pairs.add(new BasicNameValuePair("pageSize", "999999999"));
		return pairs;
	}
	
	/** 获取所有的地区列表 */
	public static List<NameValuePair> postAllRegionList(String updateTime) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// updateTime is passed through verbatim. Its format is whatever the caller supplies.
		pairs.add(new BasicNameValuePair("updateTime", updateTime));
		return pairs;
	}
	
	/** 根据父节点、关键词查询地区列表 */
	public static List<NameValuePair> postAddressQueryRegionByParentId(String parentId, String keyword) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("parentId", parentId));
		pairs.add(new BasicNameValuePair("keyword", keyword));
		pairs.add(new BasicNameValuePair("pageIndex", "1"));
		// parentId and keyword narrow the query. Paging is fixed to a single page of 999999999
		// entries, as in postAddressQueryProvince.
		pairs.add(new BasicNameValuePair("pageSize", "999999999"));
		return pairs;
	}
	
	/** 获取地区下的港口列表 */
	public static List<NameValuePair> postAddressGetSystemPortList(String provinceCode, String cityCode, String queryFlag) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("provinceId", provinceCode));
		pairs.add(new BasicNameValuePair("cityId", cityCode));
		// queryFlag is sent under "flag" together with the province and city ids, followed by the
		// same single-page paging pair.
		pairs.add(new BasicNameValuePair("flag", queryFlag));
		pairs.add(new BasicNameValuePair("pageIndex", "1"));
		pairs.add(new BasicNameValuePair("pageSize", "999999999"));
		return pairs;
	}
	
	/** 获取指定码头支持的地域列表 */
	public static List<NameValuePair> postAddressGetSystemPortRegionList(String portId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The portId argument is sent under the key "flag", which is the same key
		// postAddressGetSystemPortList uses for its query flag.
		pairs.add(new BasicNameValuePair("flag", portId));
		return pairs;
	}
	
	/** 获取车队/司机列表 */
	public static List<NameValuePair> postFleetGetFleetWithDriverList(int type) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The int type is sent as "fleetType"; for example, 2 becomes "2".
		pairs.add(new BasicNameValuePair("fleetType", type + ""));
		return pairs;
	}
	
	/** 在企业中搜索司机 */
	public static List<NameValuePair> postFleetSearchDriverInFleet(String key) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("keyword", key));
		return pairs;
	}
	
	/** 获取箱型列表 */
	public static List<NameValuePair> postOrderGetArkTypeList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("pageIndex", "1"));
		pairs.add(new BasicNameValuePair("pageSize", "999999999"));
		return pairs;
	}
	
	/** 获取可用的业务流程 */
	public static List<NameValuePair> postOrderGetOrderFlowList(String importExport, String clearTransfer, int portTypeId, String arkType) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Pairs are added in a different order from the arguments. The int portTypeId becomes
		// "flowType" and arkType becomes "normalType".
		pairs.add(new BasicNameValuePair("flowType", portTypeId + ""));
		pairs.add(new BasicNameValuePair("normalType", arkType));
		pairs.add(new BasicNameValuePair("importExport", importExport));
		pairs.add(new BasicNameValuePair("clearTransfer", clearTransfer));
		pairs.add(new BasicNameValuePair("pageIndex", "1"));
		pairs.add(new BasicNameValuePair("pageSize", "999999999"));
		return pairs;
	}
	
	/** 获取业务流程节点 */
	public static List<NameValuePair> postOrderGetOrderFlowNodeList(String orderFlow, String mapPointNumber) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("flowId", orderFlow));
		// orderFlow is sent as "flowId" and mapPointNumber as "pointNum".
		pairs.add(new BasicNameValuePair("pointNum", mapPointNumber));
		return pairs;
	}
	
	/** 保存运单信息,创建运单 */
	public static List<NameValuePair> postOrderSaveOrderDetail(RequestSaveOrderDetail orderDetail) {
		// Every order field is copied from the RequestSaveOrderDetail in a fixed order. String
		// getters pass straight through, so a null field becomes a pair with a null value rather
		// than being dropped.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderType", orderDetail.getOrderType()));
		// getTypeName feeds "normalType", the same key postOrderGetOrderFlowList fills from
		// arkType.
		pairs.add(new BasicNameValuePair("normalType", orderDetail.getTypeName()));
		pairs.add(new BasicNameValuePair("importExport", orderDetail.getImportExport()));
		pairs.add(new BasicNameValuePair("clearTransfer", orderDetail.getClearTransfer()));
		pairs.add(new BasicNameValuePair("goodsAddressId", orderDetail.getGoodsAddressId()));
		pairs.add(new BasicNameValuePair("extractAddressId", orderDetail.getExtractAddressId()));
		pairs.add(new BasicNameValuePair("extractAddress", orderDetail.getExtractAddress()));
		pairs.add(new BasicNameValuePair("returnAddressId", orderDetail.getReturnAddressId()));
		pairs.add(new BasicNameValuePair("returnAddress", orderDetail.getReturnAddress()));
		pairs.add(new BasicNameValuePair("customs", orderDetail.getCustoms()));
		pairs.add(new BasicNameValuePair("arriveTime", orderDetail.getArriveTime()));
		pairs.add(new BasicNameValuePair("arriveTimeLatest", orderDetail.getArriveTimeLatest()));
		pairs.add(new BasicNameValuePair("containerType", orderDetail.getContainerType()));
		pairs.add(new BasicNameValuePair("vehicleTypeId", orderDetail.getVehicleTypeId()));
		// The weight, volume, price, payPrice, invoiceSource and vehicleLength getters are turned
		// into text by concatenation with "", which gives the standard string form of their
		// values.
		pairs.add(new BasicNameValuePair("weight", orderDetail.getWeight()+""));
		pairs.add(new BasicNameValuePair("name", orderDetail.getName()));
		pairs.add(new BasicNameValuePair("volume", orderDetail.getVolume()+""));
		pairs.add(new BasicNameValuePair("bookAddress", orderDetail.getBookAddress()));
		pairs.add(new BasicNameValuePair("bookReturnAddress", orderDetail.getBookReturnAddress()));
		pairs.add(new BasicNameValuePair("exceptionPay", orderDetail.getExceptionPay()));
		pairs.add(new BasicNameValuePair("flowId", orderDetail.getFlowId()));
		pairs.add(new BasicNameValuePair("priceType", orderDetail.getPriceType()));
		pairs.add(new BasicNameValuePair("price", orderDetail.getPrice()+""));
		pairs.add(new BasicNameValuePair("payPrice", orderDetail.getPayPrice()+""));
		pairs.add(new BasicNameValuePair("payType", orderDetail.getPayType()));
		pairs.add(new BasicNameValuePair("remark",orderDetail.getRemark()));
		pairs.add(new BasicNameValuePair("distributionType", orderDetail.getDistributionType()));
		pairs.add(new BasicNameValuePair("fleetId", orderDetail.getFleetId()));
		pairs.add(new BasicNameValuePair("driverId", orderDetail.getDriverId()));
		pairs.add(new BasicNameValuePair("invoiceSource", orderDetail.getInvoiceSource()+""));
		pairs.add(new BasicNameValuePair("vehicleLength", orderDetail.getVehicleLength()+""));
		return pairs;
	}
	
	/** 获取运费策略模板列表 */
	public static List<NameValuePair> postOrderGetOrderFreightTemplateList() {
		// Empty parameter list; the template list request carries no filters.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		return pairs;
	}
	
	/**钱包余额支付*/
	public static List<NameValuePair> postOrderPayWithWallet(String psw, String orderId, double payPrice,String couponId,String userId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The wallet pay password is encoded with getPassword. The other values go as plain text.
		pairs.add(new BasicNameValuePair("payPassword", getPassword(psw)));
		pairs.add(new BasicNameValuePair("orderId", orderId));
		// A double concatenated with "" uses Java's Double.toString: 12.5 becomes "12.5", 100
		// becomes "100.0", and 10000000 becomes "1.0E7". Every double amount in this class is sent
		// in this form.
		pairs.add(new BasicNameValuePair("payPrice", payPrice+""));
		pairs.add(new BasicNameValuePair("couponId", couponId));
		// The userId argument is sent under "driverUserId", the same key
		// postOrderGetOfferDriverDetail uses for driverId.
		pairs.add(new BasicNameValuePair("driverUserId", userId));
		return pairs;
	}
	
	/** 保存钱包支付信息 */
	public static List<NameValuePair> postOrderSaveOrderPay(String orderId, String payType, String recordId,double payPrice,String couponId,String userId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderId", orderId));
		pairs.add(new BasicNameValuePair("payType", payType));
		// This has the same shape as postOrderPayWithWallet, except that payType and recordId
		// replace the encoded pay password.
		pairs.add(new BasicNameValuePair("recordId", recordId));
		pairs.add(new BasicNameValuePair("payPrice", payPrice+""));
		pairs.add(new BasicNameValuePair("couponId", couponId));
		pairs.add(new BasicNameValuePair("driverUserId", userId));
		return pairs;
	}
	
	/** 获取运单列表 */
	public static List<NameValuePair> postOrderGetOrderList(int orderType, String key) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// orderType is an int converted with string concatenation. The keyword is passed through
		// unchanged.
		pairs.add(new BasicNameValuePair("orderType", orderType+""));
		pairs.add(new BasicNameValuePair("keyword", key));
		return pairs;
	}
	
	/** 获取运单详情 */
	public static List<NameValuePair> postOrderGetOrderDetail(String id) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderId", id));
		return pairs;
	}
	
	/** 获取某一笔运单报价列表 */
	public static List<NameValuePair> postOrderGetOfferPriceDetail(String id) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderId", id));
		return pairs;
	}
	
	/** 获取指定司机报价详情 */
	public static List<NameValuePair> postOrderGetOfferDriverDetail(String orderId, String driverId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderId", orderId));
		// driverId is sent under "driverUserId".
		pairs.add(new BasicNameValuePair("driverUserId", driverId));
		return pairs;
	}
	
	/** 申请取消运单 */
	public static List<NameValuePair> postOrderApplyToCancelOrder(String orderId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// This payload is identical to postOrderCancelOrder's: just the orderId. The two requests
		// differ only in where the caller sends them.
		pairs.add(new BasicNameValuePair("orderId", orderId));
		return pairs;
	}
	
	/** 免费取消运单*/
	public static List<NameValuePair> postOrderCancelOrder(String orderId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderId", orderId));
		return pairs;
	}
	
	/** 完成运单的评价 */
	public static List<NameValuePair> postOrderEvaluateOrder(String orderId, String content, int servicePoint, int safePoint, int timePoint) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderId", orderId));
		// Argument-to-key mapping: content becomes remark, servicePoint becomes attitude,
		// safePoint becomes safe and timePoint becomes standard. Each int becomes text, so a score
		// of 5 is sent as "5".
		pairs.add(new BasicNameValuePair("remark", content));
		pairs.add(new BasicNameValuePair("attitude", servicePoint+""));
		pairs.add(new BasicNameValuePair("safe", safePoint+""));
		pairs.add(new BasicNameValuePair("standard", timePoint+""));
		return pairs;
	}
	
	/** 微信支付，获取微信支付参数 */
	public static List<NameValuePair> postOrderGetWeiXinPrepayInfo(String appId, String mchId, String orderNo, String body, double price) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// appId is sent as "publicAppId" and orderNo as "orderId".
		pairs.add(new BasicNameValuePair("publicAppId", appId));
		pairs.add(new BasicNameValuePair("mchId", mchId));
		pairs.add(new BasicNameValuePair("orderId", orderNo));
		pairs.add(new BasicNameValuePair("body", body));
		// The price is formatted through Double.toString, so 0.01 is sent as "0.01" and 100 as
		// "100.0".
		pairs.add(new BasicNameValuePair("payPrice", price+""));
		return pairs;
	}
	
	/** 确认运单已完成 */
	public static List<NameValuePair> postOrderConfirmOrder(String orderId, String psw) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderId", orderId));
		// Confirming an order also sends the pay password, encoded the same way as in the wallet
		// payment request.
		pairs.add(new BasicNameValuePair("payPassword", getPassword(psw)));
		return pairs;
	}
	
	/** 保存充值明细记录 */
	public static List<NameValuePair> postWalletSaveBalanceDetail(String payType, String recordId, double money) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("payType", payType));
		pairs.add(new BasicNameValuePair("recordId", recordId));
		// The double money value becomes text; 50 is sent as "50.0".
		pairs.add(new BasicNameValuePair("money", money+""));
		return pairs;
	}
	
	/** 钱包充值，获取微信支付参数 */
	public static List<NameValuePair> postWalletGetWeiXinPrepayInfo(String appId, String mchId, String recordId, String body, double price) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("publicAppId", appId));
		pairs.add(new BasicNameValuePair("mchId", mchId));
		// This matches postOrderGetWeiXinPrepayInfo, except that the id is sent under "recordId"
		// instead of "orderId".
		pairs.add(new BasicNameValuePair("recordId", recordId));
		pairs.add(new BasicNameValuePair("body", body));
		pairs.add(new BasicNameValuePair("payPrice", price+""));
		return pairs;
	}
	
	/** 保存钱包密码，即支付密码 */
	public static List<NameValuePair> postWalletSavePayPassword(String oldPsw, String newPassword) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// TextUtils.isEmpty is true for both null and "", so in that case the oldPassword pair is
		// left out entirely. For example, oldPsw "" yields only newPassword, while oldPsw "123456"
		// yields oldPassword followed by newPassword.
		if (!TextUtils.isEmpty(oldPsw)) {
			pairs.add(new BasicNameValuePair("oldPassword", getPassword(oldPsw)));
		}
		// newPassword is added on every call, and it goes last when oldPassword is also present.
		pairs.add(new BasicNameValuePair("newPassword", getPassword(newPassword)));
		return pairs;
	}
	
	/** 进入用户中心 */
	public static List<NameValuePair> postCustomerIntoCustomerCenter() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		return pairs;
	}
	
	/** 获取钱包余额 */
	public static List<NameValuePair> postWalletGetAccountBalance() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		return pairs;
	}
	
	/** 获取充值明细记录 */
	public static List<NameValuePair> postWalletGetBalanceDetailList(String day) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// day is sent verbatim as "timeRange". The integral-detail request below uses the same
		// key.
		pairs.add(new BasicNameValuePair("timeRange", day));
		return pairs;
	}
	
	/** 修改头像，上传头像图片 */
	public static List<NameValuePair> postCustomerModifyHeadPicture(String img) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The image is sent as a single string value under "picture". Any encoding of the image
		// data is the caller's job.
		pairs.add(new BasicNameValuePair("picture", img));
		return pairs;
	}
	
	/** 获取货主车队列表 */
	public static List<NameValuePair> postFleetGetConsignorFleetList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		return pairs;
	}
	
	/** 保存企业车队信息 */
	public static List<NameValuePair> postFleetSaveConsignorFleet(String fleetId, String fleetName, String contactName, String contactMobile, int fleetType) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("fleetId", fleetId));
		// fleetName is sent as "name". fleetId travels with the other fields, and the int
		// fleetType is converted to text.
		pairs.add(new BasicNameValuePair("name", fleetName));
		pairs.add(new BasicNameValuePair("contactName", contactName));
		pairs.add(new BasicNameValuePair("contactMobile", contactMobile));
		pairs.add(new BasicNameValuePair("fleetType", fleetType+""));
		return pairs;
	}
	
	/** 查询我的司机/车队下车辆 */
	public static List<NameValuePair> postFleetSearchDriverForFleet(String keyword, int vehicleType) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("keyword", keyword));
		// The int vehicleType is sent under "fleetType".
		pairs.add(new BasicNameValuePair("fleetType", vehicleType + ""));
		return pairs;
	}
	
	/** 添加司机至指定车队 */
	public static List<NameValuePair> postFleetAddDriverToFleet(String driverId, String fleetId, String oldFleetId,String remark) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("driverId", driverId));
		pairs.add(new BasicNameValuePair("fleetId", fleetId));
		// Both the target fleetId and the oldFleetId are sent, along with an optional remark
		// passed through as given.
		pairs.add(new BasicNameValuePair("oldFleetId", oldFleetId));
		pairs.add(new BasicNameValuePair("remark", remark));
		return pairs;
	}
	
	/** 申请商家提现 */
	public static List<NameValuePair> postWalletWithdraw(String bankId, String money) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("bankId", bankId));
		// Unlike the other amounts in this class, money is a String here, so it is sent exactly as
		// the caller formatted it, without Double.toString.
		pairs.add(new BasicNameValuePair("money", money));
		return pairs;
	}
	
	/** 获取用户绑定的银行卡列表 */
	public static List<NameValuePair> postWalletGetUserBankList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		return pairs;
	}
	
	/** 解绑银行卡 */ 
	public static List<NameValuePair> postUnbindBankCard(String bankId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("bankId", bankId));
		return pairs;
	}
	
	/** 绑定银行卡 */
	public static List<NameValuePair> postBindBankCard(String name, String num, String bankName, String mobile) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userName", name));
		// num is sent as "bankCardNum" and bankName as "bankType".
		pairs.add(new BasicNameValuePair("bankCardNum", num));
		pairs.add(new BasicNameValuePair("bankType", bankName));
		pairs.add(new BasicNameValuePair("mobile", mobile));
		return pairs;
	}
	
	/** 修改手机号，验证输入的登录密码是否正确 */
	public static List<NameValuePair> postCustomerVerifyPassword(String psw) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The login password being checked is encoded with getPassword before it is sent.
		pairs.add(new BasicNameValuePair("password",getPassword(psw)));
		return pairs;
	}
	
	/** 修改密码 */
	public static List<NameValuePair> postCustomerModifyPassword(String oldPsw, String newPsw) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Both passwords are always encoded here, with no empty check as in
		// postWalletSavePayPassword, so a null oldPsw throws inside getPassword.
		pairs.add(new BasicNameValuePair("oldPassword", getPassword(oldPsw)));
		pairs.add(new BasicNameValuePair("newPassword", getPassword(newPsw)));
		return pairs;
	}
	
	/** 修改手机号，保存新的手机号 */ 
	public static List<NameValuePair> postCustomerModifyMobile(String mobile, String verifyCode) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// mobile is sent as "newMobile" with the verifyCode that goes with it.
		pairs.add(new BasicNameValuePair("newMobile", mobile));
		pairs.add(new BasicNameValuePair("verifyCode", verifyCode));
		return pairs;
	}
	
	/** 保存企业地址信息 */
	public static List<NameValuePair> postCustomerSaveCompanyAddress(String address, String provinceCode, String cityCode, String districtCode) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The address text and the province, city and district codes are sent under
		// company-prefixed keys.
		pairs.add(new BasicNameValuePair("companyAddress", address));
		pairs.add(new BasicNameValuePair("companyProvinceId", provinceCode));
		pairs.add(new BasicNameValuePair("companyCityId", cityCode));
		pairs.add(new BasicNameValuePair("companyDistrictId", districtCode));
		return pairs;
	}
	
	/** 获取指定运单可退款的运费项 */
	public static List<NameValuePair> postOrderGetExceptionPayList(String orderId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderId", orderId));
		return pairs;
	}
	
	/** 密码找回，根据手机号检测用户是否存在 */
	public static List<NameValuePair> postPasswordCheckMobile(String mobile) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// This payload is identical to postRegistCheckMobile's: a single "mobile" pair.
		pairs.add(new BasicNameValuePair("mobile", mobile));
		return pairs;
	}
	
	/** 注册，根据手机号检测是否重复 */
	public static List<NameValuePair> postRegistCheckMobile(String mobile) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("mobile", mobile));
		return pairs;
	}
	
	/** 获取评价或点评记录 */
	public static List<NameValuePair> postOrderGetEvaluationList(int type) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The int type is sent under "evaluationType".
		pairs.add(new BasicNameValuePair("evaluationType", type+""));
		return pairs;
	}
	
	/** 获取车队绑定言论 */
	public static List<NameValuePair> postCaluseFlag(int caluseFlag) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The int is sent under "caluseFlag" as decimal text.
		pairs.add(new BasicNameValuePair("caluseFlag", caluseFlag+""));
		return pairs;
	}
	
	/** 意见反馈 */
	public static List<NameValuePair> postCommonFeedback(String mobile,String content) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The mobile argument is sent under "title", with the feedback text under "content".
		pairs.add(new BasicNameValuePair("title", mobile));
		pairs.add(new BasicNameValuePair("content", content));
		return pairs;
	}
	
	/** 获取积分明细记录 */
	public static List<NameValuePair> postWalletGetIntegralDetailList(String day) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("timeRange", day));
		return pairs;
	}
	
	/** 设置城市 */
	public static List<NameValuePair> postCityName(String cityName) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// cityName is sent under "city".
		pairs.add(new BasicNameValuePair("city", cityName));
		return pairs;
	}
	
	
	/** 发消息，测试后台 */
	public static List<NameValuePair> postSendMessage() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The title and content are fixed literals, so every call sends the same message whatever
		// the caller's context.
		pairs.add(new BasicNameValuePair("title", "测试消息标题"));
		pairs.add(new BasicNameValuePair("content", "测试消息推送的内容"));
		return pairs;
	}
	
	/**获取消息记录的条数*/
	public static List<NameValuePair> postMessageQueryMessageCount() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		return pairs;
	}
	
	/**设置黑名单或者从黑名单中删除*/
	public static List<NameValuePair> postFleetModifyBlackDriver(String userId, String flag, String fleetId){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// userId is sent as "driverId" and flag as "ifBlack", both passed through unchanged.
		pairs.add(new BasicNameValuePair("driverId", userId));
		pairs.add(new BasicNameValuePair("ifBlack", flag));
		pairs.add(new BasicNameValuePair("fleetId", fleetId));
		return pairs;
	}
	
	/**从车队中删除司机*/
	public static List<NameValuePair> postFleetRemoveDriverFromFleet(String driverId, String fleetId){
		List<NameValuePair> pairs =new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("driverId", driverId));
		pairs.add(new BasicNameValuePair("fleetId", fleetId));
		return pairs;
	}
	
	/**获取黑名单列表*/
	public static List<NameValuePair> postFleetGetBlackDriverList(){
		List<NameValuePair> pairs =new ArrayList<NameValuePair>();
		return pairs;
	}
	
	
	
	
	public void key() {
	}
	
	/**根据消息类型将所有的消息设为已读状态*/
	public static List<NameValuePair> postMessageUpdateMessageReaded(int messageType){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The int messageType is converted to text; 3 becomes "3".
		pairs.add(new BasicNameValuePair("messageType", messageType+""));
		return pairs;
	}
	
	/**修改消息状态*/
	public static List<NameValuePair> postMessageModifyMessageStatus(String messageId, String messageStatus){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("messageId", messageId));
		// messageStatus is sent under "status".
		pairs.add(new BasicNameValuePair("status", messageStatus));
		return pairs;
	}
	
	/**根据关键词获取所有的城市列表*/
	public static List<NameValuePair> postAddressGetAllRegionCityList(String key){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("keyword", key));
		return pairs;
	}
	
	/**获取指定运费的可用优惠卷列表*/
	public static List<NameValuePair> postWalletGetUserCouponsList(double price){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The price uses Double.toString, so 35 is sent as "35.0".
		pairs.add(new BasicNameValuePair("price", price+""));
		return pairs;
	}
	
	
	/**获取指定运费的可用优惠卷列表*/
	public static List<NameValuePair> checkWalletGetUserCouponsList(double price){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("price", price+""));
		// This request adds paging with page 1 and pageSize "99999", which is smaller than the
		// 999999999 used by the other list builders.
		pairs.add(new BasicNameValuePair("pageIndex", "1"));
		pairs.add(new BasicNameValuePair("pageSize", "99999"));
		return pairs;
	}
	
	/**获取普通船票的发货方式列表*/
	public static List<NameValuePair> postOrderGetNormalDeliveryTypeList(){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		return pairs;
	}
	
	/**
	 * 预计到达时间校验
	 */
	public static List<NameValuePair> postOrderCheckArriveTime(String arriveTime) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// arriveTime is sent verbatim, so its format is whatever the caller supplies.
		pairs.add(new BasicNameValuePair("arriveTime", arriveTime));
		return pairs;
	}
	
	/**
	 * 关键字搜索订单(详情中使用)
	 * @param keyword 关键字
	 */
	public static List<NameValuePair> postOrderSearchOrderByKeyword(String keyword) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The keyword is passed through unchanged under "keyword".
		pairs.add(new BasicNameValuePair("keyword", keyword));
		return pairs;
	}
	
	/**
	 * 保存客户端日志
	 * @param logUrl 日志地址
	 */
	public static List<NameValuePair> postSaveClientBugLog(String logUrl) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Only the log location string is sent, under "logUrl".
		pairs.add(new BasicNameValuePair("logUrl", logUrl));
		return pairs;
	}
	
	/**
	 * 获取货主推荐的业绩流水列表
	 */
	public static List<NameValuePair> postWalletGetPerformanceLines(){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		return pairs;
	}
	
	/** 密码反转后经3DES加密再Base64编码 */
	public static String getPassword(String pwd) {
		// The password is reversed first; for example, "abc12" becomes "21cba". A null pwd makes
		// the StringBuilder constructor throw NullPointerException, while an empty one stays empty
		// and is still encoded.
		StringBuilder sb = new StringBuilder(pwd);
		// The steps run in a fixed order: reverse, then ThreeDes.encode, then
		// Base64Encrypt.encodeBase64 on the 3DES output. Changing the order would change the value
		// sent for every password key in this class.
		String password =Base64Encrypt.encodeBase64(ThreeDes.encode(sb.reverse().toString()));
		return password;
	}
	
	
}
