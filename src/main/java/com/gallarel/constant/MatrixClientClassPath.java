/*
 * Finds the directory that should hold conf4client/matrixgate.properties. It tries the
 * class-loader root first, then the WEB-INF/classes folder above this class's code source, then
 * that path resolved as a resource of ClientDemo. main only runs the lookup.
 */
package com.gallarel.constant;

import com.gallarel.demo.ClientDemo;

import java.io.File;

/**
 * matrixClientClassPath
 *
 */
public class MatrixClientClassPath {
	
	@Deprecated
	public static String getMatrixClientClassPath(){
		String classpath = ClientDemo.class.getClassLoader().getResource("").getPath();
		File file = new File(classpath + File.separator + "conf4client" + File.separator + "matrixgate.properties");
		// 找不到配置文件时，改用 WEB-INF/classes 目录
		if (!file.exists()) {
			classpath = MatrixClientClassPath.class.getProtectionDomain().getCodeSource().getLocation().getPath();
			if (!classpath.contains(":")){
				// indexOf plus 9 keeps "/WEB-INF/" with its trailing slash, so
				// "/app/WEB-INF/lib/x.jar" becomes "/app/WEB-INF/classes/".
				classpath = classpath.substring(0, classpath.indexOf("/WEB-INF/") + 9) + "classes" + File.separator;
			} else {
				// A colon marks a drive-letter path such as "/C:/app/WEB-INF/lib/x.jar". Dropping
				// the leading slash gives "C:/app/WEB-INF/classes/".
				classpath = classpath.substring(1, classpath.indexOf("/WEB-INF/") + 9) + "classes" + File.separator;
			}
			System.out.println(classpath);
			file = new File(classpath + File.separator + "conf4client" + File.separator + "matrixgate.properties");
			if (!file.exists()) {
				classpath = ClientDemo.class.getResource(classpath + File.separator).getPath();
				System.out.println(classpath);
			}
		}
		// The path is returned whether or not the properties file was found there.
		return classpath;
		
	}
	
	public static void main(String[] args) {
		getMatrixClientClassPath();
	}

}
