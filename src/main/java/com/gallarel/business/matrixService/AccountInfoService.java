/*
 * Looks up account records for phone numbers by sending a query mission built from the
 * protocol/accountInfo.xml template, with ${IN.targetnum} set to one number or a comma-separated
 * list. Each number is normalised first: a leading "86" is dropped, and handleZero strips an area
 * code. Only the first object the mission returns is examined. It is either a MatrixDataSet, whose
 * row 0 holds column names and each later row one record, or a MatrixResult carrying an error
 * message. The lookups log their elapsed time in milliseconds.
 */
package com.gallarel.business.matrixService;

import com.gallarel.business.matrixService.vo.AccountInfo;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.message.impl.MatrixResult;
import com.gallarel.mission.IMQSMission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class AccountInfoService extends AbstractService {
    private static Logger log = Logger.getLogger(AccountInfoService.class);

    // 获取账户信息历史
    public static List<AccountInfo> getAccountInfoHistory(String phoneNum) {
    	
    	long startTime=System.currentTimeMillis();//获取开始时间
    	
        List<AccountInfo> accountInfoList = new ArrayList<AccountInfo>();
        // Unlike getAccountInfo, a null number is accepted here: it is logged, and null is
        // returned.
        if (phoneNum!=null) {
            // "8613800000000" loses its "86" and becomes "13800000000", which does not start with
            // 0 and so passes through handleZero unchanged.
            if (phoneNum.startsWith("86")) {
                phoneNum = phoneNum.substring(2);
            }
            
            phoneNum = handleZero(phoneNum);
            
            Map<String, String> paramMap = new HashMap<String, String>();

            // getSimpleQueryMission replaces this key literally wherever it appears in the
            // template.
            paramMap.put("${IN.targetnum}", phoneNum);

            String conditionXml = new PathService().getResource("protocol/accountInfo.xml");
            
            IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml, paramMap);
            IMatrixObject[] objects = simpleQueryMission.execute();

            // Anything other than a MatrixDataSet is cast to MatrixResult, and its error message
            // is logged.
            if (objects != null && objects.length != 0) {
                if (objects[0] instanceof MatrixDataSet) {
                    MatrixDataSet dataSet = (MatrixDataSet) objects[0];
                    String[][] rows = dataSet.getRows();
                    // A header with no data rows counts as no result, so null is returned rather
                    // than an empty list.
                    if (rows!=null && rows.length > 1) {
                        // 遍历查询结果
                        for (int i = 1; i < rows.length; i++) {
                            AccountInfo accountInfo = new AccountInfo();
                            for (int j = 0; j < rows[0].length; j++) {
                                accountInfo.setAccountInfo(rows[0][j], rows[i][j]);
                            }
                            accountInfoList.add(accountInfo);
                        }
                        
                    	long endTime=System.currentTimeMillis(); //获取结束时间
                    	log.info("getAccountInfoHistory 耗时："+(endTime-startTime)+"毫秒！");

                        return accountInfoList;
                    }
                } else {
                    MatrixResult dataRet = (MatrixResult) objects[0];
                    log.error(dataRet.getErrorMessage());
                }
            }
        } else {
            log.error("输入号码为空！");
        }
        
    	// Reached on every failure path: empty output, an error result, or a table with no data
    	// rows.
    	long endTime=System.currentTimeMillis(); //获取结束时间
    	log.info("getAccountInfoHistory 耗时："+(endTime-startTime)+"毫秒！");
        
        return null;
    }

    // 获取账户信息历史(多个号码)
    public static List<AccountInfo> getAccountInfoHistoryByList(List<String> phoneNumList) {
    	
    	long startTime=System.currentTimeMillis();//获取开始时间
    	
        List<AccountInfo> accountInfoList = new ArrayList<AccountInfo>();
        String phoneNums = null;
        // Null elements are skipped, and the rest are normalised and joined: ["8613800000000",
        // null, "02300000001"] gives "13800000000,00000001".
        for (String phoneNumtemp : phoneNumList) {
            if (phoneNumtemp!=null) {
                if (phoneNumtemp.startsWith("86")) {
                    phoneNumtemp = phoneNumtemp.substring(2);
                }
                
                phoneNumtemp = handleZero(phoneNumtemp);
                
                // phoneNums stays null until the first non-null number, which keeps a comma from
                // leading the list.
                phoneNums = (phoneNums == null) ? phoneNumtemp : phoneNums + "," + phoneNumtemp;
            }
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("${IN.targetnum}", phoneNums);

        String conditionXml = new PathService().getResource("protocol/accountInfo.xml");
        
        IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml, paramMap);
        // All the numbers go out in one mission, and each returned data row becomes one list
        // entry, in the order the rows come back.
        IMatrixObject[] objects = simpleQueryMission.execute();

        if (objects != null && objects.length != 0) {
            if (objects[0] instanceof MatrixDataSet) {
                MatrixDataSet dataSet = (MatrixDataSet) objects[0];
                String[][] rows = dataSet.getRows();
                if (rows!=null && rows.length > 1) {
                    // 遍历查询结果
                    for (int i = 1; i < rows.length; i++) {
                        AccountInfo accountInfo = new AccountInfo();
                        for (int j = 0; j < rows[0].length; j++) {
                            accountInfo.setAccountInfo(rows[0][j], rows[i][j]);
                        }
                        accountInfoList.add(accountInfo);
                    }
                    
                	long endTime=System.currentTimeMillis(); //获取结束时间
                	log.info("getAccountInfoHistoryByList 耗时："+(endTime-startTime)+"毫秒！");
                    
                    return accountInfoList;
                }
            } else {
                MatrixResult dataRet = (MatrixResult) objects[0];
                log.error(dataRet.getErrorMessage());
            }
        }
        
    	long endTime=System.currentTimeMillis(); //获取结束时间
    	log.info("getAccountInfoHistoryByList 耗时："+(endTime-startTime)+"毫秒！");

        return null;
    }

	/**
	 * Applies only to numbers starting with 0. Group 1 is the area code, then eight digits must
	 * follow. For "02300000001", the 4-digit try leaves only 7 digits, so the match falls back to
	 * "023" and the result is "00000001". A number too short to hold an area code is kept as it is.
	 */
	private static String handleZero(String phoneNumtemp) {
        if (phoneNumtemp.startsWith("0")){
        	
            // 去掉区号部分
            Pattern r = Pattern.compile("(\\(\\d{3,4}\\)|\\d{3,4}|\\s)?\\d{8}"); 
            Matcher m = r.matcher(phoneNumtemp);
            // Whatever group 1 matched is cut from the front by its length; for "075512345678",
            // the four-digit code "0755" leaves exactly eight digits, so the result is "12345678".
            if (m.find() && m.group(1) != null){
            	phoneNumtemp = phoneNumtemp.substring(m.group(1).length());
                
            }
        }
		return phoneNumtemp;
	}

    /**
     * phoneNum must not be null, because startsWith is called on it directly. The number is
     * normalised like the other lookups, and the call goes to inquireAccountInfo, whose null
     * result is passed straight back.
     */
    public static AccountInfo getAccountInfo(String phoneNum) {
    	
    	long startTime=System.currentTimeMillis();//获取开始时间
    	
        if (phoneNum.startsWith("86")) {
            phoneNum = phoneNum.substring(2);
        }
        
        phoneNum = handleZero(phoneNum);

        AccountInfo accountInfo = inquireAccountInfo(phoneNum);
        
    	long endTime=System.currentTimeMillis(); //获取结束时间
    	log.info("getAccountInfo 耗时："+(endTime-startTime)+"毫秒！");
    	

        return accountInfo;
    }

    // 传参为List<String>，内容为手机号码，返回Map<String,AccountInfo>，参数key为手机号码，value为AccountInfo对象
    public static Map<String, AccountInfo> getAccountInfoByList(List<String> phoneNumList) {
    	long startTime=System.currentTimeMillis();//获取开始时间
        // Every non-null normalised number becomes a key. A number sent to the query first gets an
        // empty AccountInfo placeholder, which putAll later replaces when a returned row carries
        // the same number in its SJHM column.
        Map<String, AccountInfo> AccountInfoMap = new HashMap<String, AccountInfo>();
        Map<String, AccountInfo> AccountInfoMapBySimpleQuery = new HashMap<String, AccountInfo>();
        Map<String, String> temp = new HashMap<String, String>();
        List<String> phoneNumListBySimpleQuery = new ArrayList<String>();
        try {
            // A null element is skipped; the numbers after it are still mapped and queried.
            for (String phoneNumtemp : phoneNumList) {
            	if (phoneNumtemp!=null) {
                    if (phoneNumtemp.startsWith("86")) {
                        phoneNumtemp = phoneNumtemp.substring(2);
                    }
                    
                    phoneNumtemp = handleZero(phoneNumtemp);

                    //temp中已有数据，直接使用
                    AccountInfo accountInfo = new AccountInfo();
                    if (temp.size() >= 1) {
                        for (Map.Entry<String, String> entry : temp.entrySet()) {
                        	if (entry.getKey()==null) break;
                            accountInfo.setAccountInfo(entry.getKey(), entry.getValue());
                        }
                        AccountInfoMap.put(phoneNumtemp, accountInfo);
                    }
                    //没有已有数据，需要进行查询操作
                    else {
                        accountInfo = new AccountInfo();
                        AccountInfoMap.put(phoneNumtemp, accountInfo);
                        phoneNumListBySimpleQuery.add(phoneNumtemp);
                    }
                }
                else {
                    continue;
                }
            }
        } catch (Exception e) {
            log.error("redis error:" + e);
            // On any exception, the whole raw list is queried without normalisation, and that map,
            // which may be null, is returned as it is; no elapsed time is logged on this path.
            return inquireAccountInfoBySimpleQuery(phoneNumList);
        }
        //需要直接进行查询操作的map
        AccountInfoMapBySimpleQuery = inquireAccountInfoBySimpleQuery(phoneNumListBySimpleQuery);
        // A null query result, from an error or from a table with no data rows, leaves the
        // placeholders empty instead of failing the call.
        if (AccountInfoMapBySimpleQuery!=null) AccountInfoMap.putAll(AccountInfoMapBySimpleQuery);
    	long endTime=System.currentTimeMillis(); //获取结束时间
    	log.info("getAccountInfoByList 耗时："+(endTime-startTime)+"毫秒！");
        return AccountInfoMap;
    }

    /**
     * Queries a single number and fills one AccountInfo from the returned table.
     */
    private static AccountInfo inquireAccountInfo(String phoneNum) {
    	long startTime=System.currentTimeMillis(); //获取开始时间
    	
        AccountInfo accountInfo = new AccountInfo();

        Map<String, String> temp = new HashMap<String, String>();
        if (temp != null && temp.size() >= 1) {
            for (Map.Entry<String, String> entry : temp.entrySet()) {
            	if (entry.getKey()==null) break;
                accountInfo.setAccountInfo(entry.getKey(), entry.getValue());
            }
        	long endTime=System.currentTimeMillis(); //获取结束时间
        	log.info("inquireAccountInfo 耗时："+(endTime-startTime)+"毫秒！");
            return accountInfo;
        }

        log.info("向MatrixGate发送任务...");
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("${IN.targetnum}", phoneNum);

        String conditionXml = new PathService().getResource("protocol/accountInfo.xml");
        
        IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml, paramMap);
        IMatrixObject[] objects = simpleQueryMission.execute();

        if (objects != null && objects.length != 0) {
            // The test here is the other way round: a MatrixResult means an error and gives null,
            // and any other object is cast to MatrixDataSet.
            if (objects[0] instanceof MatrixResult) {
                log.error(((MatrixResult) objects[0]).getErrorMessage());
                return null;
            } else {
                MatrixDataSet dataSet = (MatrixDataSet) objects[0];

                String[][] rows = dataSet.getRows();
                if (rows!=null && rows.length > 1) {
                    for (int i = 0; i < rows[0].length; i++) {
                        // Only the last data row is used: with a header and three rows, rows[3]
                        // supplies the values, and rows 1 and 2 are ignored.
                        accountInfo.setAccountInfo(rows[0][i], rows[rows.length - 1][i]);
                    }
                    
                	long endTime=System.currentTimeMillis(); //获取结束时间
                	log.info("getAccountInfoByList 耗时："+(endTime-startTime)+"毫秒！"); 
                    return accountInfo;
                }
            }
        }
        
    	long endTime=System.currentTimeMillis(); //获取结束时间
    	log.info("inquireAccountInfo 耗时："+(endTime-startTime)+"毫秒！"); 
        // A table with no data rows also gives null, not an empty AccountInfo.
        return null;
    }

    /**
     * Sends one comma-joined query for the given numbers and keys each returned row by its SJHM
     * value.
     */
    private static Map<String, AccountInfo> inquireAccountInfoBySimpleQuery(List<String> phoneNumListBySimpleQuery) {
        String phoneNums = "";
        Map<String, AccountInfo> accountInfoMap = new HashMap<String, AccountInfo>();
        for (String phoneNum : phoneNumListBySimpleQuery) {
            // phoneNums starts as "" and is never null, so every pass appends ",number": ["a","b"]
            // gives ",a" and then ",a,b", and the next line strips the leading comma to give
            // "a,b". An empty list leaves "".
            phoneNums = (phoneNums == null) ? phoneNum : phoneNums + "," + phoneNum;
        }
        phoneNums = (phoneNums.startsWith(",")) ? phoneNums.substring(1) : phoneNums;

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("${IN.targetnum}", phoneNums);

        String conditionXml = new PathService().getResource("protocol/accountInfo.xml");
        
        IMQSMission simpleQueryMission = getSimpleQueryMission(conditionXml, paramMap);
        IMatrixObject[] objects = simpleQueryMission.execute();

        if (objects != null && objects.length != 0) {
            if (objects[0] instanceof MatrixDataSet) {
                MatrixDataSet dataSet = (MatrixDataSet) objects[0];

                String[][] rows = dataSet.getRows();
                if (rows!=null && rows.length > 1) {
                    for (int i = 1; i < rows.length; i++) {
                        AccountInfo accountInfo = new AccountInfo();
                        String phoneNumber = null;
                        for (int j = 0; j < rows[0].length; j++) {
                            // The SJHM column is matched case-insensitively. If no column matches,
                            // the row is stored under a null key, and a later row with the same
                            // number overwrites an earlier one.
                            if (rows[0][j].toUpperCase().equals("SJHM")) phoneNumber = rows[i][j];
                            accountInfo.setAccountInfo(rows[0][j], rows[i][j]);
                        }
                        accountInfoMap.put(phoneNumber, accountInfo);
                    }
                    return accountInfoMap;
                }
            } else {
                MatrixResult dataRet = (MatrixResult) objects[0];
                log.error(dataRet.getErrorMessage());
            }
        }
        // Errors and tables with no data rows both give null, which getAccountInfoByList checks
        // for before merging.
        return null;
    }

    /**
     * Manual run that loads the client configuration first, then calls each of the four public
     * lookups on sample numbers and prints the keys or selected fields.
     */
    public static void main(String[] args) {
        loadClient();
        List<String> list = new ArrayList<String>();
        list.add("02300000001");
        list.add("13800000000");
        list.add("02300000002");
        // Unless the exception fallback is taken, the keys include the normalised forms
        // "00000001", "13800000000" and "00000002".
        Map<String, AccountInfo> accountInfoMap = getAccountInfoByList(list);
        for (Map.Entry<String, AccountInfo> entry : accountInfoMap.entrySet()) {
            System.out.println("Key:" + entry.getKey());
        }
        System.out.println("------------");
        String test = "13900000000";
        AccountInfo accountInfo = getAccountInfo(test);
        if (accountInfo != null) {
            System.out.println(accountInfo.getSjhm());
            System.out.println(accountInfo.getXm());
            System.out.println(accountInfo.getDz());
        }
        System.out.println("------------");
        List<AccountInfo> accountInfoList = getAccountInfoHistoryByList(list);
        if (accountInfoList != null && accountInfoList.size() > 0) {
            for (AccountInfo accountHistory : accountInfoList) {
                System.out.println(accountHistory.getSjhm() + ":" + accountHistory.getDz());
            }
        }
        System.out.println("------------");
        List<AccountInfo> accountInfosingle = getAccountInfoHistory(test);
        if (accountInfosingle != null && accountInfosingle.size() > 0) {
            for (AccountInfo accountHistory : accountInfosingle) {
                System.out.println(accountHistory.getSjhm() + ":" + accountHistory.getDz());
            }
        }
    }
}
