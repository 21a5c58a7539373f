/*
 * Builds an XML comparison of the JPA providers from JUnit text logs. readFiles() reads every file
 * under <logRoot>/<provider> and parses each with a small state machine. The parser finds the SQL
 * logged by each test method, pulls the method's source from src/main/java, and reads elapsed
 * times and outcomes from the footer. All providers feed the same TestClass and TestMethod
 * objects. output() then writes index.xml and one XML file per class into <logRoot>/compare, each
 * prefixed by xml/header.xml, and copies the stylesheet files beside them. main() calls
 * setLogRoot, readFiles and output in that order.
 */
package jp.co.miterel.consul.junit.compare;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestSuite {
	/**
	 * Sorted by class name, so index.xml and the suite XML list classes alphabetically.
	 */
	private Map<String, TestClass> classes = new TreeMap<String, TestClass>();
	/**
	 * For "[testStartMethod01(jp.co.miterel.consul.junit.jpa.TestStart)]", group 1 is the method
	 * and group 2 the class.
	 */
	private Pattern logPattern = Pattern.compile("^\\[([a-zA-Z_0-9]+)\\(([a-zA-Z_0-9\\.]+)\\)\\]");
	/**
	 * Matches a declaration with a one-word return type, for example "    public void testFoo() {"
	 * yielding testFoo; a generic or array return type does not match.
	 */
	private Pattern methodPattern = Pattern.compile("^\\s*public [a-zA-Z_0-9]+ ([a-zA-Z_0-9]+)\\b.*");
	private Pattern elapsedPattern = Pattern.compile("Testcase: ([a-zA-Z_0-9]+) took ([0-9\\.]+) sec");
	private String logRoot;

	public TestClass getTestClass(String className){
		if(!classes.containsKey(className)){
			classes.put(className, new TestClass(className));
		}
		return classes.get(className);
	}

	/**
	 * Lines are read in order, and the state only moves header, stdout (with skip detours),
	 * footer; SQL lines are attributed to the method of the last start line seen.
	 */
	private void readFile(JpaType type, File file) throws IOException{
		System.out.println(new StringBuilder("processing ").append(type).append("/").append(file.getName()).append("...").toString());
		BufferedReader r = new BufferedReader(new FileReader(file));
		String line;
		ReadState state = ReadState.header;
		TestClass klass = null;
		TestMethod method = null;
		// Accumulates the indented lines of one statement until a non-indented line ends it.
		StringBuffer sql = new StringBuffer();
		while(true){
			line = r.readLine();
			if(line == null){
				break;
			}
			switch(state){
			case header:
				//------------- Standard Output ---------------までをスキップ
				if(line.equals("------------- Standard Output ---------------")){
					state = ReadState.stdout;
				}
				break;
			case stdout:
				//------------- Standard Output --------------- SKIP START--- SKIP END
				if(line.equals("SKIP START")){
					state = ReadState.skip;
					break;
				}
				//スタートライン
				//例）[testStartMethod01(jp.co.miterel.consul.junit.jpa.TestStart)] Hello World
				Matcher m = logPattern.matcher(line);
				if(m.find()){
					// The previous method's unfinished statement must be stored before method is
					// switched.
					if(method != null && sql.length() > 0){
						//未追加のSQLを設定
						method.addSql(type, new String(sql));
					}

					String methodName = m.group(1);
					String className = m.group(2);
					String sourcePiece = getSourcePiece(className, methodName);
					klass = getTestClass(className);
					method = klass.getTestMethod(methodName);
					method.setSourcePiece(sourcePiece);
					sql = new StringBuffer();
					break;
				}

				/* 2種類のログ
				 * [テストメッセージ] 	SELECT t0.col1, t0.col2, t0....
				 * [org.hibernate.SQL] 		SELECT t0.col1, t0.col2, t0....
				 */
				if(line != null && line.length()>0){
					// An indented line continues SQL; its first four characters are the formatter
					// indent.
					if(line.charAt(0) == ' '){
						sql.append(line.substring(Math.min(4, line.length()))).append('\n');
					}else{
						// A non-indented line, such as the next log prefix line, closes the
						// statement being gathered.
						if(sql.length() > 0){
							method.addSql(type, new String(sql));
							sql = new StringBuffer();
						}
						// The pending statement has already been flushed just above, before the
						// footer starts.
						if(line.equals("------------- ---------------- ---------------")){
							state = ReadState.footer;
						}
					}
				}
				break;
			case skip:
				//------------- Standard Output --------------- SKIP START--- SKIP END
				if(line.equals("SKIP END")){
					state = ReadState.stdout;
					break;
				}
				break;
			case footer:
				//例）
				//Testcase: testStartMethod01 took 0.859 sec
				m = elapsedPattern.matcher(line);
				if(m.find()){
					String methodName = m.group(1);
					// Method lookups here use klass, the last class seen in the stdout section, so
					// a footer's methods are assumed to belong to that class.
					method = klass.getTestMethod(methodName);
					method.setElapsedTime(type, m.group(2));
					method.setResult(type, "success");
				}
				// These checks run after the elapsed match, so an ERROR or FAILED line overwrites
				// the success recorded for the most recent method.
				if(line.contains("Caused an ERROR")){
					method.setResult(type, "ERROR");
				}else if(line.contains("FAILED")){
					method.setResult(type, "FAILED");
				}
				break;
			}
		}
		r.close();
	}

	/**
	 * Loads the class to find its package, then reads src/main/java/<package path>/<SimpleName>.java under
	 * the working directory. Returns null if the class is missing or no declaration matches.
	 */
	private String  getSourcePiece(String className, String methodName) throws IOException{
		try {
			//jp/co/miterel/consul/junit/jpa/TestJpaBase.java
			Class klass =Class.forName(className);
			File classFile = new File(new StringBuilder("src/main/java/").append(klass.getPackage().getName().replaceAll("\\." ,"/")).append("/")
								.append(klass.getSimpleName()).append(".java").toString());
			if(classFile.canRead() && classFile.exists()){
				BufferedReader r = new BufferedReader(new FileReader(classFile));
				String line;
				while(true){
					line = r.readLine();
					if(line == null){
						break;
					}
					Matcher m = methodPattern.matcher(line);
					// Only the first declaration whose name matches is used; its body lines are
					// gathered after it.
					if(m.matches() && methodName.equals(m.group(1))){
						StringBuffer sb = new StringBuffer();
						while(true){
							line = r.readLine();
							// The body ends at a line that is exactly "    }" or a tab plus '}',
							// or at the end of the file.
							if(line == null || line.equals("    }") || line.equals("\t}")){
								//タブ文字が使われるときもある
								r.close();
								return new String(sb);
							}else{
								// Tabs become four spaces, then eight characters of indent are
								// cut, so "\t\tfoo();" becomes "        foo();" and then "foo();";
								// lines of eight characters or fewer turn blank.
								line = line.replaceAll("\t", "    ");
								if(line.length() <= 8){
									line = "";
								}else{
									line = line.substring(8);
								}
								sb.append(line).append('\n');
							}
						}
					}
				}
				r.close();
			}else{
				// An unreadable source file aborts with IOException rather than returning null.
				throw new IOException(new StringBuilder("source file cannot be read: ").append(classFile.getAbsolutePath()).toString());
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every provider needs its own readable directory under logRoot, else an IllegalStateException
	 * stops the run; hidden entries and subdirectories are skipped.
	 */
	public void readFiles() throws IOException{
		for(JpaType type : JpaType.values()){
			File dir = new File(logRoot + "/" + type);
			if(!dir.exists() || !dir.isDirectory()){
				throw new IllegalStateException("directory not exists. ("+dir.getPath()+")");
			}
			for(File file : dir.listFiles()){
				if(file.isFile() && !file.isHidden()){
					if(!file.canRead()){
						throw new IllegalStateException("file cannot read. ("+file.getPath()+")");
					}
					readFile(type, file);
				}
			}
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<testsuite>\n");
		for(TestClass klass : classes.values()){
			sb.append(klass.toString());
		}
		sb.append("</testsuite>\n");
		return sb.toString();
	}

	private String getXmlHeader() throws IOException{
		// The header is read from xml/header.xml in the working directory, once for each output
		// file.
		BufferedReader r = new BufferedReader(new FileReader("xml/header.xml"));
		String line;
		StringBuffer sb = new StringBuffer();
		while(true){
			line = r.readLine();
			if(line == null){
				break;
			}
			sb.append(line).append('\n');
		}
		r.close();
		return sb.toString();
	}

	private Writer getFileWriter(File file) throws IOException{
		// Output files are written in MS932, and every one begins with the header text.
		Writer ret = new OutputStreamWriter(new FileOutputStream(file), "MS932");
		ret.append(getXmlHeader());
		return ret;
	}

	private void fileCopy(File from, File to) throws IOException {
		// FileReader and FileWriter use the platform default encoding, and line breaks are
		// rewritten as \n.
		Writer w = new FileWriter(to);
		BufferedReader r = new BufferedReader(new FileReader(from));
		String line;
		while(true){
			line = r.readLine();
			if(line == null){
				break;
			}
			w.append(line).append('\n');
		}
		r.close();
		w.close();
	}

	/**
	 * The compare directory under logRoot must already exist, because FileOutputStream does not
	 * create directories. Rendering each class also fetches any uncached SQL plans from the
	 * database.
	 */
	public void output() throws IOException{
		String path = "/compare/";
		System.out.println("generating index.xml");
		File index = new File(logRoot + path + "index.xml");
		Writer indWriter = getFileWriter(index);
		indWriter.append("<testsuite>\n");
		for(TestClass klass : classes.values()){
			System.out.println(new StringBuilder("generating ").append(klass.getName()).append(".xml").toString());
			File out = new File(logRoot + path + klass.getName() + ".xml");
			Writer writer = getFileWriter(out);
			writer.append(klass.toString());
			writer.close();
			// index.xml lists each class by name; that class's XML file is the same name plus
			// .xml.
			indWriter.append("<testclassfile>").append(klass.getName()).append("</testclassfile>\n");
		}
		indWriter.append("</testsuite>\n");
		indWriter.close();

		System.out.println("copying style.xsl");
		File styleFrom = new File("xml/style.xsl");
		File styleTo = new File(logRoot + path + "style.xsl");
		fileCopy(styleFrom, styleTo);

		System.out.println("copying style.css");
		File cssFrom = new File("xml/style.css");
		File cssTo = new File(logRoot + path + "style.css");
		fileCopy(cssFrom, cssTo);
	}

	public static void main(String[] args){
		if(args.length != 1){
			throw new IllegalArgumentException("Arguments: <log root path>");
		}
		TestSuite suite = new TestSuite();
		try{
			// A connection is taken and closed before any log is read, to check database setup
			// first; any exception is rethrown wrapped in IllegalStateException.
			Connection conn = DataSourceFactory.getConnection();
			conn.close();
			suite.setLogRoot(args[0]);
			suite.readFiles();
			suite.output();
		}catch(Exception e){
			throw new IllegalStateException(e);
		}
	}

	public void setLogRoot(String logRoot) {
		this.logRoot = logRoot;
	}

	/**
	 * The sections of one log file, in the order the parser meets them.
	 */
	private static enum ReadState{
		header,
		stdout,
		skip,
		footer;
	}
}
