package com.gallarel.business.matrixService.vo;

/**
 * 账户信息, 按查询结果的列名逐项填写
 */
public class AccountInfo {
	private String sjhm;//手机号码
	private String xm;//姓名
	private String dz;//地址

	public String getSjhm() {
		return sjhm;
	}
	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getDz() {
		return dz;
	}
	public void setDz(String dz) {
		this.dz = dz;
	}

	/**
	 * Column names are matched in any letter case; other columns are ignored.
	 */
	public void setAccountInfo(String key,String value){
		if(key.toUpperCase().equals("SJHM")){
			setSjhm(value);
		}
		if(key.toUpperCase().equals("XM")){
			setXm(value);
		}
		if(key.toUpperCase().equals("DZ")){
			setDz(value);
		}
	}
}
