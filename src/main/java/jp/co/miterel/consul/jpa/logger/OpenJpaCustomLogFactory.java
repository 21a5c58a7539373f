/*
 * Hands OpenJPA a new OpenJpaCustomLogger on each request, ignoring which channel is asked for.
 */
package jp.co.miterel.consul.jpa.logger;

import org.apache.openjpa.lib.log.Log;
import org.apache.openjpa.lib.log.LogFactory;

public class OpenJpaCustomLogFactory implements LogFactory{

	@Override
	public Log getLog(String channel) {
		return new OpenJpaCustomLogger();
	}

}
