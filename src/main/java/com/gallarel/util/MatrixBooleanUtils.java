package com.gallarel.util;

/**
 * 布尔值与消息中标志码的转换: true 为 "1", false 为 "0"
 */
public class MatrixBooleanUtils
{
    private static final String TRUE_CODE = "1";
    private static final String FALSE_CODE = "0";

    public static String convertBooleanToCode(boolean value)
    {
        return value ? TRUE_CODE : FALSE_CODE;
    }

    /**
     * Only "1" reads as true; any other code, null included, reads as false.
     */
    public static boolean convertStringCodeToBoolean(String code)
    {
        return TRUE_CODE.equals(code);
    }
}
