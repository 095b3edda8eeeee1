/*
 * Carries a flat list of strings as a MatrixMessage whose data table has exactly one row.
 * toMessage copies the list into that row, and the message constructor copies the first row back
 * into the list. metaData is not used in either direction.
 */
package com.gallarel.message.impl;

import Matrix.MatrixMessage;

import com.google.common.base.Preconditions;
import com.gallarel.constant.MessageTypeEnum;
import com.gallarel.message.IMatrixObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Matrix消息中转的 列表数据 核心对象
 * </br>
 * 用内存中的列表代表一条消息。
 * 也可以用来表示一行数据表格
 */
public class MatrixList implements IMatrixObject
{

    /**
     * 消息类型
     */
    private MessageTypeEnum messageType = MessageTypeEnum.MATRIX_LIST;
    /**
     * 消息ID  唯一即可
     */
    private String messageId;
    /**
     * 核心数据，List 表示
     */
    private List<String> list = new ArrayList<>();

    /**
     * Construct
     */
    public MatrixList()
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

    public List<String> getList()
    {
        return this.list;
    }

    public void setList(final List<String> data)
    {
        this.list = data;
    }

    /**
     * 使用中转消息体 构造一个 MatrixObject 对象
     */
    public MatrixList(MatrixMessage message)
    {
        Preconditions.checkNotNull(message);
        Preconditions.checkArgument(MessageTypeEnum.MATRIX_LIST.getValue().equals(message.messageType), "Message Type mismatch from %s to %s! messageId:[%s]", message.messageType, MessageTypeEnum.MATRIX_LIST.getValue(), message.messageId);
        this.messageId = message.messageId;
        // Null data or a table with no rows leaves the list empty; only row 0 is read and any
        // further rows are ignored.
        if ((message.data != null) && (message.data.length != 0))
        {
            for (String item : message.data[0])
            {
                this.list.add(item);
            }
        }
    }

    @Override
    public MatrixMessage toMessage()
    {
        MatrixMessage message = new MatrixMessage();
        message.messageId = this.messageId;
        message.messageType = this.messageType.getValue();
        // The MatrixList constructor never reads metaData, so sending none loses nothing for this
        // type.
        message.metaData = null;
        // the list is carried as the single row of data
        message.data = new String[1][this.list.size()];
        int i = 0;
        for (String item : this.list)
        {
            message.data[0][i] = item;
            ++i;
        }
        message.messageBytes = null;
        return message;
    }

}
