/*
 * A class-level JUnit runner that, when built from the class alone, wires in
 * CustomTestClassMethodsRunner so each test method runs through CustomTestMethodRunner.
 */
package jp.co.miterel.consul.junit.runner;

import org.junit.internal.runners.InitializationError;
import org.junit.internal.runners.TestClassRunner;
import org.junit.runner.Runner;

public class CustomTestClassRunner extends TestClassRunner {

	public CustomTestClassRunner(Class<?> klass) throws InitializationError {
		this(klass, new CustomTestClassMethodsRunner(klass));
	}

	public CustomTestClassRunner(Class<?> klass, Runner runner)
			throws InitializationError {
		super(klass, runner);
	}

}
