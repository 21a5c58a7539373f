/*
 * Maps table JOB_HISTORY to a JPA entity keyed by the int JOB_HISTORY_ID, with annotations on the
 * getters. Its only other state is a lazily fetched many-to-one link to the Employee whose key is
 * in column EMPLOYEE_ID.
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
@Table(name="JOB_HISTORY")
public class JobHistory {

	private int jobHistoryId;
	private Employee employee;

	@Id
	@Column(name="JOB_HISTORY_ID")
	public int getJobHistoryId() {
		return jobHistoryId;
	}
	public void setJobHistoryId(int jobHistoryId) {
		this.jobHistoryId = jobHistoryId;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="EMPLOYEE_ID")
	public Employee getEmployee() {
		return employee;
	}
	public void setEmployee(Employee employee) {
		this.employee = employee;
	}
}
