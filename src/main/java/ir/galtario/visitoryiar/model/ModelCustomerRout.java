package ir.galtario.visitoryiar.model;

/**
 * Name, position and id of one route customer, handed to the route map through Locations.
 */
public class ModelCustomerRout {
    private String name, lat, lng, id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setId(String id) {
        this.id = id;
    }
}
