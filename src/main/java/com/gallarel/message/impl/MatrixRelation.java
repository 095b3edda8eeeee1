/*
 * Converts a relation between two nodes to and from a MatrixMessage. The node ids and types, the
 * relation type and the begin and end times travel as fixed metaData keys. Any other metaData key
 * is kept as a line tag, and the per-node tag map travels as Java-serialized bytes in
 * messageBytes. The message constructor reads both parts and accepts only String and java.util Map
 * classes while deserializing; toMessage writes both parts. Errors while handling the bytes are
 * printed and do not abort either conversion.
 */
package com.gallarel.message.impl;

import Matrix.MatrixMessage;

import com.google.common.base.Preconditions;
import com.gallarel.constant.MessageTypeEnum;
import com.gallarel.message.IMatrixObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class MatrixRelation implements IMatrixObject
{

    private MessageTypeEnum messageType = MessageTypeEnum.MATRIX_RELATION;
    /**
     * 消息Id
     */
    private String messageId;
    /**
     * 起点Id
     */
    private String fromNodeId;
    /**
     * 终点Id
     */
    private String toNodeId;
    /**
     * 起点类型Id
     */
    private String fromNodeType;
    /**
     * 终点类型Id
     */
    private String toNodeType;
    /**
     * 关系类型
     */
    private String relateType;
    /**
     * 开始时间
     */
    private String begintime;
    /**
     * 结束时间
     */
    private String endtime;
    /**
     * 关系标签
     */
    private Map<String, String> linesTags = new HashMap<String, String>();
    /**
     * 节点标签
     */
    private Map<String, Map<String, String>> nodeTags = new HashMap<String, Map<String, String>>();

    @Override
    public MessageTypeEnum getMessageType()
    {
        return this.messageType;
    }

    public MatrixRelation()
    {

    }

    public MatrixRelation(MatrixMessage message)
    {
        Preconditions.checkNotNull(message);
        // Throws NullPointerException for a null message and IllegalArgumentException when its
        // type value is not MATRIX_RELATION; metaData must be non-null.
        Preconditions.checkArgument(MessageTypeEnum.MATRIX_RELATION.getValue().equals(message.messageType), "Message Type mismatch from %s to %s! messageId:[%s]", message.messageType, MessageTypeEnum.MATRIX_RELATION.getValue(), message.messageId);
        this.messageId = message.messageId;
        Map<String, String> metaData = message.metaData;
        for (Entry<String, String> entry : metaData.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            // The keys are capitalized forms such as FromNodeId, RelationType and BeginTime that
            // differ from the field names and must match the spellings written in toMessage. Any
            // unmatched key, including one that differs only in case, lands in linesTags.
            if ("FromNodeId".equals(key))
            {
                this.fromNodeId = value;
            }
            else if ("ToNodeId".equals(key))
            {
                this.toNodeId = value;
            }
            else if ("FromNodeType".equals(key))
            {
                this.fromNodeType = value;
            }
            else if ("ToNodeType".equals(key))
            {
                this.toNodeType = value;
            }
            else if ("RelationType".equals(key))
            {
                this.relateType = value;
            }
            else if ("BeginTime".equals(key))
            {
                this.begintime = value;
            }
            else if ("EndTime".equals(key))
            {
                this.endtime = value;
            }
            else
            {
                this.linesTags.put(key, value);
            }
        }
        try
        {
            // An empty byte array skips reading. A null messageBytes makes this length test throw
            // NullPointerException, which the catch below prints, leaving nodeTags as the empty
            // map it was initialized with.
            if (message.messageBytes.length > 0)
            {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(message.messageBytes);
                // The anonymous subclass checks each class named in the stream after the standard
                // lookup. Only String and java.util classes implementing Map pass, so a HashMap of
                // HashMaps of strings reads normally.
                ObjectInputStream in = new ObjectInputStream(byteArrayInputStream)
                {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                    {
                        Class<?> cls = super.resolveClass(desc);
                        if (String.class == cls || (cls.getName().startsWith("java.util.") && Map.class.isAssignableFrom(cls)))
                        {
                            return cls;
                        }
                        // Any other class stops the read with InvalidClassException, which the
                        // catch below prints, so nodeTags is left unchanged.
                        throw new InvalidClassException(desc.getName(), "Unexpected class in node tags");
                    }
                };
                // This cast verifies only the outer Map type; the generic key and value types are
                // not checked at runtime.
                @SuppressWarnings ("unchecked")
                final Map<String, Map<String, String>> result = (Map<String, Map<String, String>>) in.readObject();
                this.nodeTags = result;
            }
        }
        catch (Exception e)
        {
            // Failures are only printed to standard error, and the constructor still returns with
            // the metaData fields already set.
            e.printStackTrace();
        }
    }

    @Override
    public MatrixMessage toMessage()
    {
        MatrixMessage message = new MatrixMessage();
        message.messageId = this.messageId;
        message.messageType = this.messageType.getValue();

        // Fixed keys go in first, then linesTags, so a line tag with a fixed key such as EndTime
        // replaces that field's value in the sent message.
        Map<String, String> metaData = new TreeMap<String, String>();
        metaData.put("FromNodeId", this.fromNodeId);
        metaData.put("ToNodeId", this.toNodeId);
        metaData.put("FromNodeType", this.fromNodeType);
        metaData.put("ToNodeType", this.toNodeType);
        metaData.put("RelationType", this.relateType);
        metaData.put("BeginTime", this.begintime);
        metaData.put("EndTime", this.endtime);
        for (Entry<String, String> entry : this.linesTags.entrySet())
        {
            metaData.put(entry.getKey(), entry.getValue());
        }
        // nodeTags is written with standard Java serialization, the format the message constructor
        // reads. Its nested maps must be java.util Map classes holding Strings to pass that
        // constructor's class check.
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(out);
            objectOutputStream.writeObject(this.nodeTags);
            message.messageBytes = out.toByteArray();
        }
        catch (IOException e)
        {
            // If serialization fails, messageBytes is not assigned, and the metaData is still
            // attached and returned.
            e.printStackTrace();
        }
        message.metaData = metaData;
        message.data = null;
        return message;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    public String getFromNodeId()
    {
        return fromNodeId;
    }

    public void setFromNodeId(String fromNodeId)
    {
        this.fromNodeId = fromNodeId;
    }

    public String getToNodeId()
    {
        return toNodeId;
    }

    public void setToNodeId(String toNodeId)
    {
        this.toNodeId = toNodeId;
    }

    public String getFromNodeType()
    {
        return fromNodeType;
    }

    public void setFromNodeType(String fromNodeType)
    {
        this.fromNodeType = fromNodeType;
    }

    public String getToNodeType()
    {
        return toNodeType;
    }

    public void setToNodeType(String toNodeType)
    {
        this.toNodeType = toNodeType;
    }

    public String getRelateType()
    {
        return relateType;
    }

    public void setRelateType(String relateType)
    {
        this.relateType = relateType;
    }

    /**
     * toMessage sends this field's value as the message type, while the
     * MatrixRelation(MatrixMessage) constructor accepts only MATRIX_RELATION.
     */
    public void setMessageType(MessageTypeEnum messageType)
    {
        this.messageType = messageType;
    }

    public Map<String, String> getLinesTags()
    {
        return linesTags;
    }

    public void setLinesTags(Map<String, String> linesTags)
    {
        this.linesTags = linesTags;
    }

    public Map<String, Map<String, String>> getNodeTags()
    {
        return nodeTags;
    }

    public void setNodeTags(Map<String, Map<String, String>> nodeTags)
    {
        this.nodeTags = nodeTags;
    }

    public String getBegintime()
    {
        return begintime;
    }

    public void setBegintime(String begintime)
    {
        this.begintime = begintime;
    }

    public String getEndtime()
    {
        return endtime;
    }

    public void setEndtime(String endtime)
    {
        this.endtime = endtime;
    }

}
