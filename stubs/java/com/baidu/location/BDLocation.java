// Stand-in for the Baidu location SDK's BDLocation: one fix, in bd09ll degrees.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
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

    /** Accuracy in metres: a good GPS fix. */
    public float getRadius() {
        return 10f;
    }

    /** Heading in degrees; the stand-in user faces north. */
    public float getDirection() {
        return 0f;
    }

    public Address getAddress() {
        return new Address(city, null);
    }
}
