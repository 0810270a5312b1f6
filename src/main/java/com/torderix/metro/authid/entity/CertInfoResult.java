package com.torderix.metro.authid.entity;

/**
 * One identity document type: its code ("01" ID card), its name and the URL-encoded pattern an
 * ID number of that type must match (empty: no check). selected marks the one picked in the list.
 */
public class CertInfoResult {

    private String id_type;

    private String id_type_name;

    private String id_regularity;

    private boolean selected;

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public String getId_type_name() {
        return id_type_name;
    }

    public void setId_type_name(String id_type_name) {
        this.id_type_name = id_type_name;
    }

    public String getId_regularity() {
        return id_regularity;
    }

    public void setId_regularity(String id_regularity) {
        this.id_regularity = id_regularity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
