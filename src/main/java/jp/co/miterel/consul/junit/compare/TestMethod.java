/*
 * Collects, for one test method, the SQL each JPA provider logged, each provider's elapsed time
 * and outcome, and the method's source snippet, then renders all of it as XML. The constructor
 * fills both maps with an entry for every JpaType, so the setters and addSql never find a missing
 * key.
 */
package jp.co.miterel.consul.junit.compare;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TestMethod {

	private Map<JpaType, List<Sql>> sqlMap = new HashMap<JpaType, List<Sql>>(JpaType.values().length);
	private Map<JpaType, Result> resultMap = new HashMap<JpaType, Result>(JpaType.values().length);
	private String name;
	private String sourcePiece;
	/**
	 * & must stay first, because replacing it after < or > would turn the new &lt; or &gt; into
	 * &amp;lt; or &amp;gt;.
	 */
	private static final String[] escapeChars = { "&", "<", ">" };
	private static final String[] escapeEntities = { "&amp;", "&lt;", "&gt;" };

	private class Result{
		String elapsedTime;
		String resultString;
	}

	public TestMethod(String name){
		this.name = name;
		for(JpaType key : JpaType.values()){
			sqlMap.put(key, new LinkedList<Sql>());
			resultMap.put(key, new Result());
		}
	}

	public void addSql(JpaType type, String sqlText){
		Sql sql = new Sql(sqlText);
		List<Sql> sqlList = sqlMap.get(type);
		sqlList.add(sql);
	}

	private String replaceEscapeStrings(String strVal){
		if (strVal == null) {
			return null;
		}
		for(int i = 0; i < escapeChars.length; i++){
			// replaceAll takes a regex, which is harmless here because none of these three
			// characters is special in one.
			strVal = strVal.replaceAll(escapeChars[i], escapeEntities[i]);
		}
		return strVal;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<testmethod ").append("name=\"").append(name).append("\"").append(">\n");
		for(JpaType key : JpaType.values()){
			Result r = resultMap.get(key);
			sb.append("<result ").append("type=\"").append(key).append("\"").append(">\n");
			// A provider whose log gave no time or result prints the text null.
			sb.append("<elapsedtime>").append(r.elapsedTime).append("</elapsedtime>\n");
			sb.append("<resultstring>").append(r.resultString).append("</resultstring>\n");
			sb.append("</result>\n");
		}
		sb.append("<sourcepiece>").append(replaceEscapeStrings(sourcePiece)).append("</sourcepiece>\n");
		// Rows line up by statement index: with three toplink statements and one hibernate
		// statement there are three rows, and rows 1 and 2 get empty hibernate elements.
		int maxLength = 0;
		for(JpaType key : JpaType.values()){
			List<Sql> sqlList = sqlMap.get(key);
			if(maxLength < sqlList.size()){
				maxLength = sqlList.size();
			}
		}
		for(int i = 0; i < maxLength; i++){
			sb.append("<sqlrow>\n");
			for(JpaType key : JpaType.values()){
				List<Sql> sqlList = sqlMap.get(key);
				if(i < sqlList.size()){
					Sql sql = sqlList.get(i);
					sb.append("<text type=\"").append(key).append("\" id=\"").append(i).append("\">").append(replaceEscapeStrings(sql.getText())).append("</text>\n");
					// getPlan() queries the database for any plan not yet cached, so rendering can
					// hit the database.
					sb.append("<plan type=\"").append(key).append("\">").append(replaceEscapeStrings(sql.getPlan())).append("</plan>\n");
				}else{
					sb.append("<text type=\"").append(key).append("\" id=\"").append(i).append("\"/>");
					sb.append("<plan type=\"").append(key).append("\" />");
				}
			}
			sb.append("</sqlrow>\n");
		}
		sb.append("</testmethod>");
		return new String(sb);
	}

	public void setSourcePiece(String sourcePiece) {
		this.sourcePiece = sourcePiece;
	}

	public void setElapsedTime(JpaType type, String elapsedTime){
		this.resultMap.get(type).elapsedTime = elapsedTime;
	}

	public void setResult(JpaType type, String resultString){
		this.resultMap.get(type).resultString = resultString;
	}
}
