// Stand-in for the Baidu location SDK's Address: the address parts of a fix. The stand-in knows
// the city only; it knows no streets.
package com.baidu.location;

public final class Address {

    public final String city;
    public final String street;

    Address(String city, String street) {
        this.city = city;
        this.street = street;
    }
}
