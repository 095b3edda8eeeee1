/*
 * Starts the client from a configuration directory. Both methods treat the existence of
 * matrixclient-version.properties in that directory as proof that the path is right.
 * loadClientComplete configures log4j before loading so that the loading steps log through it.
 * Loading logs the version banner, then hands matrixgate.properties to ClientLoader as the Ice
 * config.
 */
package com.gallarel.loader;

import java.io.File;

import org.apache.log4j.PropertyConfigurator;

public class ClientInit {

    public static void loadClientComplete(String path) {
        loadClientLog4j(path);
        loadClient(path);
    }

    public static void loadClient(String path) {
        System.out.println("Client Init Path:" + path);
        File file = new File(path + "/" + "matrixclient-version.properties");
        // A wrong path only prints to standard output. Nothing is loaded and no exception reaches
        // the caller.
        if (file != null && file.exists()) {
            ClientVersionLoader.load(path + "/" + "matrixclient-version.properties");
            ClientLoader.load(path + "/" + "matrixgate.properties");
        } else {
            System.out.println("[Error] Client Init Path Error! Error Path:" + path + "/" + "matrixclient-version.properties");
        }
    }

    public static void loadClientLog4j(String path) {
        System.out.println("Client Init Path:" + path);
        File file = new File(path + "/" + "matrixclient-version.properties");
        if (file != null && file.exists()) {
            PropertyConfigurator.configure(path + "/" + "log4j.properties");
        } else {
            System.out.println("[Error] Client Init Path Error! Error Path:" + path + "/" + "matrixclient-version.properties");
        }
    }
}
