package com.gallarel.business.matrixService.vo;

import java.util.List;
import java.util.Map;

/**
 * 号码活跃记录, 按查询结果的列名逐项填写
 */
public class ActiveNum {
	private String targetNum;//号码
	private String caseCode;//业务编号

	public String getTargetNum() {
		return targetNum;
	}
	public void setTargetNum(String targetNum) {
		this.targetNum = targetNum;
	}
	public String getCaseCode() {
		return caseCode;
	}
	public void setCaseCode(String caseCode) {
		this.caseCode = caseCode;
	}

	/**
	 * Column names are matched in any letter case; other columns are ignored.
	 */
	public void setActiveNum(String key,String value){
		if(key.toUpperCase().equals("TARGET_NUM")){
			setTargetNum(value);
		}
		if(key.toUpperCase().equals("CASE_CODE")){
			setCaseCode(value);
		}
	}

	/**
	 * As setActiveNum, but the number is given back in the form the caller listed it, with or
	 * without 86.
	 */
	public void setActiveNumByBatch(String key,String value,List<String> targetNumList){
		if(key.toUpperCase().equals("TARGET_NUM") && value != null && !targetNumList.contains(value)){
			value = value.startsWith("86") ? value.substring(2) : "86" + value;
		}
		setActiveNum(key, value);
	}

	public void setActiveNumByBatch(String key,String value,Map<String,String> targetNumMap){
		if(key.toUpperCase().equals("TARGET_NUM") && value != null && !targetNumMap.containsKey(value)){
			value = value.startsWith("86") ? value.substring(2) : "86" + value;
		}
		setActiveNum(key, value);
	}
}
