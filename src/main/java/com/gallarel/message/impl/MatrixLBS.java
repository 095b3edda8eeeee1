/*
 * Maps a location record between MatrixLBS fields and a MatrixMessage. The message constructor
 * picks LBSID, longitude, latitude and PosTime out of metaData and drops every other key.
 * toMessage writes exactly those four keys into a sorted TreeMap and sends null data. Coordinates
 * and time stay as strings, with no parsing or range check in either direction.
 */
package com.gallarel.message.impl;

import Matrix.MatrixMessage;

import com.google.common.base.Preconditions;
import com.gallarel.constant.MessageTypeEnum;
import com.gallarel.message.IMatrixObject;

import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class MatrixLBS implements IMatrixObject
{

    private MessageTypeEnum messageType = MessageTypeEnum.MATRIX_LBS;
    private String messageId;

    private String longitude;
    private String latitude;
    private String PosTime;
    private String LBSID;

    public String getLongitude()
    {
        return longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public String getPosTime()
    {
        return PosTime;
    }

    public void setPosTime(String posTime)
    {
        PosTime = posTime;
    }

    public String getLBSID()
    {
        return LBSID;
    }

    public void setLBSID(String lBSID)
    {
        LBSID = lBSID;
    }

    public String getMessageId()
    {
        return this.messageId;
    }

    public void setMessageId(final String messageId)
    {
        this.messageId = messageId;
    }

    @Override
    public MessageTypeEnum getMessageType()
    {
        return this.messageType;
    }

    /**
     * toMessage takes the message type from this field, so after setting a type other than
     * MATRIX_LBS the produced message is rejected by the MatrixLBS(MatrixMessage) constructor.
     */
    public void setMessageType(MessageTypeEnum messageType)
    {
        this.messageType = messageType;
    }

    /**
     * Throws NullPointerException for a null message and IllegalArgumentException when its type
     * value is not MATRIX_LBS; metaData must not be null.
     */
    public MatrixLBS(MatrixMessage message)
    {
        Preconditions.checkNotNull(message);
        Preconditions.checkArgument(MessageTypeEnum.MATRIX_LBS.getValue().equals(message.messageType), "Message Type mismatch from %s to %s! messageId:[%s]", message.messageType, MessageTypeEnum.MATRIX_LBS.getValue(), message.messageId);
        this.messageId = message.messageId;
        Map<String, String> metaData = message.metaData;
        for (Entry<String, String> entry : metaData.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            // The four tests are independent ifs rather than an else-if chain. Because the four
            // keys differ, each entry matches at most one of them, and a Map cannot hold a key
            // twice.
            if ("LBSID".equals(key))
            {
                this.LBSID = value;
            }
            if ("longitude".equals(key))
            {
                this.longitude = value;
            }
            if ("latitude".equals(key))
            {
                this.latitude = value;
            }
            if ("PosTime".equals(key))
            {
                this.PosTime = value;
            }
        }
    }

    public MatrixLBS()
    {

    }

    @Override
    public MatrixMessage toMessage()
    {
        MatrixMessage message = new MatrixMessage();
        message.messageId = this.messageId;
        message.messageType = this.messageType.getValue();

        Map<String, String> metaData = new TreeMap<String, String>();
        metaData.put("LBSID", this.LBSID);
        metaData.put("longitude", this.longitude);
        metaData.put("latitude", this.latitude);
        metaData.put("PosTime", this.PosTime);
        message.metaData = metaData;
        message.data = null;
        return message;
    }

}
