package com.ralnoro.entities;

import com.ralnoro.codepolicy.SASScope;

import java.awt.Color;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Utility class for use with attribute types and entity attributes.
 */
@SASScope
public class AttributeTypeUtility {

    /** AttributeType name for color strings */
    public static String COLOR_NAME = "Color";

    /** AttributeType name for date strings */
    public static String DATE_NAME = "Date";

    /** String "File Name" */
    public static String FILE_NAME = "File Name";

    /** Mapping from java class names to SQL types */
    protected static Map typeInfo;

    /** Mapping from SQL types to java class */
    protected static Map classInfo;

    /** Used when calling an AttributeTypeFactory with an undefined SQL type */
    public static int NO_SQL_TYPE_DEFINED = Integer.MAX_VALUE;

    /**
     * Color identifier used when the value is an integer used to specify a
     * color.
     */
    protected static final String COLOR_IDENTIFIER_0X = "0X";

    /** Another color identifier used in SAS */
    protected static final String COLOR_IDENTIFIER_CX = "CX";

    /**
     * java.lang.String
     */
    public static String JAVA_LANG_STRING = "java.lang.String";

    /**
     * java.lang.Integer
     */
    protected static String JAVA_LANG_INTEGER = "java.lang.Integer";

    /**
     * java.lang.Float
     */
    protected static String JAVA_LANG_FLOAT = "java.lang.Float";

    /**
     * java.lang.Long
     */
    protected static String JAVA_LANG_LONG = "java.lang.Long";

    /**
     * java.lang.Double
     */
    protected static String JAVA_LANG_DOUBLE = "java.lang.Double";

    /**
     * java.lang.Character
     */
    protected static String JAVA_LANG_CHARACTER = "java.lang.Character";

    /**
     * java.lang.Short
     */
    protected static String JAVA_LANG_SHORT = "java.lang.Short";

    /**
     * java.lang.Boolean
     */
    protected static String JAVA_LANG_BOOLEAN = "java.lang.Boolean";

    /**
     * java.lang.Byte
     */
    protected static String JAVA_LANG_BYTE = "java.lang.Byte";

    /**
     * ""
     */
    private static String EMPTY_STRING = "";

    /**
     * java.awt.Color
     */
    public static String JAVA_AWT_COLOR = "java.awt.Color";

    /**
     * java.sql.Time
     */
    private static String JAVA_SQL_TIME = "java.sql.Time";

    /**
     * java.sql.Timestamp
     */
    private static String JAVA_SQL_TIMESTAMP = "java.sql.Timestamp";

    /**
     * java.sql.Date
     */
    private static String JAVA_SQL_DATE = "java.sql.Date";

    /**
     * java.util.Date
     */
    private static String JAVA_UTIL_DATE = "java.util.Date";

    /**
     * Char '\037' separates grouped string values These are values that come
     * from repeatable groups or dates which go together.
     */
    protected static final char PARM_SEPARATOR = 31;

    /** A list of missing value strings. */
    private static List missingValuesStrings;

    /**
     * Holds the fully qualified names of the eight boxed primitive classes and is filled in the
     * static block below; isWrapperType(String) is its only reader. java.lang.String is not in the
     * set, so createAttributeTypeFromClassName reaches String through isNonComplexType instead.
     */
    private static Set wrapperTypes = new HashSet(6, 1.0f);

    static {

        // Matching is by exact name, so short names such as "Integer", or other classes such as
        // java.math.BigDecimal, are not wrappers here and send createAttributeTypeFromClassName to
        // its object branch.
        wrapperTypes.add(JAVA_LANG_INTEGER);
        wrapperTypes.add(JAVA_LANG_BOOLEAN);
        wrapperTypes.add(JAVA_LANG_DOUBLE);
        wrapperTypes.add(JAVA_LANG_FLOAT);
        wrapperTypes.add(JAVA_LANG_LONG);
        wrapperTypes.add(JAVA_LANG_CHARACTER);
        wrapperTypes.add(JAVA_LANG_SHORT);
        wrapperTypes.add(JAVA_LANG_BYTE);
        // Keys are primitive keywords, the short names "String" and "Object", and the fully
        // qualified String name; wrapper names such as "java.lang.Integer" are not keys. So
        // getSQLDataType on a wrapper name yields NO_SQL_TYPE_DEFINED unless the caller first maps
        // it with getPrimitiveTypeFromWrapper.
        typeInfo = new HashMap(24);
        // The short and fully qualified String names both map to VARCHAR, so either spelling gives
        // the same code.
        typeInfo.put("String", new Integer(Types.VARCHAR));
        typeInfo.put(JAVA_LANG_STRING, new Integer(Types.VARCHAR));
        typeInfo.put("long", new Integer(Types.BIGINT));
        typeInfo.put("boolean", new Integer(Types.BOOLEAN));
        // "char" maps to CHAR, but classInfo maps CHAR back to String.class, so going from a name
        // to a code and back to a class gives String rather than char.
        typeInfo.put("char", new Integer(Types.CHAR));
        typeInfo.put("double", new Integer(Types.DOUBLE));
        typeInfo.put("float", new Integer(Types.FLOAT));
        typeInfo.put("int", new Integer(Types.INTEGER));
        // Only the short name "Object" is a key here; createAttributeTypeFromClassName sets
        // JAVA_OBJECT for the longer Object names itself.
        typeInfo.put("Object", new Integer(Types.JAVA_OBJECT));
        typeInfo.put("short", new Integer(Types.SMALLINT));

        // "byte" maps to TINYINT, the code that getJavaClassToConstruct later pairs with
        // Byte.class.
        typeInfo.put("byte", new Integer(Types.TINYINT));

        // Numeric codes map to primitive classes such as int.class, whose getName() gives the bare
        // keyword, for example "int". The validators rely on this: they compare that keyword with
        // the result of getPrimitiveTypeFromWrapper on the value's class name.
        classInfo = new HashMap(60);
        classInfo.put(new Integer(Types.ARRAY), Array.class);
        // A Long value therefore matches BIGINT, because "java.lang.Long" maps to "long", which
        // equals long.class.getName().
        classInfo.put(new Integer(Types.BIGINT), long.class);
        // The three binary codes map to byte[].class, whose name "[B" is never produced by
        // getPrimitiveTypeFromWrapper, so in the validators' class comparison only a String passes
        // the constructor check and other values are rejected.
        classInfo.put(new Integer(Types.BINARY), byte[].class);
        classInfo.put(new Integer(Types.BOOLEAN), boolean.class);
        classInfo.put(new Integer(Types.BLOB), Blob.class);
        classInfo.put(new Integer(Types.CHAR), String.class);
        classInfo.put(new Integer(Types.CLOB), Clob.class);
        // This Date is java.sql.Date from the imports, while getJavaClassToConstruct returns
        // java.util.Date for the same code.
        classInfo.put(new Integer(Types.DATE), Date.class);
        classInfo.put(new Integer(Types.DECIMAL), BigDecimal.class);
        // DISTINCT, NULL and OTHER are stored with null values, so getJavaClass returns null for
        // them just as it does for a code that is not in the map at all.
        classInfo.put(new Integer(Types.DISTINCT), null);
        classInfo.put(new Integer(Types.DOUBLE), double.class);
        classInfo.put(new Integer(Types.FLOAT), float.class);
        classInfo.put(new Integer(Types.INTEGER), int.class);
        classInfo.put(new Integer(Types.JAVA_OBJECT), Object.class);
        classInfo.put(new Integer(Types.LONGVARBINARY), byte[].class);
        classInfo.put(new Integer(Types.LONGVARCHAR), String.class);
        classInfo.put(new Integer(Types.NULL), null);
        classInfo.put(new Integer(Types.NUMERIC), BigDecimal.class);
        classInfo.put(new Integer(Types.OTHER), null);
        // REAL and FLOAT both map to float.class and DOUBLE to double.class, so in the class
        // comparison a Double value matches only DOUBLE, and a Float matches FLOAT or REAL.
        classInfo.put(new Integer(Types.REAL), float.class);
        classInfo.put(new Integer(Types.REF), Ref.class);
        classInfo.put(new Integer(Types.SMALLINT), short.class);
        classInfo.put(new Integer(Types.STRUCT), Struct.class);
        classInfo.put(new Integer(Types.TIME), Time.class);
        classInfo.put(new Integer(Types.TIMESTAMP), Timestamp.class);
        classInfo.put(new Integer(Types.TINYINT), byte.class);
        classInfo.put(new Integer(Types.VARBINARY), byte[].class);
        classInfo.put(new Integer(Types.VARCHAR), String.class);

        // Ends up holding exactly 29 strings: ".", "._", "_BLANK_" and ".A" through ".Z"; the
        // initial capacity equals that count, and nothing in this class changes the list
        // afterwards.
        missingValuesStrings = new ArrayList(29);

        /*
         * The list of missing value strings after "." are derived from the
         * missing values supported by the SAS engine.
         */
        missingValuesStrings.add(".");
        // Entries are compared by List.contains, so matching is exact and case-sensitive; ".a" or
        // " .A" does not match.
        missingValuesStrings.add("._");
        missingValuesStrings.add("_BLANK_");
        missingValuesStrings.add(".A");
        missingValuesStrings.add(".B");
        missingValuesStrings.add(".C");
        missingValuesStrings.add(".D");
        missingValuesStrings.add(".E");
        missingValuesStrings.add(".F");
        missingValuesStrings.add(".G");
        missingValuesStrings.add(".H");
        missingValuesStrings.add(".I");
        missingValuesStrings.add(".J");
        missingValuesStrings.add(".K");
        missingValuesStrings.add(".L");
        missingValuesStrings.add(".M");
        missingValuesStrings.add(".N");
        missingValuesStrings.add(".O");
        missingValuesStrings.add(".P");
        missingValuesStrings.add(".Q");
        missingValuesStrings.add(".R");
        missingValuesStrings.add(".S");
        missingValuesStrings.add(".T");
        missingValuesStrings.add(".U");
        missingValuesStrings.add(".V");
        missingValuesStrings.add(".W");
        missingValuesStrings.add(".X");
        missingValuesStrings.add(".Y");
        missingValuesStrings.add(".Z");

    }

    /**
     * Does nothing; the Map from class names to SQL types is initialized
     * statically.
     * 
     */
    protected static void initJavaTypeToSQLTypeInfo() {

    }

    /**
     * Does nothing; the Map from SQL types to Java classes is initialized
     * statically.
     */
    protected static void initSQLToJavaClassInfo() {

    }

    /**
     * The SQL Type that corresponds with the Java Class. This is implemented by
     * a hashMap lookup.
     * 
     * @param javaType
     *            The name of the Java Class
     * 
     * 
     */
    public static int getSQLDataType(String javaType) {

        // The called method is empty, because the static initializer has already filled typeInfo
        // before any static method of the class can run.
        initJavaTypeToSQLTypeInfo();
        // containsKey decides membership and every stored value is a non-null Integer, so the
        // unboxing never meets null. For example, "int" gives Types.INTEGER, while "Integer" or
        // "java.lang.Integer" is not a key.
        if (typeInfo.containsKey(javaType)) {

            return ((Integer) typeInfo.get(javaType)).intValue();

        }

        // Unknown names return Integer.MAX_VALUE, so callers can tell an unmapped name apart from
        // a mapped one.
        return NO_SQL_TYPE_DEFINED;
    }

    /**
     * Gets the Java Class used to represent a SQL Type. If there is no Java
     * Class to represent the SQL Type, then null is returned.
     * 
     * 
     */
    public static Class getJavaClass(int sqlDataType) {
        initSQLToJavaClassInfo();
        // The new Integer equals the stored key by value, so a lookup with a freshly boxed code
        // finds the entry.
        Integer sqlID = new Integer(sqlDataType);

        // A code stored with a null class, such as Types.OTHER, and a code that is absent, such as
        // Types.BIT, both return null, so callers cannot and need not tell these cases apart.
        if (classInfo.containsKey(sqlID)) {
            return (Class) classInfo.get(sqlID);
        }

        return null;
    }

    /**
     * Does this string represent an array. This is determined by looking for
     * "[" and "]" in the string.
     * 
     * 
     * @return Returns <code>true</code> if the name of this property is the
     *         name of an array. Returns <code>false</code> if the name of the
     *         property is not the name of an array.
     */
    public static boolean isArrayPropertyType(String propName) {

        // Only checks that both brackets appear somewhere in the name, not their order or what
        // lies between them; "int[]" and "String[][]" give true, "int" gives false. propName must
        // be non-null.
        int closingPosition = propName.lastIndexOf("]");

        if (closingPosition == -1) {
            return false;
        }

        int openingPosition = propName.lastIndexOf("[");

        if (openingPosition == -1) {
            return false;

        }

        return true;

    }

    /**
     * Gets the component type of the an array.
     * 
     * @return The name of the array component type or <code>null</code> if the
     *         property is not an array
     */
    public static String getArrayComponentType(String arrayName) {

        // Uses the first "[", so "String[][]" gives "String" and "int[]" gives "int". Unlike
        // isArrayPropertyType, it does not look for a closing "]", so "a[b" gives "a".
        int openPosition = arrayName.indexOf("[");
        if (openPosition == -1) {
            return null;
        }

        return arrayName.substring(0, openPosition);
    }

    /**
     * Returns <code>true</code> if the string value corresponds with a data
     * type whose wrapper class implements Comparable.
     * 
     * This is used in building an AttributeTypeInterface for a selected type.
     * Non-complex attribute types are returned as <code>true</code>. If type
     * name is "Object", then <code>false</code> is returned.
     * 
     * 
     */
    public static boolean isNonComplexType(String javaDataType) {

        // Accepts the fully qualified and short String names and the eight primitive keywords;
        // wrapper names, "Object" and any other class name give false. Every name accepted here is
        // also a typeInfo key, so getSQLDataType never returns NO_SQL_TYPE_DEFINED for it.
        if (javaDataType.equals(JAVA_LANG_STRING)
                || javaDataType.equals("int") || javaDataType.equals("boolean")
                || javaDataType.equals("double") || javaDataType.equals("long")
                || javaDataType.equals("float") || javaDataType.equals("char")
                || javaDataType.equals("short") || javaDataType.equals("byte")
                || javaDataType.equals("String")) {

            return true;

        }

        else {

            return false;

        }
    }

    /**
     * Gets the Java Class used to represent attribute type data. If there is no
     * Java Class to represent the SQL Type, then null is returned.
     * 
     */
    public static Class getJavaClassToConstruct(int sqlType, String typeName) {

        // Picks the boxed class whose public one-String constructor the transform and validate
        // methods call by reflection. For example, INTEGER gives Integer.class, so the text "42"
        // becomes new Integer("42").
        if (sqlType == Types.INTEGER) {
            return Integer.class;

        } else if (sqlType == Types.FLOAT) {
            return Float.class;

        } else if (sqlType == Types.DOUBLE) {
            return Double.class;

        } else if (sqlType == Types.BIGINT) {
            // BIGINT gives Long, which matches typeInfo, where "long" maps to BIGINT.
            return Long.class;

        } else if (sqlType == Types.SMALLINT) {
            return Short.class;

        } else if (sqlType == Types.TINYINT) {
            return Byte.class;

        } else if (sqlType == Types.BOOLEAN) {
            // Boolean's String constructor never throws; it gives true only for "true" ignoring
            // case, so any text converts for BOOLEAN and "yes" becomes false.
            return Boolean.class;

        } else if (sqlType == Types.LONGVARCHAR) {
            return String.class;

        } else if (sqlType == Types.DATE) {
            return java.util.Date.class;

        } else if (sqlType == Types.VARCHAR) {

            // For VARCHAR, only the exact name "Color" gives Color.class. "File Name", any other
            // name, and null all give String. The transform methods test isColorStringClass before
            // constructing and return color text unchanged, so no Color(String) constructor is
            // looked up.
            if (typeName != null) {
                if (typeName.equals(COLOR_NAME)) {
                    return Color.class;
                } else if (typeName.equals(FILE_NAME)) {
                    return String.class;
                } else {
                    return String.class;
                }
            } else {
                return String.class;
            }

        }

        // CHAR, TIME, TIMESTAMP, ARRAY and other codes not listed above give null.
        return null;

    }

    /**
     * Creates a default value of the given type.
     * 
     * 
     * @param sqlType
     *            One of the types specified in java.sql.Types
     */
    public static Object createDefaultValue(int sqlType) {

        // Gives a zero-like boxed value for the eight primitive-backed codes; the same eight codes
        // make isWrapperType(int) true and isNullValidDefaultForAttributeType false, so a non-null
        // default exists exactly where null is not allowed as a default.
        if (sqlType == Types.INTEGER) {
            return new Integer(0);

        } else if (sqlType == Types.FLOAT) {
            return new Float(0.0f);

        } else if (sqlType == Types.BIGINT) {
            return new Long(0L);

        } else if (sqlType == Types.DOUBLE) {
            return new Double(0.0);
        } else if (sqlType == Types.SMALLINT) {
            // Short and Byte are built from the text "0", which has the same value as a numeric
            // zero.
            return new Short("0");

        } else if (sqlType == Types.BOOLEAN) {
            return new Boolean("false");

        } else if (sqlType == Types.TINYINT) {
            return new Byte("0");
        } else if (sqlType == Types.CHAR) {
            // CHAR defaults to the digit character '0', not to the character with code zero.
            return new Character('0');
        }

        // VARCHAR, DATE, JAVA_OBJECT and every other code get null, which
        // isNullValidDefaultForAttributeType accepts for all of them.
        return null;

    }

    /**
     * Returns <code>true</code> if the SQL type is represented by a wrapper
     * class, i.e. a Java class not a Java primitive
     * 
     * 
     */
    public static boolean isWrapperType(int sqlType) {
        // True for the eight codes backed by a Java primitive (INTEGER, FLOAT, BIGINT, DOUBLE,
        // SMALLINT, BOOLEAN, TINYINT, CHAR), whose values are carried in boxed wrapper objects.
        if (sqlType == Types.INTEGER) {
            return true;

        } else if (sqlType == Types.FLOAT) {
            return true;

        } else if (sqlType == Types.BIGINT) {
            return true;

        } else if (sqlType == Types.DOUBLE) {
            return true;

        } else if (sqlType == Types.SMALLINT) {
            return true;

        } else if (sqlType == Types.BOOLEAN) {
            return true;

        } else if (sqlType == Types.TINYINT) {
            return true;

        } else if (sqlType == Types.CHAR) {
            return true;
        }

        return false;
    }

    /**
     * Returns <code>true</code> if the string contains one of the wrapper type
     * names
     * 
     * 
     */

    public static boolean isWrapperType(String className) {
        // Needs the fully qualified name; "java.lang.Integer" gives true, "Integer" gives false,
        // and a null name gives false because HashSet allows null lookups.
        return wrapperTypes.contains(className);
    }

    /**
     * Returns <code>true</code> if the value <code>null</code> is valid default
     * value for this AttributeType.
     * 
     * 
     */
    public static boolean isNullValidDefaultForAttributeType(int sqlType) {
        // False for the same eight codes as isWrapperType(int) and true for everything else. This
        // differs from isNullValidForAttributeType: for DATE, for example, null is accepted here
        // as a default but rejected there as a value.
        if (sqlType == Types.INTEGER) {
            return false;

        } else if (sqlType == Types.FLOAT) {
            return false;

        } else if (sqlType == Types.BIGINT) {
            return false;

        } else if (sqlType == Types.DOUBLE) {
            return false;

        } else if (sqlType == Types.SMALLINT) {
            return false;

        } else if (sqlType == Types.BOOLEAN) {
            return false;

        } else if (sqlType == Types.CHAR) {
            return false;

        } else if (sqlType == Types.TINYINT) {
            return false;

        }

        return true;

    }

    /**
     * Returns the corresponding primitive type for the wrapper class.
     * 
     * This is used when the type name is returned as a String, and it is
     * necessary to create the correct AttributeType.
     * 
     */

    public static String getPrimitiveTypeFromWrapper(String wrapperType) {

        // java.lang.String maps to itself on purpose in effect: the validators compare the result
        // with javaClass.getName(), and String.class.getName() is "java.lang.String", so a String
        // value matches VARCHAR, CHAR and LONGVARCHAR. For example, "java.lang.Integer" gives
        // "int", which equals int.class.getName().
        String primitiveType = null;

        if (wrapperType.equals(JAVA_LANG_STRING)) {
            primitiveType = JAVA_LANG_STRING;

        } else if (wrapperType.equals(JAVA_LANG_INTEGER)) {
            primitiveType = "int";

        } else if (wrapperType.equals(JAVA_LANG_BOOLEAN)) {
            primitiveType = "boolean";

        } else if (wrapperType.equals(JAVA_LANG_DOUBLE)) {
            primitiveType = "double";

        } else if (wrapperType.equals(JAVA_LANG_FLOAT)) {
            primitiveType = "float";

        } else if (wrapperType.equals(JAVA_LANG_LONG)) {
            primitiveType = "long";

        } else if (wrapperType.equals(JAVA_LANG_CHARACTER)) {
            primitiveType = "char";

        } else if (wrapperType.equals(JAVA_LANG_SHORT)) {
            primitiveType = "short";

        } else if (wrapperType.equals(JAVA_LANG_BYTE)) {
            primitiveType = "byte";

        }

        // Names not listed, such as "java.util.Date" or the short "Integer", give null, and
        // callers check for null before comparing.
        return primitiveType;

    }

    /**
     * Returns <code>true</code> if the value <code>null</code> is valid value
     * for this AttributeType.
     * 
     * @param sqlType
     *            One of the values in Types.
     * 
     */
    public static boolean isNullValidForAttributeType(int sqlType) {
        // Only these six codes accept null as a value; DATE, TIME, CHAR and all numeric codes
        // reject it. validateValue and the three-argument validateDefaultValue use this for null
        // inputs.
        if (sqlType == Types.VARCHAR) {
            return true;

        } else if (sqlType == Types.LONGVARCHAR) {
            return true;

        } else if (sqlType == Types.OTHER) {
            return true;

        } else if (sqlType == Types.JAVA_OBJECT) {
            return true;

        } else if (sqlType == Types.ARRAY) {
            return true;

        } else if (sqlType == Types.NULL) {
            return true;
        }

        return false;

    }

    /**
     * Returns <code>true</code> if the wrapper type has a String constructor.
     * e.g. new Integer("")
     * 
     * 
     */

    public static boolean wrapperTypeHasStringArgConstructor(int sqlType) {
        // Character has no String constructor, so CHAR is listed as false, and DATE, TIME and
        // other unlisted codes are false by default. Every code that returns true here gets a
        // non-null class from getJavaClassToConstruct.
        if (sqlType == Types.CHAR) {
            return false;

        } else if (sqlType == Types.INTEGER) {
            return true;

        } else if (sqlType == Types.DOUBLE) {
            return true;

        } else if (sqlType == Types.FLOAT) {
            return true;

        } else if (sqlType == Types.BOOLEAN) {
            return true;

        } else if (sqlType == Types.LONGVARCHAR) {
            return true;

        } else if (sqlType == Types.SMALLINT) {
            return true;

        } else if (sqlType == Types.BIGINT) {
            return true;

        } else if (sqlType == Types.TINYINT) {
            return true;

        } else if (sqlType == Types.VARCHAR) {
            return true;

        }
        return false;
    }

    /**
     * Creates an AttributeTypeInterface from the fully-qualified class name.
     * 
     * @param atfi
     *            a factory to create the AttributeType
     * @param objectClassName
     *            the object class name as returned from Class.getName().
     */
    public static AttributeTypeInterface createAttributeTypeFromClassName(
            AttributeTypeFactoryInterface atfi, String objectClassName) {

        // Stays NO_SQL_TYPE_DEFINED until a branch sets it; objectType is set only for class names
        // the code does not otherwise know.
        int sqlType = NO_SQL_TYPE_DEFINED;
        String objectType = null;

        // The order matters: "java.lang.String" and primitive keywords map directly, while
        // wrappers are first turned into their primitive keyword, because typeInfo has no wrapper
        // keys.
        if (isNonComplexType(objectClassName)) {
            sqlType = getSQLDataType(objectClassName);
        }

        else if (isWrapperType(objectClassName)) {

            // For example, "java.lang.Double" gives "double" and then Types.DOUBLE; every keyword
            // this produces is a typeInfo key, so sqlType is always a real code when the method
            // reaches its last line.
            String primitiveType = getPrimitiveTypeFromWrapper(objectClassName);
            sqlType = getSQLDataType(primitiveType);

        }

        else {
            // Date classes return shared constants from AttributeTypeFactory and never reach atfi;
            // java.sql.Date and java.util.Date both map to the date type.
            if (objectClassName.equals(JAVA_SQL_DATE)
                    || objectClassName.equals(JAVA_UTIL_DATE)) {
                return AttributeTypeFactory.DATE_ATTRIBUTE_TYPE;

            } else if (objectClassName.equals(JAVA_SQL_TIME)) {
                return AttributeTypeFactory.TIME_ATTRIBUTE_TYPE;
            }

            else if (objectClassName.equals(JAVA_SQL_TIMESTAMP)) {
                return AttributeTypeFactory.TIMESTAMP_ATTRIBUTE_TYPE;
            }

            else if (objectClassName.equals(AttributeType.JAVA_LANG_OBJECT)
                    || objectClassName.equals(AttributeType.OBJECT_CONSTANT)) {
                // The two Object names from AttributeType give JAVA_OBJECT with a null object
                // type, whereas any other name, for example "java.math.BigDecimal", keeps its
                // class name as the object type below.
                sqlType = Types.JAVA_OBJECT;

            } else {
                sqlType = Types.JAVA_OBJECT;

                objectType = objectClassName;
            }
        }

        // The type name passed is always null, so the factory receives only the SQL code and, for
        // custom classes, the class name.
        return atfi.createAttributeType(null, sqlType, objectType);

    }

    /**
     * Transforms the attribute value based on the attribute type
     * 
     */
    public static Object transformAttributeValue(Object attributeValue,
            AttributeDescriptorInterface adi) {

        // A List is changed in place through set, so it must allow set; an unmodifiable list would
        // throw UnsupportedOperationException. The same list object is returned. Elements that are
        // themselves lists are passed on to transformValue unchanged, because it converts only
        // Strings.
        if (attributeValue instanceof List) {

            int listSize = ((List) attributeValue).size();

            if (listSize > 0) {
                // call transform value for each value in the List
                for (int i = 0; i < listSize; i++) {
                    Object value = ((List) attributeValue).get(i);
                    ((List) attributeValue).set(i, transformValue(value, adi));

                }

                return attributeValue;

            } else {
                // nothing to return

                return attributeValue;
            }

        }

        return transformValue(attributeValue, adi);
    }

    /**
     * Transforms the attribute value based on the attribute type
     * 
     * @param attributeValue
     *            The attribute value
     * 
     * @param adi
     *            The attribute descriptor
     * 
     */
    protected static Object transformValue(Object attributeValue,
            AttributeDescriptorInterface adi) {

        // adi must be non-null because its type and name are read before any check; a descriptor
        // without a type returns the value untouched.
        AttributeTypeInterface ati = adi.getType();
        String attributeName = adi.getName();

        if (ati == null) {
            return attributeValue;
        }

        else if (attributeValue instanceof String) {
            // if java object then construct String else construct

            int sqlType = ati.getSQLType();

            // Only String inputs are converted; other objects fall through to the end unchanged.
            // For OTHER or JAVA_OBJECT, the object type names a class, which is loaded and built
            // from the text. For example, the object type "java.math.BigDecimal" with "1.5" gives
            // new BigDecimal("1.5").
            if (sqlType == Types.OTHER || sqlType == Types.JAVA_OBJECT) {
                String componentType = ati.getObjectType();

                // Without a class name there is nothing to construct, so the String is rejected
                // instead of being returned as is.
                if (componentType == null) {
                    throw new IllegalArgumentException(EntityRB
                            .getStringResource("nullClassName.ex.txt"));
                } else {
                    try {

                        Class componentClass = Class.forName(componentType);

                        Class[] stringArgsClass = new Class[] { String.class };
                        String[] stringArgs = new String[] { attributeValue
                                .toString() };

                        Constructor stringArgsConstructor = componentClass
                                .getConstructor(stringArgsClass);

                        Object o = stringArgsConstructor
                                .newInstance((Object[]) stringArgs);

                        return o;

                    } catch (Exception e) {
                        // Any failure in loading, finding a public one-String constructor or
                        // running it is reported as IllegalStateException, with the class name in
                        // the message.
                        throw new IllegalStateException(MessageFormat.format(
                                EntityRB.getStringResource("classCreationError.ex.txt"),
                                new Object[] { componentType }));

                    }

                }

            }

            else if (sqlType == Types.DATE) {

                // The text goes through the locale and ddMMMyyyy parse chain in convertToDate,
                // which gives an EntityDate or throws IllegalArgumentException.
                return convertValueToDate(attributeValue);

            } else if (sqlType == Types.TIME) {
                if (attributeValue instanceof Time) {

                    return attributeValue;

                } else if (attributeValue instanceof java.util.Date) {

                    return attributeValue;

                } else {

                    throw new IllegalArgumentException(MessageFormat.format(
                            EntityRB.getStringResource("invalidAttributeValue.ex.txt"),
                            new Object[] { attributeValue, attributeName }));

                }

            }

            else if (sqlType == Types.TIMESTAMP) {
                if (attributeValue instanceof Timestamp) {

                    return attributeValue;

                }

                else if (attributeValue instanceof java.util.Date) {

                    return attributeValue;

                } else {

                    throw new IllegalArgumentException(MessageFormat.format(
                            EntityRB.getStringResource("invalidAttributeValue.ex.txt"),
                            new Object[] { attributeValue, attributeName }));

                }

            }

            else if (wrapperTypeHasStringArgConstructor(sqlType)) {

                // For example, INTEGER gives Integer.class and a VARCHAR type named "Color" gives
                // Color.class; for the color case the next check returns before any constructor is
                // used.
                Class componentClass = getJavaClassToConstruct(sqlType, ati
                        .getName());

                if (componentClass != null) {
                    // Color attributes keep their text, for example "0XFF0000", instead of
                    // becoming a Color object.
                    if (isColorStringClass(ati) && attributeValue != null) {
                        return attributeValue;

                    }

                    else {
                        Class[] stringArgsClass = new Class[] { String.class };

                        String[] stringArgs = new String[] { attributeValue
                                .toString() };

                        // If the constructor throws, for example NumberFormatException from new
                        // Integer("4x2"), reflection wraps it in InvocationTargetException, which
                        // the general Exception catch below handles.
                        try {
                            Constructor stringArgsConstructor = componentClass
                                    .getConstructor(stringArgsClass);

                            Object o = stringArgsConstructor
                                    .newInstance((Object[]) stringArgs);

                            return o;

                        } catch (Exception e) {
                            // Empty text gets the blank-value message with the empty string as its
                            // only argument; any other bad text gets the invalid-value message
                            // with the text and the attribute name. For example, "" for INTEGER
                            // takes the first path and "abc" the second.
                            if (stringArgs[0] != null
                                    && stringArgs[0].equals(EMPTY_STRING)) {

                                throw new IllegalArgumentException(
                                        MessageFormat
                                                .format(
                                                        EntityRB
                                                                .getStringResource("blankValueNotValid.ex.txt"),
                                                        (Object[]) stringArgs));

                            }

                            else {
                                throw new IllegalArgumentException(
                                        MessageFormat
                                                .format(
                                                        EntityRB
                                                                .getStringResource("invalidAttributeValue.ex.txt"),
                                                        new Object[] {
                                                                stringArgs[0],
                                                                attributeName }));

                            }

                        }

                    }

                }

                else

                {
                    throw new IllegalArgumentException(EntityRB
                            .getStringResource("nullClassName.ex.txt"));
                }

            }

            else {
                // Codes with no String-constructible class, such as CHAR, ARRAY or BLOB, cannot
                // take a String, so the text is rejected here.
                throw new IllegalArgumentException(EntityRB
                        .getStringResource("noStringConstructor.ex.txt"));
            }

        } else {

            // Values that are not Strings, null included, are returned unchanged and their class
            // is not checked here.
            return attributeValue;

        }

    }

    /**
     * Transforms defaultValue to a String value to be used in SAS. Some of the
     * formatting steps are done in SAS. For example numbers are converted to
     * character helpers are called to format dates
     * 
     * 
     */
    public static String transformValueToSASFormat(Object defaultValue,
            AttributeTypeInterface ati) {

        // Casting null to String gives null, so a null value yields a null result.
        if (defaultValue == null) {
            return (String) defaultValue;

        } else if (defaultValue instanceof List) {

            // Each element is converted alone and PARM_SEPARATOR goes between elements but not
            // after the last one. For example, a DATE type with ["03Jan2004", "04Jan2004"] gives
            // "03Jan2004", then character 31, then "04Jan2004".
            int listSize = ((List) defaultValue).size();

            // An empty list yields its own toString(), which is "[]" for the java.util list
            // classes, and not an empty string.
            if (listSize > 0) {

                StringBuffer valueString = new StringBuffer();
                // call transform value for each value in the List
                for (int i = 0; i < listSize; i++) {
                    Object value = ((List) defaultValue).get(i);
                    if (i > 0) {
                        valueString.append(PARM_SEPARATOR);

                    }

                    valueString.append(transformToSASFormat(value, ati));

                }

                return valueString.toString();

            } else {
                // nothing to return

                return defaultValue.toString();
            }

        }

        return transformToSASFormat(defaultValue, ati);
    }

    /**
     * Transform a single value to a String for use in SAS.
     */
    protected static String transformToSASFormat(Object defaultValue,
            AttributeTypeInterface ati) {

        // Without a type, no formatting is applied: null stays null and other values use
        // toString().
        if (ati == null) {
            if (defaultValue == null) {
                return null;
            }

            else {
                return defaultValue.toString();

            }

        }

        else if (ati.getSQLType() == Types.DATE) {

            // should be in the format of ddmmmYYYY, e.g. 03Jan2004
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy",
                    Locale.US);

            // Printing in GMT keeps the calendar day of EntityDates that convertToDate builds at
            // midnight GMT, whatever the JVM's default time zone. For example, a date of 0
            // milliseconds prints as "01Jan1970".
            TimeZone timeZone = TimeZone.getTimeZone("GMT");
            dateFormat.setTimeZone(timeZone);

            java.util.Date date = null;

            // Text is first parsed into a date and then printed again, so "03Jan2004" comes back
            // unchanged, and text in a default-locale style is normalised to ddMMMyyyy.
            if (defaultValue instanceof String) {
                date = (java.util.Date) convertValueToDate(defaultValue);

            } else {
                // convert to a date using a locale date formatter, so that
                // local time will be correct
                // then create an EntityDate using utc timezone
                // then reformat as ddMMMyyyy
                DateFormat formatter = null;
                // Date here is java.sql.Date, which is formatted as a date only. Any other value
                // goes through the date-time formatter, so it must be a java.util.Date, because of
                // the cast below. Both formatters use GMT, like the parser they feed.
                if (defaultValue instanceof Date) {
                    formatter = DateFormat.getDateInstance(DateFormat.MEDIUM,
                            Locale.getDefault());
                    formatter.setTimeZone(timeZone);

                } else {
                    formatter = DateFormat.getDateTimeInstance(
                            DateFormat.MEDIUM, DateFormat.MEDIUM, Locale
                                    .getDefault());
                    formatter.setTimeZone(timeZone);

                }

                // The value is turned into text and parsed again by convertToDate, whose first
                // attempt is a MEDIUM date parse; DateFormat.parse(String) may stop after the
                // leading date, so the time of day can be dropped and only the GMT calendar day is
                // kept.
                String dateString = formatter
                        .format((java.util.Date) defaultValue);

                date = (java.util.Date) convertValueToDate(dateString);

            }

            // For example, any moment during the third day of January 2004, GMT, prints as
            // "03Jan2004".
            return dateFormat.format(date);
        } else if (isColorStringClass(ati)) {
            // reformat
            if (defaultValue instanceof String) {
                // Only the first two characters are replaced by "CX", so "0xff0000" becomes
                // "CXff0000"; the rest is neither checked nor changed, and the text must have at
                // least two characters.
                String colorValue = "CX"
                        + ((String) defaultValue).substring(2);

                return colorValue;

            } else if (defaultValue instanceof Color) {
                // getRGB puts the alpha in the top byte, so opaque red gives 0xFFFF0000 and
                // toHexString gives "ffff0000". For an opaque color that is always eight digits,
                // so the last six are the RGB part and the result is "CXff0000", in lowercase hex.
                int colorValue = ((Color) defaultValue).getRGB();

                String colorString = Integer.toHexString(colorValue);

                int stringLength = colorString.length();
                return "CX"
                        + colorString.substring(stringLength - 6, stringLength);

            } else {
                if (defaultValue == null) {
                    return null;
                } else {

                    return defaultValue.toString();
                }
            }

        }

        else {
            // Except for the one case below, values of other types use toString(), and null stays
            // null.
            if (defaultValue == null) {
                return null;
            }

            else if (defaultValue.getClass().getName().equals(
                    "com.ralnoro.MissingValues")
                    && defaultValue.toString().equals("Dot")) {
                // A value whose class name is com.ralnoro.MissingValues and whose text is "Dot"
                // becomes ".". The class is matched by its name string rather than by instanceof.
                return ".";

            } else {

                return defaultValue.toString();

            }

        }

    }

    /**
     * Converts a String or a List to a Color with the format specified
     * //0xFF0000 for "red");..
     * 
     * @return The converted value, or the List with each value converted.
     */
    protected static Object convertValueToColor(Object defaultValue) {

        // As with the other List helpers, elements are replaced in place, so the list must allow
        // set; an empty list is returned unchanged.
        if (defaultValue instanceof List) {

            int listSize = ((List) defaultValue).size();

            if (listSize > 0) {
                // call convertToColor for each value in the List
                for (int i = 0; i < listSize; i++) {
                    Object value = ((List) defaultValue).get(i);
                    ((List) defaultValue).set(i, convertToColor(value));

                }

                return defaultValue;

            } else {
                // nothing to return

                return defaultValue;
            }

        }

        return convertToColor(defaultValue);

    }

    /**
     * Converts a single value to a Color with the format specified //0xFF0000
     * for "red");..
     * 
     * @return The Color, or the value unchanged if it cannot be converted.
     */
    protected static Object convertToColor(Object defaultValue) {

        // null and any non-String value, a Color included, are returned unchanged; only text is
        // converted.
        if (defaultValue == null) {
            return defaultValue;

        } else if (defaultValue instanceof String) {

            String identifier;
            String tempName = (String) defaultValue;

            // Text shorter than two characters has no room for a prefix and is rejected with
            // colorValueNotValid.
            if (tempName.length() < 2) {
                throw new IllegalArgumentException(
                        MessageFormat
                                .format(
                                        EntityRB
                                                .getStringResource("colorValueNotValid.ex.txt"),
                                        new Object[] { defaultValue }));

            }

            // The prefix is compared after toUpperCase, so "0x", "0X", "cx" and "Cx" are all
            // accepted.
            identifier = tempName.substring(0, 2).toUpperCase();

            if (identifier.equals("0X") || identifier.equals("CX")) {
                tempName = defaultValue.toString().substring(2,
                        defaultValue.toString().length()); // strip
                                                            // identifier

                int tempNameLength = tempName.length();

                // At most eight hex digits may follow the prefix; with seven or eight, only the
                // last six are kept. For example, "0X80FF0000" keeps "FF0000", which is 16711680,
                // or red. Shorter text is kept whole, so "0X1F" gives 0x00001F. Keeping six digits
                // keeps Integer.valueOf within int range.
                if (tempNameLength <= 8) {
                    if (tempNameLength > 6) {
                        tempName = tempName.substring(tempNameLength - 6,
                                tempNameLength);

                    }

                    try {
                        Integer o = Integer.valueOf(tempName, 16);
                        // Color(int) reads the low 24 bits as RGB and always gives an opaque
                        // color.
                        defaultValue = new Color(o.intValue());

                        return defaultValue;

                    } catch (NumberFormatException ne) {
                        // Text that is not hex, such as "0XGG0000", or a bare "0X", whose empty
                        // digit string fails to parse, is returned as the original String instead
                        // of throwing, because defaultValue is only replaced once parsing
                        // succeeds.
                        return defaultValue;

                    }

                }

                else {
                    // More than eight digits after the prefix leaves the text unchanged, and no
                    // error is reported.
                    return defaultValue;
                }

            }

            else {
                // A wrong prefix, such as "#FF0000", is an error, unlike bad digits after a
                // correct prefix.
                throw new IllegalArgumentException(
                        MessageFormat
                                .format(
                                        EntityRB
                                                .getStringResource("colorValueNotValid.ex.txt"),
                                        new Object[] { defaultValue }));

            }

        } else {
            return defaultValue;

        }

    }

    /**
     * Converts a String or a List to an EntityDate with the format specified:
     * ddmmmyyyy
     * 
     * @return The EntityDate, or the List with each value converted.
     */
    public static Object convertValueToDate(Object defaultValue) {

        // The list is changed in place, as in transformAttributeValue; each element becomes an
        // EntityDate or causes IllegalArgumentException, which stops the loop with earlier
        // elements already replaced.
        if (defaultValue instanceof List) {

            int listSize = ((List) defaultValue).size();

            if (listSize > 0) {
                // call convertToDate for each value in the List
                for (int i = 0; i < listSize; i++) {
                    Object value = ((List) defaultValue).get(i);
                    ((List) defaultValue).set(i, convertToDate(value));

                }

                return defaultValue;

            } else {
                // nothing to return

                return defaultValue;
            }

        }

        return convertToDate(defaultValue);

    }

    /**
     * Converts a String to an EntityDate with the format specified: ddmmmyyyy
     * 
     * @return The EntityDate.
     */
    public static Object convertToDate(Object defaultValue) {

        // default value is a Date or an EntityDate, return
        if (defaultValue instanceof java.util.Date) {

            // An EntityDate is returned as is. Any other java.util.Date, including java.sql.Date
            // and Timestamp, is copied into a new EntityDate with the same millisecond value, so
            // its time of day is kept.
            if (defaultValue instanceof EntityDate) {
                return defaultValue;

            } else {

                long dateValue = ((java.util.Date) defaultValue).getTime();

                EntityDate entityDate = new EntityDate(dateValue);

                return entityDate;

            }

        }

        // date is input into SAS with the format ddmmmyyyy
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy",
                Locale.US);
        // Used only as the last resort: US month abbreviations in GMT, so "03Jan2004" parses to
        // midnight GMT on that day.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // A value that is not a Date must be a String; any other type fails this cast.
        String value = (String) defaultValue;
        java.util.Date date = null;
        EntityDate entityDate = null;

        // try all the most common date formats
        DateFormat dateFormatter = null;

        // The three default-locale styles are tried first, in GMT, and the first success wins, so
        // text that fits more than one style is read by the earliest. With a US default locale,
        // for example, "1/3/04" fails MEDIUM and parses as SHORT.
        try {
            // medium date 20jun98
            dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM,
                    Locale.getDefault());
            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            // DateFormat instances are lenient by default, and parse(String) may stop before the
            // end of the text, so text that starts with a valid date is accepted.
            date = dateFormatter.parse(value);
            entityDate = new EntityDate(date.getTime());

            return entityDate;

        } catch (ParseException spe) {
            try {
                // short date
                dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT,
                        Locale.getDefault());
                dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                date = dateFormatter.parse(value);
                entityDate = new EntityDate(date.getTime());

                return entityDate;

            } catch (ParseException mpe) {

                try {
                    // long date June 20, 1998
                    dateFormatter = DateFormat.getDateInstance(DateFormat.LONG,
                            Locale.getDefault());
                    dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    date = dateFormatter.parse(value);
                    entityDate = new EntityDate(date.getTime());

                    return entityDate;

                } catch (ParseException lpe) {
                    try {
                        // Only when all three locale styles fail is the text read as ddMMMyyyy; if
                        // that also fails, the message carries the original text.
                        date = dateFormat.parse(value);
                        entityDate = new EntityDate(date.getTime());

                        return entityDate;

                    } catch (ParseException zpe) {
                        throw new IllegalArgumentException(MessageFormat
                                .format(EntityRB
                                        .getStringResource("dateValueNotValid.ex.txt"),
                                        new Object[] { value }));

                    }

                }

            }

        }

    }

    /**
     * Formats the date as a String with the format specified: ddmmmyyyy
     * 
     * 
     */
    public static Object createEntityDate(java.util.Date date) {

        // date is input into SAS with the format ddmmmyyyy
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy",
                Locale.US);
        // Despite its name, this returns the ddMMMyyyy text in GMT rather than an EntityDate; for
        // example, new java.util.Date(0) gives "01Jan1970", and the time of day is dropped.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return dateFormat.format(date);

    }

    /**
     * The value is verfied to be correct for the associated
     * AttributeDescriptorInterface
     * 
     * 
     * @param defaultValue
     *            The default value
     * @param adi
     *            The AttributeDescriptorInterface
     * @param throwException
     *            This flag is <code>true</code> if the value is being verified
     *            to be correct, and thus an exception thrown, or <code>false
     *            </code> if the
     *            value is not correct.
     * @exception
     *                IllegalArgumentException if the value is invalid for the
     *                associated AttributeDescriptorInterface
     */
    protected static boolean validateValue(Object defaultValue,
            AttributeDescriptorInterface adi, boolean throwException,
            String attributeName) {

        // Takes the type and the name from the descriptor, so the name passed on is adi.getName().
        AttributeTypeInterface ati = adi.getType();

        return validateValue(defaultValue, ati, throwException, adi.getName());
    }

    /**
     * The value is verified to be correct for the associated
     * AttributeTypeInterface.
     * 
     * If the AttributeType is <code>null</code>, the value is valid.
     * 
     * @param defaultValue
     *            The default value
     * @param at
     *            The AttributeTypeInterface
     * @param throwException
     *            This flag is <code>true</code> if the value is being verified
     *            to be correct, and thus an exception thrown, or <code>false
     *            </code> if the
     *            value is not correct.
     * @exception
     *                IllegalArgumentException if the value is invalid for the
     *                associated AttributeTypeInterface
     */
    private static boolean validateValue(Object defaultValue,
            AttributeTypeInterface at, boolean throwException,
            String attributeName) {

        // Starts false, and each branch sets true only when the value fits. When throwException is
        // false, every failing path leaves it false and the method returns it at the end.
        boolean goodDefaultValue = false;
        // if the type has not been defined, then the test passes
        if (at == null || at.getSQLType() == Types.NULL) {
            // A missing type, or the NULL code, accepts any value, null included.
            goodDefaultValue = true;

        } else {
            int sqlType = at.getSQLType();

            // A null value passes only for the six codes in isNullValidForAttributeType; otherwise
            // it throws, or the method returns false.
            if (defaultValue == null) { // check for root NullContainer

                if (isNullValidForAttributeType(sqlType)) {
                    return true;
                }

                else {
                    // default is not valid, throw exception
                    if (throwException) {
                        throw new IllegalArgumentException(MessageFormat
                                .format(EntityRB
                                        .getStringResource("invalidAttributeValue.ex.txt"),
                                        new Object[] { defaultValue,
                                                attributeName }));

                    }

                }

            } else {

                Class defaultValueClass = defaultValue.getClass();

                // An ARRAY value must be a Java array whose component class name equals the object
                // type exactly; for example, an int[] matches "int" and a String[] matches
                // "java.lang.String".
                if (sqlType == Types.ARRAY) {
                    if (!defaultValueClass.isArray()) {
                        if (throwException) {
                            throw new IllegalArgumentException(
                                    EntityRB
                                            .getStringResource("notArrayAttributeType.ex.txt"));
                        }
                    }

                    else {
                        String componentType = at.getObjectType();

                        if (defaultValueClass.getComponentType().getName()
                                .equals(componentType)) {
                            goodDefaultValue = true;
                        }

                        else if (throwException) {
                            throw new IllegalArgumentException(
                                    MessageFormat
                                            .format(
                                                    EntityRB
                                                            .getStringResource("incorrectArrayType.ex.txt"),
                                                    new Object[] { componentType }));
                        }

                    }

                }

                else if (sqlType == Types.DATE) {
                    // Any java.util.Date subclass passes. Strings go through isValidDate, which
                    // separates empty text from bad text; any other class is rejected.
                    if (defaultValue instanceof java.util.Date) {
                        // every thing is OK
                        goodDefaultValue = true;
                    }

                    else if (defaultValue instanceof String) {
                        // validate date value
                        goodDefaultValue = isValidDate((String) defaultValue,
                                attributeName, throwException);

                    }

                    else if (throwException) {
                        throw new IllegalArgumentException(MessageFormat
                                .format(EntityRB
                                        .getStringResource("invalidAttributeValue.ex.txt"),
                                        new Object[] { defaultValue,
                                                attributeName }));

                    }

                    else {
                        goodDefaultValue = false;

                    }

                }

                else if (sqlType == Types.TIME) {
                    // Any java.util.Date, Time and Timestamp included, passes for TIME.
                    if (defaultValue instanceof Time) {
                        goodDefaultValue = true;

                    } else if (defaultValue instanceof java.util.Date) {
                        goodDefaultValue = true;

                    }

                    else if (throwException) {

                        // Values whose text is empty get the blank-value message, which names only
                        // the attribute; all others get the invalid-value message with the value
                        // and the name.
                        if (defaultValue != null
                                && defaultValue.toString().equals(EMPTY_STRING)) {
                            throw new IllegalArgumentException(
                                    MessageFormat
                                            .format(
                                                    EntityRB
                                                            .getStringResource("blankValueNotValid.ex.txt"),
                                                    new Object[] { attributeName }));
                        }

                        throw new IllegalArgumentException(
                                MessageFormat
                                        .format(
                                                EntityRB
                                                        .getStringResource("invalidAttributeValue.ex.txt"),
                                                new Object[] { defaultValue,
                                                        attributeName }));

                    }

                    else {
                        goodDefaultValue = false;

                    }

                }

                else if (sqlType == Types.TIMESTAMP) {
                    // Same rules as TIME: any java.util.Date passes.
                    if (defaultValue instanceof Timestamp) {
                        goodDefaultValue = true;

                    } else if (defaultValue instanceof java.util.Date) {
                        goodDefaultValue = true;

                    }

                    else if (throwException) {

                        if (defaultValue != null
                                && defaultValue.toString().equals(EMPTY_STRING)) {
                            throw new IllegalArgumentException(
                                    MessageFormat
                                            .format(
                                                    EntityRB
                                                            .getStringResource("blankValueNotValid.ex.txt"),
                                                    new Object[] { attributeName }));
                        }

                        throw new IllegalArgumentException(
                                MessageFormat
                                        .format(
                                                EntityRB
                                                        .getStringResource("invalidAttributeValue.ex.txt"),
                                                new Object[] { defaultValue,
                                                        attributeName }));

                    }

                    else {
                        goodDefaultValue = false;

                    }

                }

                else if (sqlType == Types.OTHER
                        || sqlType == Types.JAVA_OBJECT) {
                    String componentType = at.getObjectType();

                    Class componentClass = null;
                    if (componentType == null) {
                        componentClass = Object.class;

                    } else {

                        try {

                            // The object type is loaded by name. An instance of that class or of a
                            // subclass passes through isAssignableFrom; a String passes if the
                            // class has a public one-String constructor that accepts it. For
                            // example, java.math.BigDecimal accepts "1.5" but not "abc".
                            componentClass = Class.forName(componentType);

                            if (componentClass.isAssignableFrom(defaultValueClass)) {

                                goodDefaultValue = true;

                            }

                            else if (defaultValueClass.getName().equals(
                                    JAVA_LANG_STRING)) {

                                Class[] stringArgsClass = new Class[] { String.class };

                                String[] stringArgs = new String[] { defaultValue
                                        .toString() };

                                try {
                                    Constructor stringArgsConstructor = componentClass
                                            .getConstructor(stringArgsClass);

                                    // An instance is built and thrown away only to see whether
                                    // construction succeeds, so anything the constructor does
                                    // still happens.
                                    stringArgsConstructor.newInstance(stringArgs);

                                    goodDefaultValue = true;

                                } catch (Exception e) {
                                    if (throwException) {
                                        if (stringArgs[0] != null
                                                && stringArgs[0]
                                                        .equals(EMPTY_STRING)) {

                                            throw new IllegalArgumentException(
                                                    MessageFormat
                                                            .format(
                                                                    EntityRB
                                                                            .getStringResource("blankValueNotValid.ex.txt"),
                                                                    (Object[]) stringArgs));

                                        }

                                        else {
                                            throw new IllegalArgumentException(
                                                    MessageFormat
                                                            .format(
                                                                    EntityRB
                                                                            .getStringResource("invalidAttributeValue.ex.txt"),
                                                                    new Object[] {
                                                                            stringArgs[0],
                                                                            attributeName }));

                                        }

                                    }

                                }

                            } else if (throwException) {
                                throw new IllegalArgumentException(
                                        MessageFormat
                                                .format(
                                                        EntityRB
                                                                .getStringResource("incorrectAttributeType.ex.txt"),
                                                        new Object[] { componentClass
                                                                .getName() }));
                            }

                        } catch (ClassNotFoundException cne) {
                            // no class found, so don't make default value true

                        }

                    }
                }

                else {
                    // All remaining codes are checked by comparing class names with the classInfo
                    // entry; for example, INTEGER gives int.class, named "int".
                    Class javaClass = getJavaClass(sqlType);

                    if (javaClass == null) {
                        // Codes without a class, such as DISTINCT or a code missing from classInfo
                        // like Types.BIT, are rejected as undefined.
                        if (throwException) {
                            throw new IllegalArgumentException(
                                    EntityRB
                                            .getStringResource("attributeTypeNotDefined.ex.txt"));
                        }

                    } else {

                        String typeClassName = javaClass.getName();
                        String className = defaultValueClass.getName();

                        String primitiveClassName = getPrimitiveTypeFromWrapper(className);

                        // This passes a boxed value of the matching primitive, such as an Integer
                        // for INTEGER or a Long for BIGINT, and a String for VARCHAR, CHAR or
                        // LONGVARCHAR, because String maps to itself. A VARCHAR type named "Color"
                        // also checks the text through isValidColor.
                        if ((primitiveClassName != null)
                                && (primitiveClassName.equals(typeClassName))) {

                            if (isColorStringClass(at)) {
                                goodDefaultValue = isValidColor(defaultValue,
                                        attributeName, throwException);

                            }

                            else {
                                goodDefaultValue = true;

                            }

                        }

                        else

                        if (className.equals(JAVA_LANG_STRING)) {

                            // A String for a type that is not String-backed, such as "42" for
                            // INTEGER, is tried through the boxed class's String constructor.
                            if (typeClassName.equals(JAVA_AWT_COLOR)) {
                                goodDefaultValue = isValidColor(defaultValue,
                                        attributeName, throwException);

                            } else if (wrapperTypeHasStringArgConstructor(sqlType)) {

                                Class[] stringArgsClass = new Class[] { String.class };

                                // The type name is null, so VARCHAR always gives String.class
                                // here; for numeric codes the boxed class is returned.
                                Class componentClass = getJavaClassToConstruct(
                                        sqlType, null);

                                String[] stringArgs = new String[] { defaultValue
                                        .toString() };

                                try {
                                    Constructor stringArgsConstructor = componentClass
                                            .getConstructor(stringArgsClass);

                                    // For example, "42" passes for INTEGER, "4.2" fails for
                                    // INTEGER but passes for DOUBLE, and any text passes for
                                    // BOOLEAN because Boolean's String constructor never throws.
                                    stringArgsConstructor.newInstance(stringArgs);

                                    goodDefaultValue = true;

                                } catch (Exception e) {
                                    // no need to set goodDefaultValue
                                    // Check if it (a String from the UI) is a
                                    // Missing Values
                                    // If the attribute is a double then we
                                    // accept a missing values
                                    if ((sqlType == Types.FLOAT
                                            || sqlType == Types.DOUBLE)
                                            && className
                                                    .equals("com.ralnoro.MissingValues")) {
                                        goodDefaultValue = true;

                                    }

                                    else if (throwException) {
                                        // Empty text gets the blank-value message with the
                                        // attribute name; other bad text gets the invalid-value
                                        // message with the text and the name.
                                        if (stringArgs[0] != null
                                                && stringArgs[0]
                                                        .equals(EMPTY_STRING)) {

                                            throw new IllegalArgumentException(
                                                    MessageFormat
                                                            .format(
                                                                    EntityRB
                                                                            .getStringResource("blankValueNotValid.ex.txt"),
                                                                    new Object[] { attributeName }));

                                        }

                                        else {
                                            throw new IllegalArgumentException(
                                                    MessageFormat
                                                            .format(
                                                                    EntityRB
                                                                            .getStringResource("invalidAttributeValue.ex.txt"),
                                                                    new Object[] {
                                                                            stringArgs[0],
                                                                            attributeName }));

                                        }

                                    }

                                }

                            }

                            else if (throwException) {
                                // A String for a type with no String constructor, such as BLOB,
                                // whose class is java.sql.Blob, is reported with that class name.
                                throw new IllegalArgumentException(
                                        MessageFormat
                                                .format(
                                                        EntityRB
                                                                .getStringResource("incorrectAttributeType.ex.txt"),
                                                        new Object[] { typeClassName }));
                            }

                        }

                        else if (className.equals(JAVA_AWT_COLOR)) {

                            // A Color object passes only for a VARCHAR type named "Color"; for any
                            // other type it is rejected with the invalid-value message.
                            if (isColorStringClass(at)) {
                                goodDefaultValue = true;

                            }

                            else {
                                throw new IllegalArgumentException(
                                        MessageFormat
                                                .format(
                                                        EntityRB
                                                                .getStringResource("invalidAttributeValue.ex.txt"),
                                                        new Object[] {
                                                                defaultValue,
                                                                attributeName }));

                            }

                        } else if ((sqlType == Types.FLOAT || sqlType == Types.DOUBLE)
                                && className.equals("com.ralnoro.MissingValues")) {
                            // MissingValues objects, matched by class name, are accepted for FLOAT
                            // and DOUBLE even though their class is not a number class.
                            goodDefaultValue = true;

                        } else if (throwException) {

                            if (defaultValue != null
                                    && defaultValue.equals(EMPTY_STRING)) {

                                throw new IllegalArgumentException(
                                        MessageFormat
                                                .format(
                                                        EntityRB
                                                                .getStringResource("blankValueNotValid.ex.txt"),
                                                        new Object[] { defaultValue }));

                            }

                            else {
                                // Any other mismatch is reported with the value and the name; for
                                // example, a Double for INTEGER fails because "double" does not
                                // equal "int".
                                throw new IllegalArgumentException(
                                        MessageFormat
                                                .format(
                                                        EntityRB
                                                                .getStringResource("invalidAttributeValue.ex.txt"),
                                                        new Object[] {
                                                                defaultValue,
                                                                attributeName }));

                            }

                        }

                    }

                }

            }

        }

        // Paths that neither return early nor throw all end here, so the result reflects whichever
        // branch set the flag.
        return goodDefaultValue;

    }

    /**
     * The default value is verfied to be correct for the associated
     * AttributeTypeInterface.
     * 
     * An attribute type is valid if the classes of the objects contained in the
     * value are valid for the associated AttributeTypeInterface
     * 
     * If the AttributeTypeInterface is null, then the value is valid no matter
     * what it is
     * 
     * Use this function when there is no attribute descriptor.
     * 
     * 
     * @param defaultValue
     *            The default value
     * @param at
     *            can be null
     * @param throwException
     *            This flag is <code>true</code> if the value is being verified
     *            to be correct, and thus an exception thrown, or <code>false
     *            </code> if the
     *            value is not correct.
     * @exception
     *                IllegalArgumentException if the value is invalid for the
     *                associated AttributeDescriptorInterface
     * @return This is <code>true</code> if the classes of the objects contained
     *         in the value are valid for the associated AttributeTypeInterface
     *         
     */
    public static boolean validateDefaultValue(Object defaultValue,
            AttributeTypeInterface at, boolean throwException,
            String attributeName) {

        // null is passed straight on, so the type's null rule from isNullValidForAttributeType
        // decides.
        if (defaultValue == null) {
            return validateValue(null, at, throwException, attributeName);
        }

        else if (defaultValue instanceof List) {
            // A List for a BOOLEAN type is always rejected with an exception, whatever
            // throwException says.
            if ((at != null) && (at.getSQLType() == Types.BOOLEAN)) {
                throw new IllegalArgumentException(
                        MessageFormat
                                .format(
                                        EntityRB
                                                .getStringResource("illegalListForBoolean.ex.txt"),
                                        new Object[] { attributeName }));

            }

            // Elements are checked in order and the first one that fails returns false, or throws
            // when throwException is true; null elements are checked as null values. An empty list
            // passes without looking at the type.
            int listSize = ((List) defaultValue).size();

            if (listSize > 0) {
                // call validateValue for each value in the List
                for (int i = 0; i < listSize; i++) {
                    Object value = ((List) defaultValue).get(i);

                    boolean goodValue = validateValue(value, at, throwException,
                            attributeName);
                    if (!goodValue) {
                        return false;
                    }

                }

                // all values are valid
                return true;

            } else {
                // nothing to check, so it is-OK

                return true;
            }

        }

        return validateValue(defaultValue, at, throwException, attributeName);

    }

    /**
     * The default value is verfied to be correct for the associated
     * AttributeTypeInterface.
     * 
     * An attribute type is valid if the classes of the objects contained in the
     * value are valid for the associated AttributeTypeInterface
     * 
     * If the AttributeTypeInterface is null, then the value is valid no matter
     * what it is
     * 
     * 
     * 
     * @param defaultValue
     *            The default value
     * @param adi
     *            Must not be null
     * @param throwException
     *            This flag is <code>true</code> if the value is being verified
     *            to be correct, and thus an exception thrown, or <code>false
     *            </code> if the
     *            value is not correct.
     * @exception
     *                IllegalArgumentException if the value is invalid for the
     *                associated AttributeDescriptorInterface
     * @return This is <code>true</code> if the classes of the objects contained
     *         in the value are valid for the associated AttributeTypeInterface
     *         
     */
    public static boolean validateAttributeValue(Object defaultValue,
            AttributeDescriptorInterface adi, boolean throwException) {

        // adi must be non-null because its name is read first. This works like the four-argument
        // validateDefaultValue but takes the type and the name from the descriptor.
        String attributeName = adi.getName();
        if (defaultValue == null) {
            return validateValue(null, adi, throwException, attributeName);
        }

        else {

            AttributeTypeInterface ati = adi.getType();

            if (defaultValue instanceof List) {
                // A List for a BOOLEAN type is rejected here too, whatever throwException says.
                if ((ati != null) && (ati.getSQLType() == Types.BOOLEAN)) {
                    throw new IllegalArgumentException(
                            MessageFormat
                                    .format(
                                            EntityRB
                                                    .getStringResource("illegalListForBoolean.ex.txt"),
                                            new Object[] { attributeName }));
                }

                int listSize = ((List) defaultValue).size();

                if (listSize > 0) {

                    for (int i = 0; i < listSize; i++) {
                        Object value = ((List) defaultValue).get(i);

                        // Each element goes through the descriptor-based validateValue, so the
                        // descriptor's name appears in every message.
                        boolean goodValue = validateValue(value, adi,
                                throwException, attributeName);
                        if (!goodValue) {
                            return false;
                        }

                    }

                    return true;

                }

                // nothing to check, so it is-OK

                else {
                    return true;
                }

            }

            return validateValue(defaultValue, adi, throwException,
                    attributeName);

        }

    }

    /**
     * The default value is verified to be correct for the associated
     * AttributeTypeInterface.
     * 
     * An attribute type is valid if the classes of the objects contained in the
     * value are valid for the associated AttributeTypeInterface
     * 
     * If the AttributeTypeInterface is null, then the value is valid no matter
     * what it is
     * 
     * 
     * @param defaultValue
     *            The default value
     * @param at
     *            The AttributeTypeInterface
     * @param throwException
     *            This flag is <code>true</code> if the value is being verified
     *            to be correct, and thus an exception thrown, or <code>false
     *            </code> if the
     *            value is not correct.
     * @exception
     *                IllegalArgumentException if the value is invalid for the
     *                associated AttributeDescriptorInterface
     * @return This is <code>true</code> if the classes of the objects contained
     *         in the value are valid for the associated AttributeTypeInterface
     *         
     */
    public static boolean validateDefaultValue(Object defaultValue,
            AttributeTypeInterface at, boolean throwException) {

        // Same structure as the private validateValue, but without an attribute name, so messages
        // carry the value or the type. DATE text is checked with validateDateValue directly, and
        // TIME and TIMESTAMP share one branch.
        boolean goodDefaultValue = false;
        // if the type has not been defined, then the test passes
        if (at == null || at.getSQLType() == Types.NULL) {
            goodDefaultValue = true;

        } else {
            int sqlType = at.getSQLType();

            if (defaultValue == null) { // check for root NullContainer

                if (isNullValidForAttributeType(sqlType)) {
                    return true;
                }

                else {
                    // default is not valid, throw exception
                    if (throwException) {
                        // The null-not-valid message is filled with at.getType() rather than with
                        // a value.
                        throw new IllegalArgumentException(MessageFormat
                                .format(EntityRB
                                        .getStringResource("nullNotValid.ex.txt"),
                                        new Object[] { at.getType() }));

                    }

                }

            } else {

                Class defaultValueClass = defaultValue.getClass();

                if (sqlType == Types.ARRAY) {
                    if (!defaultValueClass.isArray()) {
                        if (throwException) {
                            throw new IllegalArgumentException(
                                    EntityRB
                                            .getStringResource("notArrayAttributeType.ex.txt"));
                        }
                    }

                    else {
                        String componentType = at.getObjectType();

                        if (defaultValueClass.getComponentType().getName()
                                .equals(componentType)) {
                            goodDefaultValue = true;
                        }

                        else if (throwException) {
                            throw new IllegalArgumentException(
                                    MessageFormat
                                            .format(
                                                    EntityRB
                                                            .getStringResource("incorrectArrayType.ex.txt"),
                                                    new Object[] { componentType }));
                        }

                    }

                }

                else if (sqlType == Types.DATE) {
                    // Any java.util.Date passes; text must satisfy validateDateValue; a value of
                    // any other class leaves the result false.
                    if (defaultValue instanceof java.util.Date) {
                        // every thing is OK
                        goodDefaultValue = true;
                    }

                    else if (defaultValue instanceof String) {
                        // validate date value

                        boolean goodDateValue = validateDateValue((String) defaultValue);

                        // A failing text is reported with dateValueNotValid and the text itself.
                        if (goodDateValue) {
                            goodDefaultValue = true;
                        }

                        else if (throwException) {
                            throw new IllegalArgumentException(
                                    MessageFormat
                                            .format(
                                                    EntityRB
                                                            .getStringResource("dateValueNotValid.ex.txt"),
                                                    new Object[] { defaultValue }));
                        }

                        else {
                            goodDefaultValue = false;
                        }

                    }

                }

                else if (sqlType == Types.OTHER
                        || sqlType == Types.JAVA_OBJECT) {
                    String componentType = at.getObjectType();

                    Class componentClass = null;
                    if (componentType == null) {
                        componentClass = Object.class;

                    } else {

                        try {

                            // The same check as in validateValue: an instance of the loaded class
                            // passes, and a String passes if the class's one-String constructor
                            // accepts it. Failures use attributeValueNotValid with the text, and
                            // an unknown class name leaves the result false.
                            componentClass = Class.forName(componentType);

                            if (componentClass.isAssignableFrom(defaultValueClass)) {

                                goodDefaultValue = true;

                            }

                            else if (defaultValueClass.getName().equals(
                                    JAVA_LANG_STRING)) {

                                Class[] stringArgsClass = new Class[] { String.class };

                                String[] stringArgs = new String[] { defaultValue
                                        .toString() };

                                try {
                                    Constructor stringArgsConstructor = componentClass
                                            .getConstructor(stringArgsClass);

                                    stringArgsConstructor.newInstance(stringArgs);

                                    goodDefaultValue = true;

                                } catch (Exception e) {
                                    if (throwException) {

                                        throw new IllegalArgumentException(
                                                MessageFormat
                                                        .format(
                                                                EntityRB
                                                                        .getStringResource("attributeValueNotValid.ex.txt"),
                                                                (Object[]) stringArgs));

                                    }

                                }

                            }

                            else if (throwException) {
                                throw new IllegalArgumentException(
                                        MessageFormat
                                                .format(
                                                        EntityRB
                                                                .getStringResource("incorrectAttributeType.ex.txt"),
                                                        new Object[] { componentClass
                                                                .getName() }));
                            }

                        } catch (ClassNotFoundException cne) {
                            // no class found, so don't make default value true

                        }

                    }
                }

                else if ((sqlType == Types.TIME || sqlType == Types.TIMESTAMP)
                        && defaultValue instanceof java.util.Date) {
                    // java.sql.Time and java.sql.Timestamp are dates too
                    goodDefaultValue = true;
                }

                else {
                    // Also reached by TIME or TIMESTAMP values that are not Dates. For example, a
                    // String for TIME is compared with java.sql.Time, finds no String constructor
                    // according to wrapperTypeHasStringArgConstructor, and ends in
                    // incorrectAttributeType.
                    Class javaClass = getJavaClass(sqlType);

                    if (javaClass == null) {
                        if (throwException) {
                            throw new IllegalArgumentException(
                                    EntityRB
                                            .getStringResource("attributeTypeNotDefined.ex.txt"));
                        }

                    } else {

                        String typeClassName = javaClass.getName();
                        String className = defaultValueClass.getName();

                        String primitiveClassName = getPrimitiveTypeFromWrapper(className);

                        if ((primitiveClassName != null)
                                && (primitiveClassName.equals(typeClassName))) {

                            // The color check looks only at the type name. For a VARCHAR type the
                            // value that reaches here is a String, because only java.lang.String
                            // maps to "java.lang.String", so the cast holds in that case.
                            if ((at.getName() != null)
                                    && (at.getName().equals(COLOR_NAME))) {

                                boolean goodColorValue = validateColorValue((String) defaultValue);

                                if (goodColorValue) {
                                    goodDefaultValue = true;

                                }

                                else if (throwException) {
                                    throw new IllegalArgumentException(
                                            MessageFormat
                                                    .format(
                                                            EntityRB
                                                                    .getStringResource("colorValueNotValid.ex.txt"),
                                                            new Object[] { defaultValue }));

                                }

                                else {
                                    goodDefaultValue = false;

                                }

                            }

                            else {
                                goodDefaultValue = true;
                            }

                        }

                        else if (className.equals(JAVA_LANG_STRING)) {

                            if (typeClassName.equals(JAVA_AWT_COLOR)) {
                                boolean goodColorValue = validateColorValue((String) defaultValue);

                                if (goodColorValue) {
                                    goodDefaultValue = true;

                                }

                                else if (throwException) {
                                    throw new IllegalArgumentException(
                                            MessageFormat
                                                    .format(
                                                            EntityRB
                                                                    .getStringResource("colorValueNotValid.ex.txt"),
                                                            new Object[] { defaultValue }));

                                }

                                else {
                                    goodDefaultValue = false;

                                }

                            }

                            else if (wrapperTypeHasStringArgConstructor(sqlType)) {

                                // The same String-constructor probe as in validateValue: "42"
                                // passes for INTEGER, and any text passes for BOOLEAN.
                                Class[] stringArgsClass = new Class[] { String.class };

                                Class componentClass = getJavaClassToConstruct(
                                        sqlType, null);

                                String[] stringArgs = new String[] { defaultValue
                                        .toString() };

                                try {
                                    Constructor stringArgsConstructor = componentClass
                                            .getConstructor(stringArgsClass);

                                    stringArgsConstructor.newInstance(stringArgs);

                                    goodDefaultValue = true;

                                } catch (Exception e) {
                                    // no need to set goodDefaultValue
                                    // Check if it (a String from the UI) is a
                                    // Missing Values
                                    // If the attribute is a double then we
                                    // accept a missing values
                                    if ((sqlType == Types.FLOAT || sqlType == Types.DOUBLE)
                                            && className
                                                    .equals("com.ralnoro.MissingValues")) {
                                        goodDefaultValue = true;

                                    }

                                    else if (throwException) {

                                        throw new IllegalArgumentException(
                                                MessageFormat
                                                        .format(
                                                                EntityRB
                                                                        .getStringResource("attributeValueNotValid.ex.txt"),
                                                                (Object[]) stringArgs));

                                    }

                                }

                            }

                            else if (throwException) {
                                // A String for a type with no String constructor is reported with
                                // the type's class name, for example java.sql.Blob for BLOB.
                                throw new IllegalArgumentException(
                                        MessageFormat
                                                .format(
                                                        EntityRB
                                                                .getStringResource("incorrectAttributeType.ex.txt"),
                                                        new Object[] { typeClassName }));
                            }

                        } else if ((sqlType == Types.FLOAT || sqlType == Types.DOUBLE)
                                && className.equals("com.ralnoro.MissingValues")) {
                            // MissingValues objects, matched by class name, are accepted for FLOAT
                            // and DOUBLE.
                            goodDefaultValue = true;

                        }

                        else if (throwException) {

                            // Other class mismatches, such as a Double for INTEGER, are reported
                            // with the value alone.
                            throw new IllegalArgumentException(
                                    MessageFormat
                                            .format(
                                                    EntityRB
                                                            .getStringResource("attributeValueNotValid.ex.txt"),
                                                    new Object[] { defaultValue }));

                        }

                    }

                }

            }

        }

        return goodDefaultValue;

    }

    /**
     * Tests to see if the value represents a color specified in hex format
     * with a "0X" or "CX" prefix.
     * 
     * 
     * @param value
     *            The value to test
     * @return Returns <code>true</code> if the color value is valid.
     */
    public static boolean validateColorValue(String value) {
        // Applies the same rules as convertToColor but returns false instead of throwing or
        // returning the input: null, text under two characters, a wrong prefix, more than eight
        // digits or bad hex all give false. For example, "0X80FF0000" gives true and "#FF0000"
        // gives false.
        if (value == null) {
            return false;
        }

        String tempName = value;

        if (tempName.length() < 2) {

            return false;

        }

        String identifier;

        identifier = value.substring(0, 2).toUpperCase();

        if (identifier.equals("0X") || identifier.equals("CX")) {
            tempName = value.substring(2, value.length()); // strip identifier

            int tempNameLength = tempName.length();

            if (tempNameLength > 8) {
                return false;
            }

            if (tempNameLength > 6) {
                tempName = tempName.substring(tempNameLength - 6,
                        tempNameLength);

            }

            try {
                Integer o = Integer.valueOf(tempName, 16);
                // Color(int) accepts any int, so the result is decided by whether the hex text
                // parses.
                new Color(o.intValue());

                return true;

            } catch (NumberFormatException ne) {
                return false;

            }

        }

        else {

            return false;
        }

    }

    /**
     * Determines whether the input String is in a valid date format. Valid
     * means the date value can be converted to an EntityDate.
     * 
     * 
     */
    public static boolean validateDateValue(String value) {
        // Tries the same order as convertToDate: MEDIUM, SHORT and LONG in the default locale,
        // then ddMMMyyyy. The last step is stricter; after the parse succeeds, the text must also
        // end in four digits and be nine characters with a digit second, or eight with a letter
        // second.
        boolean retValue = false;
        // date is input into SAS with the format ddmmmyyyy
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy",
                Locale.US);

        // try all the most common date formats
        DateFormat dateFormatter = null;

        // Any unchecked exception inside, such as one from parsing null, is caught by the outer
        // Throwable handler and gives false.
        try {
            try {
                // only need to parse in order to validate
                dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM,
                        Locale.getDefault());
                dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                // format problems will result in an parse exception
                dateFormatter.parse(value);
                retValue = true;

                return retValue;

            } catch (ParseException spe) {
                try {
                    // short date
                    dateFormatter = DateFormat.getDateInstance(
                            DateFormat.SHORT, Locale.getDefault());
                    dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                    // format problems will result in an parse exception
                    dateFormatter.parse(value);
                    retValue = true;

                    return retValue;

                } catch (ParseException mpe) {

                    try {
                        // long date June 20, 1998
                        dateFormatter = DateFormat.getDateInstance(
                                DateFormat.LONG, Locale.getDefault());
                        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                        // throws exception if not the correct date format
                        dateFormatter.parse(value);
                        retValue = true;
                        return retValue;

                    } catch (ParseException lpe) {
                        try {
                            // Only whether the parse succeeds matters here; the parsed date is not
                            // used, so the pattern's time zone does not affect the result.
                            dateFormat.parse(value);
                            dateFormatter.setTimeZone(TimeZone
                                    .getTimeZone("GMT"));
                            // Texts shorter than four characters cannot hold a four-digit year,
                            // and this check also keeps the substring below within bounds.
                            int length = value.length();

                            if (length < 4) {
                                retValue = false;

                                return retValue;

                            }

                            // grab the last 4 characters
                            String yearField = value.substring(length - 4);

                            try {
                                // if this fails, the value is not valid
                                Integer.parseInt(yearField);
                                // second field is a character for a month or
                                // digit for day
                                // A date must follow the SAS date format:
                                // ddMMMyyyy

                                // character
                                char c = value.charAt(1);

                                // For example, "03Jan2004" has nine characters and a digit second,
                                // so it passes; "3Jan2004" has eight characters and the letter 'J'
                                // second, so it passes; "3Jan04" ends in "an04", which is not a
                                // number, so it fails.
                                if (Character.isDigit(c) && value.length() == 9) {
                                    retValue = true;

                                    return retValue;

                                }

                                else if (Character.isLetter(c)
                                        && value.length() == 8) {

                                    retValue = true;

                                    return retValue;

                                }

                                else {
                                    retValue = false;
                                    return retValue;

                                }

                            } catch (NumberFormatException nfe) {
                                retValue = false;
                                return retValue;

                            }

                        } catch (ParseException zpe) {
                            return retValue;

                        }

                    }

                }

            }

        } catch (Throwable e) {
            return retValue;

        }

    }

    /**
     * Determines if the attribute type is for a color.
     * 
     */
    public static boolean isColorStringClass(AttributeTypeInterface ati) {
        // A type counts as a color only if its code is VARCHAR and its name is exactly "Color",
        // compared with case; a null type gives false.
        if (ati == null) {
            return false;
        }

        if ((ati.getSQLType() == Types.VARCHAR) && (ati.getName() != null)
                && (ati.getName().equals(COLOR_NAME))) {
            return true;
        }

        else {
            return false;
        }

    }

    /**
     * Determines if the attribute is for a color.
     */
    public static boolean isColor(AttributeDescriptorInterface adi) {
        // adi must be non-null. Besides color-named VARCHAR types, a JAVA_OBJECT type whose object
        // type is java.awt.Color also counts.
        AttributeTypeInterface ati = adi.getType();

        if (ati == null) {
            return false;
        }

        else if (isColorStringClass(ati)) {
            return true;
        }

        else if ((ati.getSQLType() == Types.JAVA_OBJECT)
                && (ati.getObjectType() != null)
                && (ati.getObjectType().equals(JAVA_AWT_COLOR))) {
            return true;
        }

        else {
            return false;
        }

    }

    /**
     * Validates the color value for this attribute.
     * 
     * @exception IllegalArgumentException
     *                If the color value is <code>null</code>,an empty string,
     *                or invalid.
     */
    public static boolean isValidColor(Object colorObject,
            String attributeName, boolean throwException) {
        // null and empty text are rejected with different messages; a Color instance passes
        // without any check; anything else is judged by its toString() through validateColorValue,
        // so any object whose text is, for example, "CXFF0000" passes.
        boolean goodAttributeType = false;

        if (colorObject == null)

        {
            if (throwException) {
                throw new IllegalArgumentException(MessageFormat
                        .format(EntityRB
                                .getStringResource("invalidAttributeValue.ex.txt"),
                                new Object[] { null, attributeName }));

            }

        } else if (colorObject.equals(EMPTY_STRING)) {
            if (throwException) {
                throw new IllegalArgumentException(MessageFormat
                        .format(EntityRB
                                .getStringResource("blankValueNotValid.ex.txt"),
                                new Object[] { attributeName }));

            }

        }

        else if (colorObject instanceof Color) {
            goodAttributeType = true;

        } else {
            // confirm that the string can be parsed
            goodAttributeType = validateColorValue(colorObject.toString());

            if (!goodAttributeType) {
                if (throwException) {
                    throw new IllegalArgumentException(MessageFormat
                            .format(EntityRB
                                    .getStringResource("invalidAttributeValue.ex.txt"),
                                    new Object[] { colorObject.toString(),
                                            attributeName }));

                }

            }

        }

        return goodAttributeType;
    }

    /**
     * Validates the date value for this attribute.
     * 
     * @exception IllegalArgumentException
     *                If the dateString value is <code>null</code>,an empty
     *                string, or invalid.
     */
    public static boolean isValidDate(String dateString, String attributeName,
            boolean throwException) {
        // Same shape as isValidColor but for dates: null and empty text get separate messages, and
        // other text must pass validateDateValue.
        boolean goodAttributeType = false;

        if (dateString == null) {
            if (throwException) {
                throw new IllegalArgumentException(MessageFormat
                        .format(EntityRB
                                .getStringResource("invalidAttributeValue.ex.txt"),
                                new Object[] { null, attributeName }));
            }

        } else if (dateString.equals(EMPTY_STRING)) {
            if (throwException) {
                throw new IllegalArgumentException(MessageFormat
                        .format(EntityRB
                                .getStringResource("blankValueNotValid.ex.txt"),
                                new Object[] { attributeName }));
            }

        }

        else {
            goodAttributeType = validateDateValue(dateString);

            if (!goodAttributeType) {
                if (throwException) {
                    throw new IllegalArgumentException(MessageFormat
                            .format(EntityRB
                                    .getStringResource("invalidAttributeValue.ex.txt"),
                                    new Object[] { dateString, attributeName }));
                }

            }

        }

        return goodAttributeType;
    }

    /**
     * Transforms the default value based on the attribute type after obtaining
     * the value from SAS
     * 
     * @param defaultValue
     *            The default value
     * 
     * @param at
     *            The attribute type
     * 
     */
    public static Object transformDefaultValue(Object defaultValue,
            AttributeTypeInterface at) {
        // Follows transformValue without a descriptor, with two differences: colors are recognised
        // by the name "Color" alone, for any SQL code, and every constructor failure uses
        // attributeValueNotValid with the text. There is no TIME or TIMESTAMP branch, so text for
        // those codes ends in noStringConstructor.
        if (at == null) {
            return defaultValue;
        }

        else if (defaultValue instanceof String) {
            // if java object then construct String else construct

            int sqlType = at.getSQLType();

            // Text for an object type is built through the named class's one-String constructor;
            // any failure becomes IllegalStateException with the class name.
            if (sqlType == Types.OTHER || sqlType == Types.JAVA_OBJECT) {
                String componentType = at.getObjectType();

                if (componentType == null) {
                    throw new IllegalArgumentException(EntityRB
                            .getStringResource("nullClassName.ex.txt"));
                } else {
                    try {

                        Class componentClass = Class.forName(componentType);

                        Class[] stringArgsClass = new Class[] { String.class };
                        String[] stringArgs = new String[] { defaultValue
                                .toString() };

                        Constructor stringArgsConstructor = componentClass
                                .getConstructor(stringArgsClass);

                        Object o = stringArgsConstructor
                                .newInstance((Object[]) stringArgs);

                        return o;

                    } catch (Exception e) {
                        throw new IllegalStateException(MessageFormat.format(
                                EntityRB.getStringResource("classCreationError.ex.txt"),
                                new Object[] { componentType }));

                    }

                }

            }

            else if (sqlType == Types.DATE) {

                // DATE text goes through convertValueToDate, so the caller gets an EntityDate or
                // an IllegalArgumentException.
                return convertValueToDate(defaultValue);

            }

            else if (wrapperTypeHasStringArgConstructor(sqlType)) {

                Class componentClass = getJavaClassToConstruct(sqlType, at
                        .getName());

                if (componentClass != null) {

                    // Text for a color-named type is returned unchanged and is not converted to a
                    // Color object.
                    if ((at.getName() != null)
                            && (at.getName().equals(COLOR_NAME))
                            && defaultValue != null) {
                        return defaultValue;
                    }

                    Class[] stringArgsClass = new Class[] { String.class };

                    String[] stringArgs = new String[] { defaultValue
                            .toString() };

                    try {
                        Constructor stringArgsConstructor = componentClass
                                .getConstructor(stringArgsClass);

                        Object o = stringArgsConstructor
                                .newInstance((Object[]) stringArgs);

                        return o;

                    } catch (Exception e) {
                        // The message is filled with the text only; unlike the three-argument
                        // overload, empty text is not reported separately.
                        throw new IllegalArgumentException(
                                MessageFormat
                                        .format(
                                                EntityRB
                                                        .getStringResource("attributeValueNotValid.ex.txt"),
                                                (Object[]) stringArgs));

                    }

                }

                else

                {
                    throw new IllegalArgumentException(EntityRB
                            .getStringResource("nullClassName.ex.txt"));
                }

            }

            else {
                // For example, text for CHAR ends here, because Character has no String
                // constructor.
                throw new IllegalArgumentException(EntityRB
                        .getStringResource("noStringConstructor.ex.txt"));
            }

        } else {

            return defaultValue;

        }

    }

    /**
     * Transforms the default value based on the attribute type after obtaining
     * the value from SAS
     * 
     * @param defaultValue
     *            The default value
     * 
     * @param ati
     *            The attribute type
     * @param attributeName
     *            This must not be <code>null</code>
     */
    public static Object transformDefaultValue(Object defaultValue,
            AttributeTypeInterface ati, String attributeName) {

        // Does the same as transformValue but takes the type and the name directly instead of
        // through a descriptor; colors need isColorStringClass, so both VARCHAR and the name
        // "Color".
        if (ati == null) {
            return defaultValue;
        }

        else if (defaultValue instanceof String) {
            // if java object then construct String else construct

            int sqlType = ati.getSQLType();

            if (sqlType == Types.OTHER || sqlType == Types.JAVA_OBJECT) {
                String componentType = ati.getObjectType();

                if (componentType == null) {
                    throw new IllegalArgumentException(EntityRB
                            .getStringResource("nullClassName.ex.txt"));
                } else {
                    try {

                        Class componentClass = Class.forName(componentType);

                        Class[] stringArgsClass = new Class[] { String.class };
                        String[] stringArgs = new String[] { defaultValue
                                .toString() };

                        Constructor stringArgsConstructor = componentClass
                                .getConstructor(stringArgsClass);

                        Object o = stringArgsConstructor
                                .newInstance((Object[]) stringArgs);

                        return o;

                    } catch (Exception e) {
                        throw new IllegalStateException(MessageFormat.format(
                                EntityRB.getStringResource("classCreationError.ex.txt"),
                                new Object[] { componentType }));

                    }

                }

            }

            else if (sqlType == Types.DATE) {

                return convertValueToDate(defaultValue);

            }

            else if (wrapperTypeHasStringArgConstructor(sqlType)) {

                Class componentClass = getJavaClassToConstruct(sqlType, ati
                        .getName());

                if (componentClass != null) {

                    // Color text is returned unchanged, as in transformValue.
                    if (isColorStringClass(ati) && defaultValue != null) {
                        return defaultValue;
                    }

                    Class[] stringArgsClass = new Class[] { String.class };

                    String[] stringArgs = new String[] { defaultValue
                            .toString() };

                    try {
                        Constructor stringArgsConstructor = componentClass
                                .getConstructor(stringArgsClass);

                        Object o = stringArgsConstructor
                                .newInstance((Object[]) stringArgs);

                        return o;

                    } catch (Exception e) {
                        // Empty text gets the blank-value message; other bad text gets the
                        // invalid-value message with the attribute name given by the caller.
                        if (stringArgs[0] != null
                                && stringArgs[0].equals(EMPTY_STRING)) {

                            throw new IllegalArgumentException(
                                    MessageFormat
                                            .format(
                                                    EntityRB
                                                            .getStringResource("blankValueNotValid.ex.txt"),
                                                    (Object[]) stringArgs));

                        }

                        else {
                            throw new IllegalArgumentException(
                                    MessageFormat
                                            .format(
                                                    EntityRB
                                                            .getStringResource("invalidAttributeValue.ex.txt"),
                                                    new Object[] {
                                                            stringArgs[0],
                                                            attributeName }));

                        }

                    }

                }

                else

                {
                    throw new IllegalArgumentException(EntityRB
                            .getStringResource("nullClassName.ex.txt"));
                }

            }

            else {
                throw new IllegalArgumentException(EntityRB
                        .getStringResource("noStringConstructor.ex.txt"));
            }

        } else {

            return defaultValue;

        }

    }

    /**
     * Is this a valid Missing Value string. Valid Missing Values are:
     * 
     * [".","._","_BLANK_",".A",".B",".C",".D",".E",".F",".G",".H",".I",".J",
     * ".K",".L",".M",".N",".O",".P",".Q",".R",".S", ".T",".U",".V",".W",".X",
     * ".Y",".Z"]
     * 
     * @param value
     *            The String to test
     */
    public static boolean isValidMissingValueString(Object value) {

        // null gives false. Anything else is compared by its toString() with the 29 entries of
        // missingValuesStrings, exactly and with case: "." and "_BLANK_" match, ".a" and "" do
        // not, and a non-String object whose text is ".A" also matches.
        if (value == null) {

            return false;

        } else if (missingValuesStrings.contains(value.toString())) {
            return true;
        }

        else {
            return false;
        }

    }
}
