/*
 * Client-side access to the resource catalog. Single-resource lookups try the local
 * ResourceContainer cache first. On a miss they fall back to the remote catalog, reached through
 * an Ice proxy resolved from "MasterMatrixGate.ResourceCatalogService" on each call. Tag and type
 * queries read only the cache, and domain queries only the remote catalog. Tree builders call
 * these lookups recursively to nest ResourceNodeConstants nodes. Removal clears cache entries and
 * then sends a prerun mission built from an XML template whose placeholders are substituted.
 */
package com.gallarel.business.base;

import Matrix.IdentifyInfo;
import Matrix.MatrixDomain;
import Matrix.MatrixResourceCatalogPrx;
import Matrix.MatrixResourceCatalogPrxHelper;
import Matrix.MatrixResourceInfo;
import Matrix.MatrixType;
import Matrix.ResourcesPoint;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.gallarel.business.constant.ResourceNodeConstants;
import com.gallarel.business.constant.ServiceEnum;
import com.gallarel.business.matrixService.PathService;
import com.gallarel.constant.MatrixClientClassPath;
import com.gallarel.constant.MessageTypeEnum;
import com.gallarel.constant.ResourceTypeEnum;
import com.gallarel.container.ResourceContainer;
import com.gallarel.ice.IceHelper;
import com.gallarel.loader.ClientLoader;
import com.gallarel.loader.ClientPropertyLoader;
import com.gallarel.loader.ClientVersionLoader;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixMission;
import com.gallarel.message.impl.MatrixResult;
import com.gallarel.mission.IMQSMission;
import com.gallarel.mission.MQSMissionFactory;
import com.gallarel.service.MRSService;
import com.gallarel.service.ResourcePointService;
import com.gallarel.util.MatrixStringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.PropertyConfigurator;

public class ResourceCatalogService {

	/**
	 * A remote hit is returned without being stored back in the container. Any failure in the
	 * proxy lookup or the remote call also yields null, so null covers both not found and
	 * unreachable.
	 */
	public static MatrixResourceInfo getResourceById(String resourceId) {
		MatrixResourceInfo resourceInfo = ResourceContainer.getInstance()
				.getResource(resourceId);
		
		if (resourceInfo == null) {
			try {
				MatrixResourceCatalogPrx resourceCatalog = MatrixResourceCatalogPrxHelper
						.checkedCast(IceHelper.getProxy(IceHelper
								.getCustomProperty("MasterMatrixGate.ResourceCatalogService")));
				resourceInfo = resourceCatalog.getResourceByID(resourceId,
						new IdentifyInfo());
			} catch (Exception e) {
				return null;
			}
		}
		return resourceInfo;
	}

	/**
	 * Null and empty ids are skipped and duplicates collapse in a HashSet, so result order follows
	 * the set, not the input. Example: ["a", "", "a", "b"] gives at most two lookups, a and b, and
	 * ids that resolve to null are dropped.
	 */
	public static List<MatrixResourceInfo> getResourcesByIds(List<String> resourceIds) {
		List<MatrixResourceInfo> resourceInfos = Lists.newArrayList();
		Set<String> resourceIdSet = Sets.newHashSet();
		for (String resourceId : resourceIds) {
			if (Strings.isNullOrEmpty(resourceId)) {
				continue;
			}
			resourceIdSet.add(resourceId);
		}
		for (String resourceId : resourceIdSet) {
			MatrixResourceInfo resourceInfo = getResourceById(resourceId);
			if (resourceInfo == null) {
				continue;
			}
			resourceInfos.add(resourceInfo);
		}
		return resourceInfos;
	}
	
	public static Map<String, MatrixResourceInfo> getResourceByTag(
			String tagName, String tagValue) {
		return ResourceContainer.getInstance().getResourceByTag(tagName,
				tagValue);
	}

	public static Map<String, MatrixType> getAllReourceType() {
		return ResourceContainer.getInstance().getAllReourceType();
	}

	public static Map<String, MatrixResourceInfo> getResourceByTags(
			Map<String, String> tags, boolean isRelationAnd) {
		return ResourceContainer.getInstance().getResourceByTags(tags,
				isRelationAnd);
	}

	public static Map<String, MatrixResourceInfo> getResourceByType(
			String resourceType) {
		return ResourceContainer.getInstance().getResourceByType(
				ResourceTypeEnum.getEnumByValue(resourceType));
	}
	
	
	/**
	 * 获取数据源树结构
	 * 
	 * @param resourceId
	 * @return
	 */
	public static ResourceNodeConstants getResourceTreeByResource(
			String resourceId) {
		ResourceNodeConstants resourceNode = null;
		// Null, empty and unresolvable ids all return null rather than an empty node.
		if (resourceId == null || resourceId.length() == 0) {
			return null;
		}
		MatrixResourceInfo resource = getResourceById(resourceId);
		if (resource == null) {
			return null;
		}
		resourceNode = new ResourceNodeConstants();

		resourceNode.setNodeType("MatrixResourceInfo");
		resourceNode.setNodeResource(resource);

		// For these four database types, children are the resources tagged DBName equal to this
		// resource's id. Every other type lists its children in the comma-separated metaData entry
		// "Resources".
		if ("HcpDataCloud".equals(resourceNode.nodeResource.resourceType)
				|| "JdbcDB".equals(resourceNode.nodeResource.resourceType)
				|| "KVDB".equals(resourceNode.nodeResource.resourceType)
				|| "OracleDB".equals(resourceNode.nodeResource.resourceType)) {
			Map<String, MatrixResourceInfo> sourceMap = getResourceByTag(
					"DBName", resource.resourceID);
			if (sourceMap == null) {
				return resourceNode;
			}
			for (Entry<String, MatrixResourceInfo> entry : sourceMap.entrySet()) {
				// A child that cannot be resolved is still put in the map, with a null node as its
				// value.
				ResourceNodeConstants sourceNode = getResourceTreeByResource(entry.getKey());
				resourceNode.childResourceNodeMap.put(entry.getKey(), sourceNode);
			}
		} else {
			if (resource.metaData.get("Resources") == null
					|| resource.metaData.get("Resources").length() <= 0) {
				return resourceNode;
			}
			// Example: Resources "r1,r2" gives two recursive calls whose nodes are keyed r1 and
			// r2.
			String[] resourceArray = resource.metaData.get("Resources").split(",");
			for (String str : resourceArray) {
				ResourceNodeConstants sourceNode = getResourceTreeByResource(str);
				resourceNode.childResourceNodeMap.put(str, sourceNode);
			}
		}
		return resourceNode;
	}

	/**
	 * 根据域获取域管理树
	 * 
	 * @param domainName
	 * @return
	 */
	public static ResourceNodeConstants getResourceTreeByDomain(String domainName) {
		ResourceNodeConstants constants = null;
		if (domainName == null || domainName.length() == 0) {
			return null;
		}
		constants = new ResourceNodeConstants();
		Map<String, MatrixDomain> domainMap = getAllDomain();
		// An unknown domain name returns null, like an empty name.
		if (domainMap == null || !domainMap.containsKey(domainName)) {
			return null;
		}
		constants.setNodeType("MatrixDomain");
		constants.nodeDomain = domainMap.get(domainName);
		// Only direct children, whose parentDomain equals this name, are visited here; deeper
		// levels come from the recursion, and each level fetches the full domain map again.
		for (Entry<String, MatrixDomain> entry : domainMap.entrySet()) {
			if (domainName.equals(entry.getValue().parentDomain)) {
				ResourceNodeConstants childNode = getResourceTreeByDomain(entry.getKey());
				constants.childResourceNodeMap.put(childNode.nodeDomain.domainName, childNode);
			}
		}
		// Child domains, keyed by domain name, and resources, keyed by resource id, share one
		// childResourceNodeMap.
		Map<String, MatrixResourceInfo> sourceMap = getResourceByDomain(domainName);

		for (Entry<String, MatrixResourceInfo> entry : sourceMap.entrySet()) {
			ResourceNodeConstants sourceNode = getResourceTreeByResource(entry.getKey());
			constants.childResourceNodeMap.put(entry.getKey(), sourceNode);
		}
		return constants;
	}

	/**
	 * These remote-only calls have no cache fallback or exception handling, so proxy or network
	 * errors propagate to the caller.
	 */
	public static Map<String, MatrixResourceInfo> getResourceByDomain(
			String domainName) {
		MatrixResourceCatalogPrx resourceCatalog = MatrixResourceCatalogPrxHelper
				.checkedCast(IceHelper.getProxy(IceHelper
						.getCustomProperty("MasterMatrixGate.ResourceCatalogService")));
		return resourceCatalog.getResourceByDomain(domainName, new IdentifyInfo());
	}

	public static Map<String, MatrixDomain> getAllDomain() {
		MatrixResourceCatalogPrx resourceCatalog = MatrixResourceCatalogPrxHelper
				.checkedCast(IceHelper.getProxy(IceHelper
						.getCustomProperty("MasterMatrixGate.ResourceCatalogService")));
		return resourceCatalog.getAlldomain( new IdentifyInfo());
	}

	
	/**
	 * Returns only immediate children of the named domain; null or empty names give an empty list,
	 * while a null domain map from the catalog gives null.
	 */
	public static List<MatrixDomain> getDomainByDomain(String domainName) {
		List<MatrixDomain> domainList = Lists.newArrayList();
		if ((domainName != null) && (domainName.length() > 0)) {
			Map<String, MatrixDomain> domainMap = getAllDomain();
			if (domainMap == null) {
				return null;
			}
			for (Entry<String, MatrixDomain> entry : domainMap.entrySet()) {
				if (domainName.equals(entry.getValue().parentDomain)) {
					domainList.add(entry.getValue());
				}
			}
			return domainList;
		}
		return domainList;
	}


	public static void registerResourcesPoint(ResourcesPoint resourcesPoint) {
		MatrixResourceCatalogPrx catalogProxy = MatrixResourceCatalogPrxHelper
				.checkedCast(IceHelper.getProxy(IceHelper
						.getCustomProperty("MasterMatrixGate.ResourceCatalogService")));
		catalogProxy.registerResourcesPoint(resourcesPoint,
				new IdentifyInfo());
	}

	public static void unRegisterResourcesPoint(String resourceId) {
		MatrixResourceCatalogPrx resourceCatalog = MatrixResourceCatalogPrxHelper
				.checkedCast(IceHelper.getProxy(IceHelper
						.getCustomProperty("MasterMatrixGate.ResourceCatalogService")));
		resourceCatalog.unRegisterResourcesPoint(resourceId,
				new IdentifyInfo());
	}

	/**
	 * These no-argument variants act on this client's own point: registration uses
	 * ResourcePointService's point and unregistration uses ClientPropertyLoader.clientId.
	 */
	public static void registerResourcesPoint() {
		ResourcesPoint resourcesPoint = ResourcePointService
				.getClientResourcesPoint();
		registerResourcesPoint(resourcesPoint);
	}

	public static void unRegisterResourcesPoint() {
		unRegisterResourcesPoint(ClientPropertyLoader.clientId);
	}

	
	/**
	 * Ids are comma-separated. Each one is removed from the local cache before the remote request,
	 * so cache entries are gone even when the request fails. Example: "a,b" sets ${IN.resourceId}
	 * to a and ${IN.resourceIds} to "a,b". A null isDelData throws on toString and, like any
	 * exception, yields false.
	 */
	public static boolean removeResourceById(String resourceIds, Boolean isDelData) {
		try {
			if ((resourceIds == null) || ("".equals(resourceIds.trim()))) {
				return false;
			}
			String[] resourceIdArray = resourceIds.split(",");
			for (String resId : resourceIdArray) {
				ResourceContainer.getInstance().removeResource(resId);
			}
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("${IN.resourceId}", resourceIdArray[0]);
			paramMap.put("${IN.resourceIds}", resourceIds);
			paramMap.put("${IN.isdeldata}", isDelData.toString());
			paramMap.put("${IN.clientIp}", ClientPropertyLoader.clientId);

			Map<String, String> tagsMap = new HashMap<String, String>();
			tagsMap.put("PRERUNOPERATION", "REMOVERESOURCE");
			String conditionXml = new PathService().getResource("protocol/delResourceInfo.xml");

			IMQSMission mission = getSimpleQueryMission(conditionXml, paramMap, ServiceEnum.PRERUN_SERVICE.getName(), tagsMap);
			IMatrixObject[] objects = mission.execute();
			// The first MATRIX_RESULT message decides the outcome; if no such message is returned,
			// the result is false.
			for (IMatrixObject object : objects) {
				if (MessageTypeEnum.MATRIX_RESULT.getValue().equals(object.getMessageType().getValue())) {
					MatrixResult result = (MatrixResult) object;
					return result.isSuccess();
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Configures log4j, then loads version and gate properties from conf4client under the client
	 * class path; main runs it before any remote call.
	 */
	private static void loadClient() {
		String classPath = MatrixClientClassPath.getMatrixClientClassPath();
		PropertyConfigurator.configure(classPath + "/conf4client/log4j.properties");
		ClientVersionLoader.load(classPath + "/conf4client/matrixclient-version.properties");
		ClientLoader.load(classPath + "/conf4client/matrixgate.properties");
	}
	
	/**
	 * The generated mission id is substituted first and shared by the IMQSMission and the
	 * MatrixMission. Each replaceMap key is then replaced literally, and String.replace changes
	 * every occurrence.
	 */
	private static IMQSMission getSimpleQueryMission(String conditionXml, Map<String, String> replaceMap, String missionType, Map<String, String> tagsMap) {
		String missionId = MatrixStringUtils.generateMissionId();
		conditionXml = conditionXml.replace( "${IN.missionId}", missionId);
		for (Entry<String, String> entry : replaceMap.entrySet()) {
			conditionXml = conditionXml.replace(entry.getKey(), entry.getValue());
		}
		IMQSMission mission = MQSMissionFactory.getInstance().createMission();
		mission.setId(missionId);
		MatrixMission missionObj = new MatrixMission();
		missionObj.setMissionId(mission.getId());
		missionObj.setMissionType(missionType);
		missionObj.setCondition(conditionXml);
		missionObj.setMrsId(ClientPropertyLoader.clientMRSId);
		missionObj.setMrsAddress(MRSService.getClientMRSResourceInfo().resourceAddress);
		// Tags are attached only when present and non-empty, so a null map leaves the mission's
		// tags unset.
		if ((tagsMap != null) && (!tagsMap.isEmpty())) {
			missionObj.setTags(tagsMap);
		}
		mission.setMission(missionObj);
		return mission;
	}

	public static void main(String[] args) {
		// Configuration must be loaded before the removal, since the mission depends on
		// ClientPropertyLoader values.
		loadClient();
		System.out.println(removeResourceById("TB_SMS1_HcpDataCloud_YVKNGTFPONJUJDED@TB_SMS1_6fd268e0156ff514ae603ef", true));
	}
}
