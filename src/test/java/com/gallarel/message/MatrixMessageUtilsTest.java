/*
 * Round-trips each message class through toMessage and MatrixMessageUtils.createObject, and checks
 * that fields, tags and rows come back. createObject chooses the class from the message type. A
 * type with no message class gives null, and a constructor given a message of another type throws
 * IllegalArgumentException. Where metaData of the original and the copy are compared, a field
 * dropped or renamed in either direction fails the test even if no getter checks it.
 */
package com.gallarel.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Matrix.MatrixMessage;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.message.impl.MatrixLBS;
import com.gallarel.message.impl.MatrixList;
import com.gallarel.message.impl.MatrixMap;
import com.gallarel.message.impl.MatrixMission;
import com.gallarel.message.impl.MatrixRelation;
import com.gallarel.message.impl.MatrixResult;
import com.gallarel.resource.MatrixTableColumn;
import com.gallarel.util.MatrixMessageUtils;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeMap;
import org.junit.Test;

public class MatrixMessageUtilsTest {

	/**
	 * The unchecked cast lets callers assign the result to the class they expect. A wrong class
	 * fails with ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends IMatrixObject> T roundTrip(IMatrixObject object) {
		return (T) MatrixMessageUtils.createObject(object.toMessage());
	}

	@Test
	public void dataSetKeepsRowsColumnsAndTags() {
		MatrixDataSet dataSet = new MatrixDataSet();
		dataSet.setMessageId("m1");
		dataSet.setMissionId("mission1");
		dataSet.setDataType("table");
		// The column string must survive MatrixTableColumn unchanged, so its toString gives back
		// the same comma-separated form.
		dataSet.getColumns().put("SJHM", MatrixTableColumn.fromString("1,SJHM,VARCHAR,20,Invisible,手机号码"));
		dataSet.getTags().put("source", "gate");
		// Two rows, the column name then one data row. assertArrayEquals compares the nested
		// arrays element by element.
		dataSet.setRows(new String[][] { { "SJHM" }, { "13800000001" } });
		MatrixDataSet back = roundTrip(dataSet);
		assertEquals("mission1", back.getMissionId());
		assertEquals("table", back.getDataType());
		assertEquals("gate", back.getTags().get("source"));
		assertEquals("1,SJHM,VARCHAR,20,Invisible,手机号码", back.getColumns().get("SJHM").toString());
		assertArrayEquals(dataSet.getRows(), back.getRows());
		assertEquals(dataSet.toMessage().metaData, back.toMessage().metaData);
	}

	@Test
	public void resultFlagsAndCountSurvive() {
		MatrixResult result = new MatrixResult();
		result.setMissionId("mission2");
		result.setFinished(true);
		result.setSuccess(false);
		result.setErrorMessage("失败");
		// 1500 differs from the single data row, so the count must be carried as its own field and
		// not derived from the rows.
		result.setResultRecordCount(1500);
		result.setRows(new String[][] { { "SJHM" }, { "13800000001" } });
		MatrixResult back = roundTrip(result);
		assertArrayEquals(result.getRows(), back.getRows());
		assertTrue(back.isFinished());
		assertFalse(back.isSuccess());
		assertEquals("失败", back.getErrorMessage());
		assertEquals(1500, back.getResultRecordCount());
	}

	@Test
	public void missionKeepsResultTagsAndTags() {
		MatrixMission mission = new MatrixMission();
		mission.setMessageId("message3");
		mission.setMissionId("mission3");
		mission.setMissionType("SingleTableService");
		mission.setCondition("<mission/>");
		mission.setMrsAddress("MatrixClient.MRSService : tcp -h 127.0.0.1 -p 1");
		// Result tags and ordinary tags are separate maps and both must survive. The gate's
		// exchange service reads PRERUNOPERATION to decide on removing resources.
		mission.getResultTags().put("color", "red");
		mission.getTags().put("PRERUNOPERATION", "REMOVERESOURCE");
		MatrixMission back = roundTrip(mission);
		assertEquals("SingleTableService", back.getMissionType());
		assertEquals("<mission/>", back.getCondition());
		assertEquals("message3", back.getMessageId());
		assertEquals("red", back.getResultTags().get("color"));
		assertEquals(mission.toMessage().metaData, back.toMessage().metaData);
		assertEquals("REMOVERESOURCE", back.getTags().get("PRERUNOPERATION"));
	}

	@Test
	public void listMapRelationAndLbsSurvive() {
		MatrixList list = new MatrixList();
		list.setList(Arrays.asList("a", "b"));
		assertEquals(Arrays.asList("a", "b"), ((MatrixList) roundTrip(list)).getList());

		MatrixMap map = new MatrixMap();
		map.getMap().put("k", "v");
		assertEquals("v", ((MatrixMap) roundTrip(map)).getMap().get("k"));

		MatrixRelation relation = new MatrixRelation();
		relation.setFromNodeId("A");
		relation.setToNodeId("B");
		relation.getLinesTags().put("weight", "3");
		// Node tags map a node id to that node's own tag map, so the round trip must keep the
		// nesting.
		relation.getNodeTags().put("A", new TreeMap<String, String>(Collections.singletonMap("name", "甲")));
		MatrixRelation backRelation = roundTrip(relation);
		assertEquals("B", backRelation.getToNodeId());
		assertEquals("3", backRelation.getLinesTags().get("weight"));
		assertEquals("甲", backRelation.getNodeTags().get("A").get("name"));

		MatrixLBS lbs = new MatrixLBS();
		lbs.setLBSID("lbs1");
		lbs.setLongitude("106.5");
		assertEquals("106.5", ((MatrixLBS) roundTrip(lbs)).getLongitude());
	}

	@Test
	public void typeWithoutMessageClassGivesNull() {
		MatrixMessage message = new MatrixMessage();
		// Neither MatrixFile nor HEARTBEATREPONSE has a message class, so createObject gives null
		// for both rather than throwing.
		message.messageType = "MatrixFile";
		assertNull(MatrixMessageUtils.createObject(message));
		message.messageType = "HEARTBEATREPONSE";
		assertNull(MatrixMessageUtils.createObject(message));
	}

	@Test(expected = IllegalArgumentException.class)
	public void constructorRefusesAnotherType() {
		// A list message given to the result constructor is refused.
		new MatrixResult(new MatrixList().toMessage());
	}
}
