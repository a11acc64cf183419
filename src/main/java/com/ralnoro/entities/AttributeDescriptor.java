/*
 * Holds one attribute's metadata in plain mutable fields: its type, default value, flags and an
 * optional map of extra properties. The setters store what they are given without checks, and
 * getStringDefault hands the default and the type to AttributeTypeUtility to render the default as
 * text.
 */
package com.ralnoro.entities;

import java.util.Map;

/**
 * Implements the AttributeDescriptorInterface. A new descriptor is
 * modifiable and visible, not required, and has no default value.
 */
public class AttributeDescriptor extends BaseAttributeDescriptor
    implements AttributeDescriptorInterface {

    private AttributeTypeInterface type;
    private Object defaultValue;
    /**
     * Kept apart from defaultValue, so a default set to null can be told apart from no default at
     * all.
     */
    private boolean defaultValueHasBeenSet;
    private boolean modifiable = true;
    private boolean required;
    private boolean visible = true;
    private boolean property;
    /**
     * A raw map held by reference, so later changes made by the caller show through; it stays null
     * until it is set.
     */
    private Map supplementalProperties;

    public AttributeDescriptor(String name) {
        setName(name);
    }

    public AttributeDescriptor(String name, Map supplementalProperties) {
        this(name);
        this.supplementalProperties = supplementalProperties;
    }

    public AttributeTypeInterface getType() {
        return type;
    }

    public void setType(AttributeTypeInterface type) {
        this.type = type;
    }

    public Object getDefault() {
        return defaultValue;
    }

    public void setDefault(Object defaultValue) {
        this.defaultValue = defaultValue;
        defaultValueHasBeenSet = true;
    }

    public boolean isDefaultValueHasBeenSet() {
        return defaultValueHasBeenSet;
    }

    public String getStringDefault() {
        // type is still null here if setType was never called.
        return AttributeTypeUtility.transformValueToSASFormat(defaultValue, type);
    }

    public boolean isModifiable() {
        return modifiable;
    }

    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isProperty() {
        return property;
    }

    public void setProperty(boolean property) {
        this.property = property;
    }

    public void setSupplementalProperties(Map supplementalProperties) {
        this.supplementalProperties = supplementalProperties;
    }

    public Object getSupplementalProperty(String propertyName) throws IllegalArgumentException {
        // containsKey is used instead of a null test, so a key mapped to null returns null rather
        // than throwing. A null map or an absent key throws, with the property name as the
        // message.
        if (supplementalProperties == null || !supplementalProperties.containsKey(propertyName))
            throw new IllegalArgumentException(propertyName);
        return supplementalProperties.get(propertyName);
    }
}
