// Stand-in for the MSP client, which cannot be had.
package com.teligen.msp.mspproxy.service;

import com.teligen.msp.mspproxy.init.MsppClient;
import com.teligen.msp.mspproxy.mpice.MspMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

/**
 * Stand-in for the MSP client's request, which cannot be had: it sends one request over TCP to
 * ip:port as a line of JSON {"serviceId": ..., "data": ...} and reads the one-line JSON reply.
 */
public class MspRequest {

	private final String ip;

	private final int port;

	public MspRequest(String ip, String port) {
		this.ip = ip;
		this.port = Integer.parseInt(port);
	}

	public MspMessage request(String serviceId, JSONObject data) {
		JSONObject request = new JSONObject();
		request.put("serviceId", serviceId);
		request.put("data", data);
		try (Socket socket = new Socket(ip, port)) {
			socket.setSoTimeout(MsppClient.getTimeout());
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			out.write(request.toString() + "\n");
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			MspMessage message = new MspMessage();
			message.jsonData = in.readLine();
			return message;
		} catch (IOException e) {
			throw new IllegalStateException("MSP request to " + ip + ":" + port + " failed", e);
		}
	}
}
