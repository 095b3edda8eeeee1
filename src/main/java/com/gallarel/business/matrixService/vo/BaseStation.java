/*
 * Holds one base-station cell record as plain string fields. Each field can be filled by its own
 * setter or through setBaseStation, which matches an upper-cased, column-style key such as
 * CITY_CODE to the setter for that field. Every value, including latitude, antenna height and the
 * dates, is stored as a string exactly as given, with no parsing, range check or validation. No
 * field depends on another, and the setters can be called in any order. A key that no branch
 * matches leaves the object unchanged.
 */
package com.gallarel.business.matrixService.vo;

public class BaseStation {
	
	/**
	 * Filled by setBaseStation under the key ID; no check is made for uniqueness or emptiness.
	 */
	private String id;
	private String cityCode;//城市代码
	private String cityName;//城市名称
	private String areaCode;//地区代码
	private String areaName;//地区名称
	/**
	 * Filled by setBaseStation under the key CUSTOMER_ID, with the capital ID kept in the setter
	 * name setCustomerID.
	 */
	private String customerID;//运营商
	private String mscCode;//交换机代码
	private String mscName;//交换机名称
	private String bscCode;//基站管理器
	private String bscName;//基站管理器名称
	private String lacCode;//lac代码
	private String lacName;//lac名称
	private String ciCode;//ci代码
	private String ciNameCh;//ci中文名
	private String ciNameEn;//ci英文名
	/**
	 * Latitude and longitude are kept as text, so a caller must parse them before doing any
	 * numeric or map work.
	 */
	private String ciLatitude;//纬度
	private String ciLongitude;//经度
	private String ciAddress;//基站地址
	private String ciSectorId;//扇区ID
	private String ciCellType;//小区类型
	private String ciAntHeight;//天线高度
	private String ciAntDirection;//天线方向
	private String ciTrxPower;//发射机功率
	/**
	 * setBaseStation fills this field from the key COVER_RADIUS, not from a key spelled like the
	 * field name.
	 */
	private String coverRedis;//覆盖范围半径
	/**
	 * setBaseStation fills this field from the key OPERATION_DATE.
	 */
	private String operationData;//开通时间
	private String markId;//归属段
	private String flag;//标识
	private String status;//状态
	private String createDate;//创建时间
	/**
	 * setBaseStation fills this field from CREATE_USER. Renaming the field or its accessors does
	 * not change that mapping, as long as the key constant stays the same.
	 */
	private String crateUser;//创建人
	/**
	 * This field and updataUser are filled from UPDATE_DATE and UPDATE_USER respectively.
	 */
	private String updataDate;//更新时间
	private String updataUser;//更新人
	private String deleteDate;//删除时间
	private String deleteUser;//删除人
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMscCode() {
		return mscCode;
	}
	public void setMscCode(String mscCode) {
		this.mscCode = mscCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getCustomerID() {
		return customerID;
	}
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
	public String getMscName() {
		return mscName;
	}
	public void setMscName(String mscName) {
		this.mscName = mscName;
	}
	public String getBscCode() {
		return bscCode;
	}
	public void setBscCode(String bscCode) {
		this.bscCode = bscCode;
	}
	public String getBscName() {
		return bscName;
	}
	public void setBscName(String bscName) {
		this.bscName = bscName;
	}
	public String getLacCode() {
		return lacCode;
	}
	public void setLacCode(String lacCode) {
		this.lacCode = lacCode;
	}
	public String getLacName() {
		return lacName;
	}
	public void setLacName(String lacName) {
		this.lacName = lacName;
	}
	public String getCiCode() {
		return ciCode;
	}
	public void setCiCode(String ciCode) {
		this.ciCode = ciCode;
	}
	public String getCiNameCh() {
		return ciNameCh;
	}
	public void setCiNameCh(String ciNameCh) {
		this.ciNameCh = ciNameCh;
	}
	public String getCiNameEn() {
		return ciNameEn;
	}
	public void setCiNameEn(String ciNameEn) {
		this.ciNameEn = ciNameEn;
	}
	public String getCiLatitude() {
		return ciLatitude;
	}
	public void setCiLatitude(String ciLatitude) {
		this.ciLatitude = ciLatitude;
	}
	public String getCiLongitude() {
		return ciLongitude;
	}
	public void setCiLongitude(String ciLongitude) {
		this.ciLongitude = ciLongitude;
	}
	public String getCiAddress() {
		return ciAddress;
	}
	public void setCiAddress(String ciAddress) {
		this.ciAddress = ciAddress;
	}
	public String getCiSectorId() {
		return ciSectorId;
	}
	public void setCiSectorId(String ciSectorId) {
		this.ciSectorId = ciSectorId;
	}
	public String getCiCellType() {
		return ciCellType;
	}
	public void setCiCellType(String ciCellType) {
		this.ciCellType = ciCellType;
	}
	public String getCiAntHeight() {
		return ciAntHeight;
	}
	public void setCiAntHeight(String ciAntHeight) {
		this.ciAntHeight = ciAntHeight;
	}
	public String getCiAntDirection() {
		return ciAntDirection;
	}
	public void setCiAntDirection(String ciAntDirection) {
		this.ciAntDirection = ciAntDirection;
	}
	public String getCiTrxPower() {
		return ciTrxPower;
	}
	public void setCiTrxPower(String ciTrxPower) {
		this.ciTrxPower = ciTrxPower;
	}
	public String getCoverRedis() {
		return coverRedis;
	}
	public void setCoverRedis(String coverRedis) {
		this.coverRedis = coverRedis;
	}
	public String getOperationData() {
		return operationData;
	}
	public void setOperationData(String operationData) {
		this.operationData = operationData;
	}
	public String getMarkId() {
		return markId;
	}
	public void setMarkId(String markId) {
		this.markId = markId;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getCrateUser() {
		return crateUser;
	}
	public void setCrateUser(String crateUser) {
		this.crateUser = crateUser;
	}
	public String getUpdataDate() {
		return updataDate;
	}
	public void setUpdataDate(String updataDate) {
		this.updataDate = updataDate;
	}
	public String getUpdataUser() {
		return updataUser;
	}
	public void setUpdataUser(String updataUser) {
		this.updataUser = updataUser;
	}
	public String getDeleteDate() {
		return deleteDate;
	}
	public void setDeleteDate(String deleteDate) {
		this.deleteDate = deleteDate;
	}
	public String getDeleteUser() {
		return deleteUser;
	}
	public void setDeleteUser(String deleteUser) {
		this.deleteUser = deleteUser;
	}

	/**
	 * Copies one key/value pair into the matching field. The key is upper-cased before each
	 * comparison, so "city_code", "City_Code" and "CITY_CODE" all reach setCityCode. For example,
	 * ("cover_radius", "500") becomes "COVER_RADIUS" and sets coverRedis to "500". The value is
	 * stored untouched, even when it is null or empty. The checks are separate if statements
	 * rather than else-if, so every comparison runs on each call. Because the constants are all
	 * distinct, at most one setter fires. A null key throws NullPointerException at the first
	 * toUpperCase call, before any field is changed.
	 */
	public void setBaseStation(String key,String value ){
		if(key.toUpperCase().equals("ID")){
			setId(value);
		}
		if(key.toUpperCase().equals("CITY_CODE")){
			setCityCode(value);
		}
		if(key.toUpperCase().equals("CITY_NAME")){
			setCityName(value);
		}
		if(key.toUpperCase().equals("AREA_CODE")){
			setAreaCode(value);
		}
		if(key.toUpperCase().equals("AREA_NAME")){
			setAreaName(value);
		}
		if(key.toUpperCase().equals("CUSTOMER_ID")){
			setCustomerID(value);
		}
		if(key.toUpperCase().equals("MSC_CODE")){
			setMscCode(value);
		}
		if(key.toUpperCase().equals("MSC_NAME")){
			setMscName(value);
		}
		if(key.toUpperCase().equals("BSC_CODE")){
			setBscCode(value);
		}
		if(key.toUpperCase().equals("BSC_NAME")){
			setBscName(value);
		}
		if(key.toUpperCase().equals("LAC_CODE")){
			setLacCode(value);
		}
		if(key.toUpperCase().equals("LAC_NAME")){
			setLacName(value);
		}
		if(key.toUpperCase().equals("CI_CODE")){
			setCiCode(value);
		}
		if(key.toUpperCase().equals("CI_NAME_CH")){
			setCiNameCh(value);
		}
		if(key.toUpperCase().equals("CI_NAME_EN")){
			setCiNameEn(value);
		}
		if(key.toUpperCase().equals("CI_LATITUDE")){
			setCiLatitude(value);
		}
		if(key.toUpperCase().equals("CI_LONGITUDE")){
			setCiLongitude(value);
		} 
		if(key.toUpperCase().equals("CI_ADDRESS")){
			setCiAddress(value);
		}
		if(key.toUpperCase().equals("CI_SECTOR_ID")){
			setCiSectorId(value);
		}
		if(key.toUpperCase().equals("CI_CELL_TYPE")){
			setCiCellType(value);
		}
		if(key.toUpperCase().equals("CI_ANT_HEIGHT")){
			setCiAntHeight(value);
		}
		if(key.toUpperCase().equals("CI_ANT_DIRECTION")){
			setCiAntDirection(value);
		}
		if(key.toUpperCase().equals("CI_TRX_POWER")){
			setCiTrxPower(value);
		}
		// The key constant differs in spelling from the field and setter names. Callers must send
		// COVER_RADIUS, because "COVER_REDIS" matches nothing and is silently ignored.
		if(key.toUpperCase().equals("COVER_RADIUS")){
			setCoverRedis(value);
		}
		// The key OPERATION_DATE maps to setOperationData, so the key and the setter name differ
		// in their last word.
		if(key.toUpperCase().equals("OPERATION_DATE")){
			setOperationData(value);
		}
		if(key.toUpperCase().equals("MARK_ID")){
			setMarkId(value);
		}
		if(key.toUpperCase().equals("FLAG")){
			setFlag(value);
		}
		if(key.toUpperCase().equals("STATUS")){
			setStatus(value);
		}
		if(key.toUpperCase().equals("CREATE_DATE")){
			setCreateDate(value);
		}
		// The key CREATE_USER maps to setCrateUser. The key is spelled differently from the setter
		// and field names.
		if(key.toUpperCase().equals("CREATE_USER")){
			setCrateUser(value);
		}
		// The keys UPDATE_DATE and UPDATE_USER map to the setters spelled with "Updata".
		if(key.toUpperCase().equals("UPDATE_DATE")){
			setUpdataDate(value);
		}
		if(key.toUpperCase().equals("UPDATE_USER")){
			setUpdataUser(value);
		}
		if(key.toUpperCase().equals("DELETE_DATE")){
			setDeleteDate(value);
		}
		if(key.toUpperCase().equals("DELETE_USER")){
			setDeleteUser(value);
		}
	}

	
}
