/*
 * Checks AppreInvoker against an MSP server created for the class with the single service name
 * InfoMonitService. An accepted application gives status 0, stores the returned id on the invoker,
 * and registers the invoker in AppreContainer under that id. An application naming a service the
 * server does not serve gives status 1 with a message, leaves the id null and adds nothing to the
 * container.
 */
package com.gallarel.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.gallarel.business.matrixService.domain.InfoMonitContent;
import com.gallarel.business.matrixService.domain.QueryRequest;
import com.gallarel.business.matrixService.domain.Result;
import com.gallarel.container.AppreContainer;
import com.gallarel.mission.impl.AppreInvoker;
import com.gallarel.stubs.msp.MspServerStandIn;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AppreInvokerTest {

	private static MspServerStandIn msp;

	@BeforeClass
	public static void startMsp() throws Exception {
		msp = new MspServerStandIn(0, "InfoMonitService");
	}

	@AfterClass
	public static void stopMsp() throws Exception {
		msp.close();
	}

	private static QueryRequest<InfoMonitContent> request() {
		InfoMonitContent content = new InfoMonitContent();
		content.setTargetNum("13800000001");
		QueryRequest<InfoMonitContent> qr = new QueryRequest<InfoMonitContent>();
		qr.setContent(content);
		return qr;
	}

	@Test
	public void servedApplyRegistersTheSubscription() {
		AppreInvoker invoker = new AppreInvoker();
		invoker.init("conf4client/");
		// The port is read back from the server, so the test does not depend on a fixed port.
		Result<String> result = invoker.applyInfoMonitAppre(request(), "InfoMonitService", "127.0.0.1", String.valueOf(msp.getPort()));
		assertEquals(0, result.getStatus());
		assertEquals(result.getResult(), invoker.getId());
		assertSame(invoker, AppreContainer.getInstance().getMission(invoker.getId()));
	}

	@Test
	public void refusedApplyKeepsNoId() {
		AppreInvoker invoker = new AppreInvoker();
		invoker.init("conf4client/");
		// The container size is taken before the call so the test can show that a refused apply
		// adds no entry.
		int before = AppreContainer.getInstance().getAppreMap().size();
		Result<String> result = invoker.applyDataCompareAprre(new QueryRequest<com.gallarel.business.matrixService.domain.DataCompareContent>(),
				"NoSuchService", "127.0.0.1", String.valueOf(msp.getPort()));
		assertEquals(1, result.getStatus());
		assertEquals("service [NoSuchService] is not served", result.getResult());
		assertNull(invoker.getId());
		assertEquals(before, AppreContainer.getInstance().getAppreMap().size());
	}
}
