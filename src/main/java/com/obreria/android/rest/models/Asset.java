/*
 * Read-only record of one asset with an id, name, link and type. It implements Serializable, and
 * every field is a serializable type, so Java serialization can write it whole.
 */
package com.obreria.android.rest.models;

import java.io.Serializable;

public class Asset implements Serializable {

    private Integer id;
    private String name;
    private String link;
    private String type;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }
}
