/*
 * STAND-IN for Google Maps (com.google.android.gms:play-services-maps), which draws only through
 * Google Play services on a device. Holds just what the app calls; its map is a text view that
 * lists the markers and the camera position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
