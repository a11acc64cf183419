package com.ralnoro.entities;

/**
 * Creates the attribute types of the attributes of entities.
 */
public interface AttributeTypeFactoryInterface {

    /**
     * @param name the name of the type, or null
     * @param sqlType a java.sql.Types value
     * @param objectType the class name of an object type or the component
     * class name of an array type, or null
     * @return AttributeTypeInterface, the new type
     */
    public AttributeTypeInterface createAttributeType(String name, int sqlType, String objectType);
}
