/*
 * Checks that ResourceFactory.createResource builds a typed resource from a MatrixResourceInfo and
 * that toResourceInfo writes it back. The written-back metadata is compared with Map equality,
 * which ignores order. Entries the class does not model, such as extra, must still come back.
 */
package com.gallarel.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Matrix.MatrixResourceInfo;
import com.gallarel.resource.impl.MatrixGroup;
import com.gallarel.resource.impl.MatrixTable;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;

public class ResourceFactoryTest {

	/**
	 * keyValues alternate between key and value. An odd count throws
	 * ArrayIndexOutOfBoundsException when the last key has no value.
	 */
	private static MatrixResourceInfo info(String id, String type, String... keyValues) {
		Map<String, String> metaData = new TreeMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			metaData.put(keyValues[i], keyValues[i + 1]);
		}
		return new MatrixResourceInfo(id, type, "addr", "on", metaData);
	}

	@Test
	public void tableIsTypedAndWrittenBack() {
		MatrixResourceInfo info = info("TB1", "HcpTable", "ResourceName", "表1", "TableName", "T1",
				"Column_SJHM", "1,SJHM,VARCHAR,20,Visible,手机号码", "ColMap_a", "b", "RemoteMQS", "MQS1", "extra", "x");
		MatrixTable table = (MatrixTable) ResourceFactory.createResource(info);
		assertEquals("T1", table.getTableName());
		// RemoteMQS makes the table remote and supplies its MQS id. Only the Column_ entry becomes
		// a column, so the count is one while ColMap_a and extra are not counted.
		assertTrue(table.isRemote());
		assertEquals("MQS1", table.getRemoteMQSId());
		assertEquals(1, table.getColumns().size());
		assertEquals(info.metaData, table.toResourceInfo().metaData);
		assertEquals("TB1", table.toResourceInfo().resourceID);
	}

	@Test
	public void groupSplitsItsResources() {
		// The empty item between the commas is dropped, so a,,b gives two resources and is written
		// back as a,b.
		MatrixGroup group = (MatrixGroup) ResourceFactory.createResource(info("G1", "ResourceGroup", "Resources", "a,,b"));
		assertEquals(2, group.getResourceList().size());
		assertEquals("a,b", group.toResourceInfo().metaData.get("Resources"));
	}

	@Test
	public void eachKnownTypeRoundTrips() {
		// Each type must come back as itself and keep ResourceName and Desc. The type is passed as
		// the assertion message, so a failure names it.
		String[] types = { "OracleDB", "JdbcDB", "MatrixView", "Action", "MatrixService", "Tag", "Element", "HcpDataCloud" };
		for (String type : types) {
			MatrixResourceInfo back = ResourceFactory.createResource(info("R", type, "ResourceName", "n", "Desc", "d"))
					.toResourceInfo();
			assertEquals(type, back.resourceType);
			assertEquals(type, "n", back.metaData.get("ResourceName"));
			assertEquals(type, "d", back.metaData.get("Desc"));
		}
	}

	@Test
	public void unknownOrNullGivesNull() {
		// An unknown type and a null info both give null. An HcpTable with no metadata at all
		// still builds.
		assertNull(ResourceFactory.createResource(info("X", "NoSuchType")));
		assertNull(ResourceFactory.createResource(null));
		assertFalse(ResourceFactory.createResource(info("T", "HcpTable")) == null);
	}
}
