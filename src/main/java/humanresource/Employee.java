/*
 * Maps a row of the EMPLOYEE table to a JPA entity with lazy many-to-one links to its department,
 * job and manager, and a lazy list of the employees it manages. Each public accessor either uses
 * the private field directly or, once a StateManager is attached, first reports the read or passes
 * the old and new values to it. Every such call names the field by its number, which is its
 * position in pcFieldNames. The static arrays and the registration describe the twelve fields to
 * PCRegistry. The pc methods let the state manager create instances, read, overwrite and copy
 * fields by number, and turn the int key into an IntId and back.
 */
package humanresource;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.IntId;
import org.apache.openjpa.util.InternalException;

/**
 * Mapping annotations sit on the getters, so the accessors below are the persistent properties.
 * The Hibernate annotation makes Hibernate write only non-null columns on insert and only changed
 * columns on update.
 */
@Entity
@Table(name="EMPLOYEE")
@org.hibernate.annotations.Entity(dynamicInsert=true, dynamicUpdate=true)
public class Employee implements PersistenceCapable {

	/**
	 * Primary key, field number 4; pcCopyKeyFieldsFromObjectId and pcNewObjectIdInstance read and
	 * write it.
	 */
	private int employeeId;
	private Department department; // can be null
	private Employee manager; // can be null
	private Job job;
	private String firstName;
	private String lastName;
	private String email;
	private String phoneNumber;
	private Date hireDate;
	private long salary;
	/**
	 * Boxed so the column can hold null, unlike salary, which is a primitive long and defaults to
	 * 0.
	 */
	private Integer commissionPct;

	/**
	 * Inverse side of the manager relation: the link is stored through each report's manager, so
	 * changing only this list does not move anyone.
	 */
	private List<Employee> directReports;

	public Employee() {
		super();
	}

	/**
	 * Leaves department, manager, firstName, phoneNumber, directReports and commissionPct null and
	 * salary 0. Like the other constructors, it writes fields directly with no state manager
	 * involved.
	 */
	public Employee(int employeeId, Job job, String lastName, String email, Date hireDate) {
		super();
		this.employeeId = employeeId;
		this.job = job;
		this.lastName = lastName;
		this.email = email;
		this.hireDate = hireDate;
	}

	/**
	 * commissionPct arrives as an int and is boxed, so this constructor never leaves it null; use
	 * the shorter one and the setter to store null.
	 */
	public Employee(int employeeId, Department department, Employee manager,
			Job job, String firstName, String lastName, String email,
			String phoneNumber, Date hireDate, long salary,
			int commissionPct) {
		super();
		this.employeeId = employeeId;
		this.department = department;
		this.manager = manager;
		this.job = job;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.phoneNumber = phoneNumber;
		this.hireDate = hireDate;
		this.salary = salary;
		this.commissionPct = commissionPct;
	}

	@Id
	@Column(name="EMPLOYEE_ID")
	public int getEmployeeId() {
		// The key getter has no pcFlags check, unlike the relation getters.
		if (this.pcStateManager == null)
			return pcgetEmployeeId();
		this.pcStateManager.accessingField(pcInheritedFieldCount + 4);
		return pcgetEmployeeId();
	}
	public void setEmployeeId(int employeeId) {
		if (this.pcStateManager == null) {
			pcsetEmployeeId(employeeId);
			return;
		}
		// The state manager receives both the current and the new value, so it can track the
		// change before the field is written.
		this.pcStateManager.settingIntField(this, pcInheritedFieldCount + 4,
				pcgetEmployeeId(), employeeId, 0);
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="DEPARTMENT_ID")
	public Department getDepartment() {
		// A pcFlags value of zero or below reads the field directly. Instances from pcNewInstance
		// start at 1, so they go through the state manager. The setter below bypasses it only when
		// the value is exactly 0.
		if (this.pcFlags <= 0)
			return pcgetDepartment();
		if (this.pcStateManager == null)
			return pcgetDepartment();
		this.pcStateManager.accessingField(pcInheritedFieldCount + 1);
		return pcgetDepartment();
	}
	public void setDepartment(Department department) {
		if (this.pcFlags == 0) {
			pcsetDepartment(department);
			return;
		}
		if (this.pcStateManager == null) {
			pcsetDepartment(department);
			return;
		}
		this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 1,
				pcgetDepartment(), department, 0);
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="MANAGER_ID")
	public Employee getManager() {
		// Same pcFlags rule as getDepartment. Only the four relation properties, department,
		// manager, job and directReports, have this extra check.
		if (this.pcFlags <= 0)
			return pcgetManager();
		if (this.pcStateManager == null)
			return pcgetManager();
		// Field number 9 matches "manager" at position 9 of pcFieldNames.
		this.pcStateManager.accessingField(pcInheritedFieldCount + 9);
		return pcgetManager();
	}
	public void setManager(Employee manager) {
		if (this.pcFlags == 0) {
			pcsetManager(manager);
			return;
		}
		if (this.pcStateManager == null) {
			pcsetManager(manager);
			return;
		}
		this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 9,
				pcgetManager(), manager, 0);
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="JOB_ID")
	public Job getJob() {
		if (this.pcFlags <= 0)
			return pcgetJob();
		if (this.pcStateManager == null)
			return pcgetJob();
		// Field number 7 matches "job" in pcFieldNames.
		this.pcStateManager.accessingField(pcInheritedFieldCount + 7);
		return pcgetJob();
	}
	public void setJob(Job job) {
		if (this.pcFlags == 0) {
			pcsetJob(job);
			return;
		}
		if (this.pcStateManager == null) {
			pcsetJob(job);
			return;
		}
		this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 7,
				pcgetJob(), job, 0);
	}

	@Column(name="FIRST_NAME")
	public String getFirstName() {
		if (this.pcStateManager == null)
			return pcgetFirstName();
		this.pcStateManager.accessingField(pcInheritedFieldCount + 5);
		return pcgetFirstName();
	}
	public void setFirstName(String firstName) {
		if (this.pcStateManager == null) {
			pcsetFirstName(firstName);
			return;
		}
		this.pcStateManager.settingStringField(this, pcInheritedFieldCount + 5,
				pcgetFirstName(), firstName, 0);
	}

	@Column(name="LAST_NAME")
	public String getLastName() {
		if (this.pcStateManager == null)
			return pcgetLastName();
		this.pcStateManager.accessingField(pcInheritedFieldCount + 8);
		return pcgetLastName();
	}
	public void setLastName(String lastName) {
		if (this.pcStateManager == null) {
			pcsetLastName(lastName);
			return;
		}
		this.pcStateManager.settingStringField(this, pcInheritedFieldCount + 8,
				pcgetLastName(), lastName, 0);
	}

	@Column(name="EMAIL")
	public String getEmail() {
		if (this.pcStateManager == null)
			return pcgetEmail();
		this.pcStateManager.accessingField(pcInheritedFieldCount + 3);
		return pcgetEmail();
	}
	public void setEmail(String email) {
		if (this.pcStateManager == null) {
			pcsetEmail(email);
			return;
		}
		this.pcStateManager.settingStringField(this, pcInheritedFieldCount + 3,
				pcgetEmail(), email, 0);
	}

	@Column(name="PHONE_NUMBER")
	public String getPhoneNumber() {
		if (this.pcStateManager == null)
			return pcgetPhoneNumber();
		this.pcStateManager.accessingField(pcInheritedFieldCount + 10);
		return pcgetPhoneNumber();
	}
	public void setPhoneNumber(String phoneNumber) {
		if (this.pcStateManager == null) {
			pcsetPhoneNumber(phoneNumber);
			return;
		}
		this.pcStateManager.settingStringField(this, pcInheritedFieldCount + 10,
				pcgetPhoneNumber(), phoneNumber, 0);
	}

	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day on the Date is lost on a
	 * round trip.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="HIRE_DATE")
	public Date getHireDate() {
		if (this.pcStateManager == null)
			return pcgetHireDate();
		this.pcStateManager.accessingField(pcInheritedFieldCount + 6);
		return pcgetHireDate();
	}
	public void setHireDate(Date hireDate) {
		if (this.pcStateManager == null) {
			pcsetHireDate(hireDate);
			return;
		}
		this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 6,
				pcgetHireDate(), hireDate, 0);
	}

	/**
	 * nullable=false matches the primitive long, which cannot hold null anyway.
	 */
	@Column(name="SALARY", nullable=false)
	public long getSalary() {
		if (this.pcStateManager == null)
			return pcgetSalary();
		this.pcStateManager.accessingField(pcInheritedFieldCount + 11);
		return pcgetSalary();
	}
	public void setSalary(long salary) {
		if (this.pcStateManager == null) {
			pcsetSalary(salary);
			return;
		}
		this.pcStateManager.settingLongField(this, pcInheritedFieldCount + 11,
				pcgetSalary(), salary, 0);
	}

	@Column(name="COMMISSION_PCT")
	public Integer getCommissionPct() {
		if (this.pcStateManager == null)
			return pcgetCommissionPct();
		// commissionPct sorts first alphabetically, so it is field 0.
		this.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return pcgetCommissionPct();
	}
	public void setCommissionPct(Integer commissionPct) {
		if (this.pcStateManager == null) {
			pcsetCommissionPct(commissionPct);
			return;
		}
		this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 0,
				pcgetCommissionPct(), commissionPct, 0);
	}
	
	@OneToMany(mappedBy="manager", fetch=FetchType.LAZY)
	public List<Employee> getDirectReports() {
		// The list comes back as stored, with no copy, so callers share it with the entity.
		if (this.pcFlags <= 0)
			return pcgetDirectReports();
		if (this.pcStateManager == null)
			return pcgetDirectReports();
		this.pcStateManager.accessingField(pcInheritedFieldCount + 2);
		return pcgetDirectReports();
	}
	public void setDirectReports(List<Employee> directReports) {
		if (this.pcFlags == 0) {
			pcsetDirectReports(directReports);
			return;
		}
		if (this.pcStateManager == null) {
			pcsetDirectReports(directReports);
			return;
		}
		this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 2,
				pcgetDirectReports(), directReports, 0);
	}

	/**
	 * Alphabetical order fixes each field's number. Getters, setters, pcReplaceField,
	 * pcProvideField and pcCopyField all hard-code these positions, for example hireDate at 6.
	 * Reordering or inserting a name means renumbering all of them and the two parallel arrays
	 * below.
	 */
	private static String[] pcFieldNames = { "commissionPct", "department",
		"directReports", "email", "employeeId", "firstName", "hireDate", "job",
		"lastName", "manager", "phoneNumber", "salary" };
	/**
	 * Parallel to pcFieldNames. Each ternary loads a Class once and caches it in a static field,
	 * so the four String entries share one lookup. employeeId and salary use the primitive types
	 * int and long.
	 */
	private static Class[] pcFieldTypes = {
		(Employee.integerClass != null) ? Employee.integerClass
				: (Employee.integerClass = Employee.loadClass("java.lang.Integer")),
		(Employee.departmentClass != null) ? Employee.departmentClass
				: (Employee.departmentClass = Employee.loadClass("humanresource.Department")),
		(Employee.listClass != null) ? Employee.listClass
				: (Employee.listClass = Employee.loadClass("java.util.List")),
		(Employee.stringClass != null) ? Employee.stringClass
				: (Employee.stringClass = Employee.loadClass("java.lang.String")),
		java.lang.Integer.TYPE,
		(Employee.stringClass != null) ? Employee.stringClass
				: (Employee.stringClass = Employee.loadClass("java.lang.String")),
		(Employee.dateClass != null) ? Employee.dateClass
				: (Employee.dateClass = Employee.loadClass("java.util.Date")),
		(Employee.jobClass != null) ? Employee.jobClass
				: (Employee.jobClass = Employee.loadClass("humanresource.Job")),
		(Employee.stringClass != null) ? Employee.stringClass
				: (Employee.stringClass = Employee.loadClass("java.lang.String")),
		(Employee.employeeClass != null) ? Employee.employeeClass
				: (Employee.employeeClass = Employee.loadClass("humanresource.Employee")),
		(Employee.stringClass != null) ? Employee.stringClass
				: (Employee.stringClass = Employee.loadClass("java.lang.String")),
		java.lang.Long.TYPE };
	/**
	 * One flag byte per field, in pcFieldNames order; the array must stay twelve long.
	 */
	private static byte[] pcFieldFlags = { 26, 5, 5, 26, 26, 26, 26, 5, 26, 5,
		26, 26 };

	private Integer pcgetCommissionPct() {
		return commissionPct;
	}
	private void pcsetCommissionPct(Integer commissionPct) {
		this.commissionPct = commissionPct;
	}
	private Department pcgetDepartment() {
		return department;
	}
	private void pcsetDepartment(Department department) {
		this.department = department;
	}
	private List pcgetDirectReports() {
		return directReports;
	}
	private void pcsetDirectReports(List directReports) {
		this.directReports = directReports;
	}
	private String pcgetEmail() {
		return email;
	}
	private void pcsetEmail(String email) {
		this.email = email;
	}
	private int pcgetEmployeeId() {
		return employeeId;
	}
	private void pcsetEmployeeId(int employeeId) {
		this.employeeId = employeeId;
	}
	private String pcgetFirstName() {
		return firstName;
	}
	private void pcsetFirstName(String firstName) {
		this.firstName = firstName;
	}
	private Date pcgetHireDate() {
		return hireDate;
	}
	private void pcsetHireDate(Date hireDate) {
		this.hireDate = hireDate;
	}
	private Job pcgetJob() {
		return job;
	}
	private void pcsetJob(Job job) {
		this.job = job;
	}
	private String pcgetLastName() {
		return lastName;
	}
	private void pcsetLastName(String lastName) {
		this.lastName = lastName;
	}
	private Employee pcgetManager() {
		return manager;
	}
	private void pcsetManager(Employee manager) {
		this.manager = manager;
	}
	private String pcgetPhoneNumber() {
		return phoneNumber;
	}
	private void pcsetPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	private long pcgetSalary() {
		return salary;
	}
	private void pcsetSalary(long salary) {
		this.salary = salary;
	}
	static {
		PCRegistry.register((Employee.employeeClass != null) ? Employee.employeeClass
				: (Employee.employeeClass = Employee.loadClass("humanresource.Employee")), 
				pcFieldNames,
				pcFieldTypes, 
				pcFieldFlags, 
				Employee.pcPCSuperclass, 
				"Employee", 
				new Employee());
	}
	/**
	 * With no persistent superclass, field numbers equal positions in pcFieldNames. This
	 * initializer runs after the static block above, when the value is already the default 0.
	 */
	private static int pcInheritedFieldCount = 0;

	private static Class pcPCSuperclass = null;

	/**
	 * Null while the instance is unmanaged; every accessor then falls back to the raw field.
	 * transient keeps it out of Java serialization.
	 */
	protected transient StateManager pcStateManager;

	protected transient byte pcFlags;
	/**
	 * These Class caches have no initializer on purpose. They are declared after the static block
	 * that fills them, so an "= null" here would run later and wipe the cached values.
	 */
	static Class integerClass;
	static Class departmentClass;
	static Class listClass;
	static Class stringClass;
	static Class dateClass;
	static Class jobClass;
	static Class employeeClass;
	private transient Object pcDetachedState;
	/**
	 * Turns a missing class into NoClassDefFoundError, an Error, so a failure during static
	 * initialization aborts loading of Employee itself.
	 */
	static Class loadClass(String clsName) {
		try {
			return Class.forName(clsName);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	/**
	 * Resets every field to null or zero through the raw setters, so no state manager is told
	 * about it.
	 */
	protected void pcClearFields() {
		pcsetCommissionPct(null);
		pcsetDepartment(null);
		pcsetDirectReports(null);
		pcsetEmail(null);
		pcsetEmployeeId(0);
		pcsetFirstName(null);
		pcsetHireDate(null);
		pcsetJob(null);
		pcsetLastName(null);
		pcsetManager(null);
		pcsetPhoneNumber(null);
		pcsetSalary(0L);
	}

	/**
	 * Clearing runs before the key copy, so the id taken from oid is not wiped afterwards. pcFlags
	 * becomes 1 so the relation getters consult sm.
	 */
	public PersistenceCapable pcNewInstance(StateManager sm, Object oid,
			boolean clear) {
		Employee result = new Employee();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		result.pcFlags = 1;
		// Casts oid to IntId; any other id type fails with ClassCastException.
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
		Employee result = new Employee();
		if (clear)
			result.pcClearFields();

		result.pcStateManager = sm;
		result.pcFlags = 1;
		return result;
	}

	/**
	 * Must equal the length of pcFieldNames, pcFieldTypes and pcFieldFlags.
	 */
	protected static int pcGetManagedFieldCount() {
		return 12;
	}

	/**
	 * Pulls a new value for one field from the state manager and stores it raw. For example, index
	 * 9 minus 0 inherited fields gives case 9, the manager. A negative result or one above 11
	 * throws IllegalArgumentException. A null pcStateManager gives a NullPointerException.
	 */
	public void pcReplaceField(int index) {
		index -= pcInheritedFieldCount;
		if (index < 0)
			throw new IllegalArgumentException();
		switch (index) {
		case 0:
			pcsetCommissionPct((Integer) this.pcStateManager
					.replaceObjectField(this, index + pcInheritedFieldCount));
			return;
		case 1:
			pcsetDepartment((Department) this.pcStateManager.replaceObjectField(
					this, index + pcInheritedFieldCount));
			return;
		case 2:
			pcsetDirectReports((List) this.pcStateManager.replaceObjectField(this,
					index + pcInheritedFieldCount));
			return;
		case 3:
			pcsetEmail(this.pcStateManager
					.replaceStringField(this, index + pcInheritedFieldCount));
			return;
		case 4:
			pcsetEmployeeId(this.pcStateManager
					.replaceIntField(this, index + pcInheritedFieldCount));
			return;
		case 5:
			pcsetFirstName(this.pcStateManager.replaceStringField(this, index
					+ pcInheritedFieldCount));
			return;
		case 6:
			pcsetHireDate((Date) this.pcStateManager.replaceObjectField(this,
					index + pcInheritedFieldCount));
			return;
		case 7:
			pcsetJob((Job) this.pcStateManager.replaceObjectField(this, index
					+ pcInheritedFieldCount));
			return;
		case 8:
			pcsetLastName(this.pcStateManager
					.replaceStringField(this, index + pcInheritedFieldCount));
			return;
		case 9:
			pcsetManager((Employee) this.pcStateManager.replaceObjectField(this,
					index + pcInheritedFieldCount));
			return;
		case 10:
			pcsetPhoneNumber(this.pcStateManager
					.replaceStringField(this, index + pcInheritedFieldCount));
			return;
		case 11:
			pcsetSalary(this.pcStateManager
					.replaceLongField(this, index + pcInheritedFieldCount));
			return;
		}
		throw new IllegalArgumentException();
	}
	/**
	 * Processes numbers in array order and stops at the first invalid one, leaving earlier fields
	 * already replaced.
	 */
	public void pcReplaceFields(int[] fieldNumbers) {
		for (int i = 0; i < fieldNumbers.length; i++)
			pcReplaceField(fieldNumbers[i]);
	}

	/**
	 * The reverse of pcReplaceField: it hands the current raw value to the state manager through
	 * the callback for that field's type, with the same index rules.
	 */
	public void pcProvideField(int index) {
		index -= pcInheritedFieldCount;
		if (index < 0)
			throw new IllegalArgumentException();
		switch (index) {
		case 0:
			this.pcStateManager.providedObjectField(this, index
					+ pcInheritedFieldCount, pcgetCommissionPct());
			return;
		case 1:
			this.pcStateManager.providedObjectField(this, index
					+ pcInheritedFieldCount, pcgetDepartment());
			return;
		case 2:
			this.pcStateManager.providedObjectField(this, index
					+ pcInheritedFieldCount, pcgetDirectReports());
			return;
		case 3:
			this.pcStateManager.providedStringField(this, index
					+ pcInheritedFieldCount, pcgetEmail());
			return;
		case 4:
			this.pcStateManager.providedIntField(this, index
					+ pcInheritedFieldCount, pcgetEmployeeId());
			return;
		case 5:
			this.pcStateManager.providedStringField(this, index
					+ pcInheritedFieldCount, pcgetFirstName());
			return;
		case 6:
			this.pcStateManager.providedObjectField(this, index
					+ pcInheritedFieldCount, pcgetHireDate());
			return;
		case 7:
			this.pcStateManager.providedObjectField(this, index
					+ pcInheritedFieldCount, pcgetJob());
			return;
		case 8:
			this.pcStateManager.providedStringField(this, index
					+ pcInheritedFieldCount, pcgetLastName());
			return;
		case 9:
			this.pcStateManager.providedObjectField(this, index
					+ pcInheritedFieldCount, pcgetManager());
			return;
		case 10:
			this.pcStateManager.providedStringField(this, index
					+ pcInheritedFieldCount, pcgetPhoneNumber());
			return;
		case 11:
			this.pcStateManager.providedLongField(this, index
					+ pcInheritedFieldCount, pcgetSalary());
			return;
		}
		throw new IllegalArgumentException();
	}
	public void pcProvideFields(int[] fieldNumbers) {
		for (int i = 0; i < fieldNumbers.length; i++)
			pcProvideField(fieldNumbers[i]);
	}

	/**
	 * Copies the raw value from obj without notifying any state manager; the same numbering and
	 * range checks apply.
	 */
	protected void pcCopyField(Employee obj, int index) {
		index -= pcInheritedFieldCount;
		if (index < 0)
			throw new IllegalArgumentException();
		switch (index) {
		case 0:
			pcsetCommissionPct(obj.pcgetCommissionPct());
			return;
		case 1:
			pcsetDepartment(obj.pcgetDepartment());
			return;
		case 2:
			pcsetDirectReports(obj.pcgetDirectReports());
			return;
		case 3:
			pcsetEmail(obj.pcgetEmail());
			return;
		case 4:
			pcsetEmployeeId(obj.pcgetEmployeeId());
			return;
		case 5:
			pcsetFirstName(obj.pcgetFirstName());
			return;
		case 6:
			pcsetHireDate(obj.pcgetHireDate());
			return;
		case 7:
			pcsetJob(obj.pcgetJob());
			return;
		case 8:
			pcsetLastName(obj.pcgetLastName());
			return;
		case 9:
			pcsetManager(obj.pcgetManager());
			return;
		case 10:
			pcsetPhoneNumber(obj.pcgetPhoneNumber());
			return;
		case 11:
			pcsetSalary(obj.pcgetSalary());
			return;
		}
		throw new IllegalArgumentException();
	}
	/**
	 * A fromObj that is not an Employee fails with ClassCastException. Both instances must share
	 * one state manager. If both have none, the first check passes and the second throws
	 * IllegalStateException instead.
	 */
	public void pcCopyFields(Object fromObj, int[] fieldNumbers) {
		Employee o = (Employee) fromObj;
		if (o.pcStateManager != this.pcStateManager)
			throw new IllegalArgumentException();
		if (this.pcStateManager == null)
			throw new IllegalStateException();
		for (int i = 0; i < fieldNumbers.length; i++)
			pcCopyField(o, fieldNumbers[i]);
	}

	/**
	 * This and the following status queries return null or false for an instance with no state
	 * manager, and otherwise delegate to it.
	 */
	public Object pcGetGenericContext() {
		if (this.pcStateManager == null)
			return null;
		return this.pcStateManager.getGenericContext();
	}

	public Object pcFetchObjectId() {
		if (this.pcStateManager == null)
			return null;
		return this.pcStateManager.fetchObjectId();
	}

	public boolean pcIsDeleted() {
		if (this.pcStateManager == null)
			return false;
		return this.pcStateManager.isDeleted();
	}

	public boolean pcIsDirty() {
		if (this.pcStateManager == null)
			return false;
		return this.pcStateManager.isDirty();
	}

	public boolean pcIsNew() {
		if (this.pcStateManager == null)
			return false;
		return this.pcStateManager.isNew();
	}

	public boolean pcIsPersistent() {
		if (this.pcStateManager == null)
			return false;
		return this.pcStateManager.isPersistent();
	}

	public boolean pcIsTransactional() {
		if (this.pcStateManager == null)
			return false;
		return this.pcStateManager.isTransactional();
	}

	public boolean pcSerializing() {
		if (this.pcStateManager == null)
			return false;
		return this.pcStateManager.serializing();
	}

	public void pcDirty(String fieldName) {
		if (this.pcStateManager == null)
			return;
		this.pcStateManager.dirty(fieldName);
	}
	public StateManager pcGetStateManager() {
		return this.pcStateManager;
	}

	public Object pcGetVersion() {
		if (this.pcStateManager == null)
			return null;
		return this.pcStateManager.getVersion();
	}

	public int pcGetEnhancementContractVersion() {
		return 2;
	}

	/**
	 * When a manager is already attached, it chooses what replaces it, possibly refusing with
	 * SecurityException; otherwise sm is taken as is. synchronized keeps two concurrent swaps from
	 * interleaving.
	 */
	public synchronized void pcReplaceStateManager(StateManager sm)
			throws SecurityException {
		if (this.pcStateManager != null) {
			this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
		} else
			this.pcStateManager = sm;
	}

	/**
	 * Both overloads of this method throw InternalException on every call; ids are built by
	 * pcNewObjectIdInstance instead.
	 */
	public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
		throw new InternalException();
	}

	public void pcCopyKeyFieldsToObjectId(Object oid) {
		throw new InternalException();
	}

	/**
	 * Sends the IntId's value to the consumer as field 4, the employeeId slot, rather than writing
	 * this object.
	 */
	public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
		IntId o = (IntId) oid;
		fc.storeIntField(4 + pcInheritedFieldCount, o.getId());
	}
	
	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		IntId o = (IntId) oid;
		pcsetEmployeeId(o.getId());
	}

	/**
	 * o must be a String, which IntId parses; any other type fails with ClassCastException.
	 */
	public Object pcNewObjectIdInstance(Object o) {
		return new IntId(
				(Employee.employeeClass != null) ? Employee.employeeClass
				: (Employee.employeeClass = Employee.loadClass("humanresource.Employee")),
				(String) o);
	}
	/**
	 * Uses the current raw key, so an Employee with employeeId 100 yields an IntId for Employee
	 * holding 100.
	 */
	public Object pcNewObjectIdInstance() {
		return new IntId(
				(Employee.employeeClass != null) ? Employee.employeeClass
				: (Employee.employeeClass = Employee.loadClass("humanresource.Employee")),
				pcgetEmployeeId());
	}

	/**
	 * With a state manager attached, that manager decides. Without one, the instance counts as
	 * detached only when detached state is set to something other than the DESERIALIZED marker. A
	 * plain new Employee() therefore reports FALSE.
	 */
	public Boolean pcIsDetached() {
		if (this.pcStateManager != null) {
			if (this.pcStateManager.isDetached()) {
				return Boolean.TRUE;
			}
			return Boolean.FALSE;
		}
		if ((pcGetDetachedState() == null)
				|| (pcGetDetachedState() == PersistenceCapable.DESERIALIZED)) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	public Object pcGetDetachedState() {
		return this.pcDetachedState;
	}

	/**
	 * Stores o as given; null, or the DESERIALIZED marker, makes an unmanaged instance report not
	 * detached.
	 */
	public void pcSetDetachedState(Object o) {
		this.pcDetachedState = o;
	}
}
