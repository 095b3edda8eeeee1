/*
 * A static file helper; a read failure is logged with the path, so callers must handle a null
 * result.
 */
package com.gallarel.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.log4j.Logger;

public class MatrixFileUtils
{
    private static Logger log = Logger.getLogger(MatrixFileUtils.class);

    /**
     * 以UTF-8读取整个文件, 读取失败时返回null
     */
    public static String readFile(String path)
    {
        try
        {
            // The whole file is loaded into memory at once, and malformed UTF-8 bytes become
            // replacement characters rather than errors.
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            log.error("读取文件出错：" + path, e);
            return null;
        }
    }
}
