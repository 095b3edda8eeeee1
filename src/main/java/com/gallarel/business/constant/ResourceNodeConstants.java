/*
 * A tree node that holds either a domain or a resource, with children kept in a map keyed by
 * string.
 */
package com.gallarel.business.constant;

import Matrix.MatrixDomain;
import Matrix.MatrixResourceInfo;

import java.util.HashMap;
import java.util.Map;

public class ResourceNodeConstants {

	/** 节点类型  */
	public String nodeType;
	
	/** 资源节点信息    在 最后一层子节点中存在*/
	public MatrixResourceInfo nodeResource=null; 
	
	/** 主题节点信息  */
	public MatrixDomain nodeDomain=null;
	
	/** 子节点信息  */
	public Map<String, ResourceNodeConstants> childResourceNodeMap= new HashMap<String, ResourceNodeConstants>(); 

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public MatrixResourceInfo getNodeResource() {
		return nodeResource;
	}

	public void setNodeResource(MatrixResourceInfo nodeResource) {
		this.nodeResource = nodeResource;
	}

	public MatrixDomain getNodeDomain() {
		return nodeDomain;
	}

	public void setNodeDomain(MatrixDomain nodeDomain) {
		this.nodeDomain = nodeDomain;
	}

	/**
	 * The live map is returned, so callers add children by mutating it in place.
	 */
	public Map<String, ResourceNodeConstants> getChildResourceNodeMap() {
		return childResourceNodeMap;
	}

	public void setChildResourceNodeMap(
			Map<String, ResourceNodeConstants> childResourceNodeMap) {
		// This replaces the reference outright; a null argument leaves the node with a null child
		// map.
		this.childResourceNodeMap = childResourceNodeMap;
	}

}
