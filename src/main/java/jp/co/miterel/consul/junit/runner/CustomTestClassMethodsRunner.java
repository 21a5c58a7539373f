/*
 * Gives JUnit 4 a class-level method runner whose one change is that each test method is run by
 * CustomTestMethodRunner, which gets the same test instance, method, notifier and description.
 */
package jp.co.miterel.consul.junit.runner;

import java.lang.reflect.Method;

import org.junit.internal.runners.TestClassMethodsRunner;
import org.junit.internal.runners.TestMethodRunner;
import org.junit.runner.notification.RunNotifier;

/**
 * special for TestMethodRunner.java
 * @see org.junit.internal.runners.TestClassMethodsRunner#createMethodRunner(java.lang.Object, java.lang.reflect.Method, org.junit.runner.notification.RunNotifier)
 *
 */
public class CustomTestClassMethodsRunner extends TestClassMethodsRunner {

	public CustomTestClassMethodsRunner(Class<?> theClass) {
		super(theClass);
	}

    @Override
    protected TestMethodRunner createMethodRunner(Object test, Method method,
            RunNotifier notifier) {
    	// methodDescription supplies the per-method Description that the custom runner prints
    	// before running.
    	return new CustomTestMethodRunner(test, method, notifier, methodDescription(method));
    }

}
