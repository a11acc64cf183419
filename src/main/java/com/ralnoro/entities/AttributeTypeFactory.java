package com.ralnoro.entities;

import java.io.Serializable;
import java.sql.Types;

/**
 * Implements the AttributeTypeFactoryInterface and holds the attribute types
 * that all entities share.
 */
public class AttributeTypeFactory implements AttributeTypeFactoryInterface, Serializable {

    /** The type of an attribute whose type is taken from its first value. */
    public static final AttributeTypeInterface NULL_ATTRIBUTE_TYPE =
        new AttributeType(null, Types.NULL, null);

    public static final AttributeTypeInterface DATE_ATTRIBUTE_TYPE =
        new AttributeType(AttributeTypeUtility.DATE_NAME, Types.DATE, null);

    public static final AttributeTypeInterface TIME_ATTRIBUTE_TYPE =
        new AttributeType(null, Types.TIME, null);

    public static final AttributeTypeInterface TIMESTAMP_ATTRIBUTE_TYPE =
        new AttributeType(null, Types.TIMESTAMP, null);

    public AttributeTypeInterface createAttributeType(String name, int sqlType, String objectType) {
        return new AttributeType(name, sqlType, objectType);
    }
}
