/*
 * Logs a version banner built from the Version and ReleaseDate keys of a UTF-8 properties file. A
 * read failure is logged and startup goes on.
 */
package com.gallarel.loader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClientVersionLoader {

    private static final Log log = LogFactory.getLog(ClientVersionLoader.class);
    private static final String PROPERTIES_FILE_CHARSET = "UTF-8";

    public static void load(String configFile) {
        Properties properties = new Properties();
        // Reading through a UTF-8 reader avoids Properties.load(InputStream)'s ISO-8859-1
        // decoding. Try-with-resources closes the file.
        try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(configFile),
                PROPERTIES_FILE_CHARSET)) {
            properties.load(inputStreamReader);
            // Missing keys give null, which String.format prints as "null" in the banner.
            String version = properties.getProperty("Version");
            String releaseDate = properties.getProperty("ReleaseDate");
            StringBuilder sb = new StringBuilder();
            sb.append("[MatrixClient]:").append("\n");
            sb.append("********************************").append("\n");
            sb.append(String.format("* MatrixClient %s [%s] *", version, releaseDate)).append("\n");
            sb.append("********************************");
            log.info(sb.toString());
        } catch (IOException ex) {
            log.error("[MatrixClient]:读取客户端版本信息出错！", ex);
        }
    }
}
