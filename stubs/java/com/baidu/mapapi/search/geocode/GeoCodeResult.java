// Stand-in for the Baidu search SDK's GeoCodeResult (an address turned into a point). The
// stand-in GeoCoder only answers reverse geocoding, so none is ever made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
