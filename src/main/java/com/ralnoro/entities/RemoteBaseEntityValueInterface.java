package com.ralnoro.entities;

import com.ralnoro.RemoteObjectInterface;

import java.rmi.RemoteException;
import java.util.NoSuchElementException;

/**
 * RemoteBaseEntityValueInterface is the remote form of
 * BaseEntityValueInterface.
 *
 */
public interface RemoteBaseEntityValueInterface extends RemoteObjectInterface {

   /**
    * setAttribute(name, object)
    * Updates an attribute, given the name and the value of the attribute.
    *
    * @param String attributeName, the name of the attribute
    * @param Object value, the value to set
    * @throws RemoteException if the remote access fails.
    * @throws AttributeSetException if the attribute can't be set
    */
    public void setAttribute(String attributeName, Object value)
        throws RemoteException, AttributeSetException;

    /**
     * getAttribute(attributeName)
     *
     * Gets the named attribute.
     *
     * @param String The attribute to retrieve from the object
     * @return Object The value found for the attribute name.
     * @throws RemoteException if the remote access fails
     * @throws NoSuchElementException if no such attribute exists
     */
    public Object getAttribute(String attributeName)
    throws RemoteException,
           NoSuchElementException;

}
