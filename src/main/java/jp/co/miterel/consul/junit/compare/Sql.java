/*
 * Holds one SQL text captured from a test log and, on demand, asks Oracle for its execution plan
 * through EXPLAIN PLAN and DBMS_XPLAN, caching the plan text once it is obtained.
 */
package jp.co.miterel.consul.junit.compare;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Sql {
	private String text;
	private String plan;

	public Sql(String text){
		this.text = text;
	}

	public String getPlan(){
		// Only a successful lookup is cached; an error message is returned without being stored,
		// so a later call tries again.
		if(plan == null){
			Connection conn = null;
			PreparedStatement ps = null;
			Statement s = null;
			ResultSet rs = null;
			try{
				conn = DataSourceFactory.getConnection();
				if(conn == null){
					throw new SQLException("getConnection() has been failed.");
				}
				s = conn.createStatement();
				// Each JDBC ? placeholder becomes the bind name :b, so the statement can be
				// explained without supplying values.
				s.execute("explain plan for "+text.replaceAll("\\?", ":b"));
				s.close();
				s = null;
				// Reads the plan just written to PLAN_TABLE, one output line per row.
				ps = conn.prepareStatement("SELECT * FROM table(DBMS_XPLAN.DISPLAY('PLAN_TABLE',NULL,'BASIC,PARTITION,PREDICATE'))");
				rs = ps.executeQuery();
				StringBuffer sb = new StringBuffer();
				while(rs.next()){
					sb.append(rs.getString(1)).append('\n');
				}
				plan = new String(sb);
			}catch(SQLException e){
				e.printStackTrace();
				return new StringBuilder("ERROR (Caused by ").append(e.getMessage()).append(")").toString();
			}finally{
				DataSourceFactory.closeQuietly(rs);
				DataSourceFactory.closeQuietly(s);
				DataSourceFactory.closeQuietly(ps);
				DataSourceFactory.closeQuietly(conn);
			}
		}
		return plan;
	}

	public String getText() {
		return text;
	}

	public static void main(String[] args){
		Sql sql = new Sql("SELECT 1 FROM dual WHERE rownum = ?");
		System.out.println(sql.getText());
		System.out.println(sql.getPlan());
	}
}
