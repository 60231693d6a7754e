package church.project.contactchurch.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * A church with its address parts, map position and pastors. Latitude and longitude stay 0 when
 * the church has no position. Distance and duration have the text "" until a route is generated.
 */
public class Church extends Contact {
    private String id;
    private String xa;
    private String huyen;
    private String tinh;
    private LatLng position;
    private double latitude;
    private double longitude;
    private ArrayList<PastorShort> arrayPastor;
    private DirectionValue distance = new DirectionValue();
    private DirectionValue duration = new DirectionValue();

    /**
     * One value of a route, as its text shows it.
     */
    public static class DirectionValue {
        public String text = "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setXa(String xa) {
        this.xa = xa;
    }

    public void setHuyen(String huyen) {
        this.huyen = huyen;
    }

    public void setTinh(String tinh) {
        this.tinh = tinh;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public ArrayList<PastorShort> getArrayPastor() {
        return arrayPastor;
    }

    public void setArrayPastor(ArrayList<PastorShort> arrayPastor) {
        this.arrayPastor = arrayPastor;
    }

    public DirectionValue getDistance() {
        return distance;
    }

    public DirectionValue getDuration() {
        return duration;
    }
}
