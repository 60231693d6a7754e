/*
 * STAND-IN for Google Maps (com.google.android.gms:play-services-maps), which draws only through
 * Google Play services on a device. Holds just what the app calls; its map is a text view that
 * lists the markers and the camera position.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
