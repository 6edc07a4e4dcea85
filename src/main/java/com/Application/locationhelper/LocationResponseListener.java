package com.Application.locationhelper;

import com.google.android.gms.maps.model.LatLng;

/**
 *
 * Interface For LocationResponse For Receiving To CurrentLatitude And
 * CurrentLongitude Within The Application
 *
 */
public interface LocationResponseListener {

	// This Method Receives A LatLng Holding The Current Latitude and
	// Current Longitude.
	public LatLng getLocationResponse(LatLng latLng);

}
