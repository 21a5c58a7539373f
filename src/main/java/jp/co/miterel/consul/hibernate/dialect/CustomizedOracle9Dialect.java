/*
 * Extends the Oracle 9 dialect so HQL queries can call five Oracle SQL functions, each passed
 * through to the generated SQL under the same name.
 */
package jp.co.miterel.consul.hibernate.dialect;

import org.hibernate.Hibernate;
import org.hibernate.dialect.Oracle9Dialect;
import org.hibernate.dialect.function.NoArgSQLFunction;
import org.hibernate.dialect.function.StandardSQLFunction;

/**
 * Oracle9DialectにHQLから利用する関数を追加したクラス.
 */
public class CustomizedOracle9Dialect extends Oracle9Dialect {

	/**
	 * to_number, to_char, rowid, rowidtochar, decode の各関数を登録する.
	 */
	public CustomizedOracle9Dialect() {
		super();
		registerFunction("to_number", new StandardSQLFunction("to_number", Hibernate.LONG));
		registerFunction("to_char", new StandardSQLFunction("to_char", Hibernate.STRING));
		// The false flag makes Hibernate render rowid bare, without empty parentheses, as Oracle
		// expects for this pseudocolumn.
		registerFunction("rowid", new NoArgSQLFunction("rowid", Hibernate.STRING, false));
		registerFunction("rowidtochar", new StandardSQLFunction("rowidtochar", Hibernate.STRING));
		registerFunction("decode", new StandardSQLFunction("decode"));
	}

}
