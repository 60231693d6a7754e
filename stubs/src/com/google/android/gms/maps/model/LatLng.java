/*
 * STAND-IN for Google Maps (com.google.android.gms:play-services-maps), which draws only through
 * Google Play services on a device. Holds just what the app calls; its map is a text view that
 * lists the markers and the camera position.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
