/*
 * Checks the static helpers in AttributeTypeUtility. They map type names and java.sql.Types values
 * to each other and to Java classes, and convert values to and from their string forms. Others
 * validate colour, date, missing-value and default-value strings.
 */
package com.ralnoro.entities;

import static com.ralnoro.entities.AttributeTypeUtility.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.Test;

class AttributeTypeUtilityTest {

    /**
     * INT is built from the class name int, so its SQL type comes from the utility's lookup; COLOR
     * is a VARCHAR that only its name sets apart from plain text.
     */
    private static final AttributeTypeInterface INT = new AttributeType(null, "int");
    private static final AttributeTypeInterface COLOR = new AttributeType(COLOR_NAME, Types.VARCHAR, null);

    @Test
    void looksUpTypes() {
        assertEquals(Types.INTEGER, getSQLDataType("int"));
        // A name the utility doesn't know maps to NO_SQL_TYPE_DEFINED instead of throwing.
        assertEquals(NO_SQL_TYPE_DEFINED, getSQLDataType("Thing"));
        assertEquals(int.class, getJavaClass(Types.INTEGER));
        // The type name decides which class is built: a VARCHAR named as a colour yields Color.
        assertEquals(Color.class, getJavaClassToConstruct(Types.VARCHAR, COLOR_NAME));
        assertTrue(isArrayPropertyType("java.lang.String[]"));
        assertEquals("java.lang.String", getArrayComponentType("java.lang.String[]"));
        AttributeTypeFactory factory = new AttributeTypeFactory();
        assertEquals(Types.INTEGER, createAttributeTypeFromClassName(factory, "java.lang.Integer").getSQLType());
        // Date maps to the shared DATE_ATTRIBUTE_TYPE instance instead of a new one.
        assertSame(AttributeTypeFactory.DATE_ATTRIBUTE_TYPE, createAttributeTypeFromClassName(factory, "java.util.Date"));
        AttributeTypeInterface decimal = createAttributeTypeFromClassName(factory, "java.math.BigDecimal");
        // A class with no SQL type of its own becomes JAVA_OBJECT, with the class name kept as the
        // object type.
        assertEquals(Types.JAVA_OBJECT, decimal.getSQLType());
        assertEquals("java.math.BigDecimal", decimal.getObjectType());
    }

    @Test
    void transformsValuesToAndFromStrings() {
        assertEquals(42, transformDefaultValue("42", INT));
        assertEquals(new BigDecimal("1.5"), transformDefaultValue("1.5", new AttributeType(null, "java.math.BigDecimal")));
        // A Color and a 0x string both come out as CX followed by lowercase hex.
        assertEquals("CXff0000", transformValueToSASFormat(Color.RED, COLOR));
        assertEquals("CX00ff00", transformValueToSASFormat("0x00ff00", COLOR));
        assertEquals("01Jan1970", transformValueToSASFormat(new EntityDate(0), AttributeTypeFactory.DATE_ATTRIBUTE_TYPE));
        // A list is written as the strings of its elements joined by a separator character.
        assertEquals("1\u001f2", transformValueToSASFormat(List.of(1, 2), INT));
        assertEquals(new EntityDate(0), convertValueToDate("01Jan1970"));
        // 1073174400000 milliseconds after the epoch formats as 04Jan2004.
        assertEquals("04Jan2004", createEntityDate(new EntityDate(1073174400000L)));
        assertThrows(IllegalArgumentException.class, () -> transformDefaultValue("x", INT));
    }

    @Test
    void validatesColoursDatesMissingValuesAndDefaults() {
        assertTrue(validateColorValue("0xFF0000"));
        assertTrue(validateColorValue("cx00ff00"));
        assertFalse(validateColorValue("red"));
        // Nine hex digits are too many for a colour.
        assertFalse(validateColorValue("0x123456789"));
        assertTrue(validateDateValue("03Jan2004"));
        assertFalse(validateDateValue("someday"));
        assertTrue(isValidMissingValueString(".A"));
        assertFalse(isValidMissingValueString("A"));

        // The boolean picks how a failure shows: true throws IllegalArgumentException and false
        // returns false. The four-argument form also names the attribute in the message.
        assertTrue(validateDefaultValue("7", INT, true, "age"));
        assertFalse(validateDefaultValue("x", INT, false, "age"));
        assertEquals("x is not a valid value for the attribute age.",
            assertThrows(IllegalArgumentException.class, () -> validateDefaultValue("x", INT, true, "age")).getMessage());
        assertEquals("Null is not a valid value for the type int.",
            assertThrows(IllegalArgumentException.class, () -> validateDefaultValue(null, INT, true)).getMessage());
        assertEquals("red is not a valid colour: use a 0x or CX hex value.",
            assertThrows(IllegalArgumentException.class, () -> validateDefaultValue("red", COLOR, true)).getMessage());
        // Null passes for the colour type but fails for int.
        assertTrue(validateDefaultValue(null, COLOR, true));
        assertFalse(validateDefaultValue("red", COLOR, false));
        assertTrue(validateDefaultValue(new Time(0), AttributeTypeFactory.TIME_ATTRIBUTE_TYPE, true));
        assertTrue(validateDefaultValue(new Timestamp(0), AttributeTypeFactory.TIMESTAMP_ATTRIBUTE_TYPE, true));
    }
}
