/*
 * Builds a log tree under target/ with one directory per JpaType, each holding the same two
 * plain-text logs. It runs TestSuite.main on the root and reads back the XML written under
 * compare/. One case checks the index, the stylesheet and the per-method report. The other leaves
 * out the openjpa directory and expects an IllegalStateException.
 */
package jp.co.miterel.consul.junit.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

import org.junit.Test;

/**
 * TestSuite.main over a log tree of one probe class's plain logs, one per provider.
 */
public class TestSuiteTest {

	/**
	 * One probe class's log: the counts, then the captured output between dashed lines with a
	 * bracketed line opening each method's part. After that comes a Testcase line per method,
	 * followed by FAILED or Caused an ERROR when the method did not pass. The SQL between SKIP
	 * START and SKIP END must not reach the report.
	 */
	private static final String LOG =
		"Testsuite: humanresource.test.query.SelectLazyTest\n"
		+ "Tests run: 3, Failures: 1, Errors: 1, Skipped: 0, Time elapsed: 0.9 sec\n"
		+ "------------- Standard Output ---------------\n"
		+ "[queryOneBind(humanresource.test.query.SelectLazyTest)]\n"
		+ "SKIP START\n"
		+ "SQL:\n"
		+ "    SELECT SKIPPED FROM DUAL\n"
		+ "SKIP END\n"
		+ "SQL:\n"
		+ "    SELECT LAST_NAME\n"
		+ "    FROM EMPLOYEE WHERE EMPLOYEE_ID = ?\n"
		+ "[findOne(humanresource.test.query.SelectLazyTest)]\n"
		+ "[queryList(humanresource.test.query.SelectLazyTest)]\n"
		+ "------------- ---------------- ---------------\n"
		+ "\n"
		+ "Testcase: queryOneBind took 0.25 sec\n"
		+ "Testcase: findOne took 0.125 sec\n"
		+ "\tFAILED\n"
		+ "Testcase: queryList took 0.5 sec\n"
		+ "\tCaused an ERROR\n";

	/**
	 * Creates root/compare first, then a directory named type.name() for each type given, so
	 * leaving a type out leaves out its directory. FileWriter overwrites, so reruns start from the
	 * same logs.
	 */
	private File logTree(String name, JpaType... types) throws IOException {
		File root = new File("target/" + name);
		new File(root, "compare").mkdirs();
		for (JpaType type : types) {
			File dir = new File(root, type.name());
			dir.mkdirs();
			Writer w = new FileWriter(new File(dir, "TEST-humanresource.test.query.SelectLazyTest.txt"));
			w.write(LOG);
			w.close();
			// HintTest's last method closes with a misindented brace: its piece runs to the end
			w = new FileWriter(new File(dir, "TEST-humanresource.test.query.HintTest.txt"));
			w.write("------------- Standard Output ---------------\n"
					+ "[full(humanresource.test.query.HintTest)]\n"
					+ "------------- ---------------- ---------------\n"
					+ "Testcase: full took 0.1 sec\n");
			w.close();
		}
		return root;
	}

	private String read(File file) throws IOException {
		Reader r = new InputStreamReader(new FileInputStream(file), "MS932");
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[4096];
		for (int n; (n = r.read(buffer)) > 0;) {
			sb.append(buffer, 0, n);
		}
		r.close();
		return sb.toString();
	}

	@Test
	public void reportOfOneClass() throws IOException {
		File root = logTree("suite", JpaType.values());
		TestSuite.main(new String[] { root.getPath() });

		assertTrue(read(new File(root, "compare/index.xml")).contains(
				"<testclassfile>humanresource.test.query.SelectLazyTest</testclassfile>"));
		assertTrue(new File(root, "compare/style.xsl").exists());
		String xml = read(new File(root, "compare/humanresource.test.query.SelectLazyTest.xml"));
		assertTrue(xml, xml.startsWith("<?xml"));
		// queryOneBind has no FAILED or ERROR line after its Testcase line, so it reports success
		// with the 0.25 that line gives.
		assertTrue(xml, xml.contains("<testmethod name=\"queryOneBind\">\n<result type=\"toplink\">\n"
				+ "<elapsedtime>0.25</elapsedtime>\n<resultstring>success</resultstring>"));
		// findOne's 0.125 is followed by FAILED and queryList's 0.5 by Caused an ERROR, so each
		// outcome keeps its own time.
		assertTrue(xml, xml.contains("<elapsedtime>0.125</elapsedtime>\n<resultstring>FAILED</resultstring>"));
		assertTrue(xml, xml.contains("<elapsedtime>0.5</elapsedtime>\n<resultstring>ERROR</resultstring>"));
		assertTrue(xml, xml.contains(".setParameter(1, 203)"));
		// The logged SQL loses its four-space indents but keeps its line break and a trailing
		// newline, so "    FROM EMPLOYEE ..." becomes "FROM EMPLOYEE ...".
		assertTrue(xml, xml.contains("<text type=\"openjpa\" id=\"0\">SELECT LAST_NAME\nFROM EMPLOYEE WHERE EMPLOYEE_ID = ?\n</text>"));
		// The quoted "PUBLIC"."EMPLOYEE" is H2's plan format, which the oracle.jdbc driver stores
		// for EXPLAIN PLAN, so a plan was run for the logged statement.
		assertTrue(xml, xml.contains("FROM \"PUBLIC\".\"EMPLOYEE\""));
		assertFalse(xml, xml.contains("SKIPPED"));
		xml = read(new File(root, "compare/humanresource.test.query.HintTest.xml"));
		assertTrue(xml, xml.contains(".setHint(\"openjpa.hint.OracleSelectHint\", \"/*+ FULL(t0) */\")"));
	}

	@Test
	public void missingProviderDirectoryStopsTheReport() throws IOException {
		File root = logTree("suite-without-openjpa", JpaType.toplink, JpaType.hibernate);
		try {
			TestSuite.main(new String[] { root.getPath() });
			fail();
		} catch (IllegalStateException e) {
			assertEquals("directory not exists. (" + root.getPath() + "/openjpa)", e.getCause().getMessage());
		}
	}
}
