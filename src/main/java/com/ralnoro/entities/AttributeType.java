package com.ralnoro.entities;

import java.io.Serializable;
import java.sql.Types;

/**
 * Implements the AttributeTypeInterface.
 */
public class AttributeType implements AttributeTypeInterface, Serializable {

    public static final String JAVA_LANG_OBJECT = "java.lang.Object";
    public static final String OBJECT_CONSTANT = "Object";

    private String name;
    private int sqlType;
    private String objectType;

    public AttributeType(String name, int sqlType, String objectType) {
        this.name = name;
        this.sqlType = sqlType;
        this.objectType = objectType;
    }

    /**
     * Creates the type of the given Java class name, with the SQL type and
     * object type that AttributeTypeUtility.createAttributeTypeFromClassName
     * gives for it.
     *
     * @param name the name of the type, or null
     * @param javaClassName a class name as returned by Class.getName()
     */
    public AttributeType(String name, String javaClassName) {
        AttributeTypeInterface type = AttributeTypeUtility.createAttributeTypeFromClassName(
            new AttributeTypeFactory(), javaClassName);
        this.name = name;
        this.sqlType = type.getSQLType();
        this.objectType = type.getObjectType();
    }

    public String getName() {
        return name;
    }

    public int getSQLType() {
        return sqlType;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getType() {
        if (objectType != null)
            return sqlType == Types.ARRAY ? objectType + "[]" : objectType;
        Class javaClass = AttributeTypeUtility.getJavaClass(sqlType);
        return javaClass == null ? null : javaClass.getName();
    }
}
