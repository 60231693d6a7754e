/*
 * STAND-IN for Google Maps (com.google.android.gms:play-services-maps), which draws only through
 * Google Play services on a device. Holds just what the app calls; its map is a text view that
 * lists the markers and the camera position.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public final class GoogleMap {
    private final TextView view;
    private final ArrayList<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        render();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        render();
    }

    private void render() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append(marker.getTitle()).append('\n').append(marker.getSnippet()).append('\n')
                    .append(marker.getPosition()).append("\n\n");
        }
        if (camera != null) {
            text.append("camera: ").append(camera.target).append(" zoom ").append(camera.zoom);
        }
        view.setText(text);
    }
}
