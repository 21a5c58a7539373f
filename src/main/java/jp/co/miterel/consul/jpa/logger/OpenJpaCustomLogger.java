/*
 * Acts as an OpenJPA log that drops every message except TRACE messages about a prepared statement
 * being executed. For those, it prints the statement's SQL to standard output, pretty-printed with
 * Hibernate's formatter.
 */
package jp.co.miterel.consul.jpa.logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.openjpa.lib.log.AbstractLog;
import org.hibernate.pretty.Formatter;

public class OpenJpaCustomLogger extends AbstractLog{

	//<t [整数], conn [整数]> executing prepstmnt [整数] [SQLステートメント] [params=バインディング値]
	Pattern sqlPattern = Pattern.compile("^<t [0-9]+, conn [0-9]+> executing prepstmnt [0-9]+ (.+)$");

	@Override
	protected boolean isEnabled(short level) {
		// Every level is reported enabled, so all filtering is done in log().
		return true;
	}

	@Override
	protected void log(short type, String message, Throwable throwable) {
		if(type == AbstractLog.TRACE){
			Matcher m = sqlPattern.matcher(message);
			if(m.matches()){
				String sqlAndBind = m.group(1);
				// Everything from the bind list marker onward is cut off, so only the SQL text is
				// formatted.
				int index = sqlAndBind.indexOf("[params=");
				String sql = null;
				if(index >= 0){
					sql = sqlAndBind.substring(0, index);
				}else{
					sql = sqlAndBind;
				}
				Formatter formatter = new Formatter(sql);
				formatter.setInitialString("    ");
				formatter.setIndentString("    ");
				System.out.println(new StringBuilder("OpenJpa:\n").append(formatter.format()).toString());
			}
		}
	}

}
