/*
 * Builds Apache HttpClient setups whose https scheme checks server certificates against the
 * platform trust store, and makes request signatures as lowercase MD5 hex of a value joined to a
 * fixed key. initSSLALL creates a client with its own socket factory that forwards trust checks to
 * the default X509TrustManager, while initSSL registers the library's default factory on an
 * existing client. getJsonString turns form pairs into a JSON text of the kind getVerifyDataSign
 * signs.
 */
package cn.com.welnetro.merchant.utils;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 设置与请求签名。
 * 签名：verifySign = MD5(timestamp + APP_KEY)，verifyDataSign = MD5(json + APP_KEY)，UTF-8，小写十六进制。
 */
public class SSLUtil {
	/** 与服务器约定的签名密钥 */
	private static final String APP_KEY = "merchant-app-sign-key";

	/** 按系统证书校验的 HttpClient */
	public static DefaultHttpClient initSSLALL() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with nulls gives an empty keystore, used only to satisfy the parent
			// constructor; trust decisions come from the platform trust manager inside
			// SystemTrustSocketFactory.
			trustStore.load(null, null);
			SSLSocketFactory factory = new SystemTrustSocketFactory(trustStore);
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", factory, 443));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return client;
	}

	/** 为 HttpClient 登记按系统证书校验的 https */
	public static void initSSL(Context context, DefaultHttpClient client) {
		// context is not used.
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	}

	/** 把参数组合为一个 JSON 对象字符串 */
	public static String getJsonString(List<NameValuePair> pairs) {
		JSONObject json = new JSONObject();
		try {
			// Values are stored as strings and a later pair with the same name overwrites an
			// earlier one; a failing put ends the loop, keeping the pairs added before it.
			for (NameValuePair pair : pairs) {
				json.put(pair.getName(), pair.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String getVerifySign(String timestamp) {
		return md5(timestamp + APP_KEY);
	}

	public static String getVerifyDataSign(String json) {
		return md5(json + APP_KEY);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each byte non-negative and %02x pads to two hex digits,
				// so the 16-byte digest always gives 32 characters, e.g. byte -1 gives "ff" and
				// byte 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are both required to exist on Java platforms, so the checked
			// exceptions are turned into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Apache socket factory whose sockets come from its own TLS context; that context's trust
	 * manager forwards every check to the platform's default X509TrustManager.
	 */
	private static class SystemTrustSocketFactory extends SSLSocketFactory {
		private final SSLContext mContext = SSLContext.getInstance("TLS");

		SystemTrustSocketFactory(KeyStore trustStore) throws GeneralSecurityException {
			super(trustStore);
			final X509TrustManager defaultTm = defaultTrustManager();
			TrustManager tm = new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					defaultTm.checkClientTrusted(chain, authType);
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					defaultTm.checkServerTrusted(chain, authType);
				}

				public X509Certificate[] getAcceptedIssuers() {
					return defaultTm.getAcceptedIssuers();
				}
			};
			// Null key managers and a null random source let the context use its defaults, so no
			// client certificate is offered.
			mContext.init(null, new TrustManager[] { tm }, null);
		}

		private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null keystore makes the factory load the platform's installed CA certificates.
			tmf.init((KeyStore) null);
			for (TrustManager m : tmf.getTrustManagers()) {
				if (m instanceof X509TrustManager) {
					return (X509TrustManager) m;
				}
			}
			// Makes the constructor fail, and initSSLALL then falls back to the client's default
			// schemes.
			throw new KeyStoreException("No X509TrustManager available");
		}

		/**
		 * Both overrides take their sockets from mContext rather than the parent's context built
		 * on the empty keystore.
		 */
		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			return mContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return mContext.getSocketFactory().createSocket();
		}
	}
}
