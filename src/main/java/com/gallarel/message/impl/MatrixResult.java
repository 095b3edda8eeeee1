/*
 * Converts a mission result between MatrixResult fields and a MatrixMessage. The message
 * constructor takes rows from the data table and sorts metaData into the mission id, the finished
 * and success flags, the error text, the result resource id, the record count and leftover tags.
 * toMessage writes the same keys back into a sorted TreeMap, with rows as data. The flags travel
 * as string codes through MatrixBooleanUtils, and the count travels as a decimal string.
 */
package com.gallarel.message.impl;

import Matrix.MatrixMessage;

import com.google.common.base.Preconditions;
import com.gallarel.constant.MessageTypeEnum;
import com.gallarel.message.IMatrixObject;
import com.gallarel.util.MatrixBooleanUtils;

import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * 返回结果
 */
public class MatrixResult implements IMatrixObject
{

    /**
     * 消息类型
     */
    private MessageTypeEnum messageType = MessageTypeEnum.MATRIX_RESULT;
    /**
     * 消息ID  唯一即可
     */
    private String messageId;
    /**
     * 任务Id  与触发任务的 Mission 消息的ID保持一致即可
     */
    private String missionId;
    /**
     * 是否结束
     */
    private boolean isFinished;
    /**
     * 是否成功
     */
    private boolean isSuccess;
    /**
     * 错误消息
     */
    private String errorMessage;
    /**
     * 资源结果Id
     */
    private String resultResourceId;
    /**
     * 结果记录数
     */
    private long resultRecordCount;
    /**
     * 数据，文本表格
     */
    private String[][] rows;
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

    public boolean isFinished()
    {
        return isFinished;
    }

    public void setFinished(boolean isFinished)
    {
        this.isFinished = isFinished;
    }

    public boolean isSuccess()
    {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess)
    {
        this.isSuccess = isSuccess;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getResultResourceId()
    {
        return resultResourceId;
    }

    public void setResultResourceId(String resultResourceId)
    {
        this.resultResourceId = resultResourceId;
    }

    public long getResultRecordCount()
    {
        return resultRecordCount;
    }

    public void setResultRecordCount(long resultRecordCount)
    {
        this.resultRecordCount = resultRecordCount;
    }

    public Map<String, String> getTags()
    {
        return tags;
    }

    public void setTags(Map<String, String> tags)
    {
        this.tags = tags;
    }

    public MatrixResult()
    {

    }

    public MatrixResult(MatrixMessage message)
    {
        Preconditions.checkNotNull(message);
        // Throws NullPointerException for a null message and IllegalArgumentException when its
        // type value is not MATRIX_RESULT; metaData must be non-null.
        Preconditions.checkArgument(MessageTypeEnum.MATRIX_RESULT.getValue().equals(message.messageType), "Message Type mismatch from %s to %s! messageId:[%s]", message.messageType, MessageTypeEnum.MATRIX_RESULT.getValue(), message.messageId);
        this.messageId = message.messageId;
        // rows keeps the message's own array, so later changes to the cells are seen through both
        // objects.
        this.rows = message.data;
        // Keys absent from metaData keep the field defaults: false for both flags, 0 for the count
        // and null for the strings.
        Map<String, String> metaData = message.metaData;
        for (Entry<String, String> entry : metaData.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            if ("missionId".equals(key))
            {
                this.missionId = value;
            }
            else if ("IsFinished".equals(key))
            {
                // toMessage writes this key with MatrixBooleanUtils.convertBooleanToCode, and the
                // same handling applies to IsSuccess below.
                this.isFinished = MatrixBooleanUtils.convertStringCodeToBoolean(value);
            }
            else if ("IsSuccess".equals(key))
            {
                this.isSuccess = MatrixBooleanUtils.convertStringCodeToBoolean(value);
            }
            else if ("ErrorMessage".equals(key))
            {
                this.errorMessage = value;
            }
            else if ("ResultResourceId".equals(key))
            {
                this.resultResourceId = value;
            }
            else if ("ResultRecordCount".equals(key))
            {
                // Long.parseLong accepts an optional sign followed by decimal digits, so "1500"
                // gives 1500. A null, empty or non-numeric value throws NumberFormatException out
                // of the constructor.
                this.resultRecordCount = Long.parseLong(value);
            }
            else
            {
                // Any other key, including a differently cased one such as isSuccess, is kept in
                // tags unchanged.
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

        // Fixed keys are put first and tags after, so a tag with an equal key such as ErrorMessage
        // replaces the field's value in the sent message. A tag holding non-numeric text under
        // ResultRecordCount would make parsing the message back throw.
        Map<String, String> metaData = new TreeMap<String, String>();
        metaData.put("missionId", this.missionId);
        metaData.put("IsFinished", MatrixBooleanUtils.convertBooleanToCode(this.isFinished));
        metaData.put("IsSuccess", MatrixBooleanUtils.convertBooleanToCode(this.isSuccess));
        metaData.put("ErrorMessage", this.errorMessage);
        metaData.put("ResultResourceId", this.resultResourceId);
        // Long.toString writes the count in decimal, so 1500 becomes "1500" and a negative count
        // keeps its minus sign; parseLong in the constructor reads it back.
        metaData.put("ResultRecordCount", Long.toString(this.resultRecordCount));
        for (Entry<String, String> entry : this.tags.entrySet())
        {
            metaData.put(entry.getKey(), entry.getValue());
        }
        message.metaData = metaData;

        // The same array reference as rows is sent, so null rows give null data.
        message.data = this.rows;

        message.messageBytes = null;

        return message;
    }

    public String[][] getRows()
    {
        return rows;
    }

    public void setRows(String[][] rows)
    {
        this.rows = rows;
    }

}
