/*
 * Carries the parameters for a graph query: a relation type, a func string, a map of relation
 * objects, an expansion level, and two name/compare/value filter triples, one for nodes and one
 * for lines. The string fields start as empty strings and level starts at 1, so an unset filter
 * reads as "" rather than null. objs has no default and stays null until setObjs is called. The
 * setters store their arguments directly, without checks.
 */
package com.gallarel.business.matrixService.vo;

import java.util.Map;

/**
 * 图形结构参数对象
 */
public class GraphParamVo {
	
	/**
	 * 关系类型
	 */
	private String relateType = "";
	
	
	/**
	 * Starts as an empty string like the other string parameters, so a reader never gets null
	 * unless null is set explicitly.
	 */
	private String func = "";
	
	/**
	 * 关系对象
	 */
	private Map<String,String> objs;
	
	/**
	 * 扩展层级数
	 */
	private int level = 1;
	

	/**
	 * 节点过滤参数
	 */
	private String nodeFilterName = "";//参数名
	private String nodeFilterCompare = "";//比较符号
	private String nodeFilterValue = "";//参数值


	/**
	 * 关系过滤参数
	 */
	private String lineFilterName = "";//参数名
	private String lineFilterValue = "";//参数值
	private String lineFilterCompare = "";//比较符号


	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	/**
	 * Returns the same map reference that setObjs stored, so changes made through either reference
	 * are visible through the other.
	 */
	public Map<String, String> getObjs() {
		return objs;
	}

	public void setObjs(Map<String, String> objs) {
		this.objs = objs;
	}

	public String getRelateType() {
		return relateType;
	}

	public void setRelateType(String relateType) {
		this.relateType = relateType;
	}

	public String getNodeFilterName() {
		return nodeFilterName;
	}

	public void setNodeFilterName(String nodeFilterName) {
		this.nodeFilterName = nodeFilterName;
	}

	public String getNodeFilterCompare() {
		return nodeFilterCompare;
	}

	public void setNodeFilterCompare(String nodeFilterCompare) {
		this.nodeFilterCompare = nodeFilterCompare;
	}

	public String getNodeFilterValue() {
		return nodeFilterValue;
	}

	public void setNodeFilterValue(String nodeFilterValue) {
		this.nodeFilterValue = nodeFilterValue;
	}

	public String getLineFilterName() {
		return lineFilterName;
	}

	public void setLineFilterName(String lineFilterName) {
		this.lineFilterName = lineFilterName;
	}

	public String getLineFilterValue() {
		return lineFilterValue;
	}

	public void setLineFilterValue(String lineFilterValue) {
		this.lineFilterValue = lineFilterValue;
	}

	public String getLineFilterCompare() {
		return lineFilterCompare;
	}

	public void setLineFilterCompare(String lineFilterCompare) {
		this.lineFilterCompare = lineFilterCompare;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Any int is accepted here, including zero or negative values. The default depth is 1.
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	
}
