/*
 * Checks ResourceCatalogService against the gate that GateFixture starts once for the class. It
 * covers lookups by id, domain listings, resource trees built from domains and groups, and turning
 * the push point off and on. All tests share the one gate and the process-wide ResourceContainer,
 * so a test that removes or adds resources can change what later ones see.
 */
package com.gallarel.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Matrix.MatrixDomain;
import Matrix.MatrixResourceInfo;
import com.gallarel.GateFixture;
import com.gallarel.business.base.ResourceCatalogService;
import com.gallarel.business.constant.ResourceNodeConstants;
import com.gallarel.container.ResourceContainer;
import com.gallarel.loader.ClientPropertyLoader;
import com.gallarel.stubs.gate.MatrixGateStandIn;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceCatalogTest {

	/**
	 * Later tests reach this gate's store to put resources in directly, bypassing the service
	 * under test.
	 */
	private static MatrixGateStandIn gate;

	@BeforeClass
	public static void gate() throws Exception {
		gate = GateFixture.start();
	}

	@Test
	public void resourceByIdLocallyThenFromTheGate() {
		assertEquals("基站信息", ResourceCatalogService.getResourceById("TB_BASE_STATION").metaData.get("ResourceName"));
		// The entry is dropped from the local container first, so the next lookup can succeed only
		// if the service finds the resource somewhere other than the container.
		ResourceContainer.getInstance().removeResource("TB_PIC_FILE");
		assertEquals("PIC_FILE", ResourceCatalogService.getResourceById("TB_PIC_FILE").metaData.get("TableName"));
		// An unknown id gives null, not an exception.
		assertNull(ResourceCatalogService.getResourceById("NO_SUCH_RESOURCE"));
		// Of these four ids, the empty one and the unknown one give nothing, and the repeated id
		// is counted once, so one resource comes back.
		List<MatrixResourceInfo> found = ResourceCatalogService.getResourcesByIds(Arrays.asList("TB_PIC_PATH", "", "TB_PIC_PATH", "NO_SUCH"));
		assertEquals(1, found.size());
	}

	@Test
	public void domains() {
		// The key set must be exactly these five names, so any further domain in the gate's data
		// breaks this assertion.
		assertEquals(new HashSet<String>(Arrays.asList("ROOT", "BUSINESS", "PERSON", "LOCATION", "RESULT")),
				ResourceCatalogService.getAllDomain().keySet());
		assertTrue(ResourceCatalogService.getResourceByDomain("PERSON").containsKey("TB_PERSON_INFO"));
		Set<String> children = new HashSet<String>();
		// The domains listed under BUSINESS are collected by name, and they must be exactly PERSON
		// and LOCATION.
		for (MatrixDomain domain : ResourceCatalogService.getDomainByDomain("BUSINESS")) {
			children.add(domain.domainName);
		}
		assertEquals(new HashSet<String>(Arrays.asList("PERSON", "LOCATION")), children);
		// An empty domain name gives an empty collection, not null.
		assertTrue(ResourceCatalogService.getDomainByDomain("").isEmpty());
	}

	@Test
	public void resourceTrees() {
		// A database resource's tree has its tables as child nodes, and each node reports its type
		// by a class-like name.
		ResourceNodeConstants database = ResourceCatalogService.getResourceTreeByResource("HCP_DB");
		assertTrue(database.getChildResourceNodeMap().containsKey("TB_ACCOUNT_INFO"));
		assertEquals("MatrixResourceInfo", database.getChildResourceNodeMap().get("TB_ACCOUNT_INFO").getNodeType());
		ResourceNodeConstants group = ResourceCatalogService.getResourceTreeByResource("Group_KWKSYI");
		// A group's children are exactly the resources it names.
		assertEquals(new HashSet<String>(Arrays.asList("TB_BASE_STATION", "KV_LASTPOS")), group.getChildResourceNodeMap().keySet());
		// An empty resource id gives null here, whereas getDomainByDomain gives an empty
		// collection for an empty name.
		assertNull(ResourceCatalogService.getResourceTreeByResource(""));

		// The tree from ROOT nests domains, then groups and databases, then their resources, as
		// the walk ROOT, BUSINESS, LOCATION, Group_KWKSYI, TB_BASE_STATION shows.
		ResourceNodeConstants root = ResourceCatalogService.getResourceTreeByDomain("ROOT");
		ResourceNodeConstants business = root.getChildResourceNodeMap().get("BUSINESS");
		assertEquals("MatrixDomain", business.getNodeType());
		ResourceNodeConstants location = business.getChildResourceNodeMap().get("LOCATION");
		assertTrue(location.getChildResourceNodeMap().get("Group_KWKSYI").getChildResourceNodeMap().containsKey("TB_BASE_STATION"));
		assertTrue(business.getChildResourceNodeMap().get("HCP_DB").getChildResourceNodeMap().containsKey("TB_PERSON_INFO"));
		assertNull(ResourceCatalogService.getResourceTreeByDomain("NO_SUCH_DOMAIN"));
	}

	@Test
	public void unregisteredPointGetsNoPushesUntilRegisteredAgain() throws Exception {
		// With the point unregistered, a resource put straight into the gate's store must not
		// reach the local container.
		ResourceCatalogService.unRegisterResourcesPoint();
		gate.getStore().putResource(new MatrixResourceInfo("TB_LATE", "HcpTable", "", "", Collections.<String, String>emptyMap()));
		assertNull(ResourceContainer.getInstance().getResource("TB_LATE"));
		ResourceCatalogService.registerResourcesPoint();
		// This is checked without waiting, so the resource must already be in the container when
		// registerResourcesPoint returns.
		assertNotNull(ResourceContainer.getInstance().getResource("TB_LATE"));
		assertEquals("MatrixClient_127.0.0.1_10100", ClientPropertyLoader.clientId);
	}
}
