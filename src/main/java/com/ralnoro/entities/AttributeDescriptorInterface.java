package com.ralnoro.entities;

import java.util.Map;

/**
 * AttributeDescriptorInterface describes an attribute of an entity: its
 * name, its type, its default value, the flags that tell whether it is
 * required, modifiable, visible or backed by a JavaBean property, and its
 * supplemental properties.
 */
public interface AttributeDescriptorInterface {

    public String getName();

    public AttributeTypeInterface getType();

    public void setType(AttributeTypeInterface type);

    public Object getDefault();

    /**
     * Sets the default value, which is read while the attribute is not
     * assigned.
     *
     * @param defaultValue Object, the default value
     */
    public void setDefault(Object defaultValue);

    /**
     * @return boolean, true once a default value has been set
     */
    public boolean isDefaultValueHasBeenSet();

    /**
     * @return String, the default value in the string form of the type
     */
    public String getStringDefault();

    public boolean isModifiable();

    public void setModifiable(boolean modifiable);

    public boolean isRequired();

    public void setRequired(boolean required);

    public boolean isVisible();

    public void setVisible(boolean visible);

    /**
     * @return boolean, true if the attribute is a JavaBean property
     */
    public boolean isProperty();

    public void setProperty(boolean property);

    public void setSupplementalProperties(Map supplementalProperties);

    /**
     * @param propertyName String, the name of the supplemental property
     * @return Object, the value of the supplemental property
     * @throws IllegalArgumentException, if there is no such property
     */
    public Object getSupplementalProperty(String propertyName) throws IllegalArgumentException;
}
