/*
 * Stand-ins for the push server (port 6004) and the ping server (port 6041) that
 * message/MessageService connects to. Push: takes the client's registration line
 * ({"socketInterfaceName":"pushServiceRegister","userId":...}) and writes to it, one JSON line each,
 * the pushes (PushEntity JSON) that control calls hand over; pushes for a user not connected wait
 * for the user's registration. Ping: takes the client's serverStateReq and answers each ping with a
 * serverStateRes line carrying state_code "0", server_code "0" and the server clock in "timestamp".
 */
package standin;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Sockets {

	/** userId -> registered push connections */
	static final Map<String, List<Socket>> clients = new HashMap<String, List<Socket>>();
	/** userId -> pushes waiting for the user to connect */
	static final Map<String, List<String>> waiting = new HashMap<String, List<String>>();
	static final List<Socket> open = new ArrayList<Socket>();

	static void start(String host, int pushPort, int pingPort) throws IOException {
		listen(host, pushPort, true);
		listen(host, pingPort, false);
	}

	private static void listen(String host, int port, final boolean push) throws IOException {
		final ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(host, port));
		daemon(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket s = server.accept();
						synchronized (Sockets.class) {
							open.add(s);
						}
						daemon(new Runnable() {
							public void run() {
								serve(s, push);
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private static void serve(Socket s, boolean push) {
		String userId = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().length() == 0) {
					continue;
				}
				JsonObject req;
				try {
					req = Json.parse(line.trim());
				} catch (RuntimeException e) {
					continue;
				}
				if (!push && "ping".equals(Json.s(req, "socketInterfaceName"))) {
					write(s, Json.o("socketInterfaceName", "serverStateRes", "state_code", "0", "server_code", "0",
							"timestamp", System.currentTimeMillis()).toString());
				} else if (userId == null && "pushServiceRegister".equals(Json.s(req, "socketInterfaceName"))) {
					userId = Json.s(req, "userId");
					List<String> queued;
					synchronized (Sockets.class) {
						if (!clients.containsKey(userId)) {
							clients.put(userId, new ArrayList<Socket>());
						}
						clients.get(userId).add(s);
						queued = waiting.remove(userId);
					}
					for (String q : queued == null ? new ArrayList<String>() : queued) {
						write(s, q);
					}
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			synchronized (Sockets.class) {
				if (userId != null && clients.containsKey(userId)) {
					clients.get(userId).remove(s);
				}
				open.remove(s);
			}
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void write(Socket s, String line) throws IOException {
		synchronized (s) {
			OutputStream out = s.getOutputStream();
			out.write((line + "\n").getBytes("UTF-8"));
			out.flush();
		}
	}

	/** Sends one push line to the user's connections, or keeps it until the user registers. */
	static void push(String userId, String line) {
		List<Socket> to;
		synchronized (Sockets.class) {
			to = clients.containsKey(userId) ? new ArrayList<Socket>(clients.get(userId)) : new ArrayList<Socket>();
		}
		int sent = 0;
		for (Socket s : to) {
			try {
				write(s, line);
				sent++;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (sent == 0) {
			synchronized (Sockets.class) {
				if (!waiting.containsKey(userId)) {
					waiting.put(userId, new ArrayList<String>());
				}
				waiting.get(userId).add(line);
			}
		}
	}

	/** Drops every connection and waiting push. */
	static synchronized void reset() {
		for (Socket s : new ArrayList<Socket>(open)) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		open.clear();
		clients.clear();
		waiting.clear();
	}
}
