/*
 * Holds a category's id and name, which Gson reads from the JSON keys IdCategoria and Nombre, plus
 * an isActive flag that, unlike them, can change after construction through setIsActive.
 */
package welvaren.com.vindentest.settings.settings.models;

import com.google.gson.annotations.SerializedName;

/**
 * A category of interest; isActive marks the ones the user chose.
 */
public class Preference {

    @SerializedName("IdCategoria")
    private long id;
    @SerializedName("Nombre")
    private String name;
    private boolean isActive;

    public Preference(long id, String name, boolean isActive) {
        this.id = id;
        this.name = name;
        this.isActive = isActive;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
