/*
 * The three compared JPA providers; each name is also a log directory name.
 */
package jp.co.miterel.consul.junit.compare;

public enum JpaType {
	toplink,
	hibernate,
	openjpa;
}
