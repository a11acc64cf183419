package com.ralnoro.entities;

import java.util.NoSuchElementException;

/**
 * BaseEntityValueInterface provides simple access to the attribute
 * values of an Entity by attribute name.
 */
public interface BaseEntityValueInterface {

   /**
    * setAttribute(name, object)
    * Updates an attribute in this Entity, given the name and the
    * Object value of the attribute to be set.
    *
    * @param String attributeName, the name of the attribute
    * @param Object objVal, this may be of any type
    * @throws AttributeSetException, if the attribute can't be set
    */
   public void setAttribute(String attributeName, Object value) throws
 AttributeSetException;

   /**
    * getAttribute(name)
    * Gets or derives an attribute in this base value, given the name of
    * the property name.
    *
    * @param String attributeName the name of the property to
    * retrieve from the object.
    * @return object The value associated with the name given
    * @throws NoSuchElementException, if no such attribute exists
	*/
    public Object getAttribute(String attributeName) throws
         NoSuchElementException;

}
