/*
 * Maps table DEPARTMENT to a JPA entity keyed by the int DEPARTMENT_ID, with annotations on the
 * getters for property access. It points at two other entities through foreign keys: the managing
 * Employee in MANAGER_ID, fetched lazily, and the Location in LOCATION_ID, so loading departments
 * also loads their locations.
 */
package humanresource;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="DEPARTMENT")
public class Department {

	/**
	 * This is a primitive, so a department not yet given an id holds 0, not null.
	 */
	private int departmentId;
	private String departmentName;
	private Employee manager;
	private Location location;

	@Id
	@Column(name="DEPARTMENT_ID")
	public int getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	@Column(name="DEPARTMENT_NAME")
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="MANAGER_ID")
	public Employee getManager() {
		return manager;
	}
	public void setManager(Employee manager) {
		this.manager = manager;
	}

	/**
	 * 関連先をEAGERで取得する.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="LOCATION_ID")
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
}
