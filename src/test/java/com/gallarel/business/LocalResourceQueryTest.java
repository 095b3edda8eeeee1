/*
 * Fills the shared ResourceContainer singleton with three resources once per class. It then checks
 * the list data sources built from fixed lists and from a resource's column metadata, tag queries
 * with wildcard, empty and null values, multi-tag queries in all-match and any-match mode, type
 * lookups with per-type counts, and reading the container while another thread adds to it. Because
 * the container is shared, resources a test adds for itself are removed again at its end.
 */
package com.gallarel.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Matrix.MatrixResourceInfo;
import com.gallarel.business.base.ResourceCatalogService;
import com.gallarel.business.constant.ListDataSourceTypeConstants;
import com.gallarel.business.service.ListDataSourceService;
import com.gallarel.business.vo.ListDataSourceVo;
import com.gallarel.container.ResourceContainer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ListDataSourceService and the tag and type queries over resources held in ResourceContainer.
 */
public class LocalResourceQueryTest {

	/**
	 * Arguments after the type alternate key and value, so an odd count throws
	 * ArrayIndexOutOfBoundsException at keyValues[i + 1]. The TreeMap keeps the metadata sorted by
	 * key.
	 */
	private static void add(String id, String type, String... keyValues) {
		Map<String, String> metaData = new TreeMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			metaData.put(keyValues[i], keyValues[i + 1]);
		}
		ResourceContainer.getInstance().addResource(id, new MatrixResourceInfo(id, type, "", "on", metaData));
	}

	@BeforeClass
	public static void resources() {
		// Each Column_ value has the column name second and its label last. The three columns
		// cover a real label, a blank label and an empty label, which the column list assertions
		// below tell apart.
		add("LQ_TABLE", "HcpTable", "ResourceName", "查询表", "lqColor", "red", "lqSize", "big",
				"Column_A", "1,SJHM,VARCHAR,20,Visible,手机号码", "Column_B", "2,XM,VARCHAR,20,Visible, ",
				"Column_C", "3,DZ,VARCHAR,20,Visible,");
		// Has no Column_ keys, so its column list is empty, and shares lqSize "big" with LQ_TABLE
		// for the multi-tag queries.
		add("LQ_GROUP", "ResourceGroup", "lqColor", "blue", "lqSize", "big");
		// The empty lqColor value and a type the catalog does not know are what the null-value tag
		// query and the empty display name check rely on.
		add("LQ_TAG", "LqUnknownType", "lqColor", "");
	}

	/**
	 * Flattens the key/value pairs into a map for lookup by key; a repeated key keeps its last
	 * value.
	 */
	private static Map<String, String> listed(ListDataSourceVo vo) {
		Map<String, String> map = new HashMap<String, String>();
		for (ListDataSourceVo.KVObject kv : vo.getKvObjectList()) {
			map.put(kv.getKey(), kv.getValue());
		}
		return map;
	}

	@Test
	public void listDataSourcesOfEachType() {
		// The operation and home-area lists need no arguments, so null is passed.
		ListDataSourceVo operations = (ListDataSourceVo) ListDataSourceService.getListDataSource(ListDataSourceTypeConstants.TYPE_OPERATION, null);
		assertEquals("lt;=", listed(operations).get("<="));
		ListDataSourceVo areas = (ListDataSourceVo) ListDataSourceService.getListDataSource(ListDataSourceTypeConstants.TYPE_HOMEAREA, null);
		assertEquals("CHONGQI", listed(areas).get("重庆"));

		Map<String, String> args = Collections.singletonMap("resourceId", "LQ_TABLE");
		ListDataSourceVo columns = (ListDataSourceVo) ListDataSourceService.getListDataSource(ListDataSourceTypeConstants.TYPE_COLUMN, args);
		assertEquals("查询表", columns.getResourceName());
		assertEquals("手机号码", listed(columns).get("SJHM"));
		// A blank or empty label falls back to the column name: XM has label " " and DZ has label
		// "", and both list their own name.
		assertEquals("XM", listed(columns).get("XM"));
		assertEquals("DZ", listed(columns).get("DZ"));
		ListDataSourceVo groupColumns = (ListDataSourceVo) ListDataSourceService.getListDataSource(ListDataSourceTypeConstants.TYPE_COLUMN,
				Collections.singletonMap("resourceId", "LQ_GROUP"));
		assertTrue(groupColumns.getKvObjectList().isEmpty());

		ListDataSourceVo name = (ListDataSourceVo) ListDataSourceService.getListDataSource(ListDataSourceTypeConstants.TYPE_RESOURCENAME, args);
		assertEquals("查询表", name.getResourceName());
		// The column list needs a resourceId argument, so null arguments give null, as does an
		// unknown list type.
		assertNull(ListDataSourceService.getListDataSource(ListDataSourceTypeConstants.TYPE_COLUMN, null));
		assertNull(ListDataSourceService.getListDataSource("NO_TYPE", args));
	}

	@Test
	public void tagQueries() {
		// "*" matches every resource that has the tag, including the empty value on LQ_TAG. The
		// count of 3 assumes no other resource in the container carries lqColor.
		assertEquals(3, ResourceCatalogService.getResourceByTag("lqColor", "*").size());
		assertEquals(Collections.singleton("LQ_GROUP"), ResourceCatalogService.getResourceByTag("lqColor", "blue").keySet());
		// A null value matches only the resource whose tag value is empty.
		assertEquals(Collections.singleton("LQ_TAG"), ResourceCatalogService.getResourceByTag("lqColor", null).keySet());
		assertNull(ResourceCatalogService.getResourceByTag("", "x"));

		Map<String, String> tags = new TreeMap<String, String>();
		tags.put("lqColor", "red");
		tags.put("lqSize", "*");
		// With true, every tag must match: lqSize "*" admits both big resources, and lqColor "red"
		// narrows them to LQ_TABLE.
		assertEquals(Collections.singleton("LQ_TABLE"), ResourceCatalogService.getResourceByTags(tags, true).keySet());
		tags.put("lqColor", "blue");
		assertEquals(Collections.singleton("LQ_GROUP"), ResourceCatalogService.getResourceByTags(tags, true).keySet());
		tags.put("lqSize", "small");
		assertTrue(ResourceCatalogService.getResourceByTags(tags, true).isEmpty());
		// With false, matching any single tag is enough. No resource has lqSize "small", but
		// LQ_GROUP still matches lqColor "blue".
		assertEquals(Collections.singleton("LQ_GROUP"), ResourceCatalogService.getResourceByTags(tags, false).keySet());
		assertNull(ResourceCatalogService.getResourceByTags(null, false));
	}

	@Test
	public void typeQueriesAndCounts() {
		assertTrue(ResourceCatalogService.getResourceByType("ResourceGroup").containsKey("LQ_GROUP"));
		// A type with no resources gives null rather than an empty map.
		assertNull(ResourceCatalogService.getResourceByType("NoSuchType"));
		// The count is recomputed on each call, so adding one more ResourceGroup raises it by
		// exactly one.
		int groups = ResourceCatalogService.getAllReourceType().get("ResourceGroup").resourceNum;
		add("LQ_GROUP2", "ResourceGroup");
		assertEquals(groups + 1, ResourceCatalogService.getAllReourceType().get("ResourceGroup").resourceNum);
		assertEquals("", ResourceCatalogService.getAllReourceType().get("LqUnknownType").displayName);
		assertEquals("视图", ResourceCatalogService.getAllReourceType().get("MatrixView").displayName);
		// Removed so that the ResourceGroup count seen by other tests is unchanged.
		ResourceContainer.getInstance().removeResource("LQ_GROUP2");
	}

	@Test
	public void listingWhileResourcesAreAdded() throws Exception {
		// Adds 5000 resources while the main thread keeps listing the container, so getAllResource
		// runs during concurrent additions.
		Thread adder = new Thread(() -> {
			for (int i = 0; i < 5000; i++) {
				add("LQ_ADDED" + i, "LqAddedType");
			}
		});
		adder.start();
		try {
			// The listing loop stops once the adder finishes. The test therefore fails only if a
			// getAllResource call throws while resources are being added.
			while (adder.isAlive()) {
				ResourceContainer.getInstance().getAllResource();
			}
		} finally {
			// The join comes before the removal so that all 5000 ids exist when they are removed.
			adder.join();
			for (int i = 0; i < 5000; i++) {
				ResourceContainer.getInstance().removeResource("LQ_ADDED" + i);
			}
		}
	}
}
