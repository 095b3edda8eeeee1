/*
 * Checks the last-location services against Redis hashes written once before the tests. One hash
 * sits under allNet_ plus the number in the base-data client, the other under the bare number in
 * the last-position client. LastLocationService answers synchronously.
 * LastLocationComprehensiveService returns an id and later calls a LastLocationReceiveI with it,
 * so results are passed to the test thread through a blocking queue. The Redis clients are fetched
 * from MarixRedisInitService only after GateFixture.start.
 */
package com.gallarel.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallarel.GateFixture;
import com.gallarel.business.matrixService.LastLocationComprehensiveService;
import com.gallarel.business.matrixService.LastLocationService;
import com.gallarel.business.matrixService.MarixRedisInitService;
import com.gallarel.business.matrixService.lastlocation.inf.LastLocationReceiveI;
import com.gallarel.business.matrixService.vo.LastLocation;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Through the KV resources of the MatrixGate stand-in, which name the single Redis server.
 */
public class LastLocationTest {

	@BeforeClass
	public static void data() throws Exception {
		GateFixture.start();
		Map<String, String> allNet = new HashMap<String, String>();
		allNet.put("usernum", "13700000001");
		allNet.put("begintime", "2026-12-01 10:00:00");
		allNet.put("longitude", "106.532");
		allNet.put("latitude", "29.575");
		allNet.put("location", "lt-9470-12281");
		// Both hashes carry the same operator, LAC and CI, so the assertions below hold whichever
		// hash the service reads.
		MarixRedisInitService.getBaseDataRedisClient().hmset("allNet_13700000001", allNet);
		Map<String, String> lastPos = new HashMap<String, String>();
		lastPos.put("USERNUM", "13700000001");
		lastPos.put("SPCODE", "lt");
		lastPos.put("LAI", "9470");
		lastPos.put("CI", "12281");
		MarixRedisInitService.getLastPosRedisClient().hmset("13700000001", lastPos);
	}

	@Test
	public void lastLocationFromTheAllNetHash() {
		// The number with a leading 86 and the bare number resolve to the same entry. A number
		// with no stored data gives null.
		LastLocation location = LastLocationService.getLastLocation("8613700000001");
		assertEquals("lt", location.getYys());
		assertEquals("9470", location.getLAC());
		assertEquals("12281", location.getCI());
		assertEquals("29.575", location.getLatitude());
		assertEquals("9470", LastLocationService.getLastLocation("13700000001").getLAC());
		assertNull(LastLocationService.getLastLocation("13700009999"));
	}

	private static class Receiver implements LastLocationReceiveI {
		/**
		 * The capacity is two, so add throws if a third callback arrives before the test drains
		 * the queue.
		 */
		final BlockingQueue<Object[]> received = new ArrayBlockingQueue<Object[]>(2);

		@Override
		public void receive(String ID, LastLocation lastLocation) {
			received.add(new Object[] { ID, lastLocation });
		}
	}

	@Test
	public void comprehensiveLocatingCallsTheReceiverBack() throws Exception {
		Receiver receiver = new Receiver();
		String id = LastLocationComprehensiveService.getLastLocation("8613700000001", "ALL", receiver);
		// Waits up to five seconds. If no callback arrives, poll gives null and the next line
		// fails with a NullPointerException.
		Object[] received = receiver.received.poll(5, TimeUnit.SECONDS);
		assertEquals(id, received[0]);
		LastLocation location = (LastLocation) received[1];
		assertTrue(location.isJudge());
		assertEquals("ALL", location.getType());
		assertEquals("12281", location.getCI());

		// The overload with a trailing id hands that id to the receiver instead of a generated
		// one.
		LastLocationComprehensiveService.getLastLocation("13700009999", "ALL", receiver, "given-id");
		received = receiver.received.poll(5, TimeUnit.SECONDS);
		assertEquals("given-id", received[0]);
		// For a number with no data, judge is false and the error message names the number.
		assertFalse(((LastLocation) received[1]).isJudge());
		assertEquals("未查询到号码[13700009999]的位置信息", ((LastLocation) received[1]).getErrorMessage());
	}

	/**
	 * A null receiver is refused at call time with a NullPointerException, instead of failing
	 * later when the callback would run.
	 */
	@Test(expected = NullPointerException.class)
	public void nullReceiverIsRefused() {
		LastLocationComprehensiveService.getLastLocation("13700000001", "ALL", null);
	}
}
