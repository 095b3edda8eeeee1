/*
 * Turns a received MatrixMessage back into the typed message object it carries. The message's type
 * value is looked up in MessageTypeEnum, and the matching class is built from the whole message by
 * its own constructor. Nothing is kept between calls.
 */
package com.gallarel.util;

import Matrix.MatrixMessage;

import com.gallarel.constant.MessageTypeEnum;
import com.gallarel.message.IMatrixObject;
import com.gallarel.message.impl.MatrixDataSet;
import com.gallarel.message.impl.MatrixLBS;
import com.gallarel.message.impl.MatrixList;
import com.gallarel.message.impl.MatrixMap;
import com.gallarel.message.impl.MatrixMission;
import com.gallarel.message.impl.MatrixRelation;
import com.gallarel.message.impl.MatrixResult;

/**
 * 通信消息与消息对象之间的转换
 */
public class MatrixMessageUtils
{

    /**
     * Builds the message object of the message's type through that class's own message
     * constructor. A type without a message class, or an unknown type, gives null.
     */
    public static IMatrixObject createObject(MatrixMessage message)
    {
        // getEnumByValue gives null for a value it does not know. The check below is needed
        // because a switch on a null enum reference throws NullPointerException.
        MessageTypeEnum type = MessageTypeEnum.getEnumByValue(message.messageType);
        if (type == null)
        {
            return null;
        }
        // Only the type is read here; each constructor takes the full message and reads its own
        // fields from it.
        switch (type)
        {
            case MATRIX_DATASET:
                return new MatrixDataSet(message);
            case MATRIX_LIST:
                return new MatrixList(message);
            case MATRIX_MAP:
                return new MatrixMap(message);
            case MATRIX_MISSION:
                return new MatrixMission(message);
            case MATRIX_RELATION:
                return new MatrixRelation(message);
            case MATRIX_LBS:
                return new MatrixLBS(message);
            case MATRIX_RESULT:
                return new MatrixResult(message);
            default:
                return null;
        }
    }
}
