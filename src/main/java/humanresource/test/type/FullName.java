/*
 * Keeps the first and last name passed to its constructor; it has no getters.
 */
package humanresource.test.type;

/**
 * JPQLの SELECT new で姓名を受け取るBean.
 */
public class FullName {
	private String firstName;
	private String lastName;

	public FullName(String firstName, String lastName) {
		this.firstName = firstName;
		this.lastName = lastName;
	}
}
