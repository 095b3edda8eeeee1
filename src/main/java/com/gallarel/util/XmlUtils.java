/*
 * Reads single values out of a mission condition string. Each public method parses the whole
 * condition again through getRoot, then reads one attribute, either of the root element or of the
 * first rtw element. No parsed document is kept, so reading the type, the direct flag and both rtw
 * values from one condition parses it four times.
 */
package com.gallarel.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 任务条件XML的读取。条件的格式:
 * <pre>
 * &lt;mission id="任务ID" type="任务类型" direct="true|false"&gt;
 *     &lt;table resource="表资源ID"/&gt;
 *     &lt;filter column="列名" value="值1,值2"/&gt;     (可有多个, 同时满足)
 *     &lt;rtw taskType="实时流任务类型" requestType="请求类型"/&gt;
 * &lt;/mission&gt;
 * </pre>
 * direct="true" 表示结果随任务直接返回, 否则结果送往任务的MRS。
 */
public class XmlUtils
{
    private static Logger log = Logger.getLogger(XmlUtils.class);

    public static String getMissionType(String condition)
    {
        Element root = getRoot(condition);
        // A condition whose root has no type attribute gives an empty string, not null, because
        // DOM getAttribute returns empty for an absent attribute.
        return root == null ? null : root.getAttribute("type");
    }

    public static boolean isDirectResult(String condition)
    {
        Element root = getRoot(condition);
        // Only "true" in any letter case counts. A missing attribute reads as an empty string and
        // so gives false, the same as a null or unreadable condition.
        return root != null && "true".equalsIgnoreCase(root.getAttribute("direct"));
    }

    public static String getRTWTaskType(String condition)
    {
        return getRTWAttribute(condition, "taskType");
    }

    public static String getRTWRequestType(String condition)
    {
        return getRTWAttribute(condition, "requestType");
    }

    /**
     * Shared by both rtw getters, which differ only in the attribute name they pass.
     */
    private static String getRTWAttribute(String condition, String name)
    {
        Element root = getRoot(condition);
        if (root == null)
        {
            return null;
        }
        // getElementsByTagName searches all descendants in document order, not just direct
        // children, and only the first match is read. A present rtw without the named attribute
        // gives an empty string, while no rtw at all gives null.
        NodeList rtw = root.getElementsByTagName("rtw");
        return rtw.getLength() == 0 ? null : ((Element) rtw.item(0)).getAttribute(name);
    }

    /**
     * A null or unreadable condition gives null.
     */
    private static Element getRoot(String condition)
    {
        if (condition == null)
        {
            return null;
        }
        try
        {
            // A new factory and builder are made on every call. The condition must be one complete
            // XML document: "<mission/>" parses to a root with no attributes, while a fragment
            // with two top-level elements fails and ends in the catch.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(condition)));
            return document.getDocumentElement();
        }
        catch (Exception e)
        {
            // Every parse or configuration failure becomes null here, which the public methods
            // turn into null, or false for isDirectResult.
            log.error("解析任务条件出错!", e);
            return null;
        }
    }
}
