// Stand-in for the city picker library's CityBean (com.lljjcoder; not served by any registry).
// The code only names it as a parameter type of AddressPickerCallback, so it has no members.
package com.lljjcoder.bean;

public class CityBean {
}
