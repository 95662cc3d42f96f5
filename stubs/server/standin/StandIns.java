/*
 * Entry point of the stand-in servers the app talks to: the API server (ApiServer, port 6001), the
 * file store (FileStore, 6002), the push and ping servers (Sockets, 6004 and 6041), on
 * System.getProperty("merchant.host", "127.0.0.1"). Tests call startAll() (once per JVM) and
 * reset(); main starts them and waits. The public static methods below are the control
 * calls through which the platform's other parties act (drivers, the platform, the SMS gateway) and
 * through which tests read the kept state; each is also served as HTTP POST
 * http://HOST:6001/control/<name>, its form fields taken in the order of the method's parameters.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import static standin.ApiServer.acct;
import static standin.Json.d;
import static standin.Json.o;
import static standin.Json.s;

public class StandIns {

	private static boolean started;

	public static synchronized void startAll() {
		if (started) {
			return;
		}
		final IOException[] failed = new IOException[1];
		// Started from a daemon thread, so that the servers' threads are daemons too and never keep the JVM alive.
		Thread starter = new Thread(new Runnable() {
			public void run() {
				try {
					ApiServer.reset();
					FileStore.reset();
					String host = ApiServer.host();
					ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r);
							t.setDaemon(true);
							return t;
						}
					});
					HttpServer api = HttpServer.create(new InetSocketAddress(host, 6001), 0);
					api.createContext("/", new ApiServer());
					api.setExecutor(pool);
					api.start();
					HttpServer store = HttpServer.create(new InetSocketAddress(host, 6002), 0);
					store.createContext("/", new FileStore());
					store.setExecutor(pool);
					store.start();
					Sockets.start(host, 6004, 6041);
				} catch (IOException e) {
					failed[0] = e;
				}
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (failed[0] != null) {
			throw new IllegalStateException("stand-in servers could not start", failed[0]);
		}
		started = true;
	}

	/** Forgets everything kept since the start: accounts, orders, files, connections, the version. */
	public static synchronized void reset() {
		try {
			ApiServer.reset();
			FileStore.reset();
			Sockets.reset();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		startAll();
		System.out.println("Stand-ins on " + ApiServer.host() + ": API 6001, files 6002, push 6004, ping 6041. "
				+ "Control: POST http://" + ApiServer.host() + ":6001/control/<name> (e.g. seed account=.. password=.. mobile=..)");
		Thread.currentThread().join();
	}

	/** Serves POST /control/<name>: calls the public static method of that name with the form values in order. */
	static String control(String name, List<String> args) {
		for (Method m : StandIns.class.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.size() && !name.equals("main")) {
				Object[] values = new Object[args.size()];
				for (int k = 0; k < values.length; k++) {
					Class<?> t = m.getParameterTypes()[k];
					String v = args.get(k);
					values[k] = t == int.class ? Integer.valueOf(v) : t == double.class ? Double.valueOf(v) : v;
				}
				try {
					Object r = m.invoke(null, values);
					boolean json = r instanceof String && (((String) r).startsWith("{") || ((String) r).startsWith("["));
					return o("result", 0, "value", json ? JsonParser.parseString((String) r) : r).toString();
				} catch (InvocationTargetException e) {
					return o("result", 1, "description", String.valueOf(e.getCause().getMessage())).toString();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return o("result", 1, "description", "no control call " + name + " with " + args.size() + " values").toString();
	}

	// ---------------------------------------------------------------- accounts

	/** Creates an account as sign-up does (not yet certified: auditStatus 2) and returns its userId. */
	public static String seed(String account, String password, String mobile) {
		synchronized (ApiServer.class) {
			if (ApiServer.accts.containsKey(account)) {
				throw new IllegalArgumentException("account exists: " + account);
			}
			return s(ApiServer.newAcct(account, password, mobile).info, "userId");
		}
	}

	/** The code of the last verification SMS sent to the mobile (null if none). */
	public static String verifyCode(String mobile) {
		synchronized (ApiServer.class) {
			return ApiServer.lastCode.get(mobile);
		}
	}

	/** The platform's review of the account's real-name and company details: 0 under review, 1 passed, 2 not certified. */
	public static void audit(String account, int auditStatus) {
		synchronized (ApiServer.class) {
			acct(account).info.addProperty("auditStatus", auditStatus);
		}
	}

	/** The platform records the account's performance deposit (the wallet counts as activated once it is set). */
	public static void performance(String account, double amount) {
		synchronized (ApiServer.class) {
			acct(account).info.addProperty("performance", amount);
		}
	}

	/** The platform grants one of data.json's coupons to the account. */
	public static void coupon(String account, String couponId) {
		synchronized (ApiServer.class) {
			JsonObject c = ApiServer.find(ApiServer.refList("coupons"), "couponId", couponId);
			if (c == null) {
				throw new IllegalArgumentException("no coupon " + couponId);
			}
			c.addProperty("expirationDate", System.currentTimeMillis() + (long) d(c, "days") * 86400000L);
			c.addProperty("used", 0);
			acct(account).coupons.add(c);
		}
	}

	/** The platform books points: integralType "0"/"2" earned, "1"/"3" spent. */
	public static void points(String account, int num, String integralType, String title, String remark) {
		points(account, num, integralType, title, remark, 0);
	}

	/** The platform booked points daysAgo days back. */
	public static void points(String account, int num, String integralType, String title, String remark, int daysAgo) {
		synchronized (ApiServer.class) {
			ApiServer.Acct a = acct(account);
			boolean earned = "0".equals(integralType) || "2".equals(integralType);
			a.info.addProperty("integral", Json.i(a.info, "integral") + (earned ? num : -num));
			a.points.add(0, o("integralNum", num, "integralType", integralType, "title", title, "remark", remark,
					"createTime", System.currentTimeMillis() - daysAgo * 86400000L));
		}
	}

	/** The platform booked a wallet record daysAgo days back (type "0" income, "1" expenditure, e.g. a refund or a fee); the balance follows. */
	public static void balance(String account, double money, String type, String title, int daysAgo) {
		synchronized (ApiServer.class) {
			ApiServer.Acct a = acct(account);
			ApiServer.money(a, "0".equals(type) ? money : -money, type, title);
			a.details.get(0).addProperty("createTime", System.currentTimeMillis() - daysAgo * 86400000L);
		}
	}

	// ---------------------------------------------------------------- orders

	/**
	 * The logged-in account's app sends one request (its fields as JSON) to an /AppApi/authen/ path,
	 * e.g. saveConsignorAddress.json then saveOrderDetail.json to place an order; returns the answer.
	 */
	public static String request(String account, String path, String params) {
		synchronized (ApiServer.class) {
			ApiServer.Acct a = acct(account);
			JsonObject p = Json.parse(params);
			p.addProperty("account", account);
			p.addProperty("userId", s(a.info, "userId"));
			p.addProperty("token", a.token);
			return ApiServer.api(path, p).toString();
		}
	}

	/** A driver of data.json offers a price on an order waiting for offers. */
	public static void offer(String orderId, String driverId, double price) {
		synchronized (ApiServer.class) {
			JsonObject ord = ApiServer.order(orderId), dr = driver(driverId);
			if (!"1".equals(s(ord, "status")) && !"2".equals(s(ord, "status"))) {
				throw new IllegalArgumentException("order " + orderId + " takes no offers in status " + s(ord, "status"));
			}
			JsonArray offers = ord.getAsJsonArray("offers");
			JsonObject old = ApiServer.find(ApiServer.list(offers), "userId", driverId);
			if (old != null) {
				offers.remove(old);
			}
			dr.addProperty("price", price);
			dr.addProperty("createTime", System.currentTimeMillis());
			offers.add(dr);
			double min = price;
			for (JsonElement e : offers) {
				min = Math.min(min, d(e.getAsJsonObject(), "price"));
			}
			ord.addProperty("offerNum", offers.size());
			ord.addProperty("minPrice", min);
		}
	}

	/** A driver takes the order (status 4, waiting to set out). */
	public static void accept(String orderId, String driverId) {
		synchronized (ApiServer.class) {
			JsonObject ord = ApiServer.order(orderId), dr = driver(driverId);
			if (!"0123".contains(s(ord, "status")) || s(ord, "status").length() != 1) {
				throw new IllegalArgumentException("order " + orderId + " cannot be taken in status " + s(ord, "status"));
			}
			JsonObject offer = ApiServer.find(ApiServer.list(ord.get("offers")), "userId", driverId);
			ApiServer.setDriver(ord, offer != null ? offer : dr);
			ord.addProperty("status", "4");
		}
	}

	/**
	 * The order's driver reports the next node of the order's flow as done. report is a JSON object
	 * of what the driver sends with it (any of address, latitude, longitude, cabinetNo, cabinetNoUrl,
	 * sealNo, sealNoUrl, emptyHeavy, picUrl, exceptionType, exceptionMark, exceptionPicUrl), may be
	 * "{}". The order is then in progress (41), after the last node transport-complete (42).
	 */
	public static void progress(String orderId, String report) {
		synchronized (ApiServer.class) {
			JsonObject ord = ApiServer.order(orderId), rep = Json.parse(report);
			if (s(ord, "driverUserId").length() == 0 || !"3".equals(s(ord, "status")) && !s(ord, "status").startsWith("4")) {
				throw new IllegalArgumentException("order " + orderId + " is not under way (status " + s(ord, "status") + ")");
			}
			JsonArray nodes = ord.getAsJsonArray("nodeDatas");
			for (int k = 0; k < nodes.size(); k++) {
				JsonObject node = nodes.get(k).getAsJsonObject();
				if (Json.i(node, "nodeStatus") == 0) {
					for (String key : rep.keySet()) {
						node.add(key, rep.get(key));
					}
					node.addProperty("nodeStatus", 1);
					node.addProperty("endTime", System.currentTimeMillis());
					ord.addProperty("lastNodeName", s(node, "nodeName"));
					ord.addProperty("nodeId", s(node, "nodeId"));
					ord.addProperty("status", k == nodes.size() - 1 ? "42" : "41");
					return;
				}
			}
			throw new IllegalArgumentException("order " + orderId + " has no node left");
		}
	}

	/** The driver raises an exception fee on the order (shown on the order, paid when it is confirmed). */
	public static void exceptionFee(String orderId, String exceptionName, double exceptionPay) {
		synchronized (ApiServer.class) {
			ApiServer.order(orderId).getAsJsonArray("exceptionPays").add(o("exceptionName", exceptionName, "exceptionPay", exceptionPay));
		}
	}

	/** The platform or the driver sets the order's status (e.g. 998 driver cancelled, 999 closed) with a remark. */
	public static void orderStatus(String orderId, String status, String closeRemark) {
		synchronized (ApiServer.class) {
			JsonObject ord = ApiServer.order(orderId);
			ord.addProperty("status", status);
			ord.addProperty("closeRemark", closeRemark);
		}
	}

	/** The order's driver rates the shipper (1-5) after completion. */
	public static void driverEvaluation(String orderId, int evaluate, String remark) {
		synchronized (ApiServer.class) {
			JsonObject ord = ApiServer.order(orderId);
			ord.add("driverEvaluation", o("evaluate", evaluate, "remark", remark, "createTime", System.currentTimeMillis()));
			String st = s(ord, "status");
			ord.addProperty("status", "5".equals(st) ? "62" : "61".equals(st) ? "7" : st);
		}
	}

	// ---------------------------------------------------------------- messages and pushes

	/** The platform sends the account a message (messageType "0" system, "2" transport) and pushes it; returns its id. */
	public static String message(String account, String messageType, String title, String content, int urlType, String orderId) {
		synchronized (ApiServer.class) {
			return s(ApiServer.message(acct(account), messageType, title, content, urlType, orderId), "id");
		}
	}

	/** Pushes one line (PushEntity JSON) to the account's push connection, or keeps it until the account connects. */
	public static void push(String account, String json) {
		String userId;
		synchronized (ApiServer.class) {
			userId = s(acct(account).info, "userId");
		}
		Sockets.push(userId, json);
	}

	/** The platform publishes a new version (the splash then offers the update when versionCode is above the app's). */
	public static void version(int versionCode, String versionName, int ifForced) {
		synchronized (ApiServer.class) {
			ApiServer.version.addProperty("versionCode", versionCode);
			ApiServer.version.addProperty("versionName", versionName);
			ApiServer.version.addProperty("ifForced", ifForced);
			ApiServer.version.addProperty("apk", "merchant-" + versionName + ".apk");
			ApiServer.version.addProperty("updateTime", System.currentTimeMillis());
		}
	}

	// ---------------------------------------------------------------- reading the state

	/** What the server keeps for the account, as JSON (info, pay password flag, lists). */
	public static String user(String account) {
		synchronized (ApiServer.class) {
			ApiServer.Acct a = acct(account);
			JsonObject u = a.info.deepCopy();
			u.addProperty("password", a.pwd);
			u.addProperty("payPassword", a.payPwd);
			u.addProperty("token", a.token);
			u.add("addresses", Json.arr(a.addresses));
			u.add("fleets", Json.arr(a.fleets));
			u.add("members", new com.google.gson.Gson().toJsonTree(a.members));
			u.add("black", new com.google.gson.Gson().toJsonTree(a.black));
			u.add("banks", Json.arr(a.banks));
			u.add("messages", Json.arr(a.messages));
			u.add("details", Json.arr(a.details));
			u.add("points", Json.arr(a.points));
			u.add("coupons", Json.arr(a.coupons));
			u.add("feedback", Json.arr(a.feedback));
			u.add("logs", Json.arr(a.logs));
			return u.toString();
		}
	}

	/** The order as the server keeps it, as JSON. */
	public static String order(String orderId) {
		synchronized (ApiServer.class) {
			return ApiServer.order(orderId).toString();
		}
	}

	/** The ids of the account's orders, newest last. */
	public static String orders(String account) {
		synchronized (ApiServer.class) {
			JsonArray ids = new JsonArray();
			for (JsonObject ord : ApiServer.orders.values()) {
				if (s(ord, "userId").equals(s(acct(account).info, "userId"))) {
					ids.add(s(ord, "orderId"));
				}
			}
			return ids.toString();
		}
	}

	private static JsonObject driver(String driverId) {
		JsonObject dr = ApiServer.driver(driverId);
		if (dr == null) {
			throw new IllegalArgumentException("no driver " + driverId);
		}
		return dr;
	}
}
