/*
 * Configures log4j from the classpath resource log4j.properties, pointing appender R at a given
 * file, and returns commons-logging loggers named after the calling class. getLogger finds its
 * caller by stack depth and sets the "version" MDC entry on each call. hideConsoleOutput only
 * works after initial has stored the loaded properties.
 */
package com.lv2000.rep2excel.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.MDC;
import org.apache.log4j.PropertyConfigurator;

public class MyLoggerFactory {
	
	/**
	 * Cached index of the getStackTrace frame, found on the first getLogger call and reused
	 * afterwards.
	 */
	private static Integer level_getStackTrace=null;
	private static String version = null;
	
	private static Properties properties;
	
	public static void setVersion(String version) {
		MyLoggerFactory.version = version;
	}
	
	/** 
	 * 仅客户端使用(调用该方法的客户端Class在getLogger方法执行之前必须已经被classloader load)
	 * 如果需要封装Logger功能(即封装到独立Class中)
	 * 则需要使用计算StackTraceElement的方式来动态获取客户端Class,
	 * 并被LogFactory传递给LogSystem
	 */
	public static Log getLogger() {
		if(level_getStackTrace==null) {
			StackTraceElement[] elems = Thread.currentThread().getStackTrace();
			for(int i=0; i<elems.length; i++) {
				if("getStackTrace".equals(elems[i].getMethodName())) {
					level_getStackTrace = i;
					break;
				}
			}
		}
		// Going from the cached index, +1 is getLogger and +2 is its caller; for example, index 1
		// gives the caller at frame 3.
		String clsName = 
				Thread.currentThread().getStackTrace()[level_getStackTrace+2]
						.getClassName();
		Log log = LogFactory.getLog(clsName);
		if(version != null)
			MDC.put("version", version);
		else
			MDC.put("version", "***");
		return log;
	}
	
	public static void mdcPut(String key, String value) {
		MDC.put(key, value);
	}
	
	public static void initial(String logFile) {
		Properties p = new Properties();
		try (InputStream is = MyLoggerFactory.class.getResourceAsStream("/log4j.properties")) {
			p.load(is);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// With a null logFile nothing is configured or stored.
		if(p!=null && logFile!=null) {
			if(logFile!=null) {
				//logFile不必以绝对路径形式存在,此处做检查是为了在其不存在的情况下创建该文件
				File logFileTmp = new File(logFile);
				if(!logFileTmp.exists()) {
					System.out.println("Error: logFile: "+logFile+" not exists.");
					System.out.println("Creating logFile: "+logFile);
					try {
						// Opening and closing the stream creates an empty file.
						new FileOutputStream(logFile).close();
					} catch (IOException e) {
						System.out.println("An error occured while creating logFile: "+logFile);
						e.printStackTrace();
					}
				}
				p.setProperty("log4j.appender.R.File", logFile);
			}
			
			System.out.println("log4j prop="+p);
			PropertyConfigurator.configure(p);
			MyLoggerFactory.properties = p;
		}
	}
	
	public static void hideConsoleOutput() {
		if(MyLoggerFactory.properties != null) {
			// The root logger keeps INFO and writes only to appender R.
			MyLoggerFactory.properties.setProperty("log4j.rootLogger", "INFO,R");
			PropertyConfigurator.configure(properties);
		}
	}

}
