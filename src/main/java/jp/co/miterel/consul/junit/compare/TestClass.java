/*
 * Groups the test methods of one test class by name, creating each on first lookup, and renders
 * them as a testclass XML element.
 */
package jp.co.miterel.consul.junit.compare;

import java.util.Map;
import java.util.TreeMap;

public class TestClass {
	/**
	 * TreeMap keeps methods sorted by name, which fixes their order in the XML.
	 */
	private Map<String, TestMethod> methods = new TreeMap<String, TestMethod>();
	private String name;

	public TestClass(String name){
		this.name = name;
	}

	public TestMethod getTestMethod(String methodName){
		if(!methods.containsKey(methodName)){
			methods.put(methodName, new TestMethod(methodName));
		}
		return methods.get(methodName);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<testclass name=").append('"').append(name).append('"').append(">\n");
		for(TestMethod method : methods.values()){
			sb.append(method);
		}
		sb.append("</testclass>\n");
		return new String(sb);
	}

	public String getName() {
		return name;
	}
}
