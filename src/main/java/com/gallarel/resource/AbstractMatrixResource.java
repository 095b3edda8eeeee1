package com.gallarel.resource;

import com.gallarel.constant.ResourceTypeEnum;

/**
 * Fields shared by the typed resources; each subclass fills them from a MatrixResourceInfo.
 */
public abstract class AbstractMatrixResource {

	protected ResourceTypeEnum resourceType;

	protected String resourceId;

	protected String resourceName;

	protected String description;

	protected String resourceAddress;

	protected String resourceState;
}
