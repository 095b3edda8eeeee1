/*
 * Carries a string-to-string map as the metaData of a MatrixMessage, with null data and null
 * messageBytes. Both directions hand over the map reference itself, so the object and the message
 * share one map and a change made through either is visible through the other.
 */
package com.gallarel.message.impl;

import Matrix.MatrixMessage;

import com.google.common.base.Preconditions;
import com.gallarel.constant.MessageTypeEnum;
import com.gallarel.message.IMatrixObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Matrix消息中转的 Map 核心对象
 * </br>
 * 用内存中的 Map 代表一条消息。 不使用 data 部分
 */
public class MatrixMap implements IMatrixObject
{

    /**
     * 消息类型
     */
    private MessageTypeEnum messageType = MessageTypeEnum.MATRIX_MAP;
    /**
     * 消息ID  唯一即可
     */
    private String messageId;
    /**
     * 核心数据，Map 表示
     */
    private Map<String, String> map = new TreeMap<String, String>();

    /**
     * Construct
     */
    public MatrixMap()
    {

    }

    @Override
    public MessageTypeEnum getMessageType()
    {
        return this.messageType;
    }

    public String getMessageId()
    {
        return this.messageId;
    }

    public void setMessageId(final String messageId)
    {
        this.messageId = messageId;
    }

    public Map<String, String> getMap()
    {
        return this.map;
    }

    public void setMap(final Map<String, String> data)
    {
        this.map = data;
    }

    /**
     * 使用中转消息体 构造一个 MatrixObject 对象
     */
    public MatrixMap(MatrixMessage message)
    {
        // Throws NullPointerException for a null message and IllegalArgumentException when its
        // type value is not MATRIX_MAP.
        Preconditions.checkNotNull(message);
        Preconditions.checkArgument(MessageTypeEnum.MATRIX_MAP.getValue().equals(message.messageType), "Message Type mismatch from %s to %s! messageId:[%s]", message.messageType, MessageTypeEnum.MATRIX_MAP.getValue(), message.messageId);
        this.messageId = message.messageId;
        // Here the map is whatever Map type the message holds rather than the default TreeMap, and
        // it is null if the message had no metaData.
        this.map = message.metaData;
    }

    @Override
    public MatrixMessage toMessage()
    {
        MatrixMessage message = new MatrixMessage();
        message.messageId = this.messageId;
        message.messageType = this.messageType.getValue();
        // A map set to null here is sent as null metaData.
        message.metaData = this.map;
        message.data = null;
        message.messageBytes = null;
        return message;
    }

}
