package com.lv2000.rep2excel.common;

import org.apache.commons.logging.Log;

/** The README's example: logs to the console and to the file named by args[0]. */
public class Example {

	public static void main(String[] args) {
		MyLoggerFactory.initial(args[0]);
		MyLoggerFactory.setVersion("1.0");
		MyLoggerFactory.mdcPut("user", "demo");
		Log log = MyLoggerFactory.getLogger();
		log.debug("debug: console and file");
		log.info("info: console and file");
		MyLoggerFactory.hideConsoleOutput();
		log.debug("debug: dropped");
		log.info("info: file only");
	}
}
