/*
 * Stand-in for the app's API server (http://HOST:6001): answers every /AppApi/... path the app
 * posts (a form field "params" holding the request JSON, signed in the headers timestamp,
 * verifySign and verifyDataSign as utils/SSLUtil signs them), keeps in memory what the app sends
 * (accounts, tokens, addresses, orders, fleets, wallet, messages ...) and answers from it in the
 * shapes of the app's Result* models. Reference data comes from standin/data.json. What other
 * parties do (drivers, the platform) happens only through StandIns' control calls.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static standin.Json.arr;
import static standin.Json.copy;
import static standin.Json.d;
import static standin.Json.i;
import static standin.Json.o;
import static standin.Json.s;

/**
 * Serves the app's API over HTTP. handle() checks the request's signature and passes the decoded
 * params JSON to api(), which answers from the static maps below. Every api() call runs under the
 * ApiServer.class monitor, and reset() is static synchronized on that same monitor, so a reset
 * cannot interleave with a request.
 */
public class ApiServer implements HttpHandler {

	/** utils/SSLUtil's signing key: verifySign = MD5(timestamp + KEY), verifyDataSign = MD5(json + KEY). */
	static final String SIGN_KEY = "merchant-app-sign-key";
	/** security/ThreeDes's key (DESede/ECB/PKCS5Padding). */
	static final byte[] DES_KEY = "merchant-password-3des!!".getBytes();
	/**
	 * Source of the six-digit verification codes handed out by sendVerifyCode.
	 */
	static final Random RANDOM = new Random();

	/** One account and what belongs to it. info holds the keys of ResultCustomerIntoCustomerCenter. */
	static class Acct {
		/**
		 * pwd and payPwd hold the decoded plain text from password(). An empty payPwd means no pay
		 * password has been set. An empty token means logged out, which api() answers with -203.
		 */
		String pwd, payPwd = "", token = "";
		/**
		 * Replaced by newAcct with the full set of customer-center keys and their defaults.
		 */
		JsonObject info = new JsonObject();
		List<JsonObject> addresses = new ArrayList<JsonObject>(), fleets = new ArrayList<JsonObject>(),
				banks = new ArrayList<JsonObject>(), messages = new ArrayList<JsonObject>(),
				details = new ArrayList<JsonObject>(), points = new ArrayList<JsonObject>(),
				coupons = new ArrayList<JsonObject>(), feedback = new ArrayList<JsonObject>(),
				logs = new ArrayList<JsonObject>();
		/** fleetId -> (driverId -> remark) */
		Map<String, Map<String, String>> members = new HashMap<String, Map<String, String>>();
		/**
		 * Insertion-ordered, so getBlackDriverList pages drivers in the order they were
		 * blacklisted, and adding a driver again keeps its first place.
		 */
		Set<String> black = new LinkedHashSet<String>();
		/** recordId -> the prepay request of a wallet payment (recharge or performance deposit) */
		Map<String, JsonObject> prepays = new HashMap<String, JsonObject>();
	}

	/**
	 * Both are reloaded by reset(). version is a deep copy, so changes made to it leave data's
	 * "version" entry as loaded.
	 */
	static JsonObject data, version;
	/**
	 * Keyed by account name and insertion-ordered, so byMobile scans accounts in registration
	 * order.
	 */
	static final Map<String, Acct> accts = new LinkedHashMap<String, Acct>();
	/**
	 * Insertion-ordered. getOrderList inserts each match at index 0, which gives newest-first
	 * lists.
	 */
	static final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	/** "mobile/verifyType" -> code, and mobile -> the verifyToken handed out for a checked code */
	static final Map<String, String> codes = new HashMap<String, String>(), verifyTokens = new HashMap<String, String>();
	/**
	 * Keyed by mobile alone: each sendVerifyCode overwrites it with the newest code, whatever its
	 * verifyType.
	 */
	static final Map<String, String> lastCode = new HashMap<String, String>();
	/**
	 * Filled by index() with the same region objects that sit in data, including the parentId
	 * index() adds to each.
	 */
	static final Map<String, JsonObject> regionById = new HashMap<String, JsonObject>();
	/**
	 * One counter shared by every id prefix. After reset the first id() call gives prefix +
	 * "1001".
	 */
	static int seq;

	/**
	 * Must run before the first request, because api(), ref() and regions() all read data.
	 */
	static synchronized void reset() throws IOException {
		data = Json.data();
		version = data.getAsJsonObject("version").deepCopy();
		accts.clear();
		orders.clear();
		codes.clear();
		verifyTokens.clear();
		lastCode.clear();
		regionById.clear();
		// Top-level regions get parentId "" because they are indexed with a null parent.
		index(data.getAsJsonArray("regions"), null);
		seq = 1000;
	}

	/**
	 * Walks the region tree depth-first. It writes parentId into each region of data itself, so
	 * later deep copies of provinces and cities carry it, and port() can climb from a district to
	 * its city and province.
	 */
	private static void index(JsonArray regions, JsonObject parent) {
		for (JsonElement e : regions) {
			JsonObject r = e.getAsJsonObject();
			r.addProperty("parentId", parent == null ? "" : s(parent, "regionId"));
			regionById.put(s(r, "regionId"), r);
			if (r.has("children")) {
				index(r.getAsJsonArray("children"), r);
			}
		}
	}

	/**
	 * Host written into every URL handed back (apk download and file-store addresses). Read from
	 * the merchant.host system property on each call, defaulting to loopback.
	 */
	static String host() {
		return System.getProperty("merchant.host", "127.0.0.1");
	}

	/** Reference data with the file store's address in place of "@F/". */
	static JsonElement ref(String key) {
		return Json.parse("{\"v\":" + data.get(key).toString().replace("@F/", "http://" + host() + ":6002/merchant/") + "}").get("v");
	}

	static List<JsonObject> refList(String key) {
		return list(ref(key));
	}

	static JsonObject driver(String id) {
		// Looks the driver up in a freshly built reference list and gives null for an unknown id.
		return find(refList("drivers"), "userId", id);
	}

	/**
	 * Throws rather than returning null. handle() turns the exception into an HTTP 500 whose body
	 * is the exception text.
	 */
	static Acct acct(String account) {
		Acct a = accts.get(account);
		if (a == null) {
			throw new IllegalArgumentException("no account " + account);
		}
		return a;
	}

	static JsonObject order(String orderId) {
		JsonObject o = orders.get(orderId);
		if (o == null) {
			throw new IllegalArgumentException("no order " + orderId);
		}
		return o;
	}

	/**
	 * Pre-increments, so with seq at 1004, id("FL") gives "FL1005". id("") gives just the number.
	 */
	static String id(String prefix) {
		return prefix + (++seq);
	}

	// ---------------------------------------------------------------- HTTP

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// Reads the whole body before any branching, so every path sees the same bytes.
		byte[] body = Json.read(ex.getRequestBody());
		try {
			// Any name under /apk/ gets the same zip for the current version, before any form
			// parsing or signature check.
			if (path.startsWith("/apk/")) {
				send(ex, 200, apk(), "application/vnd.android.package-archive");
				return;
			}
			Map<String, String> form = form(new String(body, "UTF-8"));
			String out;
			if (path.startsWith("/control/")) {
				// substring(9) strips the nine characters of "/control/". Only the form values go
				// on, in the order they were posted, which the LinkedHashMap from form()
				// preserves; their keys are dropped.
				out = StandIns.control(path.substring(9), new ArrayList<String>(form.values()));
			} else {
				// Without a params field the body is taken as "{}", and verifyDataSign must then
				// be the MD5 of "{}" plus the key.
				String json = form.containsKey("params") ? form.get("params") : "{}";
				String ts = ex.getRequestHeaders().getFirst("timestamp");
				JsonObject answer;
				// Both signatures are compared as lowercase hex from md5(). A missing timestamp
				// header fails at once. A bad signature still gets HTTP 200, with result -1 in the
				// JSON.
				if (ts == null || !md5(ts + SIGN_KEY).equals(ex.getRequestHeaders().getFirst("verifySign"))
						|| !md5(json + SIGN_KEY).equals(ex.getRequestHeaders().getFirst("verifyDataSign"))) {
					answer = fail(-1, "签名校验失败");
				} else {
					// Serialises all API calls, because the handlers read and write the shared
					// static maps without further locking.
					synchronized (ApiServer.class) {
						answer = api(path, Json.parse(json));
					}
				}
				out = answer.toString();
			}
			send(ex, 200, out.getBytes("UTF-8"), "application/json;charset=UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes("UTF-8"), "text/plain;charset=UTF-8");
		}
	}

	/**
	 * Splits urlencoded text on '&'. Pieces with no '=' or an empty key (eq == 0) are dropped, so
	 * an empty body gives an empty map. A repeated key keeps its last value but its first
	 * position.
	 */
	static Map<String, String> form(String text) throws IOException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String kv : text.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		}
		return m;
	}

	static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// A zero-length body makes the JDK server send chunked encoding rather than a fixed
		// length. That still ends correctly once the stream is closed below.
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Each digest byte is masked to 0..255 and printed as two lowercase hex digits, giving the
	 * 32-character form the signature headers are compared with.
	 */
	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** Undoes RequestData.getPassword: Base64(Base64(3DES(reversed password))). */
	static String password(String sent) {
		try {
			String inner = new String(Base64.getMimeDecoder().decode(sent));
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY, "DESede"));
			return new StringBuilder(new String(c.doFinal(Base64.getMimeDecoder().decode(inner)), "UTF-8")).reverse().toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** The current version's package: a zip naming the version. */
	static byte[] apk() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write((s(version, "versionName") + " (" + s(version, "versionCode") + ")\n").getBytes("UTF-8"));
		zip.close();
		return bytes.toByteArray();
	}

	/**
	 * result 0 marks success throughout. fail() carries the error code in the same field.
	 */
	static JsonObject ok() {
		return o("result", 0, "description", "成功");
	}

	static JsonObject ok(String description) {
		return o("result", 0, "description", description);
	}

	static JsonObject fail(int code, String description) {
		return o("result", code, "description", description);
	}

	/** A ResultDatas answer: one page (pageIndex, pageSize of the request) of the items. */
	static JsonObject page(List<JsonObject> items, JsonObject p) {
		int size = Math.max(1, (int) Math.min(Integer.MAX_VALUE, d(p, "pageSize") > 0 ? d(p, "pageSize") : Integer.MAX_VALUE));
		int index = Math.max(1, i(p, "pageIndex"));
		// Computed in long because (index - 1) times a size of Integer.MAX_VALUE would overflow
		// int for any index above 1.
		long from = (long) (index - 1) * size;
		List<JsonObject> part = from >= items.size() ? new ArrayList<JsonObject>()
				: items.subList((int) from, (int) Math.min(items.size(), from + size));
		JsonObject r = ok();
		// total is sent as a number, while pageIndex, pageSize and pageCount are sent as strings.
		r.add("datas", o("items", arr(part), "total", items.size(), "pageIndex", index + "", "pageSize", size + "",
				"pageCount", ((items.size() + (long) size - 1) / size) + ""));
		return r;
	}

	/**
	 * Throws if the element is not an array or holds anything other than objects.
	 */
	static List<JsonObject> list(JsonElement a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a.getAsJsonArray()) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	// ---------------------------------------------------------------- the API

	static JsonObject api(String path, JsonObject p) {
		Acct a = null;
		// The login path "/AppApi/authention/login.json" does not contain "/authen/", so it skips
		// this gate. Logout, under "/authen/authention/", goes through it.
		if (path.contains("/authen/")) {
			a = accts.get(s(p, "account"));
			// The account must exist and the posted userId must match it, otherwise -500. The
			// token checks follow, in order: cleared gives -203, different gives -301.
			if (a == null || !s(a.info, "userId").equals(s(p, "userId"))) {
				return fail(-500, "账号不存在");
			} else if (a.token.length() == 0) {
				return fail(-203, "登录已失效，请重新登录");
			} else if (!a.token.equals(s(p, "token"))) {
				return fail(-301, "你的账号在别处登录");
			}
		}
		String mobile = s(p, "mobile");
		JsonObject r;
		switch (path) {
		// ---- version, sign up, log in, passwords
		case "/AppApi/version/get.json":
			r = copy(version, ok(), "versionCode", "versionName", "updateDesc", "updateTime", "ifForced");
			r.addProperty("versionUrl", "http://" + host() + ":6001/apk/" + s(version, "apk"));
			return r;
		case "/AppApi/regist/checkAccount.json":
			return accts.containsKey(s(p, "account")) ? fail(1, "该用户名已被使用") : ok();
		case "/AppApi/regist/checkMobile.json":
			return byMobile(mobile) != null ? fail(1, "该手机号已注册") : ok();
		case "/AppApi/password/checkMobile.json":
			return byMobile(mobile) == null ? fail(1, "该手机号未注册") : ok();
		case "/AppApi/regist/sendVerifyCode.json":
			// Exactly 11 digits starting with 1.
			if (!mobile.matches("1\\d{10}")) {
				return fail(1, "手机号格式不正确");
			}
			// Zero-padded, so 4821 becomes "004821". A new send for the same mobile and verifyType
			// replaces the earlier code.
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			codes.put(mobile + "/" + s(p, "verifyType"), code);
			lastCode.put(mobile, code);
			return ok("验证码已发送");
		case "/AppApi/regist/checkVerifyCode.json":
			if (!codeOk(mobile, s(p, "verifyType"), s(p, "verifyCode"))) {
				return fail(1, "验证码错误");
			}
			// One token per mobile; each successful check replaces it. resetPassword accepts only
			// the latest one.
			String vt = UUID.randomUUID().toString();
			verifyTokens.put(mobile, vt);
			return o("result", 0, "description", "成功", "verifyToken", vt);
		case "/AppApi/password/resetPassword.json":
			Acct m = byMobile(mobile);
			if (m == null || !s(p, "verifyToken").equals(verifyTokens.get(mobile))) {
				return fail(1, "验证已失效，请重新获取验证码");
			}
			// A newPassword that fails to decode arrives as null, and setPassword rejects it.
			return setPassword(m, password(s(p, "newPassword")));
		case "/AppApi/regist/newCustomer.json":
			String account = s(p, "account"), pwd = password(s(p, "password"));
			if (accts.containsKey(account)) {
				return fail(1, "该用户名已被使用");
			} else if (byMobile(mobile) != null) {
				return fail(1, "该手机号已注册");
			} else if (!codeOk(mobile, "1", s(p, "verifyCode"))) {
				return fail(1, "验证码错误");
			} else if (pwd == null || pwd.length() < 6) {
				return fail(1, "密码格式不正确");
			}
			codes.remove(mobile + "/1");
			a = newAcct(account, pwd, mobile);
			// Registration also logs the account in, by giving it a token right away.
			a.token = UUID.randomUUID().toString();
			return copy(a.info, o("result", 0, "description", "注册成功", "token", a.token), "account", "userId");
		case "/AppApi/authention/login.json":
			a = accts.get(s(p, "account"));
			// A password that fails to decode (null) never equals the stored one.
			if (a == null || !a.pwd.equals(password(s(p, "password")))) {
				return fail(1, "账号或密码错误");
			}
			// A fresh token on each login makes any earlier token fail with -301 on its next
			// authen call.
			a.token = UUID.randomUUID().toString();
			r = center(a);
			r.addProperty("token", a.token);
			return r;
		case "/AppApi/authen/authention/logout.json":
			// Clearing the token makes the next authen call with it fail with -203.
			a.token = "";
			return ok();
		case "/AppApi/regist/saveCustomerInfo.json":
		case "/AppApi/regist/saveConsignorInfo.json":
			// These paths are outside "/authen/", so the account and userId are checked again
			// here, with no token needed.
			a = accts.get(s(p, "account"));
			if (a == null || !s(a.info, "userId").equals(s(p, "userId"))) {
				return fail(1, "用户不存在");
			}
			if (path.endsWith("saveCustomerInfo.json")) {
				a.info.addProperty("realName", s(p, "userName"));
				copy(p, a.info, "idCard", "idCardPic", "idCardBackPic");
				a.info.addProperty("withIdCardPic", s(p, "withIdCardPic"));
			} else {
				copy(p, a.info, "companyName", "companyAddress", "companyContacts", "companyPhone", "licensePic", "orgCode");
			}
			// Every submission sets auditStatus to 0, whatever it was before; newAcct starts
			// accounts at 2.
			a.info.addProperty("auditStatus", 0);
			return ok("提交成功，请等待审核");
		case "/AppApi/clause/getSystemClause.json":
			// Looked up by the request's caluseFlag field; a flag with no entry gets result 1.
			JsonElement clause = data.getAsJsonObject("clauses").get(s(p, "caluseFlag"));
			return clause == null ? fail(1, "条款不存在") : copy(clause.getAsJsonObject(), ok(), "clauseName", "clauseContent");
		case "/AppApi/vehicle/getVehicleTypeList.json":
			List<JsonObject> types = new ArrayList<JsonObject>();
			for (JsonObject t : refList("vehicleTypes")) {
				// String.contains("") is true, so an empty keyword keeps every vehicle type.
				if (s(t, "name").contains(s(p, "keyword"))) {
					types.add(t);
				}
			}
			return page(types, p);
		// ---- customer
		case "/AppApi/authen/customer/intoCustomerCenter.json":
			return center(a);
		case "/AppApi/authen/customer/modifyHeadPicture.json":
			a.info.addProperty("picture", s(p, "picture"));
			return ok("修改成功");
		case "/AppApi/authen/customer/verifyPassword.json":
			return a.pwd.equals(password(s(p, "password"))) ? ok() : fail(1, "密码错误");
		case "/AppApi/authen/customer/modifyPassword.json":
			// The old password must match before setPassword applies its 6-20 length rule to the
			// new one.
			return a.pwd.equals(password(s(p, "oldPassword"))) ? setPassword(a, password(s(p, "newPassword"))) : fail(1, "原密码错误");
		case "/AppApi/authen/customer/modifyMobile.json":
			String newMobile = s(p, "newMobile");
			if (byMobile(newMobile) != null) {
				return fail(1, "该手机号已注册");
			} else if (!codeOk(newMobile, "3", s(p, "verifyCode"))) {
				return fail(1, "验证码错误");
			}
			codes.remove(newMobile + "/3");
			a.info.addProperty("mobile", newMobile);
			return ok("修改成功");
		case "/AppApi/authen/customer/saveCompanyAddress.json":
			copy(p, a.info, "companyAddress", "companyProvinceId", "companyCityId", "companyDistrictId");
			return ok("保存成功");
		// ---- addresses and regions
		case "/AppApi/authen/address/getConsignorAddressList.json":
			List<JsonObject> addresses = new ArrayList<JsonObject>();
			for (JsonObject ad : a.addresses) {
				// An empty type lists every address.
				if (s(p, "type").length() == 0 || s(ad, "type").equals(s(p, "type"))) {
					addresses.add(ad);
				}
			}
			return page(addresses, p);
		case "/AppApi/authen/address/getAddressDetailById.json":
			JsonObject ad = find(a.addresses, "addressId", s(p, "addressId"));
			return ad == null ? fail(1, "地址不存在") : copy(ad, ok(), keys(ad));
		case "/AppApi/authen/address/saveConsignorAddress.json":
			ad = find(a.addresses, "addressId", s(p, "addressId"));
			if (ad == null) {
				// An unknown or empty addressId creates a new address at the front of the list; a
				// known one is updated in place.
				a.addresses.add(0, ad = o("addressId", id("AD"), "createTime", System.currentTimeMillis()));
			}
			copy(p, ad, "address", "contacts", "phone", "provinceId", "cityId", "districtId", "type", "portName");
			// Region names come from regionById, so the stored address keeps names as well as ids.
			ad.addProperty("province", regionName(s(p, "provinceId")));
			ad.addProperty("city", regionName(s(p, "cityId")));
			ad.addProperty("district", regionName(s(p, "districtId")));
			return o("result", 0, "description", "保存成功", "addressId", s(ad, "addressId"));
		case "/AppApi/authen/address/deleteConsignorAddress.json":
			// find() gives null for an unknown id, and the list holds no null, so remove() returns
			// false and the answer is result 1.
			return a.addresses.remove(find(a.addresses, "addressId", s(p, "addressId"))) ? ok("删除成功") : fail(1, "地址不存在");
		case "/AppApi/authen/address/getAllRegionList.json":
			String updated = s(data, "regionUpdateTime");
			return o("result", 0, "description", "成功", "updateTime", updated,
					"datas", s(p, "updateTime").compareTo(updated) >= 0 ? "" : regions(null));
		case "/AppApi/authen/address/getSystemPortRegionList.json":
			return o("result", 0, "description", "成功", "datas", regions(s(p, "flag")));
		case "/AppApi/authen/address/getAllRegionCityList.json":
			JsonArray cities = new JsonArray();
			// Takes the second level (cities) of each province straight from data, copying four
			// fields into new objects so data is not altered. The lowercased keyword is matched
			// against pinYinSpell, the keyword as given against the name.
			for (JsonObject pr : list(data.get("regions"))) {
				for (JsonObject c : list(pr.get("children"))) {
					if (s(c, "regionName").contains(s(p, "keyword")) || s(c, "pinYinSpell").contains(s(p, "keyword").toLowerCase(Locale.US))) {
						cities.add(copy(c, new JsonObject(), "regionId", "regionName", "pinYinSpell", "parentId"));
					}
				}
			}
			return o("result", 0, "description", "成功", "allCity", cities, "hotCity", data.get("hotCity"));
		case "/AppApi/authen/address/getSystemPortList.json":
			List<JsonObject> ports = new ArrayList<JsonObject>();
			for (JsonObject port : refList("ports")) {
				// port() fills in the province and city ids the filter needs. An empty provinceId
				// or cityId in the request means any.
				port(port);
				if (s(port, "flag").equals(s(p, "flag")) && (s(p, "provinceId").length() == 0 || s(port, "portProvinceId").equals(s(p, "provinceId")))
						&& (s(p, "cityId").length() == 0 || s(port, "portCityId").equals(s(p, "cityId")))) {
					ports.add(port);
				}
			}
			return page(ports, p);
		case "/AppApi/authen/weather/getWeatherInfo.json":
			JsonElement w = ref("weather").getAsJsonObject().get(s(p, "city"));
			if (w == null) {
				return fail(1, "暂无该城市的天气");
			}
			JsonArray today = new JsonArray();
			today.add(w);
			// The weather value is sent as a JSON string, not a nested object.
			return o("result", 0, "description", "成功", "weather", o("currentCity", s(p, "city"), "weather_data", today).toString());
		// ---- common
		case "/AppApi/authen/common/getAdFigure.json":
			List<JsonObject> ads = new ArrayList<JsonObject>();
			for (JsonObject x : refList("ads")) {
				if (s(x, "adType").equals(s(p, "adType"))) {
					ads.add(x);
				}
			}
			return page(ads, p);
		case "/AppApi/authen/common/feedback.json":
			a.feedback.add(o("title", s(p, "title"), "content", s(p, "content"), "createTime", System.currentTimeMillis()));
			return ok("感谢您的反馈");
		case "/AppApi/authen/common/saveClientBugLog.json":
			a.logs.add(o("logUrl", s(p, "logUrl"), "createTime", System.currentTimeMillis()));
			return ok();
		// ---- messages
		case "/AppApi/authen/message/queryMessageList.json":
			List<JsonObject> msgs = new ArrayList<JsonObject>();
			for (JsonObject x : a.messages) {
				// Status "1" is unread, "2" read (set by updateMessageReaded), and "3" deleted.
				// Deleted messages are left out of lists.
				if (s(x, "messageType").equals(s(p, "messageType")) && !"3".equals(s(x, "status"))) {
					msgs.add(x);
				}
			}
			return page(msgs, p);
		case "/AppApi/authen/message/modifyMessageStatus.json":
			JsonObject msg = find(a.messages, "id", s(p, "messageId"));
			if (msg == null) {
				return fail(1, "消息不存在");
			}
			msg.addProperty("status", s(p, "status"));
			return ok("3".equals(s(p, "status")) ? "删除成功" : "成功");
		case "/AppApi/authen/message/updateMessageReaded.json":
			for (JsonObject x : a.messages) {
				if (s(x, "messageType").equals(s(p, "messageType")) && "1".equals(s(x, "status"))) {
					x.addProperty("status", "2");
				}
			}
			return ok();
		case "/AppApi/authen/message/queryMessageCount.json":
			int[] n = new int[5];
			for (JsonObject x : a.messages) {
				if ("1".equals(s(x, "status"))) {
					n[0]++;
					// Counts by 1 + messageType, capped at 4. Type 0 goes to systemCount, 1 to
					// orderCount, 2 to transportCount, while type 3 or higher counts only in the
					// total.
					n[Math.min(4, 1 + i(x, "messageType"))]++;
				}
			}
			return o("result", 0, "description", "成功", "count", n[0], "systemCount", n[1], "orderCount", n[2], "transportCount", n[3]);
		case "/AppApi/authen/message/sendMessage.json":
			// Stores a system message (type "0") on the caller's own account and pushes it to that
			// account's push connections.
			message(a, "0", s(p, "title"), s(p, "content"), 0, "");
			return ok("推送成功");
		// ---- fleets
		case "/AppApi/authen/fleet/getConsignorFleetList.json":
			return page(a.fleets, p);
		case "/AppApi/authen/fleet/saveConsignorFleet.json":
			// The duplicate-name check runs only when a fleet is created, not on rename. The
			// members entry is created with the fleet so that addDriverToFleet's containsAll check
			// can pass.
			JsonObject fleet = find(a.fleets, "fleetId", s(p, "fleetId"));
			if (fleet == null) {
				for (JsonObject f : a.fleets) {
					if (s(f, "name").equals(s(p, "name"))) {
						return fail(1, "车队名称已存在");
					}
				}
				a.fleets.add(fleet = o("fleetId", id("FL")));
				a.members.put(s(fleet, "fleetId"), new LinkedHashMap<String, String>());
			}
			copy(p, fleet, "name", "contactName", "contactMobile");
			fleet.addProperty("fleetType", i(p, "fleetType"));
			return o("result", 0, "description", "保存成功", "fleetId", s(fleet, "fleetId"));
		case "/AppApi/authen/fleet/getFleetWithDriverList.json":
			JsonArray fleets = new JsonArray();
			for (JsonObject f : a.fleets) {
				// fleetType 0 in the request means every fleet.
				if (i(p, "fleetType") == 0 || i(f, "fleetType") == i(p, "fleetType")) {
					// A deep copy, so attaching the driver list does not add datas to the stored
					// fleet.
					JsonObject g = f.deepCopy();
					g.add("datas", arr(members(a, s(f, "fleetId"), "")));
					fleets.add(g);
				}
			}
			return o("result", 0, "description", "成功", "fleetDatas", fleets);
		case "/AppApi/authen/fleet/searchDriverForFleet.json":
			List<JsonObject> found = new ArrayList<JsonObject>();
			// Searches all reference drivers, whatever their fleet or blacklist state.
			for (JsonObject dr : refList("drivers")) {
				if (matches(dr, s(p, "keyword"))) {
					found.add(dr);
				}
			}
			return page(found, p);
		case "/AppApi/authen/fleet/searchDriverInFleet.json":
			found = new ArrayList<JsonObject>();
			// A driver in several fleets is listed once, carrying the remark and fleetId from the
			// first fleet that holds it.
			Set<String> seen = new LinkedHashSet<String>();
			for (JsonObject f : a.fleets) {
				for (JsonObject dr : members(a, s(f, "fleetId"), s(p, "keyword"))) {
					if (seen.add(s(dr, "userId"))) {
						found.add(dr);
					}
				}
			}
			return page(found, p);
		case "/AppApi/authen/fleet/addDriverToFleet.json":
			// fleetId may list several ids separated by commas, and all of them must exist before
			// anything changes.
			List<String> fleetIds = Arrays.asList(s(p, "fleetId").split(","));
			if (driver(s(p, "driverId")) == null || !a.members.keySet().containsAll(fleetIds)) {
				return fail(1, "司机或车队不存在");
			}
			// A move: the driver is first removed from oldFleetId, then put into each listed
			// fleet. If the old fleet is also listed, the driver ends up in it again.
			if (a.members.containsKey(s(p, "oldFleetId"))) {
				a.members.get(s(p, "oldFleetId")).remove(s(p, "driverId"));
			}
			for (String fid : fleetIds) {
				a.members.get(fid).put(s(p, "driverId"), s(p, "remark"));
			}
			// Adding a driver to a fleet also takes it off the blacklist.
			a.black.remove(s(p, "driverId"));
			return ok("添加成功");
		case "/AppApi/authen/fleet/removeDriverFromFleet.json":
			return a.members.containsKey(s(p, "fleetId")) && a.members.get(s(p, "fleetId")).remove(s(p, "driverId")) != null
					? ok("移除成功") : fail(1, "司机不在该车队");
		case "/AppApi/authen/fleet/modifyBlackDriver.json":
			String driverId = s(p, "driverId");
			if (driver(driverId) == null) {
				return fail(1, "司机不存在");
			}
			// Blacklisting removes the driver from every fleet. Otherwise the driver comes off the
			// blacklist and joins each listed fleet with an empty remark; ids of fleets that do
			// not exist are skipped.
			if ("1".equals(s(p, "ifBlack"))) {
				a.black.add(driverId);
				for (Map<String, String> mem : a.members.values()) {
					mem.remove(driverId);
				}
				return ok("已加入黑名单");
			}
			a.black.remove(driverId);
			for (String fid : s(p, "fleetId").split(",")) {
				if (a.members.containsKey(fid)) {
					a.members.get(fid).put(driverId, "");
				}
			}
			return ok("已移出黑名单");
		case "/AppApi/authen/fleet/getBlackDriverList.json":
			found = new ArrayList<JsonObject>();
			for (String id : a.black) {
				found.add(driver(id));
			}
			return page(found, p);
		// ---- orders
		case "/AppApi/authen/order/getArkTypeList.json":
			return page(refList("arkTypes"), p);
		case "/AppApi/authen/order/getNormalDeliveryTypeList.json":
			return page(refList("deliveryTypes"), p);
		case "/AppApi/authen/order/getOrderFlowList.json":
			List<JsonObject> flows = new ArrayList<JsonObject>();
			for (JsonObject f : refList("flows")) {
				// fits() treats an empty value on either side as a match. Nodes are removed only
				// from the fresh copies returned by refList, so getOrderFlowNodeList still finds
				// them.
				if (s(f, "flowType").equals(s(p, "flowType")) && fits(f, p, "importExport") && fits(f, p, "normalType") && fits(f, p, "clearTransfer")) {
					f.remove("nodes");
					flows.add(f);
				}
			}
			return page(flows, p);
		case "/AppApi/authen/order/getOrderFlowNodeList.json":
			JsonObject flow = find(refList("flows"), "flowId", s(p, "flowId"));
			// Passes an empty request object, so page() applies its defaults for index and size.
			return flow == null ? fail(1, "流程不存在") : page(list(flow.get("nodes")), o());
		case "/AppApi/authen/order/getOrderFreightTemplateList.json":
			return o("result", 0, "description", "成功", "datas", ref("templates"));
		case "/AppApi/authen/order/saveOrderDetail.json":
			return saveOrder(a, p);
		case "/AppApi/authen/order/getOrderList.json":
		case "/AppApi/authen/order/searchOrderByKeyword.json":
			// A search covers all three groups. orderType "4" covers groups 2 and 3, and any other
			// orderType stands for its own group. Example: orderType "2" matches status "41",
			// because group("41") is "2".
			String group = path.contains("search") ? "123" : "4".equals(s(p, "orderType")) ? "23" : s(p, "orderType");
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject x : orders.values()) {
				if (s(x, "userId").equals(s(a.info, "userId")) && group.contains(group(s(x, "status"))) && orderMatches(x, s(p, "keyword"))) {
					mine.add(0, x);
				}
			}
			return page(mine, p);
		}
		// Order-scoped paths need an order owned by the caller. getEvaluationList sends no
		// matching orderId, so it is answered here by evaluations() instead of the not-found
		// result.
		JsonObject ord = orders.get(s(p, "orderId"));
		if (path.contains("/authen/order/") && (ord == null || !s(ord, "userId").equals(s(a.info, "userId")))) {
			return path.endsWith("getEvaluationList.json") ? evaluations(a, p) : fail(1, "运单不存在");
		}
		String status = s(ord, "status");
		switch (path) {
		case "/AppApi/authen/order/getOrderDetail.json":
			return copy(ord, ok(), keys(ord));
		case "/AppApi/authen/order/getExceptionPayList.json":
			return o("result", 0, "description", "成功", "datas", ord.get("exceptionPays"), "totalPay", fees(ord));
		case "/AppApi/authen/order/getOfferPriceDetail.json":
			r = copy(ord, ok(), keys(ord));
			r.add("datas", r.remove("offers"));
			r.addProperty("deadline", Math.max(0, (long) d(ord, "deadline") - System.currentTimeMillis())); // the time left: the app counts it down
			return r;
		case "/AppApi/authen/order/getOfferDriverDetail.json":
			JsonObject offer = find(list(ord.get("offers")), "userId", s(p, "driverUserId"));
			return offer == null ? fail(1, "该司机未报价") : copy(offer, ok(), keys(offer));
		case "/AppApi/authen/order/getWeiXinPrepayInfo.json":
			// Only statuses 0, 1 and 2 can be paid. The orderId itself serves as the prepayId.
			if (!"0".equals(status) && !"1".equals(status) && !"2".equals(status)) {
				return fail(1, "运单已支付或已取消");
			}
			return prepay(p, s(p, "orderId"));
		case "/AppApi/authen/order/saveOrderPay.json":
			if (!"0".equals(status) && !"1".equals(status) && !"2".equals(status)) {
				return fail(1, "运单已支付或已取消");
			}
			// An offer from the chosen driver is preferred over the bare reference driver, because
			// setDriver copies the offer's price. That payPrice is then overwritten by the
			// request's payPrice just below.
			JsonObject dr = find(list(ord.get("offers")), "userId", s(p, "driverUserId"));
			if (dr != null || driver(s(p, "driverUserId")) != null) {
				setDriver(ord, dr != null ? dr : driver(s(p, "driverUserId")));
			}
			JsonObject coupon = find(a.coupons, "couponId", s(p, "couponId"));
			if (coupon != null) {
				// A used coupon no longer counts in center()'s redPackets or in
				// getUserCouponsList.
				coupon.addProperty("used", 1);
			}
			ord.addProperty("payPrice", d(p, "payPrice"));
			ord.addProperty("recordId", s(p, "recordId"));
			ord.addProperty("payWay", s(p, "payType"));
			ord.addProperty("status", "3");
			return ok("支付成功");
		case "/AppApi/authen/order/cancelOrder.json":
			// Statuses 4 and 41 are refused with result 1; only 0 to 3 can be cancelled. A paid
			// order (status 3) with a positive payPrice is refunded into the wallet as income type
			// "0" before it closes as 997.
			if ("4".equals(status) || "41".equals(status)) {
				return fail(1, "司机已接单，取消运单请联系客服");
			} else if (!"0".equals(status) && !"1".equals(status) && !"2".equals(status) && !"3".equals(status)) {
				return fail(1, "该运单不能取消");
			}
			if ("3".equals(status) && d(ord, "payPrice") > 0) {
				money(a, d(ord, "payPrice"), "0", "运单退款");
			}
			ord.addProperty("status", "997");
			ord.addProperty("closeRemark", "货主取消");
			return ok("运单已取消");
		case "/AppApi/authen/order/applyToCancelOrder.json":
			// Only sets a flag; the status is left unchanged.
			ord.addProperty("applyCancel", 1);
			return ok("取消申请已提交，客服将尽快处理");
		case "/AppApi/authen/order/confirmOrder.json":
			// Requires status 42 and a set, matching pay password. Exception fees come out of the
			// wallet: with a balance of 50 and fees of 80 it fails; with fees of 30 the balance
			// drops to 20 and an expense detail is recorded. Zero fees record nothing.
			if (!"42".equals(status)) {
				return fail(2, "运单当前状态不能确认完成");
			} else if (a.payPwd.length() == 0) {
				return fail(1, "请先设置支付密码");
			} else if (!a.payPwd.equals(password(s(p, "payPassword")))) {
				return fail(1, "支付密码错误");
			}
			double fees = fees(ord);
			if (fees > d(a.info, "money")) {
				return fail(1, "钱包余额不足，请先充值");
			} else if (fees > 0) {
				money(a, -fees, "1", "异常费用");
			}
			ord.addProperty("status", "5");
			a.info.addProperty("tradeNum", i(a.info, "tradeNum") + 1);
			return ok("确认成功");
		case "/AppApi/authen/order/evaluateOrder.json":
			// An order in status 5 moves to 61 and one in 62 moves to 7. The stored evaluation is
			// what evaluations() lists for evaluationType 1.
			if (!"5".equals(status) && !"62".equals(status)) {
				return fail(1, "该运单不能评价");
			}
			ord.add("evaluation", o("remark", s(p, "remark"), "attitude", i(p, "attitude"), "safe", i(p, "safe"), "standard", i(p, "standard"),
					"createTime", System.currentTimeMillis()));
			ord.addProperty("status", "5".equals(status) ? "61" : "7");
			return ok("评价成功");
		}
		// Every path not matched so far, including unknown ones, goes to wallet(), which ends in
		// result 404 inside an HTTP 200.
		return wallet(a, path, p);
	}

	static JsonObject wallet(Acct a, String path, JsonObject p) {
		switch (path) {
		case "/AppApi/authen/wallet/getAccountBalance.json":
			// Builds seven daily totals, oldest first (k from 6 down to 0), matching each detail's
			// createTime to a day by its formatted date. Details of type 0 count as income and all
			// others as expense. Amounts are stored as absolute values, so both sums are positive.
			JsonObject r = copy(a.info, ok(), "money", "performance");
			JsonArray in = new JsonArray(), out = new JsonArray();
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			for (int k = 6; k >= 0; k--) {
				String date = day.format(new Date(System.currentTimeMillis() - k * 86400000L));
				double[] sum = new double[2];
				for (JsonObject x : a.details) {
					if (day.format(new Date((long) d(x, "createTime"))).equals(date)) {
						sum[i(x, "type") == 0 ? 0 : 1] += d(x, "money");
					}
				}
				in.add(o("balanceMoney", sum[0], "balanceTime", date));
				out.add(o("balanceMoney", sum[1], "balanceTime", date));
			}
			r.add("incomeDatas", in);
			r.add("expenditureDatas", out);
			return r;
		case "/AppApi/authen/wallet/getBalanceDetailList.json":
			return page(since(a.details, i(p, "timeRange")), p);
		case "/AppApi/authen/wallet/getIntegralDetailList.json":
			return page(since(a.points, i(p, "timeRange")), p);
		case "/AppApi/authen/wallet/getPerformanceLines.json":
			return o("result", 0, "description", "成功", "performance", data.get("performanceLine"));
		case "/AppApi/authen/wallet/getWeiXinPrepayInfo.json":
			// Kept under the recordId until saveBalanceDetail consumes it, so each prepay can be
			// settled only once.
			a.prepays.put(s(p, "recordId"), p);
			return prepay(p, s(p, "recordId"));
		case "/AppApi/authen/wallet/saveBalanceDetail.json":
			// The prepay is removed before the amount is checked, so even a rejected settlement
			// uses it up.
			JsonObject prepay = a.prepays.remove(s(p, "recordId"));
			if (d(p, "money") <= 0 || prepay == null) {
				return fail(1, "支付记录不存在");
			} else if (s(prepay, "body").contains("履约金")) {
				a.info.addProperty("performance", d(p, "money"));
				return ok("履约金缴纳成功");
			}
			money(a, d(p, "money"), "0", "充值(" + s(p, "payType") + ")");
			return ok("充值成功");
		case "/AppApi/authen/wallet/savePayPassword.json":
			// The old pay password is required only once one exists. The new one must decode to
			// exactly six digits.
			if (a.payPwd.length() > 0 && !a.payPwd.equals(password(s(p, "oldPassword")))) {
				return fail(1, "原支付密码错误");
			}
			String pay = password(s(p, "newPassword"));
			if (pay == null || !pay.matches("\\d{6}")) {
				return fail(1, "支付密码为6位数字");
			}
			a.payPwd = pay;
			a.info.addProperty("payPwdFlag", 1);
			return ok("支付密码设置成功");
		case "/AppApi/authen/wallet/getBankList.json":
			return o("result", 0, "description", "成功", "bankName", data.get("banks"));
		case "/AppApi/authen/wallet/getUserBankList.json":
			return page(a.banks, p);
		case "/AppApi/authen/wallet/bindBankCard.json":
			// The card number must be 12 to 19 digits and not already bound to this account.
			if (!s(p, "bankCardNum").matches("\\d{12,19}")) {
				return fail(1, "银行卡号不正确");
			} else if (find(a.banks, "num", s(p, "bankCardNum")) != null) {
				return fail(1, "该银行卡已绑定");
			}
			a.banks.add(o("id", id("B"), "num", s(p, "bankCardNum"), "type", s(p, "bankType"), "userName", s(p, "userName"), "mobile", s(p, "mobile")));
			return ok("绑定成功");
		case "/AppApi/authen/wallet/unbindBankCard.json":
			return a.banks.remove(find(a.banks, "id", s(p, "bankId"))) ? ok("解绑成功") : fail(1, "银行卡不存在");
		case "/AppApi/authen/wallet/walletWithdraw.json":
			JsonObject bank = find(a.banks, "id", s(p, "bankId"));
			double money = d(p, "money");
			if (bank == null) {
				return fail(1, "请选择银行卡");
			} else if (money <= 0 || money > d(a.info, "money")) {
				return fail(1, "提现金额不正确或余额不足");
			}
			money(a, -money, "1", "提现到" + s(bank, "type"));
			return ok("提现申请已提交");
		case "/AppApi/authen/wallet/getUserCouponsList.json":
			List<JsonObject> usable = new ArrayList<JsonObject>();
			for (JsonObject c : a.coupons) {
				if (i(c, "used") == 0 && d(c, "expirationDate") > System.currentTimeMillis()
						&& (Double.isNaN(d(p, "price")) || d(c, "strictCondition") <= d(p, "price"))) {
					usable.add(c);
				}
			}
			return page(usable, p);
		}
		return fail(404, "接口不存在: " + path);
	}

	// ---------------------------------------------------------------- parts

	static Acct newAcct(String account, String pwd, String mobile) {
		Acct a = new Acct();
		a.pwd = pwd;
		a.info = o("userId", id("U"), "account", account, "nickName", account, "picture", "", "mobile", mobile, "auditStatus", 2,
				"realName", "", "idCard", "", "idCardPic", "", "idCardBackPic", "", "withIdCardPic", "", "companyName", "",
				"companyAddress", "", "companyContacts", "", "companyPhone", "", "licensePic", "", "orgCode", "",
				"money", 0, "integral", 0, "redPackets", 0, "rate", 5, "tradeNum", 0, "ifSynergy", 0, "payPwdFlag", 0);
		accts.put(account, a);
		return a;
	}

	/**
	 * Deep-copies info so that changes to the answer leave the account alone. redPackets is
	 * replaced by the current count of unused, unexpired coupons.
	 */
	static JsonObject center(Acct a) {
		JsonObject r = ok();
		for (Map.Entry<String, JsonElement> e : a.info.entrySet()) {
			r.add(e.getKey(), e.getValue().deepCopy());
		}
		int coupons = 0;
		for (JsonObject c : a.coupons) {
			coupons += i(c, "used") == 0 && d(c, "expirationDate") > System.currentTimeMillis() ? 1 : 0;
		}
		r.addProperty("redPackets", coupons);
		return r;
	}

	/**
	 * Linear scan that returns the first account, in registration order, whose mobile matches.
	 */
	static Acct byMobile(String mobile) {
		for (Acct a : accts.values()) {
			if (s(a.info, "mobile").equals(mobile)) {
				return a;
			}
		}
		return null;
	}

	static boolean codeOk(String mobile, String type, String code) {
		// An empty code never matches, even where no code is stored.
		return code.length() > 0 && code.equals(codes.get(mobile + "/" + type));
	}

	static JsonObject setPassword(Acct a, String pwd) {
		// Accepts 6 to 20 characters; null, from a failed decode, is rejected the same way.
		if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
			return fail(1, "密码为6-20位");
		}
		a.pwd = pwd;
		return ok("密码修改成功");
	}

	/**
	 * Returns the first object whose value under key equals the given value, compared as text.
	 */
	static JsonObject find(List<JsonObject> list, String key, String value) {
		for (JsonObject o : list) {
			if (s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	static String[] keys(JsonObject o) {
		return o.keySet().toArray(new String[0]);
	}

	static String regionName(String id) {
		return s(regionById.get(id), "regionName");
	}

	/**
	 * Climbs the region tree by the parentId values that index() wrote: district, then city, then
	 * province. It writes into the given object, so callers pass fresh copies from refList.
	 * createTime is a fixed value.
	 */
	static void port(JsonObject port) {
		JsonObject district = regionById.get(s(port, "portDistrictId")), city = regionById.get(s(district, "parentId"));
		port.addProperty("portDistrict", s(district, "regionName"));
		port.addProperty("portCityId", s(city, "regionId"));
		port.addProperty("portCity", s(city, "regionName"));
		port.addProperty("portProvinceId", s(city, "parentId"));
		port.addProperty("portProvince", regionName(s(city, "parentId")));
		port.addProperty("userId", "");
		port.addProperty("createTime", 1483200000000L);
	}

	/** The province/city/district tree; with a port flag only the provinces and cities that have such ports. */
	static JsonArray regions(String flag) {
		Set<String> keep = new LinkedHashSet<String>();
		for (JsonObject port : refList("ports")) {
			port(port);
			if (flag != null && s(port, "flag").equals(flag)) {
				keep.add(s(port, "portProvinceId"));
				keep.add(s(port, "portCityId"));
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject pr : list(data.get("regions"))) {
			if (flag == null || keep.contains(s(pr, "regionId"))) {
				JsonObject x = pr.deepCopy();
				JsonArray cs = new JsonArray();
				for (JsonObject c : list(pr.get("children"))) {
					if (flag == null || keep.contains(s(c, "regionId"))) {
						cs.add(c.deepCopy());
					}
				}
				x.add("children", cs);
				out.add(x);
			}
		}
		return out;
	}

	static boolean matches(JsonObject driver, String keyword) {
		// An empty keyword matches every driver, since contains("") is true.
		return s(driver, "realName").contains(keyword) || s(driver, "mobile").contains(keyword) || s(driver, "licensePlate").contains(keyword);
	}

	/**
	 * Driver objects come from fresh reference lists, so the remark and fleetId added here stay
	 * out of data. Member ids missing from the reference drivers are skipped.
	 */
	static List<JsonObject> members(Acct a, String fleetId, String keyword) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		Map<String, String> mem = a.members.get(fleetId);
		// A fleet with no members map yields an empty list instead of failing.
		for (Map.Entry<String, String> e : (mem == null ? new HashMap<String, String>() : mem).entrySet()) {
			JsonObject dr = driver(e.getKey());
			if (dr != null && matches(dr, keyword)) {
				dr.addProperty("remark", e.getValue());
				dr.addProperty("fleetId", fleetId);
				l.add(dr);
			}
		}
		return l;
	}

	static boolean fits(JsonObject flow, JsonObject p, String key) {
		return s(p, key).length() == 0 || s(flow, key).length() == 0 || s(flow, key).equals(s(p, key));
	}

	/** getOrderList's orderType of a status: 1 not started, 2 in progress, 3 completed. */
	static String group(String status) {
		// Example: "0" to "3" map to group 1; "4", "41" and "42" start with 4 and map to group 2.
		// Every other status, such as "5", "61", "7" or "997", maps to group 3.
		return status.length() == 1 && "0123".contains(status) ? "1" : status.startsWith("4") ? "2" : "3";
	}

	static boolean orderMatches(JsonObject order, String keyword) {
		return keyword.length() == 0 || s(order, "orderId").contains(keyword) || s(order, "goodsAddress").contains(keyword)
				|| s(order, "unloadAddress").contains(keyword) || s(order, "extractAddress").contains(keyword)
				|| s(order, "returnAddress").contains(keyword) || s(order, "name").contains(keyword);
	}

	static String addressText(JsonObject ad) {
		// Joined with no separators: province, city, district, then street.
		return s(ad, "province") + s(ad, "city") + s(ad, "district") + s(ad, "address");
	}

	/**
	 * Takes ids separated by commas, trimming each. Ids with no saved address are skipped.
	 */
	static String[] addressTexts(Acct a, String ids) {
		List<String> l = new ArrayList<String>();
		for (String id : ids.split(",")) {
			JsonObject ad = find(a.addresses, "addressId", id.trim());
			if (ad != null) {
				l.add(addressText(ad));
			}
		}
		return l.toArray(new String[0]);
	}

	static JsonObject saveOrder(Acct a, JsonObject p) {
		JsonObject flow = find(refList("flows"), "flowId", s(p, "flowId"));
		// goodsAddressId holds load ids, then optionally ';' and unload ids, each list separated
		// by commas. For example "AD1001,AD1002;AD1003" gives two load addresses and one unload
		// address.
		if (s(p, "goodsAddressId").length() == 0) {
			return fail(1, "请选择装卸货地址");
		} else if ("1".equals(s(p, "payType")) && !"0".equals(s(p, "priceType")) && !"1".equals(s(p, "priceType"))) {
			return fail(1, "请选择计价方式");
		}
		long now = System.currentTimeMillis();
		// "YD", then the day as yyyyMMdd, then the next seq number, because id("") adds no prefix.
		String orderId = "YD" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now)) + id("");
		JsonObject ord = copy(p, o("orderId", orderId, "userId", s(a.info, "userId"), "realName", s(a.info, "realName"),
				"picture", s(a.info, "picture"), "createTime", now), "orderType", "normalType",
				"importExport", "clearTransfer", "customs", "containerType", "vehicleTypeId", "weight", "name", "volume", "flowId", "priceType", "payType", "remark", "distributionType", "fleetId", "driverId");
		String[] ids = s(p, "goodsAddressId").split(";");
		ord.add("goodsAddress", Json.el(addressTexts(a, ids[0])));
		ord.add("unloadAddress", Json.el(ids.length > 1 ? addressTexts(a, ids[1]) : new String[0]));
		for (String k : new String[] { "extractAddress", "returnAddress" }) {
			JsonObject ad = find(a.addresses, "addressId", s(p, k + "Id"));
			// Uses the saved address when the id names one, otherwise the free text sent under the
			// same key.
			ord.addProperty(k, ad != null ? addressText(ad) : s(p, k));
			ord.addProperty(k.replace("Address", "PortName"), s(ad, "portName"));
		}
		for (String k : new String[] { "bookAddress", "bookReturnAddress" }) {
			JsonObject ad = find(a.addresses, "addressId", s(p, k));
			// Stored as address text, contacts and phone joined by "&&&", or "" when the id names
			// no saved address.
			ord.addProperty(k, ad == null ? "" : addressText(ad) + "&&&" + s(ad, "contacts") + "&&&" + s(ad, "phone"));
		}
		JsonObject customs = find(refList("ports"), "portId", s(p, "customs"));
		if (customs != null) {
			port(customs);
			// A known customs port id is replaced by province + city + port name. Otherwise the
			// value copied from the request stays.
			ord.addProperty("customs", s(customs, "portProvince") + s(customs, "portCity") + s(customs, "portName"));
		}
		// Builds "id,name;id,name" for each template item whose exceptionId appears in the
		// comma-separated exceptionPay. The order follows the templates, not the request.
		StringBuilder fees = new StringBuilder();
		for (JsonObject t : list(data.get("templates"))) {
			for (JsonObject x : list(t.get("datas"))) {
				if (Arrays.asList(s(p, "exceptionPay").split(",")).contains(s(x, "exceptionId"))) {
					fees.append(fees.length() > 0 ? ";" : "").append(s(x, "exceptionId")).append(',').append(s(x, "exceptionName"));
				}
			}
		}
		ord.addProperty("exceptionPay", fees.toString());
		ord.addProperty("arriveTime", millis(s(p, "arriveTime")));
		ord.addProperty("arriveTimeLatest", millis(s(p, "arriveTimeLatest")));
		ord.addProperty("price", d(p, "price"));
		ord.addProperty("payPrice", d(p, "payPrice"));
		ord.addProperty("invoiceSource", i(p, "invoiceSource"));
		ord.addProperty("vehicleLength", d(p, "vehicleLength"));
		JsonObject vt = find(refList("vehicleTypes"), "vehicleTypeId", s(p, "vehicleTypeId"));
		ord.addProperty("vehicleTypeName", s(vt, "name"));
		ord.addProperty("vehicleInfo", vt == null ? "" : s(vt, "name") + " " + s(p, "vehicleLength") + "米");
		// New orders start in status 1, with a bidding deadline 24 hours ahead that
		// getOfferPriceDetail counts down.
		ord.addProperty("status", "1");
		ord.addProperty("offerNum", 0);
		ord.addProperty("minPrice", 0);
		ord.addProperty("deadline", now + 86400000L);
		ord.addProperty("lastNodeName", "");
		ord.addProperty("closeRemark", "");
		ord.addProperty("ifElecShut", 0);
		ord.add("offers", new JsonArray());
		ord.add("exceptionPays", new JsonArray());
		JsonArray nodes = new JsonArray();
		// An unknown flowId gives an order with no nodes.
		for (JsonObject nd : flow == null ? new ArrayList<JsonObject>() : list(flow.get("nodes"))) {
			nodes.add(o("nodeId", s(nd, "nodeId"), "nodeName", s(nd, "name"), "feedback", s(nd, "feedback"), "nodeStatus", 0,
					"endTime", 0, "orderId", orderId));
		}
		ord.add("nodeDatas", nodes);
		if (s(p, "driverId").length() > 0 && driver(s(p, "driverId")) != null) {
			setDriver(ord, driver(s(p, "driverId")));
		}
		orders.put(orderId, ord);
		return o("result", 0, "description", "发布成功", "orderId", orderId);
	}

	/**
	 * Any text that does not parse as "yyyy-MM-dd HH:mm:ss" gives 0.
	 */
	static long millis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Copies the driver's identity onto the order. It takes the driver's price as payPrice only
	 * when the driver object carries a price and the order is not already paid (status 3).
	 */
	static void setDriver(JsonObject ord, JsonObject dr) {
		ord.addProperty("driverUserId", s(dr, "userId"));
		ord.addProperty("driverName", s(dr, "realName"));
		ord.addProperty("driverMobile", s(dr, "mobile"));
		ord.addProperty("driverPicture", s(dr, "picture"));
		if (dr.has("price") && !"3".equals(s(ord, "status"))) {
			ord.addProperty("payPrice", d(dr, "price"));
		}
	}

	/** A getWeiXinPrepayInfo answer: the pay request the app hands to WeChat. */
	static JsonObject prepay(JsonObject p, String prepayId) {
		// nonceStr is a UUID with its dashes removed (32 hex characters), timeStamp is in whole
		// seconds, and sign is the fixed text "-".
		return o("result", 0, "description", "成功", "weiXinInfo", o("appId", s(p, "publicAppId"), "partnerId", s(p, "mchId"),
				"prepayId", prepayId, "packageValue", "Sign=WXPay", "nonceStr", UUID.randomUUID().toString().replace("-", ""),
				"timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "-"));
	}

	/** The sum of the order's exception fees. */
	static double fees(JsonObject ord) {
		// Adds up every exception entry's exceptionPay; an order with none gives 0.
		double total = 0;
		for (JsonObject x : list(ord.get("exceptionPays"))) {
			total += d(x, "exceptionPay");
		}
		return total;
	}

	static void money(Acct a, double amount, String type, String title) {
		// Rounds to cents: 10.1 + 0.2 comes out as 10.2999..., times 100 rounds to 1030, and the
		// result is 10.3.
		a.info.addProperty("money", Math.round((d(a.info, "money") + amount) * 100) / 100.0);
		// Details are kept newest first. The amount is stored unsigned, while type carries the
		// direction ("0" income, "1" expense).
		a.details.add(0, o("id", id("BD"), "type", type, "money", Math.abs(amount), "title", title, "createTime", System.currentTimeMillis()));
	}

	static List<JsonObject> since(List<JsonObject> items, int range) {
		int[] days = { 0, 7, 90, 180, 365, 1095 };
		Calendar from = Calendar.getInstance();
		// The range is clamped to 0..5 as an index into days, so range 2 keeps items from the last
		// 90 days, counted from the current time of day. Range 0 keeps everything.
		from.add(Calendar.DAY_OF_YEAR, -days[Math.max(0, Math.min(5, range))]);
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject x : items) {
			if (range == 0 || d(x, "createTime") >= from.getTimeInMillis()) {
				l.add(x);
			}
		}
		return newestFirst(l);
	}

	static List<JsonObject> newestFirst(List<JsonObject> l) {
		// Sorts the list in place, newest createTime first, and returns the same list.
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject x, JsonObject y) {
				return Double.compare(d(y, "createTime"), d(x, "createTime"));
			}
		});
		return l;
	}

	static JsonObject evaluations(Acct a, JsonObject p) {
		// evaluationType 1 lists the evaluations the account gave (stored by evaluateOrder). Any
		// other type lists each order's driverEvaluation.
		boolean sent = i(p, "evaluationType") == 1;
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject ord : orders.values()) {
			JsonObject ev = ord.getAsJsonObject(sent ? "evaluation" : "driverEvaluation");
			if (ev != null && s(ord, "userId").equals(s(a.info, "userId"))) {
				JsonObject x = ev.deepCopy();
				x.addProperty("orderId", s(ord, "orderId"));
				// The driver is the receiver of a sent evaluation and the giver of a received one,
				// so the to and from fields swap sides between the two cases.
				x.addProperty(sent ? "toNickName" : "fromNickName", s(ord, "driverName"));
				x.addProperty(sent ? "toPicture" : "fromPicture", s(ord, "driverPicture"));
				x.addProperty(sent ? "fromNickName" : "toNickName", s(a.info, "nickName"));
				x.addProperty(sent ? "fromPicture" : "toPicture", s(a.info, "picture"));
				l.add(x);
			}
		}
		return page(newestFirst(l), p);
	}

	/** Keeps a message (messageType 0 system, 1 order, 2 transport) and pushes it to the account's push connections. */
	static JsonObject message(Acct a, String messageType, String title, String content, int urlType, String orderId) {
		JsonObject msg = o("id", id("M"), "messageType", messageType, "title", title, "content", content,
				"createTime", Json.time(System.currentTimeMillis()), "status", "1", "urlType", urlType, "orderId", orderId);
		// New messages go to the front, with status "1" (unread), so the newest comes first in
		// lists.
		a.messages.add(0, msg);
		// Pushes a JSON string to every push connection of the account's userId, holding a subset
		// of the stored message's fields.
		Sockets.push(s(a.info, "userId"), o("interface_name", "push_message", "id", s(msg, "id"), "notice_code", 0, "message", content,
				"content", copy(msg, o("nickName", "", "picture", ""), "id", "messageType", "title", "content", "createTime", "orderId")).toString());
		return msg;
	}
}
