package com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko;

/**
 * The delivery address of an order as the user enters it; every back end converts it to its own
 * form. streetId is the back end's id of the street when one was picked from its list.
 */
public class Address {
    /**
     * The text fields default to empty strings, so their getters return null only if a setter was
     * given null.
     */
    private String city = "";
    private String street = "";
    private String home = "";
    private String apartment = "";
    private String entrance = "";
    private String floor = "";
    /**
     * Starts null, unlike the text fields, so check it before use.
     */
    private String streetId;

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getHome() { return home; }
    public void setHome(String home) { this.home = home; }
    public String getApartment() { return apartment; }
    public void setApartment(String apartment) { this.apartment = apartment; }
    public String getEntrance() { return entrance; }
    public void setEntrance(String entrance) { this.entrance = entrance; }
    public String getFloor() { return floor; }
    public void setFloor(String floor) { this.floor = floor; }
    public String getStreetId() { return streetId; }
    public void setStreetId(String streetId) { this.streetId = streetId; }
}
