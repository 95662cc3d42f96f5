/*
 * Runs the upload in RequestDao and DownloadTask against real HTTP endpoints, and reads each
 * outcome through a callback that records what it receives. The upload test starts a local
 * HttpServer whose /upload handler keeps each raw request body as UTF-8 text and replies with a
 * small JSON result. It then checks the multipart body for the file part and the orderId field,
 * with their contents. The download test fetches two paths under AliyuncsUtil.ENDPOINT and expects
 * a non-empty File for one and null for the other. Both tests take the cache directory from the
 * app given by AppTestSupport.
 */
package cn.com.welnetro.merchant.business;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.utils.AliyuncsUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

/** The file transfer tasks: an upload that carries the file and its values, a download that tells a whole file from a failure. */
public class FileTransferTest extends AppTestSupport {

	/** A task's callback that keeps what reached it. */
	private static class Answer implements RequestCallbackDao {
		/**
		 * Each callback and noResponse call appends here, but get returns only entry 0, so a test
		 * sees the first answer the task gave.
		 */
		private final List<Object> got = new ArrayList<Object>();

		public void callback(Object result) {
			got.add(result);
		}

		public void noResponse() {
			// A missing response is recorded as a marker string, so it also ends get's wait and
			// shows up as a value that is neither a File nor null.
			got.add("no response");
		}

		/**
		 * Records nothing, so finish alone never satisfies the condition in get.
		 */
		public void finish() {
		}

		/** Waits for the task's answer and returns it. */
		Object get() {
			// The condition handed to waitFor becomes true as soon as any answer is recorded.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !got.isEmpty();
				}
			});
			return got.get(0);
		}
	}

	@Test
	public void uploadCarriesTheFileAndItsValues() throws Exception {
		final List<String> bodies = new ArrayList<String>();
		// Port 0 lets the system choose a free port, which is read back from getAddress when the
		// URL is built. A backlog of 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Reads in 4096-byte chunks until read stops returning bytes, because one read may
				// return only part of the multipart body.
				for (int n; (n = ex.getRequestBody().read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				// The body is stored before the response is sent, so once the client's callback
				// has fired, bodies.get(0) exists.
				bodies.add(body.toString("UTF-8"));
				byte[] ok = "{\"result\":0}".getBytes("UTF-8");
				// The declared length must equal the bytes written, and close ends the exchange so
				// the client receives a complete response.
				ex.sendResponseHeaders(200, ok.length);
				ex.getResponseBody().write(ok);
				ex.close();
			}
		});
		server.start();
		try {
			File note = new File(app().getCacheDir(), "note.txt");
			FileOutputStream out = new FileOutputStream(note);
			// The content is written as UTF-8, so it can be found in the body once that is decoded
			// as UTF-8.
			out.write("运单回执".getBytes("UTF-8"));
			out.close();
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
			Answer answer = new Answer();
			new RequestDao(answer).requestFileUpload(loginScreen(), url, note.getPath(),
					Collections.<NameValuePair>singletonList(new BasicNameValuePair("orderId", "O1")));
			// Waiting for the answer also orders this thread after the handler's add, as noted in
			// the handler.
			answer.get();
			String body = bodies.get(0);
			assertTrue(body, body.contains("name=\"file\"; filename=\"note.txt\"") && body.contains("运单回执"));
			assertTrue(body, body.contains("name=\"orderId\"") && body.contains("O1"));
		} finally {
			// stop(0) closes the server at once, even when an assertion failed.
			server.stop(0);
		}
	}

	@Test
	public void downloadHandsOverTheFileOnlyWhenItCameWhole() {
		Object whole = download(AliyuncsUtil.ENDPOINT + "/merchant/img/d1.png");
		assertTrue(String.valueOf(whole), whole instanceof File && ((File) whole).length() > 0);
		// This path is expected to fail, and DownloadTask must then report null rather than hand
		// over a partial file.
		assertNull(download(AliyuncsUtil.ENDPOINT + "/merchant/img/none.png"));
	}

	private static Object download(String url) {
		Answer answer = new Answer();
		// Both calls write to d.png in the cache directory; the result arrives through the Answer
		// callback.
		new DownloadTask(app(), url, app().getCacheDir().getPath(), "d.png", null, null, answer).execute();
		return answer.get();
	}
}
