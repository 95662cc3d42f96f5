/*
 * Stand-in for the object store the app uploads to with the OSS SDK (http://HOST:6002, path style:
 * /bucket/key): PUT keeps the file and answers with the ETag and x-oss-request-id headers that
 * PutObject reads; GET serves it back at the same address. At start it holds the placeholder
 * images named in data.json's "files" (one plain colour each).
 */
package standin;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class FileStore implements HttpHandler {

	/** "/bucket/key" -> content and its type */
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	static final Map<String, String> types = new HashMap<String, String>();

	static synchronized void reset() throws IOException {
		files.clear();
		types.clear();
		for (Map.Entry<String, JsonElement> e : ApiServer.data.getAsJsonObject("files").entrySet()) {
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(Color.decode(e.getValue().getAsString()));
			g.fillRect(0, 0, 96, 96);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			files.put("/merchant/" + e.getKey(), png.toByteArray());
			types.put("/merchant/" + e.getKey(), "image/png");
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
		byte[] body = Json.read(ex.getRequestBody()), file;
		ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
		synchronized (FileStore.class) {
			if ("PUT".equals(method)) {
				files.put(path, body);
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				types.put(path, type == null ? "application/octet-stream" : type);
			}
			file = files.get(path);
		}
		if (file == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("ETag", "\"" + md5(file) + "\"");
		boolean content = "GET".equals(method);
		if (content) {
			ex.getResponseHeaders().set("Content-Type", types.get(path));
		}
		ex.sendResponseHeaders(200, content ? file.length : -1);
		if (content) {
			OutputStream out = ex.getResponseBody();
			out.write(file);
		}
		ex.close();
	}

	static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
