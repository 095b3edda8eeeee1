/*
 * Lets each message object report its type and convert itself into the shared MatrixMessage
 * transport form.
 */
package com.gallarel.message;

import Matrix.MatrixMessage;

import com.gallarel.constant.MessageTypeEnum;

import java.io.Serializable;

public interface IMatrixObject extends Serializable
{
    /**
     * 获得消息类型,使用枚举 MessageTypeEnum
     */
    public MessageTypeEnum getMessageType();

    /**
     * 将本对象转换为通信对象 Message
     */
    public MatrixMessage toMessage();
}
