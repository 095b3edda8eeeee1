/*
 * Base for query services. It reads classpath text resources and turns a condition XML template
 * into a ready mission whose replies go to this client's MRS. It loads the client configuration
 * files and offers small helpers for argument checks, Base64 decoding, and reading a result table
 * whose first row holds column names. Every helper is static except the two resource readers,
 * which look up paths through the runtime class of the instance.
 */
package com.gallarel.business.matrixService;

import com.gallarel.loader.ClientLoader;
import com.gallarel.loader.ClientPropertyLoader;
import com.gallarel.loader.ClientVersionLoader;
import com.gallarel.message.impl.MatrixMission;
import com.gallarel.mission.IMQSMission;
import com.gallarel.mission.MQSMissionFactory;
import com.gallarel.service.MRSService;
import com.gallarel.util.MatrixStringUtils;
import com.gallarel.util.XmlUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import java.util.Base64;

public abstract class AbstractService {
    private static Logger abstractlog = Logger.getLogger("AbstractServices");
    /**
     * The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
     * wrapped input still decodes.
     */
    private static Base64.Decoder decoder = Base64.getMimeDecoder();

    /**
     * Appends a newline after every line read, so a file holding the single line "x" gives "x\n",
     * whatever line endings the file itself used.
     */
    public String getResource(String path) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> contentArrayList = getContentFromFile(path);
        for (String string : contentArrayList) {
            sb.append(string).append("\n");
        }
        return sb.toString();
    }

    public ArrayList<String> getContentFromFile(String path) {
        try {
            // A path without a leading slash is resolved inside the package of the runtime class,
            // so when called on PathService, "protocol/accountInfo.xml" is looked up under
            // com/gallarel/business/matrixService/.
            InputStream is = this.getClass().getResourceAsStream(path);
            InputStreamReader inputStreamReader = new InputStreamReader(is, "utf-8");
            ArrayList<String> readList = new ArrayList<String>();
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String temp;
            while ((temp = bufferedReader.readLine()) != null) {
                readList.add(temp);
            }
            inputStreamReader.close();
            return readList;
        } catch (Exception e) {
            abstractlog.error("Exception", e);
        }
        return null;
    }

	/**
	 * 根据条件生成简单查询任务
	 * @param conditionXml 任务描述xml
	 * @param replaceMap 任务替换参数集合
	 */
	protected static IMQSMission getSimpleQueryMission(String conditionXml, Map<String,String> replaceMap)
	{
		String missionId = MatrixStringUtils.generateMissionId(); // 获得任务ID
		// The mission id is substituted first, then each map key is replaced literally wherever it
		// occurs, because String.replace takes no regular expression.
		conditionXml = conditionXml.replace("${IN.missionId}", missionId); // 替换任务ID
		for (Map.Entry<String,String> entry : replaceMap.entrySet()){
			conditionXml = conditionXml.replace(entry.getKey(), entry.getValue());
		}
		
		// The type is read only after all substitutions, so it is parsed from the final XML.
		String missionType = XmlUtils.getMissionType(conditionXml); // 获得任务类型
		
		// 获得任务对象
		IMQSMission mission = MQSMissionFactory.getInstance().createMission();
		abstractlog.info("开始向融合平台发送任务");
		
		mission.setId(missionId);
		MatrixMission missionObj = new MatrixMission();
		// The mission and its message object both carry the same generated id.
		missionObj.setMissionId(mission.getId());
		missionObj.setMissionType(missionType);
		missionObj.setCondition(conditionXml);
		// Replies are addressed to this client's MRS, by its id and resource address, both taken
		// from static client state.
		missionObj.setMrsId(ClientPropertyLoader.clientMRSId);
		missionObj.setMrsAddress(MRSService.getClientMRSResourceInfo().resourceAddress);
		mission.setMission(missionObj);
		abstractlog.info("发送任务结束；");
		return mission;
	}

    /**
     * 加载参数
     */
    protected static void loadClient() {
        // An empty resource name yields the classpath root directory; the log4j setup and the two
        // property files are all read from its conf4client folder.
        String classPath = AbstractService.class.getClassLoader().getResource("").getPath();
        PropertyConfigurator.configure(classPath + "/conf4client/log4j.properties");
        ClientVersionLoader.load(classPath + "/conf4client/matrixclient-version.properties");
        ClientLoader.load(classPath + "/conf4client/matrixgate.properties");
    }


    /**
     * 判断参数是否为空
     */
    public static void CheckNotNull(String check, String errorMessage) {
        // Only null and empty strings fail; a string of spaces passes the check.
        if (check == null || check.length() == 0) {
            abstractlog.error(errorMessage);
            throw new RuntimeException(errorMessage);
        }
    }

    /**
     * 根据byte数据生成输入流
     */
    protected static InputStream getInputStream(byte[] bytes) {
        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(bytes);
        } catch (Exception e) {
            abstractlog.error("Exception", e);
        } finally {
            // Closing a ByteArrayInputStream has no effect, so the stream returned after this
            // block can still be read.
            try {
                if (stream != null)
                    stream.close();
            } catch (Exception ex) {
                abstractlog.error("Exception", ex);
            }
        }
        return stream;
    }

    /**
     * 执行BASE64解码
     */
    protected static byte[] base64ToImage(String base64String) {
        byte[] bytes = null;
        try {
            // Malformed input, such as bad padding, and null input are both logged and give null
            // instead of an exception.
            bytes = decoder.decode(base64String);
        } catch (Exception e) {
            abstractlog.error("", e);
        }
        return bytes;
    }

    /**
     * 获取某字符串在数据首行中的位置，未找到返回-1
     */
    protected static int getIndex(String[][] data, String find) {
        int index = -1;
        // A blank search string returns -1 at once.
        if (StringUtils.isBlank(find)) return index;
        if (data != null && data.length > 0) {
            String[] array = data[0];
            // The loop does not stop at a match, so the last matching column wins: for the header
            // {"A","B","A"} and find "A", the result is 2.
            for (int i = 0; i < array.length; i++) {
                if (array[i].equals(find)) index = i;
            }
        }
        return index;
    }

    /**
     * Reads the given column from the first data row only and returns null when there are fewer
     * than two rows. index must be a valid column, so a -1 from getIndex has to be checked first.
     */
    protected static String getValue(String[][] data, int index) {
        String value = null;
        if (data != null && data.length > 1) {
            String[] array = data[1];
            value = array[index];
        }
        return value;
    }

}
