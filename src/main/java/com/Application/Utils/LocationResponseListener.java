/*
 * Callback interface that delivers one Google Maps LatLng coordinate pair to its implementer.
 */
package com.Application.Utils;

import com.google.android.gms.maps.model.LatLng;

public interface LocationResponseListener {
    void handleLocationResponse(LatLng latlng);
}
