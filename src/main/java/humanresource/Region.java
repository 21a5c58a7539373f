/*
 * Maps table REGION to a JPA entity keyed by the long REGION_ID, with annotations on the getters
 * for property access.
 */
package humanresource;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name="REGION")
public class Region {

	private long regionId;
	private String regionName;
	private List<Country> countries;

	@Id
	@Column(name="REGION_ID")
	public long getRegionId() {
		return regionId;
	}
	public void setRegionId(long regionId) {
		this.regionId = regionId;
	}

	@Column(name="REGION_NAME")
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	/**
	 * This is the inverse side: mappedBy names Country's region property, so membership is stored
	 * only in Country's REGION_ID. Changes made to this list alone are not saved.
	 */
	@OneToMany(mappedBy="region", fetch=FetchType.LAZY)
	public List<Country> getCountries() {
		return countries;
	}
	public void setCountries(List<Country> countries) {
		this.countries = countries;
	}
}
