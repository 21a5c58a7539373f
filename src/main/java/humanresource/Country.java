/*
 * Maps table COUNTRY to a JPA entity keyed by the string COUNTRY_ID. The annotations sit on the
 * getters, so the provider reads and writes state through these accessors.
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
@Table(name="COUNTRY")
public class Country {

	private String countryId;
	private String countryName;
	private Region region;

	@Id
	@Column(name="COUNTRY_ID")
	public String getCountryId() {
		return countryId;
	}
	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	@Column(name="COUNTRY_NAME")
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	/**
	 * This property owns the Region link, and REGION_ID is written from it. Region's countries
	 * list only mirrors it. LAZY is only a hint, so a provider may still load the region at once.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="REGION_ID")
	public Region getRegion() {
		return region;
	}
	public void setRegion(Region region) {
		this.region = region;
	}
}
