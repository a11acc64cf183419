package com.ralnoro.entities;

import com.ralnoro.codepolicy.SASScope;

import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * This class represents a bean object as an entity.
 */
@SASScope("ALL")
public class Entity extends BaseEntity implements EntityInterface, Cloneable {

	/** The prefix when accessing resource for this class. */
	public static final String RB_KEY = "Entity.";
	/** Prototype of this bean. */
	private RemoteEntityInterface prototype;
	/** Attribute type factory instance. */
	private AttributeTypeFactoryInterface atfi;
	/** Local reference to this entity's current attribute group. */
	private AttributeGroupInterface attributeGroup;

	/** This entity's customizer. */
	private String customizer;

	/** Collection of attribute names set on this entity. */
	private ArrayList attributesSet;

	/** Empty String constant. */
	private static String EMPTY_STRING = "";

	/** Used to track vetoable change listeners. */
	@SASScope
	protected VetoableChangeSupport vcs;

	/** Supplemental Properties associated with this entity */
	@SASScope
	protected Map supplementalProperties;

	protected Map dynamicSupplementalProperties;

	/**
	 * The ClassLoaders of classes that are not the system classLoader.
	 */
	@SASScope
	protected static ArrayList classLoaders = new ArrayList();

	private static Object [] _getterObjectArray = new Object [0];

	/**
	 * The Entity constructor.
	 */
	public Entity() {
		super();
		Map propDescriptors = getPropertyDescriptors();
		atfi = new AttributeTypeFactory();

		if (attributesSet == null) {
			attributesSet = new ArrayList();
		}
		if (attributeGroup == null) {
			attributeGroup = new AttributeGroup(this,propDescriptors);
		}	

		AttributeDescriptorInterface attributes[] = getAttributeDescriptors();
		int numberOfAttributes = attributes.length ;
		for (int i=0;i<numberOfAttributes;i++) {
			if (propDescriptors.containsKey(attributes[i].getName())) {
				attributes[i].setProperty(true); 
			}
		}

		vcs = new VetoableChangeSupport(this);
	}

	/**
	 * The Entity constructor.
	 * @param supplementalAttributeProperties Map of Additional Attribute properties
	 */
	public Entity(Map supplementalAttributeProperties) {
		super();
		Map propDescriptors = getPropertyDescriptors();
		atfi = new AttributeTypeFactory();
		if (supplementalAttributeProperties == null) {
			throw new IllegalArgumentException(EntityRB.getStringResource("emptyMap.ex.txt"));
		}
		else {
			supplementalProperties = supplementalAttributeProperties;
		}
		if (attributesSet == null) {
			attributesSet = new ArrayList();
		}
		if (attributeGroup == null) {
			attributeGroup = new AttributeGroup(this,propDescriptors,supplementalProperties);
		}	

		// Statics and Property descriptors get setProperty to true
		AttributeDescriptorInterface attributes[] = getAttributeDescriptors();
		int numberOfAttributes = attributes.length;
		for (int i=0;i<numberOfAttributes;i++) {
			if (propDescriptors.containsKey(attributes[i].getName())) {
				attributes[i].setProperty(true); 
			}
		}

		vcs = new VetoableChangeSupport(this);
	}

	public Entity(AttributeTypeFactoryInterface atfi)
	{
		super();
		if (atfi != null) {
			this.atfi = atfi;
		} else {
			this.atfi = atfi = new AttributeTypeFactory();
		}
		Map propDescriptors = getPropertyDescriptors();
		if (attributesSet == null) {
			this.attributesSet = new ArrayList();
		}
		if (attributeGroup == null) {
			attributeGroup = new AttributeGroup(this, propDescriptors, atfi);
		}	
		AttributeDescriptorInterface[] attributes = getAttributeDescriptors();
		int numberOfAttributes = attributes.length;
		for (int i = 0; i < numberOfAttributes; i++) {
			if (propDescriptors.containsKey(attributes[i].getName())) {
				attributes[i].setProperty(true); 
			}
		}
		this.vcs = new VetoableChangeSupport(this);
	}

	public Entity(Map supplementalAttributeProperties, AttributeTypeFactoryInterface atfi)
	{
		super();
		Map propDescriptors = getPropertyDescriptors();
		if (atfi != null) {
			this.atfi = atfi;
		} else {
			this.atfi = atfi = new AttributeTypeFactory();
		}
		if (supplementalAttributeProperties == null) {
			throw new IllegalArgumentException(EntityRB.getStringResource("emptyMap.ex.txt"));
		} 
		this.supplementalProperties = supplementalAttributeProperties;
		if (this.attributesSet == null) {
			this.attributesSet = new ArrayList();
		}
		if (attributeGroup == null) {
			attributeGroup = new AttributeGroup(this, propDescriptors, atfi, this.supplementalProperties);
		}
		AttributeDescriptorInterface[] attributes = getAttributeDescriptors();
		int numberOfAttributes = attributes.length;
		for (int i = 0; i < numberOfAttributes; i++) {
			if (propDescriptors.containsKey(attributes[i].getName()))
			{
				attributes[i].setProperty(true); 
			}
		}

		this.vcs = new VetoableChangeSupport(this);
	}

	/**
	 * Overriden setter for Guid
	 *
	 * @param guid key
	 */
	public void setEntityKey(String guid) {
		super.setEntityKey(guid);
	}

	/**
	 * Check if entity's attributes are equal to the given entity's attributes
	 * 
	 * @param    p the entity to compare with
	 *
	 * @return              True if both entities have the same attribute count
	 *      and equal delegates; false otherwise.
	 */
	public synchronized boolean equals(Entity p) {
		return (this.getAttributeCount() == p.getAttributeCount()) && this.getDelegate().equals(p.getDelegate());
	}

	public synchronized boolean equals(Object o) {
		return ((o instanceof Entity) && this.equals((Entity) o));
	}

	/**
	 * Clones the entity; the clone keeps its own list of assigned attributes.
	 */
	public Object clone() throws CloneNotSupportedException {
		Entity clone = (Entity) super.clone();
		clone.attributesSet = (ArrayList) attributesSet.clone();
		return clone;
	}

	/**
	 * returns the customizer to be used to construct the given context.
	 *
	 * @param   contextNotYetImplementedThusIGNORED A context string. This
	 * implementation ignores this value.
	 *
	 * @return  the customizer value
	 */
	public String getCustomizer(String contextNotYetImplementedThusIGNORED) {
		return this.customizer;
	}

	/**
	 * sets the customizer and context associated with this entity.
	 *
	 * @param   contextNotYetImplementedThusIGNORED The context string. This
	 *	implementation ignores this value.	   
	 * @param   customizer The customizer used to create the given context.
	 */
	public void setCustomizer(String contextNotYetImplementedThusIGNORED, String customizer) {
		this.customizer = customizer;
	}

	public List getCustomizerContexts() {
		return null;
	}

	public void addAttributeValidator(String attributeName, VetoableChangeListener listener) {
		addVetoableChangeListener(attributeName, listener);
	}

	public void removeAttributeValidator(String attributeName, VetoableChangeListener listener) {
		removeVetoableChangeListener(attributeName, listener);
	}

	public Map getAttributeValidators() {
		return RemoteEntity.getAttributeValidators(vcs);
	}

	public AttributeGroupInterface getAttributeGroup() {
		return this.attributeGroup;
	}

	public RemoteEntityInterface getPrototype() {
		return this.prototype;
	}

	public void setPrototype(RemoteEntityInterface prototype) {
		this.prototype = prototype;
	}

	public AttributeTypeInterface getAttributeType(String attributeName) {
		if (attributeGroup.containsAttributeDescriptorNamed(attributeName, true)) {
			AttributeDescriptorInterface adi = attributeGroup.getAttributeDescriptor(attributeName,true);
			return  adi.getType();
		} else {
			throw new NoSuchElementException(attributeName);
		}	
	}

	/**
	 * Returns the value of the given attribute.
	 *
	 * @param   attributeName an attribute name
	 * @param   defaultValue  the value to return in the absence of a value
	 * assigned to the attribute specified by attributeName
	 *
	 * @return  the value assigned to the attribute designated by attributeName. 
	 * If no value is available, then defaultValue is returned.
	 */
	public String getStringAttribute(String attributeName, String defaultValue) {
		Object value = defaultValue; 
		AttributeDescriptorInterface adi = getAttributeDescriptor(attributeName);
		AttributeTypeInterface ati = adi.getType();
		PropertyDescriptor pd = (PropertyDescriptor) getPropertyDescriptors().get(attributeName);
		if (pd == null) {
		    // Get the value out of the map
		    value = ((Map)getDelegate()).get(attributeName);
		    value = RemoteEntity.unmap(value);
		    if (value == null) {
		    	if (defaultValue != null) {
			        return defaultValue;
		    	} else {
			        return adi.getStringDefault();
		        }
			} else {
			    return AttributeTypeUtility.transformValueToSASFormat(value, ati);
		    }
		} else {
            Method getter = pd.getReadMethod();
            if (getter != null) {
                value = invokeGetter(getter);
		    } 
		    return (value == null) ? null : value.toString();
		}
	}

	/**
	 * Returns the value of the given attribute. Explicitly assigned values
	 * are converted according to the attribute's type.
	 *
	 * @param   attributeName an attribute name
	 *
	 * @return  the value of the attribute, or its default value.
	 *
	 * @exception NoSuchElementException If no attribute has the name
	 *	 attributeName.
	 */
	public synchronized Object getAttribute(String attributeName) throws NoSuchElementException {
		AttributeDescriptorInterface adi = getAttributeDescriptor(attributeName);
		if (adi == null) {
			throw new NoSuchElementException(attributeName);
		}
		Object val = getAttribute(attributeName, adi.getDefault(), getPropertyDescriptors(getClass()));
		if (attributeName.equals("entityKey")) {
			return val;
		}
		if (attributesSet.contains(attributeName)) {
			AttributeTypeInterface ati = adi.getType();
			if (ati != null) {
				Class componentClass = AttributeTypeUtility.getJavaClassToConstruct(ati.getSQLType(), ati.getName());
				if (componentClass != null) {
					if (componentClass.getName().equals(AttributeTypeUtility.JAVA_AWT_COLOR)) {
						return AttributeTypeUtility.convertValueToColor(val);
					} else if (ati.getSQLType() == Types.DATE) {
						return AttributeTypeUtility.convertValueToDate(val);
					} else {
						return AttributeTypeUtility.transformAttributeValue(val, adi);
					}
				}
			}
		}
		return val;
	}

	/*
	* Worker method for getAttribute(String attributeName)
	*
	* @param attributeName the attribute name
	* @param defaultValue the value used when no value is stored
	* @param propertyDescriptors the property descriptors by name
	*
	*/
	@SASScope
	protected Object getAttribute(String attributeName, Object defaultValue, Map propertyDescriptors) {
        Object value = defaultValue;
        PropertyDescriptor pd = (PropertyDescriptor) propertyDescriptors.get(attributeName);
        if (pd == null) {
            // Get the value out of the delegate map
            value = ((Map)getDelegate()).get(attributeName);
            value = RemoteEntity.unmap(value);
            if (value == null) {
                if (defaultValue != null) {
                    value = defaultValue;
                }
            }
        } else {
            Method getter = pd.getReadMethod();
            if (getter != null) {
                value = invokeGetter(getter);
            } 
        }
		return value;
	}

    @SASScope
    public Object invokeGetter(Method getter) {
	    Object o = null;
	    try {
	        try {
                o = getter.invoke(this,_getterObjectArray);
            } catch ( InvocationTargetException ite ) {
                throw new IllegalArgumentException(ite.getLocalizedMessage());
            } catch ( IllegalAccessException ite ) {
                throw new IllegalArgumentException(ite.getLocalizedMessage());
            }
	    } catch ( Throwable e ) {
            // Ignore Quietly
	    }
        return o;
	}


	/**
	 * Returns the names of all the required attributes that are not set on
	 * this entity.
	 *
	 * @return  a list containing the unassigned required attributes.
	 *
	 */
	public List listAllRequiredAttributesNotAssigned() {
		ArrayList notAssigned = new ArrayList();	
		AttributeDescriptorInterface[] adi = attributeGroup.getAttributeDescriptors(true);
		String attributeName = null;
		for (int i = 0; i < adi.length; i++) {   
			if ( adi[i].isRequired()) {
				attributeName = adi[i].getName();
				if (!isAttributeAssigned(attributeName)) {
					notAssigned.add(attributeName);
				} 
			}
		}	
		return notAssigned;
	}
	/**
	 * Sets the value of the specified attribute.
	 *
	 * @param   attributeName The name of the attribute to be set.
	 * @param   methodArgValues The value to be assigned.
	 *
	 * @exception   AttributeSetException If attemped to assign a value of the
	 * wrong type to an attribute, or if there is no defined attribute with the
	 * specified name, whether it is dynamic or static.
	 */
	@SASScope
	protected boolean setAttribute(String attributeName, Map propertyDescriptors, Object methodArgValues[])
	throws AttributeSetException {

	    Object oldValue = null;
        boolean returnType = false;
        boolean wasSet = attributesSet.contains(attributeName);
		PropertyDescriptor pd = (PropertyDescriptor) propertyDescriptors.get(attributeName);
		if (pd == null) {
	        oldValue = ((HashMap) getDelegate()).get(attributeName);
			// Its the delegates attribute that wants to be set. 
			if (!attributeGroup.containsAttributeDescriptorNamed(attributeName,true)) {

				// The attribute is completely new.  Add the attribute.
				AttributeDescriptor ad = new AttributeDescriptor(attributeName,(dynamicSupplementalProperties != null) ? dynamicSupplementalProperties : supplementalProperties);
				if (methodArgValues[0] == null) {
					ad.setType(AttributeTypeFactory.NULL_ATTRIBUTE_TYPE);
				} else {
				    Class objectClass = methodArgValues[0].getClass();
					if (objectClass.isArray()) {
						Class componentClass = objectClass.getComponentType();
						String componentType = componentClass.getName();
						ad.setType(atfi.createAttributeType(null, Types.ARRAY, componentType));
					} else {
						int sqlType = AttributeTypeUtility.NO_SQL_TYPE_DEFINED;
						String objectClassName=objectClass.getName();
						String objectType = null;
						// Array property types get their sql type set here.
						if (AttributeTypeUtility.isArrayPropertyType(objectClassName)) {
							sqlType = Types.ARRAY;
							objectType = AttributeTypeUtility.getArrayComponentType(objectClassName);
						} else {
							ad.setType(AttributeTypeUtility.createAttributeTypeFromClassName(atfi, objectClassName));
							ClassLoader objectClassLoader = objectClass.getClassLoader();
							if (objectClassLoader != getSystemClassLoader() && objectClassLoader != null && !Entity.classLoaders.contains(objectClassLoader)) {
								Entity.classLoaders.add(objectClassLoader);
							}
						}
					}
				}
				attributeGroup.addAttributeDescriptor(ad,AttributeGroup.LAST_POSITION);
				((HashMap)getDelegate()).put(attributeName,RemoteEntity.map(methodArgValues[0]));
				attributesSet.add(attributeName);
		    } else {
				// The attribute is already in the attribute group.
				AttributeDescriptorInterface ad = getAttributeGroup().getAttributeDescriptor(attributeName,true);
				if (!ad.isModifiable()) {
					throw new AttributeSetException(
						MessageFormat.format(EntityRB.getStringResource("attributeNotModifiable.ex.txt"), // NOTRANS	   
							new Object[] {attributeName}));		
				} 
				AttributeTypeInterface at = ad.getType();
				if (at == null) {
					if (methodArgValues[0] == null) {
						ad.setType(AttributeTypeFactory.NULL_ATTRIBUTE_TYPE);
					} else {
					    Class objectClass = methodArgValues[0].getClass();
						if (objectClass.isArray()) {
							Class componentClass = objectClass.getComponentType();
							String componentType = componentClass.getName();
							ad.setType(atfi.createAttributeType(null, Types.ARRAY, componentType));
						} else {
							int sqlType = AttributeTypeUtility.NO_SQL_TYPE_DEFINED;
							String objectClassName=objectClass.getName();
							String objectType = null;
							// Array property types get their sql type set here.
							if (AttributeTypeUtility.isArrayPropertyType(objectClassName)) {
								sqlType = Types.ARRAY;
								objectType = AttributeTypeUtility.getArrayComponentType(objectClassName);
							} else {
								ad.setType(AttributeTypeUtility.createAttributeTypeFromClassName(atfi, objectClassName));
								ClassLoader objectClassLoader = objectClass.getClassLoader();
								if (objectClassLoader != getSystemClassLoader() && objectClassLoader != null && !Entity.classLoaders.contains(objectClassLoader)) {
									Entity.classLoaders.add(objectClassLoader);
								}
							}
						}
					}
					((HashMap)getDelegate()).put(attributeName,RemoteEntity.map(methodArgValues[0]));
					if (!attributesSet.contains(attributeName)) {
					    attributesSet.add(attributeName);
					}
				} else {
					boolean goodAttributeType = true;
					// Special case for lists that the attribute group doesnt know how to handle.
					if (methodArgValues != null && methodArgValues[0] instanceof List) {
						// Lists are not allowed for boolean attributes
						if (at != null && at.getSQLType() == Types.BOOLEAN) {
							throw new AttributeSetException(
								MessageFormat.format(EntityRB.getStringResource("illegalListForBoolean.ex.txt"), // NOTRANS	   
									new Object[] {attributeName}));	
						} else {
							List valueItems = (List)methodArgValues[0];
							int listSize = valueItems.size();
							for(int i=0;i<listSize;i++) {
								goodAttributeType = verifyAttributeType(attributeName,new Object[] {valueItems.get(i)}) && goodAttributeType;
							}
							if (goodAttributeType) {
								((HashMap)getDelegate()).put(attributeName,RemoteEntity.map(methodArgValues[0]));
							}
						}
					} else {
						// Everything else gets checked out. 
						goodAttributeType = verifyAttributeType(attributeName,methodArgValues);
					}
					// If we are here we might have a good attribute type
					if (goodAttributeType) {
						((HashMap)getDelegate()).put(attributeName,RemoteEntity.map(methodArgValues[0]));
						if (!attributesSet.contains(attributeName)) {
					    	attributesSet.add(attributeName);
						}
					}
				}
				// If we have a default value lets check validity
				if (ad.isDefaultValueHasBeenSet()) {
					if (at != null && at.getName() != null && at.getName().equals("Color")) {
						AttributeTypeUtility.validateDefaultValue(ad.getStringDefault(), ad.getType(), true, attributeName);
					} else {
						AttributeTypeUtility.validateDefaultValue(ad.getDefault(), ad.getType(), true, attributeName);
					}
				}
			}		 
		} else {
			if (!attributeGroup.containsAttributeDescriptorNamed(attributeName,true) ) {
				throw new AttributeSetException(
					MessageFormat.format(EntityRB.getStringResource("attributeNotFoundInAttributeGroup.ex.txt"), // NOTRANS	   
						new Object[] {attributeName}));	
			} else {
				if (!attributeGroup.getAttributeDescriptor(attributeName,true).isModifiable()) {
					throw new AttributeSetException(
						MessageFormat.format(EntityRB.getStringResource("attributeNotModifiable.ex.txt"), // NOTRANS	   
							new Object[] {attributeName}));	
				} else {
				// Not trying to set delegate's attribute.  
			    // Its a setProperty, trying to set a property.
				Method setter = pd.getWriteMethod();
				if (setter != null) {
					try {
					    Method getter = pd.getReadMethod();
					    if (getter != null) {
					        oldValue = getter.invoke(this,_getterObjectArray);
					    }
						setter.invoke(this,methodArgValues);
						if (!attributesSet.contains(attributeName)) {
					    	attributesSet.add(attributeName);
						}
					} catch ( InvocationTargetException ite ) {
						AttributeSetException ase = new AttributeSetException(ite.getMessage());
						ase.initCause(ite);
						throw ase;
					} catch ( IllegalAccessException ite ) {
						AttributeSetException ase = new AttributeSetException(ite.getMessage());
						ase.initCause(ite);
						throw ase;
					}
			    } 
			    returnType = true;
		        }
			}
		}
		try {
			fireVetoableChange(attributeName, oldValue, methodArgValues[0]);
		} catch (AttributeSetException vetoed) {
			// a vetoed value is taken back before the caller is told
			if (pd == null && oldValue == null)
				((HashMap)getDelegate()).remove(attributeName);
			else
				super.setAttribute(attributeName, propertyDescriptors, new Object[] {RemoteEntity.unmap(oldValue)});
			if (!wasSet)
				attributesSet.remove(attributeName);
			throw vetoed;
		}
		return returnType;
	}

	/**
	 * Removes the specified attribute; if the removed attribute has not
	 * explicitly been assigned a value, then it cannot be returned until such a
	 * value is first assigned.
	 *
	 * @param   attributeName The name of the attribute to be removed.
	 */
	public synchronized void removeAttribute(String attributeName) {
		if (!getAttributeDescriptor(attributeName).isProperty()) {
			((HashMap)getDelegate()).remove(attributeName);
			getAttributesMap().remove(attributeName);
			attributesSet.remove(attributeName);
			getAttributeGroup().removeAttributeDescriptor(attributeName,true);
		}
	}

	/**
	 * This method removes all this entities attributes except for attributes
	 * defined as properties.
	 * There are no arguments for this method, and the behavior is the same as
	 * in loop whereby every attribute name returned is removed using
	 * the <code>removeAttribute(attributeName)</code> method.
	 */
	public synchronized void removeAllAttributes() {
		String[] attributeNames = getAttributeGroup().getAttributeDescriptorNames(true);
		int arrayLength = attributeNames.length;
		for(int i = arrayLength - 1; i >= 0; i--) {
			removeAttribute(attributeNames[i]);
		}
	}

	/**
	 * Returns all the configurable attribute definitions of this entity.
	 *
	 * @return an array of the attribute descriptors of this entity.
	 */

	public AttributeDescriptorInterface[] getAttributeDescriptors() {
		return attributeGroup.getAttributeDescriptors(true);		
	}

	/**
	 * Returns the configurable attribute definition of the attribute
	 * specified by the attributeName parameter.
	 *
	 * @param   attributeName an attribute name.
	 *
	 * @return  the attribute descriptor of the attribute.
	 *
	 * @exception NoSuchElementException If no attribute has the name
	 *	 attributeName.
	 */
	public AttributeDescriptorInterface getAttributeDescriptor(String attributeName) throws NoSuchElementException {
		if (attributeGroup.containsAttributeDescriptorNamed(attributeName,true)) {
			return attributeGroup.getAttributeDescriptor(attributeName,true);	
		} else {
			throw new NoSuchElementException(attributeName);
		}
	}

	/**
	 * Checks to see if a value has been explicitly assigned to the attribute
	 * specified by the attributeName parameter.
	 *
	 * @param   attributeName an attribute name
	 *
	 * @return  a boolean to indicate whether the attribute specified by the
	 *	 attributeName parameter has been explicitly assigned a value
	 *	 (true) or not (false).
	 *
	 * @exception NoSuchElementException If no attribute has the name
	 *	 attributeName.
	 */	   
	public boolean isAttributeAssigned(String attributeName) throws NoSuchElementException {
		if (!attributeGroup.containsAttributeDescriptorNamed(attributeName,true)) {
		    throw new NoSuchElementException(attributeName);
		}
	    if (attributesSet.contains(attributeName) || attributeGroup.getAttributeDescriptor(attributeName,true).isDefaultValueHasBeenSet()) {
		    Object value = getAttribute(attributeName);
		    if (value != null && value.toString().trim().length() != 0) {
            	return true;
	    	} else {
	    		return false;
            }
		} else {
	        return false;
	    }
	}

	/**
	 * Returns the AttributeDescriptor elements whose boolean methods, named
	 * by the keys of the map parameter, return the associated boolean values.
	 *
	 * @param   map a Map
	 *
	 * @return  an array of the AttributeDescriptor elements.
	 */
	public AttributeDescriptorInterface[] getBooleanSpecifiedAttributeDescriptors(Map map)
	throws NoSuchMethodException {
	    ArrayList descriptors = new ArrayList();
        int count = map.size();
        if (count == 0) {
            throw new IllegalArgumentException(EntityRB.getStringResource("emptyMap.txt"));
        }
        AttributeDescriptorInterface adi[] = attributeGroup.getAttributeDescriptors(true);
        int numberOfAttributes = adi.length;
        Class attributeDescriptorClass = null;
        if (numberOfAttributes > 0) {
	        attributeDescriptorClass = adi[0].getClass();
	        boolean addDescriptor = true;
	        for (int i=0;i<numberOfAttributes;i++) {
	            HashMap copyMap = new HashMap(map);
                Set keySet = copyMap.keySet();
                Iterator iter = keySet.iterator();
                String methodName = null;
                Class returnType = null;
                while (iter.hasNext() && addDescriptor) {
                    methodName = (String)iter.next();
                    // Get the method specified
                    Method m = attributeDescriptorClass.getDeclaredMethod(methodName,new Class[]{});
                    // Then find out what the return type of the method is.
                    returnType = m.getReturnType();
                    if (returnType.equals(Boolean.TYPE)) {
                        Object b = map.get(methodName);
						// Check that the value in the Map is a boolean
                        if (!(b instanceof Boolean)) {
                        	throw new IllegalArgumentException(MessageFormat.format(EntityRB.getStringResource("notBoolean.txt"),new Object[] {b}));  // NOTRANS
                        }
                        try {
                            Boolean methodResult = (Boolean) m.invoke(adi[i],new Object[]{});
                            if (methodResult.booleanValue() != ((Boolean) b).booleanValue()) {
                                addDescriptor = false;
                            }
                        } catch( InvocationTargetException ite ){
                            throw new IllegalArgumentException(ite.getLocalizedMessage());
                        } catch( IllegalAccessException iae ){
                            throw new IllegalArgumentException(iae.getLocalizedMessage());
                        } 
                    } 
                } 
                if (addDescriptor) {
                    if (!descriptors.contains(adi[i])) {
                        descriptors.add(adi[i]);
                    }
                }
                addDescriptor = true;
            }
            return (AttributeDescriptorInterface [])descriptors.toArray(new AttributeDescriptorInterface[0]);
        } else {
            return new AttributeDescriptor[0];
        }	
	}

    public boolean isAllRequiredAttributesAssigned() {
		AttributeDescriptorInterface[] adi = attributeGroup.getAttributeDescriptors(true);
		for (int i = 0; i < adi.length; i++) {   
			if ( adi[i].isRequired() && !isAttributeAssigned(adi[i].getName())) {
				return false;
			} 
		}	
		return true;
	}

	/**
	 * Removes all attribute values in this entity's collection of attribute
	 * values.
	 * <BR><B>WARNING</B>
	 * This method can lead to loss of data. Use only if you are sure of what
	 * you are doing.
	 */
	public void clear() {
		String[] attributeNames = getAttributeGroup().getAttributeDescriptorNames(true);
		int arrayLength = attributeNames.length;
		for (int i = arrayLength - 1; i >= 0; i--){
			clearAttribute(attributeNames[i]);
		}
	}

	/**
	 * Clears the attribute value specified by the attributeName parameter.
	 * This method clears the value if it has been explicitly assigned.
	 *
	 * @param   attributeName an attribute name
	 */
	public synchronized void clearAttribute(String attributeName) {
		((Map)getDelegate()).remove(attributeName);
		attributesSet.remove(attributeName);
	}

	/**
	 * Returns list of the names of assigned attributes.
	 * @return  a string array containing the names of each of the currently
	 *	 assigned configurable attributes of this entity.
	 */
	public synchronized String[] listAttributeNames(boolean includeDynamicAttributes, boolean includeStaticAttributes) {
		String attNames[] = attributeGroup.getAttributeDescriptorNames(true);
		ArrayList attributeNames = new ArrayList();
		int numberOfAttributes = attNames.length;
		String attributeName = null;
		AttributeDescriptorInterface attrDesc = null;
		for (int i=0;i<numberOfAttributes;i++) {
			attributeName = attNames[i];
			attrDesc = attributeGroup.getAttributeDescriptor(attributeName,true);
			if (containsAttributeNamed(attributeName)) {
				if (!attrDesc.isProperty()) {
					attributeNames.add(attributeName);
				} else {
					if (includeStaticAttributes) {
						attributeNames.add(attributeName);
					}
				}
			} else {
				if (includeDynamicAttributes && attrDesc.isDefaultValueHasBeenSet()) {
			    	attributeNames.add(attributeName);
		    	}
			}
		}
		int listSize = attributeNames.size();
		String returnAttrs[] = new String[listSize];
		for (int j=0;j<listSize;j++) {
			returnAttrs[j]=(String)attributeNames.get(j);
		}
		return returnAttrs;
	}

	/**
	 * Add a <code>VetoableChangeListener</code> with the specified
	 * property name.
	 *
	 * @param	propertyName name of the property of interest
	 * @param       listener Target object that will be notified
	 */
	public void addVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
		if (vcs == null) {
		    vcs = new VetoableChangeSupport(this);
		}
		vcs.addVetoableChangeListener(propertyName, listener);
	}

	public void removeVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
		if (vcs != null){ 
			vcs.removeVetoableChangeListener(propertyName, listener);
		}
	}
 
	/**
	 * Notifies the <code>VetoableChangeListener</code> objects registered for
	 * the property; a veto is thrown as an AttributeSetException.
	 *
	 * @param propertyName name of property of interest
	 * @param oldValue old value of property
	 * @param newValue new value of property (potential)
	 */

	public void fireVetoableChange(String propertyName, Object oldValue, Object newValue) throws AttributeSetException {
		if (vcs == null){ 
		    vcs = new VetoableChangeSupport(this);
		}
		try {
			vcs.fireVetoableChange(propertyName, oldValue, newValue);
		} catch(PropertyVetoException pve) {
			AttributeSetException ase = new AttributeSetException(pve.getMessage());
			ase.initCause(pve);
			throw ase;
		}
	}

	@SASScope
	protected boolean verifyAttributeType(String attributeName, Object[] args)
		throws AttributeSetException {

		boolean goodAttributeType = false;
		AttributeTypeInterface at = getAttributeDescriptor(attributeName).getType();

		if(at == null ) {
			throw new AttributeSetException(
				EntityRB.getStringResource("attributeTypeNotDefined.ex.txt"));
		}

		int sqlType = at.getSQLType();
		if(sqlType == AttributeTypeUtility.NO_SQL_TYPE_DEFINED) {
			throw new AttributeSetException(
				EntityRB.getStringResource("attributeTypeNotDefined.ex.txt"));
		}
		if (args[0] == null ) {
		    // Is Null valid for this type?
		    if (!AttributeTypeUtility.isNullValidForAttributeType(sqlType)) {
		        throw new AttributeSetException(
					MessageFormat.format(EntityRB.getStringResource("invalidAttributeValue.ex.txt"), null, attributeName)); // NOTRANS	   
		    } 
		    goodAttributeType = true;
		} else {
		    Class argsClass = null;
            if (args[0] == null) {
                argsClass = Object.class;
            } else {
			    argsClass = RemoteEntity.map(args[0]).getClass();
		    }


			if (sqlType == Types.NULL) {
				if (argsClass.isArray()) {
					getAttributeDescriptor(attributeName).setType(atfi.createAttributeType(null, Types.ARRAY, argsClass.getComponentType().getName()));
					goodAttributeType = true;
				} else {
					if (args[0] != null) {
						goodAttributeType = true;
						String argsClassName = argsClass.getName();
						if (!AttributeTypeUtility.isWrapperType(argsClassName)) {
							ClassLoader argsClassLoader = argsClass.getClassLoader();
							if (argsClassLoader != getSystemClassLoader() && argsClassLoader != null && !Entity.classLoaders.contains(argsClassLoader)) {
								Entity.classLoaders.add(argsClassLoader);
							}
						}
						getAttributeDescriptor(attributeName).setType(AttributeTypeUtility.createAttributeTypeFromClassName(atfi, argsClass.getName()));
					}
				}
			} else if (sqlType == Types.ARRAY) {
				if (!argsClass.isArray()){
					throw new AttributeSetException(EntityRB.getStringResource("notArrayAttributeType.ex.txt"));
				} 
				String componentType = at.getObjectType();
				if (!argsClass.getComponentType().getName().equals(componentType)) {
					throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("incorrectArrayType.ex.txt"), componentType)); // NOTRANS	   
				}
				goodAttributeType = true;
			} else if (sqlType == Types.DATE) {
				if (args[0] instanceof Date) {
					if (args[0] instanceof EntityDate) {
						;
					} else {
						args[0] = new EntityDate(((Date)args[0]).getTime());
					}
					goodAttributeType = true;
				} else if (args[0] instanceof String) {
					try {
						goodAttributeType = AttributeTypeUtility.isValidDate((String)args[0], attributeName, true);
					} catch (IllegalArgumentException iae) {
						AttributeSetException ase = new AttributeSetException(iae.getMessage());
						ase.initCause(iae);
						throw ase;
					}
				} 
			} else if (sqlType == Types.TIME) {
				if (args[0] instanceof Time) {
					goodAttributeType = true;
				} else if (args[0] instanceof Date) {
					goodAttributeType = true;
				} else {
					// if zero length string, and try and create new one with zero length string
					if (args[0] != null && ((args[0].toString()).equals(EMPTY_STRING))) {
						throw new AttributeSetException(
							MessageFormat.format(EntityRB.getStringResource("blankValueNotValid.ex.txt"), attributeName)); // NOTRANS
					} else {
			
						throw new AttributeSetException(
							MessageFormat.format(EntityRB.getStringResource("invalidAttributeValue.ex.txt"), args[0], attributeName)); // NOTRANS
					}
				}
			} else if (sqlType == Types.TIMESTAMP) {
				if (args[0] instanceof Timestamp) {
					goodAttributeType = true;
				} else if (args[0] instanceof Date) {
					goodAttributeType = true;
				} else {
					// if zero length string, and try and create new one with zero length string
					if (args[0] != null && ((args[0].toString()).equals(EMPTY_STRING))) {
						throw new AttributeSetException(
							MessageFormat.format(EntityRB.getStringResource("blankValueNotValid.ex.txt"), attributeName)); // NOTRANS
					} else {
			
						throw new AttributeSetException(
							MessageFormat.format(EntityRB.getStringResource("invalidAttributeValue.ex.txt"), args[0], attributeName)); // NOTRANS
					}
				} 

			} else if ( (sqlType == Types.JAVA_OBJECT ) ||
				(sqlType == Types.OTHER  )) {
				String componentType = at.getObjectType();
				try {
					Class componentClass = null;
					if (componentType==null) {
						componentClass = Object.class;
					} else {
						try {
							componentClass = Class.forName(componentType);
						} catch (ClassNotFoundException e) {
							boolean found = false;
							int i=0; 
							while (i<classLoaders.size() && !found) {
								try {

									componentClass = Class.forName(componentType,false,(ClassLoader)classLoaders.get(i));
									found=true;
								} catch (ClassNotFoundException e1) {
									i++;
								}
							}
							if (componentClass == null) {
								return false;
							}
						}
					} 
					// Trying to assign one type of object to a variable of a different type
					if (componentClass.isAssignableFrom(argsClass)) {
						goodAttributeType = true;
						return goodAttributeType;
					} else if (argsClass.getName().equals(AttributeTypeUtility.JAVA_LANG_STRING)) {
						Class stringArgsClass[] = new Class[] { String.class };
						Object stringArgs[] = new Object[] { args[0] };

						try {
							Constructor stringArgsConstructor = componentClass.getConstructor(stringArgsClass);
							Object o = stringArgsConstructor.newInstance(stringArgs);
							args[0] = o;
							goodAttributeType = true;
							return goodAttributeType;
						} catch (Exception e) {
							// if zero length string, and try and create new one with zero length string
							if ((stringArgs[0] != null) && ((stringArgs[0].equals(EMPTY_STRING)))) {
								throw new AttributeSetException(
									MessageFormat.format(EntityRB.getStringResource("blankValueNotValid.ex.txt"), attributeName)); // NOTRANS
							} else {
								throw new AttributeSetException(
									MessageFormat.format(EntityRB.getStringResource("invalidAttributeValue.ex.txt"), stringArgs[0], attributeName)); // NOTRANS
							}
						}
					} else {
						throw new AttributeSetException(
							MessageFormat.format(EntityRB.getStringResource("incorrectAttributeType.ex.txt"), componentClass.getName()));
					}
				} catch (AttributeSetException ase) {
					throw ase;
				} catch (Exception cnfe) {
					cnfe.printStackTrace();
					return goodAttributeType;
				} 
			} else {
				Class c = AttributeTypeUtility.getJavaClass(at.getSQLType());
				if (c == null) {
					throw new AttributeSetException(EntityRB.getStringResource("attributeTypeNotDefined.ex.txt"));
				}
				String typeClassName = c.getName();

				String className = argsClass.getName();
				String primitiveClassName = AttributeTypeUtility.getPrimitiveTypeFromWrapper(className);
				if (primitiveClassName != null && primitiveClassName.equals(typeClassName)) {
					if (AttributeTypeUtility.isColorStringClass( at )) {
						try {
							goodAttributeType = AttributeTypeUtility.isValidColor(args[0], attributeName, true);
						} catch(IllegalArgumentException iae) {
							AttributeSetException ase = new AttributeSetException(iae.getMessage());
							ase.initCause(iae);
							throw ase;
						}
					} else {
						goodAttributeType = true;
					}
				} else if (AttributeTypeUtility.isColorStringClass( at )) {
					try {
						goodAttributeType = AttributeTypeUtility.isValidColor(args[0], attributeName, true);
					} catch(IllegalArgumentException iae) {
						AttributeSetException ase = new AttributeSetException(iae.getMessage());
						ase.initCause(iae);
						throw ase;
					}
				// types that can be constructed with a String argument constructor
				} else if (AttributeTypeUtility.wrapperTypeHasStringArgConstructor(sqlType)) {
					Class stringArgsClass[] = new Class[] { String.class };
					Class componentClass = AttributeTypeUtility.getJavaClassToConstruct(at.getSQLType(),null);
					Object stringArgs[] = new Object[] { args[0] };
					try {
						Constructor stringArgsConstructor = componentClass.getConstructor(stringArgsClass);
						stringArgsConstructor.newInstance(stringArgs);
						goodAttributeType = true;
					} catch (Exception e) {
						// if zero length string, and try and create new one with zero length string
						if ((stringArgs[0] != null) && ((stringArgs[0].equals(EMPTY_STRING)))) {
							throw new AttributeSetException(
								MessageFormat.format(EntityRB.getStringResource("blankValueNotValid.ex.txt"), attributeName)); // NOTRANS
						} else {
							// A MissingValues object is accepted for these two types even
							// though it cannot be constructed from its string form.
							if ((sqlType == Types.FLOAT || sqlType == Types.DOUBLE) && className.equals("com.ralnoro.MissingValues")) {
								goodAttributeType = true;
							} else {
								throw new AttributeSetException(
									MessageFormat.format(EntityRB.getStringResource("invalidAttributeValue.ex.txt"), stringArgs[0], attributeName)); // NOTRANS
							}
						}
					}
				} else {
					throw new AttributeSetException(
						MessageFormat.format(EntityRB.getStringResource("incorrectAttributeType.ex.txt"), typeClassName)); // NOTRANS
				}
			}  
		}
		return goodAttributeType;
	}

	public void setDynamicSupplementalPropertiesDefaultMap(Map dynamicSupplementalProperties) {
		if (dynamicSupplementalProperties == null ) {
			throw new IllegalArgumentException(EntityRB.getStringResource("emptyMap.ex.txt"));
		}
		this.dynamicSupplementalProperties = dynamicSupplementalProperties;
    }

    private ClassLoader getSystemClassLoader(){
	    return (ClassLoader)AccessController.doPrivileged(new PrivilegedAction(){
		    public Object run(){
		        return ClassLoader.getSystemClassLoader();
		    }
        });
	}
}
