/*
 * Converts a mission request between MatrixMission fields and a MatrixMessage, using only
 * metaData. Five fixed keys fill the mission id, type and condition and the MRS id and address.
 * Keys prefixed resultTags_ fill resultTags with the prefix removed, and every other key goes into
 * tags. toMessage rebuilds those keys in a sorted TreeMap and sends null data and null
 * messageBytes.
 */
package com.gallarel.message.impl;

import Matrix.MatrixMessage;

import com.google.common.base.Preconditions;
import com.gallarel.constant.MessageTypeEnum;
import com.gallarel.message.IMatrixObject;

import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * 任务信息消息
 */
public class MatrixMission implements IMatrixObject
{

    /**
     * 消息类型
     */
    private MessageTypeEnum messageType = MessageTypeEnum.MATRIX_MISSION;
    /**
     * 消息ID  唯一即可
     */
    private String messageId;
    /**
     * 任务Id
     */
    private String missionId;
    /**
     * 任务类型
     */
    private String missionType;
    /**
     * 匹配和筛选条件
     */
    private String condition;
    /**
     * MRS代理的资源Id
     */
    private String mrsId;
    /**
     * MRS代理的服务地址
     */
    private String mrsAddress;
    /**
     * 结果数据的标签
     */
    private Map<String, String> resultTags = new TreeMap<String, String>();
    /**
     * 其余未定义的元数据 tags
     */
    private Map<String, String> tags = new TreeMap<String, String>();

    @Override
    public MessageTypeEnum getMessageType()
    {
        return this.messageType;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    public String getMissionId()
    {
        return missionId;
    }

    public void setMissionId(String missionId)
    {
        this.missionId = missionId;
    }

    public String getMissionType()
    {
        return missionType;
    }

    public void setMissionType(String missionType)
    {
        this.missionType = missionType;
    }

    public String getCondition()
    {
        return condition;
    }

    public void setCondition(String condition)
    {
        this.condition = condition;
    }

    public String getMrsId()
    {
        return mrsId;
    }

    public void setMrsId(String mrsId)
    {
        this.mrsId = mrsId;
    }

    public String getMrsAddress()
    {
        return mrsAddress;
    }

    public void setMrsAddress(String mrsAddress)
    {
        this.mrsAddress = mrsAddress;
    }

    public Map<String, String> getResultTags()
    {
        return resultTags;
    }

    public void setResultTags(Map<String, String> resultTags)
    {
        this.resultTags = resultTags;
    }

    public Map<String, String> getTags()
    {
        return tags;
    }

    public void setTags(Map<String, String> tags)
    {
        this.tags = tags;
    }

    public MatrixMission()
    {

    }

    public MatrixMission(MatrixMessage message)
    {
        Preconditions.checkNotNull(message);
        // Throws NullPointerException for a null message and IllegalArgumentException when its
        // type value is not MATRIX_MISSION; metaData must be non-null.
        Preconditions.checkArgument(MessageTypeEnum.MATRIX_MISSION.getValue().equals(message.messageType), "Message Type mismatch from %s to %s! messageId:[%s]", message.messageType, MessageTypeEnum.MATRIX_MISSION.getValue(), message.messageId);
        this.messageId = message.messageId;

        Map<String, String> metaData = message.metaData;
        // Exact key matches are tested first. Only keys not matched above reach the resultTags_
        // prefix test, which stores them without the prefix, and everything left falls into tags.
        for (Entry<String, String> entry : metaData.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            if ("missionId".equals(key))
            {
                this.missionId = value;
            }
            else if ("missionType".equals(key))
            {
                this.missionType = value;
            }
            else if ("condition".equals(key))
            {
                this.condition = value;
            }
            else if ("MrsId".equals(key))
            {
                // The keys MrsId and MrsAddress are capitalized differently from the field names;
                // toMessage writes the same spellings, so both places must change together.
                this.mrsId = value;
            }
            else if ("MrsAddress".equals(key))
            {
                this.mrsAddress = value;
            }
            else if (key.startsWith("resultTags_"))
            {
                // For example, resultTags_level=3 becomes the resultTags entry level=3.
                this.resultTags.put(key.substring("resultTags_".length()), value);
            }
            else
            {
                // Keys that contain resultTags_ anywhere but the start, or that differ in case
                // from a fixed key (such as missionid), are not matched and are kept in tags
                // unchanged.
                this.tags.put(key, value);
            }
        }
    }

    @Override
    public MatrixMessage toMessage()
    {
        MatrixMessage message = new MatrixMessage();
        message.messageId = this.messageId;
        message.messageType = this.messageType.getValue();

        // Fixed keys are written first, then prefixed resultTags, then tags, so a later put with
        // an equal key replaces an earlier one: tags {condition=x} overrides the condition field
        // in the sent message.
        Map<String, String> metaData = new TreeMap<String, String>();
        metaData.put("missionId", this.missionId);
        metaData.put("missionType", this.missionType);
        metaData.put("condition", this.condition);
        metaData.put("MrsId", this.mrsId);
        metaData.put("MrsAddress", this.mrsAddress);

        for (Entry<String, String> entry : this.resultTags.entrySet())
        {
            // Restoring the prefix lets the constructor tell these entries apart from plain tags;
            // a resultTags name of level is sent as resultTags_level.
            metaData.put("resultTags_" + entry.getKey(), entry.getValue());
        }
        for (Entry<String, String> entry : this.tags.entrySet())
        {
            // A tag whose own key starts with resultTags_ is sent unchanged and, when the message
            // is read back, is parsed into resultTags instead of tags.
            metaData.put(entry.getKey(), entry.getValue());
        }
        message.metaData = metaData;

        message.data = null;

        message.messageBytes = null;

        return message;
    }

}
