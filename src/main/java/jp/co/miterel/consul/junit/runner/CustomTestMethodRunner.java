/*
 * Runs one JUnit test method and, for methods marked @Update, restores the listed entity tables
 * afterwards with FLASHBACK TABLE to a system change number. The first @Update method run in the
 * JVM reads that number from the database and keeps it in a static field, so every later restore
 * returns to that same point. The restore runs both when the test passes and when it throws, and a
 * throwable is rethrown afterwards. Each block of database work sits between TestBase.skipStart
 * and skipEnd.
 */
package jp.co.miterel.consul.junit.runner;

import humanresource.Dual;
import humanresource.test.TestBase;
import humanresource.test.Update;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.persistence.Table;

import org.apache.openjpa.persistence.EntityManagerImpl;
import org.junit.internal.runners.TestMethodRunner;
import org.junit.runner.Description;
import org.junit.runner.notification.RunNotifier;

public class CustomTestMethodRunner extends TestMethodRunner {
	Description description;
	Method method;
	private static long scn = -1;
	public CustomTestMethodRunner(Object test, Method method,
			RunNotifier notifier, Description description) {
		super(test, method, notifier, description);
		this.description = description;
		this.method = method;
	}

	@Override
	public void run() {
		System.out.println("["+ description.getDisplayName() +"]");
		// Capture happens only while scn is still negative, so later @Update methods skip this
		// block and reuse the stored value.
		if(scn < 0 && method.isAnnotationPresent(Update.class)){
			// トランザクションの切り始めのscnを取得しておく
	        Update update = method.getAnnotation(Update.class);
	        if (update.value() != null) {
	        	TestBase.skipStart();
				EntityManagerFactory emf = TestBase.getEntityManagerFactory();
				EntityManager em = emf.createEntityManager();
				try {
					// The native query maps to Dual, whose scn column holds the current timestamp
					// converted to a change number.
					Query query = em.createNativeQuery("SELECT dummy, TIMESTAMP_TO_SCN(SYSTIMESTAMP) scn FROM DUAL", Dual.class);
					Dual dual = (Dual) query.getSingleResult();
					scn = dual.getScn().longValue();
					System.out.println("SCN="+scn);
				} finally {
					em.close();
					TestBase.skipEnd();
				}
	        }
		}

		try {
			// The restore below must follow the test body in both outcomes: the catch handles
			// failures and the code after it handles success.
			super.run();
		} catch (Throwable er) {
			if (method.isAnnotationPresent(Update.class)) {
				// テーブルを指定されているリバートする
				Update update = method.getAnnotation(Update.class);
				if (update.value() != null) {
					TestBase.skipStart();
					StringBuffer sb = new StringBuffer();
					// Builds a comma-separated list; for example, a class with @Table(schema="HR",
					// name="EMP") and a plain class Bar give "HR.EMP,Bar".
					for (Class klass : update.value()) {
						if (sb.length() > 0)
							sb.append(",");
						// A class with no @Table, or no name in it, goes under its class name.
						Table t = (Table) klass.getAnnotation(Table.class);
						if (t != null && t.schema().length() > 0)
							sb.append(t.schema()).append(".");
						if (t == null || t.name().length() == 0)
							sb.append(klass.getSimpleName());
						else
							sb.append(t.name());
					}
					String tableList = sb.toString();

					EntityManagerFactory emf = TestBase.getEntityManagerFactory();
					EntityManager em = emf.createEntityManager();
					em.getTransaction().begin();
					try {
						long before;
						String sql;
						// With no captured number there is no target, so the restore fails with
						// IllegalStateException instead of running any SQL.
						if (scn >= 0) {
							sql = "FLASHBACK TABLE " + tableList + " TO SCN " + scn;
						} else {
							throw new IllegalStateException("scn is invalid.");
						}
						before = System.currentTimeMillis();
						// Only the exact OpenJPA implementation class matches this name test; any
						// other EntityManager, including a subclass, takes the native-query
						// branch.
						if("org.apache.openjpa.persistence.EntityManagerImpl".equals(em.getClass().getCanonicalName())){
							// OpenJPAではStatementを利用する
							Connection con = (Connection)((EntityManagerImpl)em).getConnection();
							Statement stmt = null;
							try {
								stmt = con.createStatement();
								stmt.execute(sql);
							} catch (SQLException e) {
								// A failed flashback stops the run, as the native query does.
								throw new PersistenceException(e);
							} finally {
								try{
									stmt.close();
								}catch(Exception e){}
							}
						}else{
							em.createNativeQuery(sql).executeUpdate();
						}
						long after = System.currentTimeMillis();
						System.out.println("flashback table is processed ("+ (after - before) +"ms)");
						em.getTransaction().commit();
					} finally {
						// The transaction is still active here only if something before commit
						// threw, so that work is rolled back before the manager closes and skipEnd
						// runs.
						if (em.getTransaction().isActive())
							em.getTransaction().rollback();
						em.close();
						TestBase.skipEnd();
					}
				}
			}
			// The original throwable is rethrown after the restore so JUnit still reports the
			// test's failure.
			throw er;
		}
        // The success path repeats the catch block's list building and flashback, so the two
        // copies must be changed together.
        if (method.isAnnotationPresent(Update.class)) {
			// テーブルを指定されているリバートする
			Update update = method.getAnnotation(Update.class);
			if (update.value() != null) {
				TestBase.skipStart();
				StringBuffer sb = new StringBuffer();
				for (Class klass : update.value()) {
					if (sb.length() > 0)
						sb.append(",");
					Table t = (Table) klass.getAnnotation(Table.class);
					if (t != null && t.schema().length() > 0)
						sb.append(t.schema()).append(".");
					if (t == null || t.name().length() == 0)
						sb.append(klass.getSimpleName());
					else
						sb.append(t.name());
				}
				String tableList = sb.toString();

				EntityManagerFactory emf = TestBase.getEntityManagerFactory();
				EntityManager em = emf.createEntityManager();
				em.getTransaction().begin();
				try {
					long before;
					String sql;
					if (scn >= 0) {
						sql = "FLASHBACK TABLE " + tableList + " TO SCN " + scn;
					} else {
						throw new IllegalStateException("scn is invalid.");
					}
					before = System.currentTimeMillis();
					if("org.apache.openjpa.persistence.EntityManagerImpl".equals(em.getClass().getCanonicalName())){
						// OpenJPAではStatementを利用する
						Connection con = (Connection)((EntityManagerImpl)em).getConnection();
						Statement stmt = null;
						try {
							stmt = con.createStatement();
							stmt.execute(sql);
						} catch (SQLException e) {
							throw new PersistenceException(e);
						} finally {
							try{
								stmt.close();
							}catch(Exception e){}
						}
					}else{
						em.createNativeQuery(sql).executeUpdate();
					}
					long after = System.currentTimeMillis();
					System.out.println("flashback table is processed ("+ (after - before) +"ms)");
					em.getTransaction().commit();
				} finally {
					if (em.getTransaction().isActive())
						em.getTransaction().rollback();
					em.close();
					TestBase.skipEnd();
				}
			}
		}
	}

}
