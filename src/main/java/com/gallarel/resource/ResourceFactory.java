/*
 * Turns a MatrixResourceInfo into the matching resource object. It looks up the info's
 * resourceType string in ResourceTypeEnum and constructs one of ten implementations, passing each
 * the whole info object. Every failure path returns null, so callers must check the result.
 */
package com.gallarel.resource;

import Matrix.MatrixResourceInfo;

import com.gallarel.constant.ResourceTypeEnum;
import com.gallarel.resource.impl.JdbcDB;
import com.gallarel.resource.impl.MatrixAction;
import com.gallarel.resource.impl.MatrixElement;
import com.gallarel.resource.impl.MatrixGroup;
import com.gallarel.resource.impl.MatrixHcp;
import com.gallarel.resource.impl.MatrixOracle;
import com.gallarel.resource.impl.MatrixService;
import com.gallarel.resource.impl.MatrixTable;
import com.gallarel.resource.impl.MatrixTag;
import com.gallarel.resource.impl.MatrixView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResourceFactory {

	private static final Log log = LogFactory.getLog(ResourceFactory.class);

	/**
	 * 根据资源信息创建资源
	 * 
	 * @param resourceInfo 资源信息
	 * @return 根据资源信息创建的资源，类型无法识别时返回null
	 */
	public static IMatrixResource createResource(MatrixResourceInfo resourceInfo) {
		IMatrixResource resource = null;
		// A null info returns null without logging, unlike an unrecognised type.
		if (resourceInfo == null) {
			return null;
		}
		String resourceId = resourceInfo.resourceID;
		String resourceType = resourceInfo.resourceType;
		ResourceTypeEnum resourceTypeEnum = ResourceTypeEnum.getEnumByValue(resourceType);
		// An unknown type string is logged together with the resource id and type, and yields
		// null.
		if (resourceTypeEnum == null) {
			log.error(String.format("Create Resource error! resourceId:[%s],resourceType:[%s]"
					+ " Error : Incorrect Resource Type!", resourceId, resourceType));
			return null;
		}
		switch (resourceTypeEnum) {
			case MATRIX_TABLE:
				resource = new MatrixTable(resourceInfo);
				break;
			case MATRIX_ORACLE:
				resource = new MatrixOracle(resourceInfo);
				break;
			case JDBCDB:
				resource = new JdbcDB(resourceInfo);
				break;
			case MATRIX_VIEW:
				resource = new MatrixView(resourceInfo);
				break;
			case MATRIX_GROUP:
				resource = new MatrixGroup(resourceInfo);
				break;
			case MATRIX_ACTION:
				resource = new MatrixAction(resourceInfo);
				break;
			case MATRIX_SERVICE:
				resource = new MatrixService(resourceInfo);
				break;
			case MATRIX_TAG:
				resource = new MatrixTag(resourceInfo);
				break;
			case MATRIX_ELEMENT:
				resource = new MatrixElement(resourceInfo);
				break;
			case HCP_DATA_CLOUD:
				resource = new MatrixHcp(resourceInfo);
				break;
			// Any enum constant without a case here falls through to null with no log entry.
			default:
				break;
		}
		return resource;
	}
}
