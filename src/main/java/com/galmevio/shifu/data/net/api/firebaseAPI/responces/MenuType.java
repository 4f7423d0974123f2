package com.galmevio.shifu.data.net.api.firebaseAPI.responces;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu variant of the city; only the categories it lists are shown while it is chosen.
 */
public class MenuType {
    private String id;
    /**
     * name and categoriesIds default to empty, but id stays null when absent.
     */
    private String name = "";
    private List<String> categoriesIds = new ArrayList<>();

    public MenuType() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<String> getCategoriesIds() { return categoriesIds; }
    public void setCategoriesIds(List<String> categoriesIds) { this.categoriesIds = categoriesIds; }
}
