package com.ralnoro.entities;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * RemoteBaseEntityInterface as the remote form of BaseEntityInterface, 
 * associates a map of key/value pairs with a remote object.
 *
 */
public interface RemoteBaseEntityInterface extends RemoteBaseEntityValueInterface {

    /**
     * setAttributes(Map)
     *
     * Sets the attributes from the map values.
     *
     * @param Map The map of attribute name-value pairs to set
     * @throws RemoteException if the remote access fails.
     */
    public void setAttributes(Map attributeMap) throws
		RemoteException, AttributeSetException;

    /**
     * getAttributes(Map attributeMap)
     *
     * Returns the values of the specified attributes.
     *
     * The Map is preloaded with the the attribute names
     * that will be read. The values are returned in the specified Map
     * with the attribute names as the keys.
     *
     * @param attributeMap Map prepopulated with attribute names in Keys
     * @return Map The values map with corresponding attribute name-value pairs.
     * @throws RemoteException if the remote access fails.
     */
    public Map getAttributes(Map attributeMap) throws RemoteException;

	/**
	 * containsAttributeNamed(attributeName)
     * Tests to see if the named attribute exists
     *
     * @param attributeName String  the name of the attribute to try
     * with
     * @return boolean  true if the named attriubute exists on the object
     * otherwise false
	 * @throws RemoteException if the remote access fails.
     */
	public boolean containsAttributeNamed(String attributeName)
        throws RemoteException;

    /**
     * removeAttribute(String attributeName)
     *
     * Removes the named attribute if it is present.
     *
     * @param String The name of the attribute to remove
     * @throws RemoteException if the remote access fails.
     */
	public void removeAttribute(String attributeName)
        throws RemoteException;

    /**
     * removeAllAttributes()
     * Removes all attributes.
     *
     * @throws RemoteException if the remote access fails.
     */
	public void removeAllAttributes()
        throws RemoteException;

    /**
     * getStringAttribute(attributeName, defaultValue)
     *
     * Gets the specified attribute as a Java String. If the attribute
     * does not exist, the method returns the specified default value.
     *
     * @param String The attribute to retrieve from the object
     * @param String The default value
     * @return String The String representation of the property.
     * @throws RemoteException if the remote access fails
     */
    public String getStringAttribute(String attributeName, String defaultValue)
                throws RemoteException;

    /**
     * getAttribute(attributeName, defaultValue)
     *
     * Gets the specified attribute. The default value is returned if
     * the attribute name does not exist.
     *
     * @param String The attribute to retrieve from the object
     * @param Object The default object
     * @return Object The value of the property.
     * @throws RemoteException if the remote access fails
     */
    public Object getAttribute(String attributeName, Object defaultValue)
    throws RemoteException;

    /**
     * listAttributeNames()
     *
     * Enumerates all the existing attribute names.
     *
     * @return String[] The Array of attribute Names
     * @throws RemoteException if the remote access fails
     */
	public String[] listAttributeNames() throws RemoteException;
}
