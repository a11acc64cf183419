package com.ralnoro.entities;

import java.io.Serializable;

/**
 * The named base of attribute descriptors and attribute groups.
 */
public class BaseAttributeDescriptor implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
