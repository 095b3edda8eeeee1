package com.gallarel;

import Matrix.MatrixResourceInfo;
import com.gallarel.loader.ClientInit;
import com.gallarel.stubs.gate.MatrixGateStandIn;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Starts the MatrixGate stand-in on the port the client configuration names and loads the client
 * against it, once for the whole test run.
 */
public class GateFixture {

	public static final String STALE_TAG = "staleFromEarlierStart";

	private static MatrixGateStandIn gate;

	public static synchronized MatrixGateStandIn start() throws Exception {
		if (gate == null) {
			gate = new MatrixGateStandIn(MatrixGateStandIn.DEFAULT_DATA_FILE, MatrixGateStandIn.DEFAULT_PORT);
			// An MRS resource left by an earlier start of this client, so the load takes its update path.
			gate.getStore().putResource(new MatrixResourceInfo("MatrixClientMRS_127.0.0.1_10100", "MatrixService", "", "",
					Collections.singletonMap(STALE_TAG, "yes")));
			ClientInit.loadClientComplete(GateFixture.class.getClassLoader().getResource("conf4client").getPath());
		}
		return gate;
	}

	/**
	 * Waits up to five seconds for the condition.
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		if (!condition.call()) {
			throw new AssertionError("condition not met in time");
		}
	}

	/**
	 * What the code prints on System.out, trimmed.
	 */
	public static String printedBy(Runnable code) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			code.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString().trim();
	}
}
