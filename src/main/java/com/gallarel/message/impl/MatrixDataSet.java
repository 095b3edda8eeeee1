/*
 * Converts a table-shaped result between MatrixDataSet fields and a MatrixMessage, in both
 * directions. The message constructor sorts each metaData entry into missionId, dataType, a parsed
 * column or the free tags map, and takes rows straight from the message data. toMessage writes the
 * same keys back, turning each column into text with toString, and passes rows through. The column
 * and tag maps are TreeMaps, so their entries are iterated in key order.
 */
package com.gallarel.message.impl;

import Matrix.MatrixMessage;

import com.google.common.base.Preconditions;
import com.gallarel.constant.MessageTypeEnum;
import com.gallarel.message.IMatrixObject;
import com.gallarel.resource.MatrixTableColumn;

import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * 数据集消息
 * 用来承载 Matrix 中任务结果的数据，或者其他数据表格。
 * 使用 metaData Map 来传递元数据，
 * 使用 data 二维数组来传递表格。
 */
public class MatrixDataSet implements IMatrixObject
{

    /**
     * 消息类型
     */
    private MessageTypeEnum messageType = MessageTypeEnum.MATRIX_DATASET;
    /**
     * 消息ID  唯一即可
     */
    private String messageId;
    /**
     * 任务Id  与触发任务的 Mission 消息的ID保持一致即可
     */
    private String missionId;
    /**
     * 结果数据的类型
     */
    private String dataType;
    /**
     * 表格头的列定义
     */
    private Map<String, MatrixTableColumn> columns = new TreeMap<String, MatrixTableColumn>();
    /**
     * 其余未定义的元数据 tags
     */
    private Map<String, String> tags = new TreeMap<String, String>();
    /**
     * 数据，文本表格
     */
    private String[][] rows;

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

    public String getDataType()
    {
        return dataType;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public Map<String, MatrixTableColumn> getColumns()
    {
        return columns;
    }

    public void setColumns(Map<String, MatrixTableColumn> columns)
    {
        this.columns = columns;
    }

    public Map<String, String> getTags()
    {
        return tags;
    }

    public void setTags(Map<String, String> tags)
    {
        this.tags = tags;
    }

    public String[][] getRows()
    {
        return rows;
    }

    public void setRows(String[][] rows)
    {
        this.rows = rows;
    }

    public MatrixDataSet()
    {

    }

    /**
     * Throws NullPointerException for a null message and IllegalArgumentException when its type
     * value is not MATRIX_DATASET; metaData must be non-null because it is iterated directly.
     */
    public MatrixDataSet(MatrixMessage message)
    {
        Preconditions.checkNotNull(message);
        Preconditions.checkArgument(MessageTypeEnum.MATRIX_DATASET.getValue().equals(message.messageType), "Message Type mismatch from %s to %s! messageId:[%s]", message.messageType, MessageTypeEnum.MATRIX_DATASET.getValue(), message.messageId);
        this.messageId = message.messageId;
        Map<String, String> metaData = message.metaData;
        for (Entry<String, String> entry : metaData.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            // The exact keys missionId and DataType are tested before the Column_ prefix, so only
            // other keys can become columns, and anything left over lands in tags unchanged.
            if ("missionId".equals(key))
            {
                this.missionId = value;
            }
            else if ("DataType".equals(key))
            {
                this.dataType = value;
            }
            else if (key.startsWith("Column_"))
            {
                // Every key that starts with Column_ is parsed into a column by
                // MatrixTableColumn.fromString and kept under the name without the prefix.
                this.columns.put(key.substring("Column_".length()), MatrixTableColumn.fromString(value));
            }
            else
            {
                this.tags.put(key, value);
            }
        }
        // rows holds the message's own array, not a copy, so later edits to the cells are seen
        // through both objects.
        this.rows = message.data;
    }

    @Override
    public MatrixMessage toMessage()
    {
        MatrixMessage message = new MatrixMessage();
        message.messageId = this.messageId;
        message.messageType = this.messageType.getValue();

        // Fixed keys go in first, then columns, then tags, so a tag with the same key as an
        // earlier entry replaces it: tags {DataType=x} with dataType csv sends DataType=x. A tag
        // whose key starts with Column_ is parsed as a column when the message is read back.
        Map<String, String> metaData = new TreeMap<String, String>();
        metaData.put("missionId", this.missionId);
        metaData.put("DataType", this.dataType);

        for (Entry<String, MatrixTableColumn> entry : this.columns.entrySet())
        {
            String columnName = entry.getKey();
            MatrixTableColumn tableColumn = entry.getValue();
            // Each column becomes key Column_ plus its name, with the column's toString as value;
            // this is the value the message constructor hands to MatrixTableColumn.fromString.
            metaData.put("Column_" + columnName, tableColumn.toString());
        }
        for (Entry<String, String> entry : this.tags.entrySet())
        {
            metaData.put(entry.getKey(), entry.getValue());
        }
        message.metaData = metaData;
        message.data = this.rows;
        message.messageBytes = null;
        return message;
    }

}
