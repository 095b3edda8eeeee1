/*
 * Generates mission ids as random UUID strings in the usual 36-character hyphenated form.
 */
package com.gallarel.util;

import java.util.UUID;

public class MatrixStringUtils
{
    /**
     * 生成任务ID, 每次调用都不相同
     */
    public static String generateMissionId()
    {
        return UUID.randomUUID().toString();
    }
}
