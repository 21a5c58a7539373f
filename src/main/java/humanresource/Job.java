/*
 * Maps table JOB to a JPA entity keyed by the string JOB_ID, with annotations on the getters for
 * property access.
 */
package humanresource;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="JOB")
public class Job {

	private String jobId;
	private String jobTitle;
	/**
	 * This is a Boolean rather than a boolean, so a NULL in EXT_JOB_FLAG can be held as null.
	 */
	private Boolean extJobFlag;

	@Id
	@Column(name="JOB_ID")
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	@Column(name="JOB_TITLE")
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	/**
	 * CHAR(1)の'1'/'0'をBooleanとして扱う.
	 */
	@Column(name="EXT_JOB_FLAG")
	public Boolean getExtJobFlag() {
		return extJobFlag;
	}
	public void setExtJobFlag(Boolean extJobFlag) {
		this.extJobFlag = extJobFlag;
	}
}
