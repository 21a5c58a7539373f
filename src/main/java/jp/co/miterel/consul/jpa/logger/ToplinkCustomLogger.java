/*
 * Serves as a TopLink Essentials session log that writes each FINE-level SQL message, minus its
 * bind values, as a pretty-printed statement through commons-logging.
 */
package jp.co.miterel.consul.jpa.logger;

import oracle.toplink.essentials.logging.AbstractSessionLog;
import oracle.toplink.essentials.logging.SessionLogEntry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.pretty.Formatter;

public class ToplinkCustomLogger extends AbstractSessionLog {

	private Log log;
	@Override
	public void log(SessionLogEntry sessionLogEntry) {
        // FINE entries other than the bare execute_query message are taken as SQL text.
        if (sessionLogEntry.getLevel() == FINE &&
                !sessionLogEntry.getMessage().equals("execute_query")){
        	if(log == null){
        		log = LogFactory.getLog(ToplinkCustomLogger.class);
        	}
    		String sqlAndBind = sessionLogEntry.getMessage();
    		int index = sqlAndBind.indexOf("bind =>");
			String sql = null;
			if(index >= 0){
				sql = sqlAndBind.substring(0, index);
			}else{
				sql = sqlAndBind;
			}
			Formatter formatter = new Formatter(sql);
			formatter.setInitialString("    ");
			formatter.setIndentString("    ");
			// WARN is used regardless of the entry's own level.
			log.warn(formatter.format());
        }
	}

}
