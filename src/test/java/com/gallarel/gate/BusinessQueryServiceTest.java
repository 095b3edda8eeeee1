/*
 * Runs the business query services against the gate that GateFixture starts. The gate's data file
 * holds the persons, accounts, active numbers, base stations and pictures these assertions expect.
 * The tests cover single and list lookups, number forms with an 86 prefix or a 023 area code, null
 * for a miss, null when the gate address is blanked, and pictures read through resource metadata
 * from the gate store. 13900009999 is used throughout as a number with no record.
 */
package com.gallarel.gate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Matrix.MatrixResourceInfo;
import com.gallarel.GateFixture;
import com.gallarel.business.matrixService.AccountInfoService;
import com.gallarel.business.matrixService.ActiveNumService;
import com.gallarel.business.matrixService.BaseStationService;
import com.gallarel.business.matrixService.PiCtureByIdCardService;
import com.gallarel.business.matrixService.PersonInfoService;
import com.gallarel.business.matrixService.PicQuerySingleService;
import com.gallarel.business.matrixService.vo.AccountInfo;
import com.gallarel.business.matrixService.vo.ActiveNum;
import com.gallarel.business.matrixService.vo.BaseStation;
import com.gallarel.business.matrixService.vo.Picture;
import com.gallarel.ice.IceHelper;
import com.gallarel.stubs.gate.MatrixGateStandIn;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.junit.BeforeClass;
import org.junit.Test;

public class BusinessQueryServiceTest {

	/**
	 * The Base64 text the gate holds for the picture at /pic/22.png. getPictures returns this text
	 * unchanged, while PicQuerySingleService returns the decoded bytes.
	 */
	private static final String RED_PIXEL = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

	/**
	 * Kept so that picturesByIdCard can change a resource in the gate's store and put it back.
	 */
	private static MatrixGateStandIn gate;

	@BeforeClass
	public static void gate() throws Exception {
		gate = GateFixture.start();
	}

	@Test
	public void personInfo() {
		assertTrue(PersonInfoService.isPerson("110101199001010011"));
		assertFalse(PersonInfoService.isPerson("13900009999"));
		Map<String, Boolean> found = PersonInfoService.isPersonList(Arrays.asList("13800000001", "13800000002", "13900009999"));
		assertEquals(Boolean.TRUE, found.get("13800000001"));
		assertEquals(Boolean.TRUE, found.get("13800000002"));
		assertEquals(Boolean.FALSE, found.get("13900009999"));
	}

	@Test
	public void accountInfo() {
		// The same lookup accepts a number with an 86 prefix and a number with a 023 area code;
		// "012345678" finds nothing and gives null.
		assertEquals("赵六", AccountInfoService.getAccountInfo("8613800000000").getXm());
		assertEquals("周八", AccountInfoService.getAccountInfo("02300000001").getXm());
		assertNull(AccountInfoService.getAccountInfo("012345678"));
		Map<String, AccountInfo> byList = AccountInfoService.getAccountInfoByList(Arrays.asList("02300000002", "13800000000"));
		// In the list result the 023 area code is dropped from the key: "02300000002" comes back
		// under "00000002", while "13800000000" keeps the form it was given in.
		assertEquals("吴九", byList.get("00000002").getXm());
		assertEquals("重庆市渝中区解放碑1号", byList.get("13800000000").getDz());

		List<AccountInfo> history = AccountInfoService.getAccountInfoHistory("8613900000000");
		assertEquals(2, history.size());
		assertEquals("上海市徐汇区漕溪路2号", history.get(1).getDz());
		// The results are flattened into one list. The 3 is the two history entries of 13900000000
		// seen above plus one for 02300000001.
		assertEquals(3, AccountInfoService.getAccountInfoHistoryByList(Arrays.asList("13900000000", "02300000001")).size());
		// Both a null number and a number with no record give null, not an empty list.
		assertNull(AccountInfoService.getAccountInfoHistory(null));
		assertNull(AccountInfoService.getAccountInfoHistory("13900009999"));
	}

	@Test
	public void activeNumbersInEitherForm() {
		assertEquals("201106220008", ActiveNumService.getActiveNum("8613800000001").get(0).getCaseCode());
		// The two-argument form keeps only the entries with the given case code.
		assertEquals(1, ActiveNumService.getActiveNum("13900000002", "201106220008").size());
		assertNull(ActiveNumService.getActiveNum("13900009999"));

		Set<String> numbers = new HashSet<String>();
		for (ActiveNum activeNum : ActiveNumService.getActiveNumByBtach(Arrays.asList("13800000001", "13900000002"))) {
			numbers.add(activeNum.getTargetNum());
		}
		assertEquals(new HashSet<String>(Arrays.asList("13800000001", "13900000002")), numbers);
		Map<String, String> withCodes = new TreeMap<String, String>();
		withCodes.put("8613800000001", "201106220008");
		withCodes.put("8610000000", "201106090001");
		numbers.clear();
		// With a map from number to case code, the target numbers come back in the form given, so
		// "8613800000001" keeps its 86 prefix.
		for (ActiveNum activeNum : ActiveNumService.getActiveNumByBtach(withCodes)) {
			numbers.add(activeNum.getTargetNum());
		}
		assertEquals(new HashSet<String>(Arrays.asList("8613800000001", "8610000000")), numbers);

		assertTrue(ActiveNumService.isActiveNum("8613800000001"));
		assertFalse(ActiveNumService.isActiveNum("13900009999"));
		assertTrue(ActiveNumService.isActiveNum("13800000001", "201106220008"));
		// An active number under a different case code counts as not active.
		assertFalse(ActiveNumService.isActiveNum("13800000001", "201106090001"));

		Map<String, Boolean> listed = ActiveNumService.isActiveNumList(Arrays.asList("13900000002", "13900009999"));
		assertEquals(Boolean.TRUE, listed.get("13900000002"));
		assertEquals(Boolean.FALSE, listed.get("13900009999"));
		Map<String, Boolean> mapped = ActiveNumService.isActiveNumList(withCodes);
		assertEquals(Boolean.TRUE, mapped.get("8613800000001"));
		assertEquals(Boolean.TRUE, mapped.get("8610000000"));
	}

	@Test
	public void listsWithoutAReplyGiveNull() {
		Ice.Properties properties = IceHelper.getCommunicator().getProperties();
		String gateAddress = properties.getProperty("MasterMatrixGate.MasterExchangeService");
		// Blanking the gate address makes both list forms of isActiveNumList get no reply, and
		// then they give null. The finally restores the address, because the communicator and the
		// gate are shared by every later test in the run.
		properties.setProperty("MasterMatrixGate.MasterExchangeService", "");
		try {
			assertNull(ActiveNumService.isActiveNumList(Arrays.asList("13900000002")));
			assertNull(ActiveNumService.isActiveNumList(Collections.singletonMap("13900000002", "201106220008")));
		} finally {
			properties.setProperty("MasterMatrixGate.MasterExchangeService", gateAddress);
		}
	}

	@Test
	public void baseStations() {
		BaseStation station = BaseStationService.getBaseStation("13073-30782");
		assertEquals("渝中区", station.getAreaName());
		assertEquals("解放碑步行街", station.getCiAddress());
		// A key that the gate's data lacks gives null.
		assertNull(BaseStationService.getBaseStation("1-1"));
		Map<String, BaseStation> byList = BaseStationService.getBaseStationByList(Arrays.asList("9470-12281", "43085-14977"));
		assertEquals(new HashSet<String>(Arrays.asList("9470-12281", "43085-14977")), byList.keySet());
		assertEquals("南坪", byList.get("43085-14977").getCiAddress());
	}

	@Test
	public void picturesByIdCard() {
		// Takes several id-card numbers separated by commas. The indexed assertions expect the
		// pictures in the same order as the ids.
		List<Picture> pictures = PiCtureByIdCardService.getPictures("110101199001010022,110101199001010033");
		assertEquals(2, pictures.size());
		assertEquals("/pic/22.png", pictures.get(0).getZpPath());
		assertEquals(RED_PIXEL, pictures.get(0).getZp());
		assertEquals("2", pictures.get(1).getXh());

		MatrixResourceInfo resident = gate.getStore().getResource("TB_RESIDENT_INFO");
		// The metadata is copied into a new map so that the original resident resource, which the
		// finally puts back, is left unchanged.
		Map<String, String> brief = new HashMap<String, String>(resident.metaData);
		brief.put("TableName", "RESIDENT_BRIEF");
		gate.getStore().putResource(new MatrixResourceInfo(resident.resourceID, resident.resourceType, "", "", brief));
		try {
			// Pointing TableName at RESIDENT_BRIEF makes getPictures give null, which shows that
			// the service takes the table name from the resource held on the gate.
			assertNull(PiCtureByIdCardService.getPictures("110101199001010022"));
		} finally {
			gate.getStore().putResource(resident);
		}
	}

	@Test
	public void singlePictureIsDecoded() throws Exception {
		// The 200-byte buffer is expected to hold the whole picture in one read, and copyOf trims
		// it to the count actually read before the comparison.
		byte[] bytes = new byte[200];
		int length = PicQuerySingleService.query("/pic/22.png").read(bytes);
		assertArrayEquals(Base64.getDecoder().decode(RED_PIXEL), Arrays.copyOf(bytes, length));
	}
}
