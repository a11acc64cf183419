package com.ralnoro.entities;

import java.util.Map;

/**
 * BaseEntityInterface associates a map of key/value pairs with
 * properties of a particular JavaBean for the type of an implemented
 * Entity.
 *
 */
public interface BaseEntityInterface extends BaseEntityValueInterface  {

    /**
     * setAttributes(Map)
     *
     * Sets the attributes from the map values.
     *
     * @param Map The map of attribute name-value pairs to set
     */
    public void setAttributes(Map attributes) throws AttributeSetException;

    /**
     * getAttributes(Map)
     *
     * Returns the values of the specified attributes.
     *
     * The Map is preloaded with the the attribute names
     * that will be read. The values are returned in the specified Map
     * with the attribute names as the keys.
     *
     * @param map Map
     * @return Map The values map with attribute name-value pairs.
     */
    public Map getAttributes(Map values) ;

    /**
     * containsAttributeNamed(attributeName)
     *
     * Tests to see if the named attribute exists.
     *
     * @param String attributeName, non Null, test name
     * @return boolean, true if the named attribute exists
     */
	public boolean containsAttributeNamed(String attributeName);

   /**
    * removeAttribute(String attributeName)
    *
    * Removes the named attribute if it is present.
    *
    * @param String The name of the attribute to remove
    */
	public void removeAttribute(String attributeName);

     /**
     * removeAllAttributes()
     * Removes all attributes.
     */
	public void removeAllAttributes();

    /**
     * getStringAttribute(attributeName, defaultValue)
     *
     * Gets the specified attribute as a Java String. If the attribute
     * does not exist, the method returns the default.
     *
     * @param String The attribute to retrieve from the entity
     * @param String The default string object
     * @return String The string representation of the property.
     */
    public String getStringAttribute(String attributeName, String defaultValue) ;

    /**
     * getAttribute(attributeName, defaultValue)
     *
     * Gets the specified attribute as a Java Object. The default value
     * is returned if the attribute name does not exist.
     *
     * @param String The attribute to retrieve from the object
     * @param Object The default object
     * @return Object The value of the property.
     */
    public Object getAttribute(String attributeName, Object defaultValue);

    /**
     * listAttributeNames()
     *
     * Enumerates all the existing attribute names.
     *
     * @return String[] The Array of attribute names in the object.
     */
	public String[] listAttributeNames();

}
