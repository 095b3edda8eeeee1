/*
 * Plain holder of five string fields, with getters and setters and no other logic. Nothing links
 * the fields, and zpPath and zp are stored independently of each other, so setting one never
 * changes the other.
 */
package com.gallarel.business.matrixService.vo;

public class Picture {
	private String xh;
	private String idCard;
	private String zpPath;
	private String zp;
	private String cjsj;
	
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public String getCjsj() {
		return cjsj;
	}
	public void setCjsj(String cjsj) {
		this.cjsj = cjsj;
	}
	public String getZpPath() {
		return zpPath;
	}
	public void setZpPath(String zpPath) {
		this.zpPath = zpPath;
	}
	public String getZp() {
		return zp;
	}
	public void setZp(String zp) {
		this.zp = zp;
	}
}
