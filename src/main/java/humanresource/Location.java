/*
 * Maps table LOCATION to a JPA entity keyed by the int LOCATION_ID, with annotations on the
 * getters. It sits in the middle of the chain Department, Location, Country, Region. Department
 * fetches its Location eagerly, but the Country is fetched lazily through COUNTRY_ID, so an eager
 * department load stops at the location unless the provider ignores the hint.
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
@Table(name="LOCATION")
public class Location {

	private int locationId;
	private String city;
	private Country country;

	@Id
	@Column(name="LOCATION_ID")
	public int getLocationId() {
		return locationId;
	}
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	@Column(name="CITY")
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="COUNTRY_ID")
	public Country getCountry() {
		return country;
	}
	public void setCountry(Country country) {
		this.country = country;
	}
}
