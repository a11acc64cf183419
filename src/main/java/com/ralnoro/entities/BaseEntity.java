/*
 * Keeps named attribute values for an entity in two ways. A name that matches a read/write
 * JavaBean property of the concrete class is read and written through that property's getter and
 * setter by reflection. Any other name is stored in the delegate HashMap, passed through
 * RemoteEntity.map on write and RemoteEntity.unmap on read. Property descriptors are introspected
 * once per class and held in a static cache shared by every instance, with superclass entries
 * merged in. The entity key is a GUID created on first read, and most public methods lock on the
 * entity while they touch the maps or the shared argument array.
 */
package com.ralnoro.entities;

import com.ralnoro.codepolicy.SASScope;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.rmi.RemoteException;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;

/**
 *
 * Implements the BaseEntityInterface.
 * <p>
 * A BaseEntity is a generic, dynamically typed map of attributes.
 * Attributes backed by JavaBean properties of the class are read and
 * written through their accessors; all other attributes are kept in
 * an internal map. The entity also maintains its entity key.
 */

@SASScope("ALL")
public class BaseEntity implements BaseEntityInterface, EntityKeyInterface, Cloneable {
    /**
     * Holds every attribute whose name has no valid property descriptor. The constructor creates
     * it, so the methods below use it without a null check; clone gives the copy its own map,
     * though the values themselves are shared.
     */
    private HashMap delegate;

	/**
	 * Collator-ordered map created on demand by getAttributesMap. getAttribute and setAttribute
	 * never read it; only removeAttribute, reset and clone touch it.
	 */
	private TreeMap attributes;

	/**
	 * Single-slot argument array reused by setAttribute(String, Object) under the entity lock. The
	 * slot is cleared after each call so the entity does not keep a reference to the last value
	 * set.
	 */
	private Object[] _objectArray = new Object[1];

    /**
     * Stays null until getEntityKey creates a key or setEntityKey assigns one.
     */
    private String guid;

       /**
     *
     * Constructor:
     *
     * Creates an Entity.
     *
     */
    public BaseEntity() {
        // Runs initialize so the delegate map exists before any attribute method can be called.
        initialize();
    }

    private void initialize() {
        // The null check makes a repeated call harmless: an existing map and its contents are
        // kept.
        if (delegate == null)
             delegate = new HashMap( 1 );
    }

     /*
      * Cache of the JavaBean property descriptors of each entity class,
      * keyed by class. Each value maps a property name to its
      * PropertyDescriptor, including those inherited from superclasses.
      * Synchronized, as instances of different classes fill it at once.
      */
     static Map propertyDescriptors = Collections.synchronizedMap(new HashMap());

    /**
     *
     * empty:
     *
     * This parameter list is created once and always used for all get
     * of a property.
     *
     */
     final static Object empty[] = {};

   /**
    * SameEntity
    * <p>
    * Tests to see if the Entity is the same as the given Entity. If the key
    * is empty, a new key is created for this entity.
    *
    * @return boolean, true if the Entity key in two entities is equal;
    *  false if the given entity is null or the remote access fails.
    */
    @Override
    public boolean sameEntity(EntityKeyInterface entity) {
       // Starts false, so a null argument or a failed remote call on the other entity yields
       // false.
       boolean eq = false;
       try {
           // Both sides go through getEntityKey, so a comparison can assign keys to entities that
           // had none. Two fresh entities therefore get different GUIDs and compare false, while
           // an entity and its clone share a key and compare true.
           eq = entity != null && getEntityKey().equals(entity.getEntityKey());
       }
       catch (RemoteException re){}
       return eq;
    }

    /**
     *
     * getEntityKey:
     *
     * Gets the Entity's unique key.  It forms a new GUID as the key if it is null
     *
     * @return String, GUID if key is not available
     */
     @Override
     public synchronized String getEntityKey() {
         // Creates the key inside the lock so that two first reads on different threads return the
         // same key. Passing null to setEntityKey makes the next read create a new key.
         if (guid == null) setEntityKey(GUID.newGUID());
         return guid;
     }

    /**
     *
     * setEntityKey:
     *
     * Sets the unique key represented for this Entity.
     *
     */
     @Override
     public void setEntityKey(String guid) {
         this.guid = guid;
     }

    /**
     *
     * removeAttribute:
     *
     * Removes the named attribute from this Entity.
     *
     * @param String attributeName, Name of the attribute to remove
     */
     @Override
     public synchronized void removeAttribute(String attributeName) {
         // Only the stored maps are affected. A name backed by a property keeps its value in the
         // field, and containsAttributeNamed still reports it.
         delegate.remove(attributeName);
         getAttributesMap().remove(attributeName);
     }

     /**
     *
     * removeAllAttributes:
     *
     * Removes all attributes not backed by properties from this Entity.
     */
     @Override
     public synchronized void removeAllAttributes() {
         // Clears only the delegate. The sorted attribute map and property-backed values are left
         // as they are.
         delegate.clear();
     }

     public void reset()
     {
        // These null checks let reset run even if the sorted map was never created.
        if( delegate != null )
           delegate.clear();
        if( attributes != null )
           attributes.clear();

        // Drops any value left in the shared argument slot, for example after a setter call that
        // threw.
        _objectArray[0] = null;
     }

    /**
     *
     * getAttribute:
     *
     * Gets an Entity property indexed by the attribute name string, otherwise
     * throws NoSuchElementException
     *
     * @param String attributeName, the already existing property name.
     * @return Object, value for property passed in
     * @throws NoSuchElementException, if no such property exists
     */
   @Override
   public synchronized Object getAttribute(String attributeName) throws NoSuchElementException {
       // The NO_SUCH_OBJECT sentinel, compared by identity, separates a missing name from one
       // stored with a null value. For example, a delegate entry "x" holding null returns null,
       // while an absent "y" throws NoSuchElementException.
       Object val = getAttribute(attributeName, RemoteEntity.NO_SUCH_OBJECT, getPropertyDescriptors(this.getClass()));
       if (val == RemoteEntity.NO_SUCH_OBJECT)
           throw new NoSuchElementException(attributeName);

       return val;
   }


    /**
     *
     * getAttribute:
     *
     * Gets an Entity property value, otherwise
     * returns the Object passed in
     *
     * @param String attributeName, the already existing property name.
     * @param Object defaultValue, the value returned if there is no such attribute
     * @return Object, value for property passed in
     */
   @Override
   public synchronized Object getAttribute( String attributeName,
                                            Object defaultValue) {
       return getAttribute(attributeName, defaultValue,
                                        getPropertyDescriptors(this.getClass()));
   }

     /**
     *
     * getAttribute:
     *
     * Gets an Entity property indexed by the attribute name string, otherwise
     * returns the default value.
     *
     * @param String attributeName, the already existing property name.
     * @param Object defaultValue, the default if there is no such attribute
     * @param Map propertyDescriptors, the classes propertyDescriptors
     * @return Object, value for property passed in
     * @throws IllegalArgumentException, if the property getter fails
     */
   @SASScope protected Object getAttribute( String attributeName,
                                            Object defaultValue,
                                            Map propertyDescriptors) {
       // Starts as the default so that a property with no getter also yields the default.
       Object value = defaultValue;
       PropertyDescriptor pd = (PropertyDescriptor) propertyDescriptors.get
                                                            (attributeName);
       // attributes without a property are kept in the delegate map
       if (pd == null) {
           // A HashMap returns null both for an absent key and for a stored null, which is why
           // containsKey is checked below before falling back to the default.
           value = delegate.get(attributeName);
           if (value != null)
              value = RemoteEntity.unmap(value);
           else if (!delegate.containsKey(attributeName))
              value = defaultValue;
       }
       else {
           // The cached descriptors always have a getter because validEntityProperty requires one,
           // but a caller can pass its own descriptor map.
           Method getter = pd.getReadMethod();
           if (getter != null) {
              try {
                  // The shared empty array serves as the argument list because getters take no
                  // parameters.
                  value = getter.invoke(this, empty);
              }
              catch (InvocationTargetException ite) {
                   // Both reflection failures become an IllegalArgumentException whose message
                   // comes from resource key "getAttribute.ex.txt", formatted with the attribute
                   // name. The original exception is not kept as the cause.
                   throw new IllegalArgumentException(
                   MessageFormat.format(EntityRB.getStringResource
                                    ("getAttribute.ex.txt"), attributeName));
              }
              catch (IllegalAccessException ite) {
                   throw new IllegalArgumentException(
                   MessageFormat.format(EntityRB.getStringResource
                                    ("getAttribute.ex.txt"), attributeName));
              }
           }
       }
       return value;
   }

    /**
     * getAttributes(Map query)
     *
     * Returns the values of multiple attributes. The method reads the
     * query map for attribute names as keys and fills the values in
     * the map.  Attributes not found in the entity will
     * not be added to the values map.
     *
     * @param Map query, populated query with attribute values
     * @return Map The values map with attribute name/value pairs.
     */
     @Override
     public Map getAttributes(Map query) {
         // The query's own key set is iterated while its values are replaced. Putting an existing
         // key again only changes that key's value, so the iteration stays valid.
         Set propertyNames = query.keySet();
         return getAttributes( query, propertyNames);
     }

     /**
     * getAttributes(Map query)
     *
     * Returns the values of multiple attributes. The method reads the
     * query map for attribute names as keys and fills the values in
     * the map.  Attributes not found in the entity will
     * not be added to the values map.
     *
     * @param Map query, populated query with attribute values
     * @Param Set propertyNames, the set of property names
     * @return Map The values map with attribute name/value pairs.
     */
     @SASScope
     protected Map getAttributes(Map query,
                                 Set propertyNames) {
         // Fetches the descriptors once for the whole loop rather than once per name.
         Map propertyDescriptors = getPropertyDescriptors(this.getClass());
         Iterator i = propertyNames.iterator();
         while (i.hasNext() ) {
              String attributeName = (String) i.next();
              Object value = getAttribute( attributeName,
                                           RemoteEntity.NO_SUCH_OBJECT,
                                           propertyDescriptors);
              // A missing name leaves whatever value the caller preloaded. For example, with only
              // "a" known, the query {"a": null, "zz": "d"} comes back as {"a": value of a, "zz":
              // "d"}.
              if ((value != RemoteEntity.NO_SUCH_OBJECT)  ) {
                 query.put(attributeName, value);
              }
          }
          return query;
      }


    /**
     *
     * getStringAttribute:
     *
     * Gets an Entity property value as a string, otherwise
     * returns the default value passed in
     *
     * @param String attributeName, the already existing property name.
     * @param String defaultValue, the value used if there is no such attribute
     * @return String, the value as a string, or "" if the value is null
     */
    @Override
    public String getStringAttribute(String attributeName, String defaultValue) {
         // An absent attribute with a null default, or a stored null, both end as "". Non-string
         // values are converted with toString, so an Integer 5 gives "5".
         Object val = getAttribute(attributeName, defaultValue);
         if (val != null)
             return val.toString();
         return "";
    }

     /**
     *
     * setAttribute:
     *
     * Sets a property on this Entity.
     *
     * @param String attributeName, Name of property to object attribute to set
     * @param Object value, the value to be set
     * @throws AttributeSetException, if the property can't be set
     */
    @Override
    public synchronized void setAttribute(String attributeName, Object value)  throws AttributeSetException {
        // If the inner setAttribute throws, the clearing step after it is skipped and the value
        // stays in the slot until the next call or reset.
        _objectArray[0] = value;
        Map classDescriptors = getPropertyDescriptors(this.getClass());
        setAttribute(attributeName, classDescriptors, _objectArray);
        _objectArray[0] = null;
    }

     /**
     *
     * setAttribute:
     *
     * Sets a property on this Entity.
     *
     * @param String attributeName, Name of property to object attribute to set
     * @param Map PropertyDescriptors
     * @return boolean, true if the attribute is backed by a property,
     * false if it was stored in the delegate map
     * @throws IllegalArgumentException, if the property setter fails
     */
    @SASScope
    protected boolean setAttribute(String attributeName, Map propertyDescriptors, Object[] args)
                 throws AttributeSetException {
        // Returns false when the value went to the delegate and true for any property-backed name,
        // even one with no setter, in which case nothing is stored.
        PropertyDescriptor pd = (PropertyDescriptor) propertyDescriptors.get
                                                            (attributeName);
        if (pd == null) {
            // Only args[0] is used, so callers pass a one-element array.
            delegate.put(attributeName, RemoteEntity.map( args[0]));
            return false;
        }
        else {
            Method setter = pd.getWriteMethod();
            if (setter != null) {
                try {
                   // A setter has exactly one parameter (validEntityProperty requires it), which
                   // matches the one-slot array. Passing null to a primitive parameter makes
                   // Method.invoke throw IllegalArgumentException, and that exception propagates
                   // unchanged.
                   setter.invoke(this, args);
                }
                catch (InvocationTargetException ite) {
                     // An exception thrown inside the setter is reported with resource key
                     // "setAttribute.ex.txt" and the attribute name, and the cause is dropped.
                     throw new IllegalArgumentException(MessageFormat.format(
                          EntityRB.getStringResource("setAttribute.ex.txt"), attributeName));
                }
                catch (IllegalAccessException ite) {
                   // When the setter cannot be accessed, the value is stored in the delegate under
                   // the property's name, so the same name can then exist in both places.
                   delegate.put(attributeName, RemoteEntity.map( args[0]));
                }
            }
            return true;
        }
    }

    /**
     * setAttributes(Map)
     *
     * Sets the specified properties. The method reads
     * the map for attribute names as name-value entries and adds
     * them to the local copy of the Entity.
     *
     * @param update Map to read attributes from
     */
    @Override
    public synchronized void setAttributes(Map update) throws AttributeSetException {
         Set entries = update.entrySet();
         // Uses a fresh one-slot array instead of _objectArray, so the shared slot is not left
         // holding the last value of the update.
         Object[] args = new Object[1];
         setAttributes( update,
                        entries,
                        getPropertyDescriptors(this.getClass()),
                        args);
    }

     /**
     * setAttributes(Map, Set, Map, Object[])
     *
     * Sets the specified properties. The method reads
     * the map for attribute names as name-value entries and adds
     * them to the local copy of the Entity. The Object array
     * is reused as the argument list for each setter call.
     *
     * @param query Map to read attributes from
     * @param entries Set of attribute key/value pairs to be set
     * @param propertyDescriptors Map of JavaBean property descriptors to set
     */
    @SASScope protected void setAttributes(Map query,
                                           Set entries,
                                           Map propertyDescriptors,
                                           Object[] args)
              throws AttributeSetException {
         // Entries are applied in the update map's iteration order. A non-String key fails with
         // ClassCastException, and args[0] still holds the last value when the loop ends.
         Iterator i = entries.iterator();
         while (i.hasNext() ) {
             Map.Entry entry = (Map.Entry) i.next();
             String attributeName = (String) entry.getKey();
             args[0] =  entry.getValue();
             setAttribute( attributeName,
                           propertyDescriptors, args);
         }
     }

     /**
     * getPropertyDescriptors
     *
     * Returns a map of propertydescriptors. The descriptors
     * are constructed only once for each class.
     *
     * @return Map, all the property descriptors for the class
     */
    public Map getPropertyDescriptors() {
        return getPropertyDescriptors(this.getClass());
    }

     /**
     * getPropertyDescriptors
     *
     * Returns a map of propertydescriptors. The descriptors
     * are constructed only once for each class.
     *
     * @param Class aClass, non Null return the property descriptors
     * @return Map, all the property descriptors for the class
     */
    @SASScope protected Map getPropertyDescriptors(Class aClass) {
        // Answers from the static cache when it can, so introspection runs at most once per class
        // once it has succeeded.
        Map classDescriptors = (Map) propertyDescriptors.get(aClass);
        if (classDescriptors != null) return classDescriptors;
        try {
            // The recursion walks up to Object, so every ancestor's map is built and cached before
            // this class's map.
            Class superClass = aClass.getSuperclass();
            if (superClass != null)
                classDescriptors = getPropertyDescriptors(superClass);

            // Copies the parent's map so that adding this class's properties does not change the
            // map cached for the superclass.
            if (classDescriptors != null)
                classDescriptors = new HashMap(classDescriptors);
            else
                classDescriptors = new HashMap();

           /*
            * Only the properties declared by a public class itself are
            * added here; inherited ones come from the superclass map.
            */
            if (Modifier.isPublic(aClass.getModifiers())) {
               // Using the superclass as the stop class means Introspector reports only the
               // properties introduced by aClass; inherited ones are already in the copied map.
               // For example, a subclass with public getColor() and setColor(String) adds "color",
               // while a getter with no setter is dropped by validEntityProperty.
               BeanInfo info = Introspector.getBeanInfo(aClass, superClass);
               PropertyDescriptor[] attributes = info.getPropertyDescriptors();
               for (int i = 0; i < attributes.length; i++) {
                    PropertyDescriptor prop = attributes[i];
                    if (validEntityProperty(prop)) {
                       classDescriptors.put(prop.getName(), prop);
                    }
               }
           }
           // The map is cached even when it is empty. After an IntrospectionException this step is
           // skipped, so introspection is tried again on the next call while the inherited entries
           // are still returned.
           propertyDescriptors.put(aClass, classDescriptors);
        }
       catch (IntrospectionException e) {
       }
       return classDescriptors;
    }

    /**
     * validEntityProperty
     *
     * Tests to see if a property has both a getter without parameters
     * and a setter with a single parameter.
     *
     * @return boolean return true if the property descriptor is valid
     */
    static boolean validEntityProperty(PropertyDescriptor prop) {
            // Accepts only properties that have a no-argument getter and a one-argument setter,
            // because getAttribute and setAttribute invoke them with exactly those argument
            // counts.
            return (prop.getReadMethod() != null  &&
                    prop.getWriteMethod() != null &&
                    (prop.getReadMethod().getModifiers() &
                      0) == 0 &&
                    (prop.getWriteMethod().getModifiers() &
                      0) == 0 &&
                    prop.getReadMethod().getParameterTypes().length == 0 &&
                    prop.getWriteMethod().getParameterTypes().length == 1);
    }

     /**
     * containsAttributeNamed(attributeName)
     *
     * Tests to see if the named attribute exists.
     *
     * @param String attributeName, non Null, test name
     * @return boolean, true if the named attribute exists
     */
	@Override
	public boolean containsAttributeNamed(String attributeName) {
         // A property name counts as present whatever its current value. The delegate is checked
         // only when there is no property, and a stored null counts as present.
         Map propertyDescriptors = getPropertyDescriptors(this.getClass());
         PropertyDescriptor pd = (PropertyDescriptor) propertyDescriptors.get(attributeName);
         if (pd != null)
            return true;

         return delegate.containsKey( attributeName );
	}

	/**
	 * getAttributeCount
	 *
	 * Gets the proper attribute count for this Entity
	 *
	 * @return int, the number of stored attributes plus the number of properties
	 */
	public int getAttributeCount() {
        // Adds the stored entries to every property of the class, so two entities of the same
        // class always differ only by their delegate size.
        int count = delegate.size();
        Map propertyDescriptors = getPropertyDescriptors(this.getClass());
        return count + propertyDescriptors.size();
	}

    /**
     * listAttributeNames
     *
     * Get an array of Entity's attribute names in no particular order
     *
     * @return array of attribute names
     */
	@Override
	public synchronized String[] listAttributeNames() {
        Set propNames = delegate.keySet();
        Map propertyDescriptors = getPropertyDescriptors(this.getClass());
        // Delegate names fill the array first and property names follow. A name stored in both
        // places, as the setter-access fallback allows, appears twice.
        String[] attributeNames =
           new String[delegate.size() + propertyDescriptors.size()];
        int i = 0;
        Iterator names = propNames.iterator();
        while (names.hasNext())
            attributeNames[i++] = (String) names.next();
        propNames = propertyDescriptors.keySet();
        names = propNames.iterator();
        while (names.hasNext())
            attributeNames[i++] = (String) names.next();

        return attributeNames;
    }

    /**
     *
     * clone:
     *
     * Clones the Entity with copies of its attribute maps.
     *
     * @return Object, a copy of the Entity
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field, including guid, so the clone has the same entity key.
        // The maps and the argument array are then replaced by copies so the two objects do not
        // share containers.
        BaseEntity clone = (BaseEntity) super.clone();
        clone.delegate = (HashMap) delegate.clone();

        if ( attributes != null )
            clone.attributes = (TreeMap) getAttributesMap().clone();
        if ( _objectArray != null )
            clone._objectArray = _objectArray.clone();

        return clone;
    }

    /**
     *
     * equals:
     *
     * Tests to see if the delegates of two entities are
     * equal.
     */
	public synchronized boolean equals(BaseEntity other) {
		// Only the attribute count and the delegate contents are compared. Property values and
		// entity keys are ignored, so two fresh entities of one class compare equal despite
		// different GUIDs.
		return getAttributeCount() == other.getAttributeCount() &&
	 		   delegate.equals(other.getDelegate()); // delegates
	}

    /**
     *
     * equals:
     *
     * Tests to see if the delegates of two entities are
     * equal.
     */
    @Override
    public synchronized boolean equals(Object o) {
        // The instanceof test returns false for null and for other types before the typed
        // comparison runs.
        return (o instanceof BaseEntity && equals((BaseEntity) o));
     }

    /**
     *
     * toString:
     *
     * Dumps the Entity as a string of its class name, identity hash code
     * and stored attributes.
     *
     * @return String, the string form of the Entity
     */
  @Override
  public synchronized String toString() {
  	// The identity hash separates instances whose stored attributes are equal. Property-backed
  	// values are not included.
  	return getClass().getName() + "#" + System.identityHashCode(this) +
		   ":" + delegate.toString();
  }

  /**
   * Returns the live delegate map, not a copy, so changes made through it change this entity.
   * equals relies on it to compare another entity's stored attributes.
   */
  @SASScope
  public Object getDelegate( ) {
        return delegate;
  }

  /**
     *
     * getAttributesMap:
     *
     * Returns the TreeMap of attributes, ordered by the default Collator.
     *
     * This method acts also as a lazy initializor for the map.
     *
     * @return TreeMap
     */
  @SASScope
  protected TreeMap getAttributesMap() {
     // Uses a Collator for the default locale, so key order follows that locale's collation rules
     // rather than plain String order.
     if (attributes == null)
         attributes = new TreeMap(Collator.getInstance());
     return attributes;
  }
}
