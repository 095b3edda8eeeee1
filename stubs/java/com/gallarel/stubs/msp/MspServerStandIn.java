// Stand-in for the MSP monitoring server.
package com.gallarel.stubs.msp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.sf.json.JSONObject;

/**
 * Stand-in for the MSP monitoring server, which cannot be had. It listens on loopback and
 * answers each one-line JSON request: status 0 and a new subscription id as "result" for a
 * service id it serves, status 1 and a message as "result" otherwise.
 * Run: MspServerStandIn PORT SERVICE_ID...
 */
public class MspServerStandIn implements Runnable {

	private final ServerSocket serverSocket;

	private final Set<String> serviceIds;

	public MspServerStandIn(int port, String... serviceIds) throws IOException {
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.serviceIds = new HashSet<String>(Arrays.asList(serviceIds));
		Thread thread = new Thread(this, "msp-stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String reply = answer(JSONObject.fromObject(in.readLine())).toString();
				Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				out.write(reply + "\n");
				out.flush();
			} catch (Exception e) {
				if (!serverSocket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private JSONObject answer(JSONObject request) {
		String serviceId = request.optString("serviceId");
		JSONObject reply = new JSONObject();
		if (serviceIds.contains(serviceId) && request.has("data")) {
			reply.put("status", 0);
			reply.put("result", UUID.randomUUID().toString());
		} else {
			reply.put("status", 1);
			reply.put("result", "service [" + serviceId + "] is not served");
		}
		return reply;
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	public static void main(String[] args) throws Exception {
		MspServerStandIn server = new MspServerStandIn(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("MSP stand-in listening on 127.0.0.1:" + server.getPort() + " serving " + server.serviceIds);
		Thread.currentThread().join();
	}
}
