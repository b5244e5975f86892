// Stand-in for Baidu location's BDLocation: one position fix with its city and country.
package com.baidu.location;

/**
 * Unlike Baidu's BDLocation, there is no getLocType result code here.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String country;

    public BDLocation(double latitude, double longitude, String city, String country) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.country = country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
