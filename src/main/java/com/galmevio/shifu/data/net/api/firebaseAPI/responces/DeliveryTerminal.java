/*
 * Bean for one branch of the city, filled through its no-argument constructor and setters. Unlike
 * Category, its fields have no defaults.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces;

import java.util.List;

/**
 * A pickup point / branch of the city. domain and token are its own Poster account, if any.
 */
public class DeliveryTerminal {
    private String id;
    private String address;
    /**
     * active is a boxed Boolean and stays null when absent, so unboxing getActive() straight into
     * a boolean throws NullPointerException.
     */
    private Boolean active;
    /**
     * Both lists stay null, not empty, when the source has no such child, so callers must check
     * for null before iterating.
     */
    private List<WorkingHours> workingHours;
    private List<String> storagesIds;
    private String domain;
    private String token;
    private String organizationId;
    private String contactForm;

    /**
     * A public no-argument constructor is needed for reflection-based mapping.
     */
    public DeliveryTerminal() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public Boolean getActive() { return active; }
    public void setActive(Boolean active) { this.active = active; }
    public List<WorkingHours> getWorkingHours() { return workingHours; }
    public void setWorkingHours(List<WorkingHours> workingHours) { this.workingHours = workingHours; }
    public List<String> getStoragesIds() { return storagesIds; }
    public void setStoragesIds(List<String> storagesIds) { this.storagesIds = storagesIds; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getOrganizationId() { return organizationId; }
    public void setOrganizationId(String organizationId) { this.organizationId = organizationId; }
    public String getContactForm() { return contactForm; }
    public void setContactForm(String contactForm) { this.contactForm = contactForm; }
}
