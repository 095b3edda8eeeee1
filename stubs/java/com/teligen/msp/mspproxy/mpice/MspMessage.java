// Stand-in for the MSP client, which cannot be had.
package com.teligen.msp.mspproxy.mpice;

/**
 * Stand-in for the MSP client's reply message, which cannot be had: jsonData holds the reply
 * as JSON text.
 */
public class MspMessage {

	public String jsonData;
}
