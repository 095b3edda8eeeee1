/*
 * Holds one subscriber location record as string fields. These are filled either through
 * individual setters or through setLastLocation, which maps upper-cased keys to fields.
 * setLastLocation also sets judge to true on every call, whatever the key, so judge tells whether
 * any pair was applied. type and errorMessage are reachable only through their own setters.
 * toString prints all twelve fields, including null ones, as "null".
 */
package com.gallarel.business.matrixService.vo;

public class LastLocation {
	private String usernum;
	private String yys;
	private String LAC;
	private String CI;
	private String begintime;
	private String longitude;
	private String latitude;
	private String type;
	/**
	 * Starts false and is set to true by every call to setLastLocation.
	 */
	private boolean judge = false;
	private String errorMessage;	
	private String imsi;
	private String speed;
	


	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUsernum() {
		return usernum;
	}
	public void setUsernum(String usernum) {
		this.usernum = usernum;
	}
	public String getBegintime() {
		return begintime;
	}
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getYys() {
		return yys;
	}
	public void setYys(String yys) {
		this.yys = yys;
	}
	public String getLAC() {
		return LAC;
	}
	public void setLAC(String lAC) {
		LAC = lAC;
	}
	public String getCI() {
		return CI;
	}
	public void setCI(String cI) {
		CI = cI;
	}
	public boolean isJudge() {
		return judge;
	}
	public void setJudge(boolean judge) {
		this.judge = judge;
	}
		
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getSpeed() {
		return speed;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	
	/**
	 * Sets judge to true first, then switches on the upper-cased key. A String switch compares
	 * with equals, which is case-sensitive, so upper-casing is what lets "spcode" match. The key
	 * SPCODE fills yys and LAI fills LAC; the other keys match their field names. For example,
	 * ("lai", "4101") sets LAC to "4101" and judge to true. An unknown key matches no case and
	 * changes nothing else, yet judge is still true. A null key throws NullPointerException at
	 * toUpperCase, after judge has already been set.
	 */
	public void setLastLocation(String key,String value ){
		setJudge(true);
		switch(key.toUpperCase()){
		case  "USERNUM" :
			setUsernum(value);
			break;
		case  "SPCODE" :
			setYys(value);
			break;
		case  "LAI" :
			setLAC(value);
			break;
		case  "CI" :
			setCI(value);
			break;
		case "BEGINTIME":
			setBegintime(value);
			break;
		case "LATITUDE":
			setLatitude(value);
			break;
		case "LONGITUDE":
			setLongitude(value);
			break;
		case "IMSI":
			setImsi(value);
			break;
		case "SPEED":
			setSpeed(value);
			break;
		}
		
	}
	@Override
	public String toString() {
		return "LastLocation [usernum=" + usernum + ", yys=" + yys + ", LAC=" + LAC
				+ ", CI=" + CI + ", begintime=" + begintime + ", longitude="
				+ longitude + ", latitude=" + latitude + ", type=" + type
				+ ", judge=" + judge + ", errorMessage=" + errorMessage
				+ ", imsi=" + imsi + ", speed=" + speed + "]";
	}

	
}
