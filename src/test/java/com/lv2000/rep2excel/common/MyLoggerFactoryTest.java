/*
 * Checks MyLoggerFactory through log4j's global state: loggers named after the calling class, the
 * version and user MDC entries, the file log that initial creates, console hiding, and that
 * initial(null) leaves an earlier file setup in place.
 */
package com.lv2000.rep2excel.common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;
import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyLoggerFactoryTest {

	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards, so log files never clash
	 * between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void getLoggerNamesCallerAndPutsVersion() {
		// A null version is expected to reach the MDC as "***".
		MyLoggerFactory.setVersion(null);
		Log log = MyLoggerFactory.getLogger();
		assertEquals(getClass().getName(), ((Log4JLogger) log).getLogger().getName());
		assertEquals("***", MDC.get("version"));
		MyLoggerFactory.setVersion("2.1");
		MyLoggerFactory.getLogger();
		assertEquals("2.1", MDC.get("version"));
	}

	@Test
	public void mdcPut() {
		MyLoggerFactory.mdcPut("user", "ann");
		assertEquals("ann", MDC.get("user"));
	}

	@Test
	public void initialCreatesFileAndLogsVersion() throws Exception {
		File f = new File(tmp.getRoot(), "new.log");
		MyLoggerFactory.initial(f.getPath());
		assertTrue(f.exists());
		MyLoggerFactory.setVersion("3.0");
		MyLoggerFactory.getLogger().info("hello");
		// The file line holds the bracketed version, then the level padded to five characters,
		// hence two spaces after INFO.
		assertTrue(read(f).contains("[3.0] INFO  " + getClass().getName() + " - hello"));
	}

	@Test
	public void hideConsoleOutputLeavesRAtInfo() throws Exception {
		File f = tmp.newFile();
		MyLoggerFactory.initial(f.getPath());
		MyLoggerFactory.hideConsoleOutput();
		Log log = MyLoggerFactory.getLogger();
		log.debug("quiet");
		log.info("loud");
		String s = read(f);
		// After hiding the console, debug is dropped and info still reaches the file.
		assertTrue(s.contains("loud") && !s.contains("quiet"));
		Enumeration<?> a = Logger.getRootLogger().getAllAppenders();
		// The root logger must keep exactly one appender, the one named R.
		assertEquals("R", ((Appender) a.nextElement()).getName());
		assertFalse(a.hasMoreElements());
	}

	@Test
	public void initialNullKeepsConfiguration() throws Exception {
		File f = tmp.newFile();
		MyLoggerFactory.initial(f.getPath());
		MyLoggerFactory.initial(null);
		MyLoggerFactory.getLogger().info("kept");
		assertTrue(read(f).contains("kept"));
	}
}
