package com.ralnoro.entities;

/**
 * AttributeTypeInterface describes the type of an attribute: an optional
 * name, such as AttributeTypeUtility.COLOR_NAME, a java.sql.Types value and,
 * for object and array types, the name of the object class.
 */
public interface AttributeTypeInterface {

    /**
     * @return String, the name of the type, or null
     */
    public String getName();

    /**
     * @return int, a java.sql.Types value, or
     * AttributeTypeUtility.NO_SQL_TYPE_DEFINED
     */
    public int getSQLType();

    /**
     * @return String, the class name of an object type, the component class
     * name of an array type, otherwise null
     */
    public String getObjectType();

    /**
     * @return String, the name of the Java type this type stands for
     */
    public String getType();
}
