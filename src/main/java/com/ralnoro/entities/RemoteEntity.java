package com.ralnoro.entities;

import com.ralnoro.RemoteObject;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeListenerProxy;
import java.beans.VetoableChangeSupport;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;

public class RemoteEntity extends RemoteObject implements RemoteEntityInterface, Cloneable {

	private HashMap delegate;
	private RemoteEntityInterface prototype;
	private AttributeTypeFactoryInterface atfi;
	private TreeMap attributes;
	private AttributeGroupInterface attributeGroup;
	private String customizer;
	private ArrayList attributesSet;
	private static String EMPTY_STRING = "";

	/** If present and not empty, these supplemental properties are applied to the
	underlying AttributeDescriptors of this entity.
	@see AttributeGroup
	@see AttributeDescriptor	*/
	protected Map supplementalProperties;
	/** Default map for new AttributeDescriptors created and added to the AttributeGroup. */
	protected Map dynamicSupplementalProperties;

	/**
	VetoableChangeSupport provides support for other objects to veto attribute changes.
	A vetoed change is taken back and thrown to the caller as an AttributeSetException.
	*/
	protected VetoableChangeSupport vcs;

/**
Creates the entity and its AttributeGroup from the JavaBeans properties
of the class.
@see AttributeGroup
*/

public RemoteEntity() throws RemoteException {
	super();
	initialize();
}

/**
@param override supplemental properties for the attribute descriptors; must not be null
*/
public RemoteEntity(Map override) throws RemoteException {
	super();
	if (override == null)
		throw new IllegalArgumentException(EntityRB.getStringResource("emptyMap.ex.txt"));
	supplementalProperties = override;
	initialize();
}

/**
Constructor taking an implementation of AttributeTypeFactoryInterface.
*/
public RemoteEntity(AttributeTypeFactoryInterface atfi) throws RemoteException {
	super();
	if (atfi != null)
		this.atfi = atfi;
	initialize();
}

public RemoteEntity(AttributeTypeFactoryInterface atfi, Map override) throws RemoteException {
	super();
	if (atfi != null)
		this.atfi = atfi;
	supplementalProperties = override;
	initialize();
}

/**
Constructors that are passed an RMIClientSocketFactory and an
RMIServerSocketFactory enable an RMI client and server to control
the underlying sockets used for communication (for example, by
requiring a secure protocol). If the given RMIServerSocketFactory is
null, the default server socket implementation is used. The given
RMIClientSocketFactory must be serializable (an object of type
Serializable) so it can be sent to the client by this remote object
when it is passed as an argument or return value in a remote method
call.
@param cs RMIClientSocketFactory to be used
@param ss RMIServerSocketFactory to be used
@throws RemoteException if socket factory cannot be created
*/
public RemoteEntity ( RMIClientSocketFactory cs, RMIServerSocketFactory ss) throws RemoteException
{
  super(0,cs,ss);
  initialize();
}

/**
Constructors that are passed an RMIClientSocketFactory and an
RMIServerSocketFactory enable an RMI client and server to control
the underlying sockets used for communication (for example, by
requiring a secure protocol). If the given RMIServerSocketFactory is
null, the default server socket implementation is used. The given
RMIClientSocketFactory must be serializable (an object of type
Serializable) so it can be sent to the client by this remote object
when it is passed as an argument or return value in a remote method
call.
@param port port number to be used
@param cs RMIClientSocketFactory to be used
@param ss RMIServerSocketFactory to be used
@throws RemoteException if socket factory cannot be created
*/
public RemoteEntity ( int port, RMIClientSocketFactory cs, RMIServerSocketFactory ss) throws RemoteException
{
  super(port,cs,ss);
  initialize();
}

/**
This is the method that should be called <em>after</em> the supplemental map
(if any) has been set.
@see #RemoteEntity
*/
protected void initialize() throws RemoteException {

	Map propDescriptors = getPropertyDescriptors(); // cache it for later
	if (atfi == null)
		atfi = new AttributeTypeFactory();

	if (attributesSet == null)
		attributesSet = new ArrayList();

	if (delegate == null)
		delegate = new HashMap(); // bit bucket

	if (attributes == null)
		attributes = new TreeMap(Collator.getInstance());

	if (attributeGroup == null) {
		if (supplementalProperties==null || supplementalProperties.size()==0)
			attributeGroup = new AttributeGroup(this, propDescriptors);
		else
			attributeGroup = new AttributeGroup(this, propDescriptors, supplementalProperties);
	}

	AttributeDescriptorInterface[] attributes = getAttributeDescriptors();

	int numberOfAttributes = attributes.length;

	for (int i=0; i<numberOfAttributes; i++) {
		if (propDescriptors.containsKey(attributes[i].getName()))
			attributes[i].setProperty(true);
		if (supplementalProperties!=null && supplementalProperties.size()>0)
			attributes[i].setSupplementalProperties(supplementalProperties);
	}

	vcs = new VetoableChangeSupport(this);
}
    /**
     * When we generate the GUID key, we keep it latent until it is actually requested.
     *
     */
    private String guid;

    /**
    * The default implementation generates a GUID using GUID.newGUID and
    * sets the entity key to that value the first time the key is requested.<br>
    * NOTE: If the key has already been set and the value is one that does
    * <em>not</em> come from GUID,  there is no guarantee that the value
    * is unique.
    * @return the key of the entity.
    * @see #setEntityKey
    */
    public synchronized String getEntityKey() throws RemoteException {
   	if (guid == null)
      	setEntityKey(GUID.newGUID());
      	return guid;
   		}


   /**
   * The application, after setting the entity key, has lifetime control over the
   * uniqueness of the key.<br>
   * <b>Before setting the key, the key must be <em>validated</em> by the application</b>.
   * The underlying system and API will not check the uniqueness of this value.
   * @param guid the new key value
   * @throws IllegalStateException if the key has already been set
   * @see #getEntityKey
   */
    public synchronized void setEntityKey(String guid) throws RemoteException, IllegalStateException {
   	checkSetEntityKey();
      	this.guid = guid;
   }


   /**
   * @throws IllegalStateException if the entity key has already been set
   */
    protected void checkSetEntityKey() throws RemoteException, IllegalStateException {
   	if (guid != null)
      	throw new IllegalStateException();
   }


   /**
   * Compares the <em>entity key</em> strings of two entities.
   * Requesting an entity key may cause one to be generated for these entities.
   * @param entity The Entity to which this entity is being compared.
   * @return true, if the keys match
   * @see #getEntityKey
   */
    public boolean sameEntity(EntityKeyInterface entity) throws RemoteException {
	return (
	entity != null &&
    getEntityKey().equals(entity.getEntityKey()));
  }

	/**
	Remove the named attribute, whether set or not.
	@param name name of the attribute to be removed
	*/
	public synchronized void removeAttribute(String name) throws RemoteException {
		delegate.remove(name);
		attributes.remove(name);
		attributesSet.remove(name);
	}

	public synchronized void removeAllAttributes() throws RemoteException {
			String[] attributeNames = getAttributeGroup().getAttributeDescriptorNames(true);
			int arrayLength = attributeNames.length;
			for (int i=arrayLength - 1; i >= 0; i--) {
				removeAttribute(attributeNames[i]);
			}
	}

/**
A very general method for retrieving an attribute.
You need the exact data type when using this form.
Note that an attribute that has not been set has no value in the delegate.
@return the value of the named atribute
@param name the name of the attribute
@throws NoSuchElementException if the member has not been defined for this entity
@see #getStringAttribute
@see #getAttributes
*/
	public Object getAttribute(String name) throws RemoteException, NoSuchElementException {
		Object val;
		AttributeDescriptorInterface adi = getAttributeDescriptor(name);
		if (adi == null)
			throw new NoSuchElementException(name);
		val = getAttribute(name, adi.getDefault(), getPropertyDescriptors(getClass()));
		if (name.equals("entityKey"))
			return val;
		// only values that have been assigned are converted to their attribute type
		if (attributesSet.contains(name)) {
			AttributeTypeInterface ati = adi.getType();
			if (ati != null) { // if object has type
				Class c = AttributeTypeUtility.getJavaClassToConstruct(ati.getSQLType(), ati.getName());
				if (c != null) {
					if (c.getName().equals(AttributeTypeUtility.JAVA_AWT_COLOR))
						return AttributeTypeUtility.convertValueToColor(val);
					else if (ati.getSQLType() == java.sql.Types.DATE)
   	                      return AttributeTypeUtility.convertValueToDate(val);
					else
						return (AttributeTypeUtility.transformAttributeValue(val, adi));
				}
			}
		return val;
		} else
			return val;
	}

/**
Persistence-safe form for simple attributes used by ui.
The value is retrieved from either a JavaBean property or the Map.
In the latter case, if the value is null, it is translated to the
supplied default.
@param name attribute to be retrieved
@param value default value employed if value has not been set
@see #getAttribute(String)
@see #setAttribute
*/
public synchronized Object getAttribute(String name, Object value) {
    return getAttribute(name, value, getPropertyDescriptors(getClass()));
}

/**
Implementation for above.
@param name attribute to be retrieved
@param value default value employed if value has not been set
@param pds map of JavaBeans properties attached to this class
@see #getAttribute(String)
@see #setAttribute
@see #getAttribute(String attributeName, Object defValue)
*/
protected Object getAttribute(String name, Object value, Map pds) {

	Object returnVal = value;

	PropertyDescriptor pd = (PropertyDescriptor) pds.get(name);

	if (pd == null) { // not a JavaBeans property, use the map
		returnVal = ((HashMap)getDelegate()).get(name);
		returnVal = unmap(returnVal);
		if ((returnVal == null) && (value != null))
			returnVal = value;
	} else { // the map has no value for this property.
		 Method getter = pd.getReadMethod();
		 if (getter != null) {
		 	returnVal = invokeGetter(getter);
		}
	}
	return returnVal;
}
/**
One of the constraints for the method is that the declaring class
is already known to be public!  This method should not be called
for anonymous classes.
@param getter getter method to be invoked
@return the Object returned by the getter, null if the invocation fails.
@see #setAttribute
*/
public Object invokeGetter(Method getter) {
	Object o = null;
	try {
		try {
			o = getter.invoke(this);
		} catch (InvocationTargetException ite) {
			throw new IllegalArgumentException(ite.getLocalizedMessage());
		} catch (IllegalAccessException ite) {
			throw new IllegalArgumentException(ite.getLocalizedMessage());
		}
	} catch (Throwable e) {
		return o;
	}
	return o;
}

public Map getAttributes(Map query) {
    Set propertyNames = query.keySet();
    return getAttributes(query, propertyNames);
}

protected Map getAttributes(Map query, Set propertyNames) {
	Map propertyDescriptors = getPropertyDescriptors(getClass());
    Iterator i = propertyNames.iterator();
    while (i.hasNext()) {
		String attributeName = (String) i.next();
		Object value = getAttribute(attributeName, NO_SUCH_OBJECT, propertyDescriptors);
		if (value != NO_SUCH_OBJECT)
			query.put(attributeName, value);
	}
	return query;
}

/**
Get the value of a named attribute as its String form
for JavaBean properties or as the token autogenerated
from the java.util.Map.
@param name name of the attribute value to be retrieved
@param value default value employed if value has not been set
@return String value of the named attribute
@see #getAttribute(String)
@see #setAttribute
@see #getAttributes(Map)
*/
public String getStringAttribute(String name, String value) throws RemoteException {
		Object o = value;
		AttributeDescriptorInterface adi = getAttributeDescriptor(name);
		AttributeTypeInterface ati = adi.getType();

		PropertyDescriptor pd = (PropertyDescriptor)getPropertyDescriptors().get(name);

		if (pd == null) { // not a JavaBeans property, use the map

				o = delegate.get(name);
				o = unmap(o);
				if (o == null)
					if (value!= null)
						o = value;
					else
						o = adi.getStringDefault();
				else
					o = AttributeTypeUtility.transformValueToSASFormat(o, ati);

		} else { // the map should not be considered authoritative in this case

			 Method getter = pd.getReadMethod();
			 if (getter != null) {
				o = invokeGetter(getter);
			 }
		}
		return (o == null) ? null : o.toString();
}

/** Returns the customizer defined for the entity.
 * <code>context</code> is ignored.
 * @param context a string describing the context for which this customizer is to be used.
 * @return the customizer
 * @see #setCustomizer
 * */
public String getCustomizer(String context) {
   return customizer;
}

public List getCustomizerContexts(){
   return null;
	}

public synchronized void setAttribute(String name, Object value) throws AttributeSetException, RemoteException {
    Map classDescriptors = getPropertyDescriptors(getClass());
    setAttribute(name, classDescriptors, new Object[] {value});
}

/**
Assign the value either through the JavaBeans property setter or to the map.
Attributes that are not yet described by the AttributeGroup get a new
AttributeDescriptor typed after the value.
@return whether a JavaBeans property has been found or not
@param name the name of the attribute
@param pds map of JavaBeans properties attached to this class
@param value single-element array holding the value of the attribute
@throws AttributeSetException if the attribute cannot be modified or the value is not valid
*/
protected boolean setAttribute(String name, Map pds, Object[] value) throws	AttributeSetException, RemoteException {

	Object oldValue = null;
	boolean returnType = false;
	boolean wasSet = attributesSet.contains(name);
	PropertyDescriptor pd = (PropertyDescriptor) pds.get(name);
	if (pd == null) { // not a JavaBeans property, use the map

        oldValue = ((HashMap)getDelegate()).get(name);
		// ensure that an attribute descriptor has already been defined
		if (!attributeGroup.containsAttributeDescriptorNamed(name, true)) {
			AttributeDescriptor ad = new AttributeDescriptor(name, dynamicSupplementalProperties != null ? dynamicSupplementalProperties : supplementalProperties);
			if (value[0] == null)
				ad.setType(AttributeTypeFactory.NULL_ATTRIBUTE_TYPE);
			else {
				Class objectClass = value[0].getClass();
				if (objectClass.isArray()) {
					Class componentClass = objectClass.getComponentType();
					String componentType = componentClass.getName();
					ad.setType(
					atfi.createAttributeType(null,
					java.sql.Types.ARRAY, componentType));
				} else {
					int sqlType = AttributeTypeUtility.NO_SQL_TYPE_DEFINED;
					String objectClassName = objectClass.getName();
					String objectType = null;
					if (AttributeTypeUtility.isArrayPropertyType(objectClassName)) {
						sqlType = java.sql.Types.ARRAY;
						objectType = AttributeTypeUtility.getArrayComponentType(objectClassName);
					} else {
						ad.setType(AttributeTypeUtility.createAttributeTypeFromClassName(atfi, objectClassName));

						ClassLoader objectClassLoader = objectClass.getClassLoader();
						if (objectClassLoader != getSystemClassLoader() && objectClassLoader != null && !classLoaders.contains(objectClassLoader))
							classLoaders.add(objectClassLoader);
					}
				}
			}
			attributeGroup.addAttributeDescriptor(ad, AttributeGroup.LAST_POSITION);
			delegate.put(name, map(value[0]));
			// add the attribute to the attributesSet ArrayList
			attributesSet.add(name);
		} else {
			AttributeDescriptorInterface ad = getAttributeDescriptor(name);
			if (!ad.isModifiable())
				throw new AttributeSetException(
					MessageFormat.format(
						EntityRB.getStringResource(
							"attributeNotModifiable.ex.txt"),
						name));
			AttributeTypeInterface at = ad.getType();
			if (at == null)  {
				if (value[0] == null)
						ad.setType(AttributeTypeFactory.NULL_ATTRIBUTE_TYPE);
					else {
						Class objectClass = value[0].getClass();
						if (objectClass.isArray()) {
							Class componentClass = objectClass.getComponentType();
							String componentType = componentClass.getName();
							ad.setType(atfi.createAttributeType(null, java.sql.Types.ARRAY, componentType));
						} else {

							int sqlType = AttributeTypeUtility.NO_SQL_TYPE_DEFINED;
							String objectClassName = objectClass.getName();
							String objectType = null;

							if (AttributeTypeUtility.isArrayPropertyType(objectClassName)) {
								sqlType = java.sql.Types.ARRAY;
								objectType = AttributeTypeUtility.getArrayComponentType(objectClassName);
							} else {
								ad.setType(AttributeTypeUtility.createAttributeTypeFromClassName(atfi, objectClassName));

								ClassLoader objectClassLoader = objectClass.getClassLoader();
								if (objectClassLoader != getSystemClassLoader() && objectClassLoader != null && !classLoaders.contains(objectClassLoader))
									classLoaders.add(objectClassLoader);
							}
						}
					}
					delegate.put(name, map(value[0]));
					// add the attribute to the attributesSet ArrayList
					// check to see if it's already there
					if (!attributesSet.contains(name)) {
						attributesSet.add(name);
					}
				} else {
					boolean goodAttributeType = true;
					// for a List value, verify each item instead of the whole list;
					// lists are not allowed for BOOLEAN attributes
					if (value != null && value[0] instanceof List) {
						if (at != null && at.getSQLType() == java.sql.Types.BOOLEAN) {
							throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("illegalListForBoolean.ex.txt"), name));
						}
						List valueItems = (List) value[0];
						int listSize = valueItems.size();
						for (int i=0; i<listSize; i++) {
							goodAttributeType = verifyAttributeType(name, new Object[] { valueItems.get(i) }) && goodAttributeType;
						}
					}
					else goodAttributeType = verifyAttributeType(name, value);
					if (goodAttributeType) {
						((HashMap) getDelegate()).put(name, RemoteEntity.map(value[0]));
						// check to see if it's already there
						if (!attributesSet.contains(name)) {
							attributesSet.add(name);
						}
					}
				}
			
			if (ad.isDefaultValueHasBeenSet()) {
				// Colors are validated by their string default
				if (at != null && at.getName() != null && at.getName().equals("Color")) {
					AttributeTypeUtility.validateDefaultValue(ad.getStringDefault(),
																       ad.getType(), true, name);
				} else {
					AttributeTypeUtility.validateDefaultValue(ad.getDefault(), ad.getType(), true, name);
				}
			}
		}
	} else  {// assume that there _should_ be a JavaBeans property
		// if there is no attribute descriptor defined by the AttributeGroup,
		// throw an AttributeSetException
		if (!attributeGroup.containsAttributeDescriptorNamed(name, true))
			throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("attributeNotFoundInAttributeGroup.ex.txt"), name));
		if (!attributeGroup.getAttributeDescriptor(name, true).isModifiable()) {
			throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("attributeNotModifiable.ex.txt"), name));
		}
		Method setter = pd.getWriteMethod();
		if (setter != null) {
			try {
				Method getter = pd.getReadMethod();
				if (getter != null) {
					oldValue = getter.invoke(this);
				}
				setter.invoke(this, value);
				// add the attribute to the attributesSet ArrayList
				// check to see if it's already there
				if (!attributesSet.contains(name)) {
					attributesSet.add(name);
				}
			} catch (InvocationTargetException ite) {
				AttributeSetException ase = new AttributeSetException(ite.getMessage());
				ase.initCause(ite);
				throw ase;
			} catch (IllegalAccessException iae) {
   				AttributeSetException ase = new AttributeSetException(iae.getMessage());
				ase.initCause(iae);
				throw ase;
			}
		}
		returnType = true;
	}

	try {
		fireVetoableChange(name, oldValue, value[0]);
	} catch (AttributeSetException vetoed) {
		// a vetoed value is taken back before the caller is told
		if (pd == null && oldValue == null)
			delegate.remove(name);
		else if (pd == null)
			delegate.put(name, oldValue);
		else
			try {
				pd.getWriteMethod().invoke(this, new Object[] {oldValue});
			} catch (Exception e) {
				vetoed.addSuppressed(e);
			}
		if (!wasSet)
			attributesSet.remove(name);
		throw vetoed;
	}

	return returnType;
}

public synchronized void setAttributes(Map update) throws AttributeSetException, RemoteException {
		Set entries = update.entrySet();
		Object[] args = new Object[1];
		setAttributes(update, entries, getPropertyDescriptors(getClass()), args);
    }

protected void setAttributes(Map query, Set entries, Map propertyDescriptors, Object[] args) throws AttributeSetException, RemoteException {
		Iterator i = entries.iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry)i.next();
			String attributeName = (String)entry.getKey();
			args[0] = entry.getValue();
			setAttribute(attributeName, propertyDescriptors, args);
		}
	}

/**
 * Sets the customizer defined for the entity.
 * <code>context</code> is ignored.
 * @param context a string describing the context for which this customizer is to be used.
 * @param customizer a custom form for some task
 * @see #getCustomizer
 * @see #getCustomizerContexts
 */
public void setCustomizer(String context, String customizer) {
	this.customizer = customizer;
}
// Get all the PropertyDescriptors on this object ready to build and remember them.
public Map getPropertyDescriptors() {
	return getPropertyDescriptors(getClass());
}

static Map propertyDescriptors = Collections.synchronizedMap(new HashMap());
static final Object[] empty = new Object[0];
/**
Get all the PropertyDescriptors for a class.
We build this in layers when we encounter a class for the first time.
@return a map of PropertyDescriptor objects
keyed by the property name
*/
protected Map getPropertyDescriptors(Class aClass) {
	Map classDescriptors = (Map)propertyDescriptors.get(aClass);
	if (classDescriptors != null)
		return classDescriptors;
	try {
		Class superClass = aClass.getSuperclass();
		if (superClass != null)
			classDescriptors = getPropertyDescriptors(superClass);
		if (classDescriptors != null)
			classDescriptors = new HashMap(classDescriptors);
		else
			classDescriptors = new HashMap();
		// don't even try introspecting "classes"/interfaces that aren't public
		if (Modifier.isPublic(aClass.getModifiers())) {
			BeanInfo info = Introspector.getBeanInfo(aClass, superClass);
			PropertyDescriptor[] attributes = info.getPropertyDescriptors();
			for (int i=0; i<attributes.length; i++) {
				PropertyDescriptor prop = attributes[i];
				if (validEntityProperty(prop))
					classDescriptors.put(prop.getName(), prop);
			}
		}
		// cached only when complete, so other threads never see a half-built map
		propertyDescriptors.put(aClass, classDescriptors);
	} catch (IntrospectionException exception) { }
	return classDescriptors;
}
static boolean validEntityProperty(PropertyDescriptor prop) {
	return prop.getReadMethod() != null &&
	 	prop.getWriteMethod() != null &&
		(prop.getReadMethod().getModifiers() & 0) == 0 &&
		(prop.getWriteMethod().getModifiers() & 0) == 0 &&
		prop.getReadMethod().getParameterTypes().length == 0 &&
		prop.getWriteMethod().getParameterTypes().length == 1;
	}


	public boolean containsAttributeNamed(String name) {
		Map propertyDescriptors = getPropertyDescriptors(getClass());
		PropertyDescriptor pd = (PropertyDescriptor)propertyDescriptors.get(name);
		if (pd != null)
			return true;
		else
			return delegate.containsKey(name);
	}

	public int getAttributeCount() {
		int count = delegate.size();
		return count + getPropertyDescriptors(getClass()).size();
	}

		/**
	Access the attribute names of the entity as an array of Strings:
	the names held in the map followed by the JavaBeans property names.
	*/

	public synchronized String[] listAttributeNames() {

		Set propNames = delegate.keySet();
		Map propertyDescriptors = getPropertyDescriptors(getClass());

		String[] attributeNames = new String[delegate.size()+propertyDescriptors.size()];

		int i=0;
		Iterator names = propNames.iterator();
		while (names.hasNext()) {
			attributeNames[i++] = (String)names.next();
		}

		propNames = propertyDescriptors.keySet();
		names = propNames.iterator();
		while (names.hasNext()) {
			attributeNames[i++] = (String)names.next();
		}

		return attributeNames;
	}


public synchronized String[] listAttributeNames(boolean all, boolean set) {

		// Present non-property attributes are always listed; present JavaBeans
		// properties only if 'set' is true; absent attributes with an explicitly
		// set default only if 'all' is true.

		String[] attNames = attributeGroup.getAttributeDescriptorNames(true);
		ArrayList attributeNames = new ArrayList();
		int numberOfAttributes = attNames.length;
		String attributeName = null;
		AttributeDescriptorInterface attrDesc = null;

		for (int i=0; i<numberOfAttributes; i++) {

			attributeName = attNames[i];
			attrDesc = attributeGroup.getAttributeDescriptor(attributeName, true);
			
			// a static attribute must have a getter and setter
			// anything else is treated as a dynamic attribute
			
			if (containsAttributeNamed(attributeName)) {
				if (!attrDesc.isProperty() ) {
					attributeNames.add(attributeName);
				}
				// static
				else if (set) {
					attributeNames.add(attributeName);
				}
			}
			else if (all) {
				// in this case the default has been set (overwritten) in the attribute descriptor
				if (attrDesc.isDefaultValueHasBeenSet()) {
					attributeNames.add(attributeName);
				}
			}
		}

		int listSize = attributeNames.size();
		String[] returnAttrs = new String[listSize];
		for (int j=0; j<listSize; j++) {
			returnAttrs[j] = (String)attributeNames.get(j);
		}
		return returnAttrs;
	}

// creates a clone with copies of the underlying attribute maps.

	public Object clone() throws CloneNotSupportedException {
		RemoteEntity clone = (RemoteEntity)super.clone();
		clone.delegate = (HashMap)delegate.clone();
		clone.attributes = (TreeMap)attributes.clone();
		clone.attributesSet = (ArrayList)attributesSet.clone();
		return clone;
	}

	public synchronized boolean equals(RemoteEntity p) {
		return getAttributeCount() == p.getAttributeCount() &&
				delegate.equals(p.getDelegate());
	}

	public synchronized boolean equals(Object o) {
		return (o instanceof RemoteEntity && equals((RemoteEntity)o));
	}

	public synchronized String toString() {
		return getClass().getName() + '#' + System.identityHashCode(this) + ':' + delegate.toString();
	}

	public Object getDelegate() {
		return delegate;
	}

    public void addAttributeValidator(String name, VetoableChangeListener validator) {
		addVetoableChangeListener(name, validator);
    }
    public void removeAttributeValidator(String name, VetoableChangeListener validator) {
		removeVetoableChangeListener(name, validator);
    }
	public Map getAttributeValidators() throws RemoteException {
		return getAttributeValidators(vcs);
	}

	/** Returns the validators that vcs holds, a List of them for each attribute name. */
	protected static Map getAttributeValidators(VetoableChangeSupport vcs) {
		Map validators = new HashMap();
		VetoableChangeListener[] listeners = vcs.getVetoableChangeListeners();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof VetoableChangeListenerProxy) {
				VetoableChangeListenerProxy proxy = (VetoableChangeListenerProxy) listeners[i];
				if (!validators.containsKey(proxy.getPropertyName()))
					validators.put(proxy.getPropertyName(), new ArrayList());
				((List) validators.get(proxy.getPropertyName())).add(proxy.getListener());
			}
		}
		return validators;
	}

	public AttributeGroupInterface getAttributeGroup() throws RemoteException {
		return attributeGroup;
	}

	public RemoteEntityInterface getPrototype() {
		return prototype;
	}

	public void setPrototype(RemoteEntityInterface prototype) {
		this.prototype = prototype;
	}

/**
Get the attributeType of the named member.
@return the attribute type object
@param name the name of the attribute
@throws NoSuchElementException if the member has not been defined for this entity
*/
	public AttributeTypeInterface getAttributeType(String name) throws RemoteException, NoSuchElementException {
		if (attributeGroup.containsAttributeDescriptorNamed(name, true)) {
			AttributeDescriptorInterface adi = attributeGroup.getAttributeDescriptor(name, true);
			return adi.getType();
		} else {
			throw new NoSuchElementException(name);
		}
	}

	public AttributeDescriptorInterface[] getAttributeDescriptors() throws RemoteException {
		return attributeGroup.getAttributeDescriptors(true);
	}

/**
@return null if no element with the attribute name can be found
*/
	public AttributeDescriptorInterface getAttributeDescriptor(String name) throws RemoteException, NoSuchElementException {
		if (attributeGroup.containsAttributeDescriptorNamed(name, true))
			return attributeGroup.getAttributeDescriptor(name, true);
		else
			return null;
	}

	public boolean isAttributeAssigned(String name) throws RemoteException, NoSuchElementException {
		if (!attributeGroup.containsAttributeDescriptorNamed(name, true))
			throw new NoSuchElementException(name);
		if (!attributesSet.contains(name) && 
			 !attributeGroup.getAttributeDescriptor(name, true).isDefaultValueHasBeenSet())
			return false;
		Object value = getAttribute(name);
		if (value == null || value.toString().trim().length()==0)
			return false;

		return true;
	}

	public boolean isAllRequiredAttributesAssigned() throws RemoteException {

		// check all assigned values
		// if it is required and it doesn't have a value, return false
		AttributeDescriptorInterface[] adi  =
			attributeGroup.getAttributeDescriptors(true);

		for (int i=0; i<adi.length; i++) {
			if (adi[i].isRequired()) {
				if (!isAttributeAssigned(adi[i].getName())) {
					return false;
				}
			}
		}
		return true;
	}

	public List listAllRequiredAttributesNotAssigned() throws RemoteException {

		ArrayList notAssigned = new ArrayList();
		// collect every required attribute that doesn't have a value
		AttributeDescriptorInterface[] adi  =
			attributeGroup.getAttributeDescriptors(true);
		String attributeName = null;

		for (int i=0; i<adi.length; i++) {
			if (adi[i].isRequired()) {
				attributeName = adi[i].getName();
				if (!isAttributeAssigned(attributeName)) {
					notAssigned.add(attributeName);
				}
			}
		}
		return notAssigned;
	}

	public void clear() throws RemoteException {
		String[] attributeNames = listAttributeNames( );
		int arrayLength = attributeNames.length;
		for (int i=0; i<arrayLength; i++) {
			clearAttribute(attributeNames[i]);
		}
	}
	
	public synchronized void clearAttribute(String name) throws RemoteException {
		// the entry is removed rather than set to null so that the
		// attribute is seen as not assigned

		((Map)getDelegate()).remove(name);
		attributesSet.remove(name);
	}
	
	/**
	 * This method will return all the attribute descriptors that the
	 * <b>specified methodNameToBooleanPropertiesMap</b>'s call is valid for.
	 * <br><br>
	 * Example: <br>
	 * This call <br>
	 * <code>method(methodNameToBooleanPropertiesMap)</code>
	 * <br> will fail
	 * if the attributes in AttributeDescriptor do not have the methods 
	 * <br> <br>
	 * @param methodNameToBooleanPropertiesMap This will contain a list of
	 * methodNames and the expected return boolean value for these
	 * methodNames
	 * @return AttributeDescriptor[] This will contain a list of
	 * attribute descriptors that match the call made. This may return an
	 * empty array if there are no matches returned
	 * @throws NoSuchMethodException This is because we are using introspection
	 * on the AttributeDescriptor class to block off calling any non-existant
	 * methods.
	 * @exception If the caller does not provide a valid map object <code>IllegalArgumentException</code>
	 * will be thrown
	 */
	
	public AttributeDescriptorInterface[] getBooleanSpecifiedAttributeDescriptors(Map methodNameToBooleanPropertiesMap)
		throws RemoteException, NoSuchMethodException {
		
		ArrayList descriptors = new ArrayList();
		int count = methodNameToBooleanPropertiesMap.size();
		if (count == 0) {
			throw new IllegalArgumentException(EntityRB.getStringResource("emptyMap.txt"));
		}
		AttributeDescriptorInterface[] adi  =
				attributeGroup.getAttributeDescriptors(true);
		int numberOfAttributes = adi.length;
		Class attributeDescriptorClass = null;
		if (numberOfAttributes > 0) {
			attributeDescriptorClass = adi[0].getClass();
		}
		else {
			return new AttributeDescriptor[0];
		}
		boolean addDescriptor = true;
		for (int i=0; i<numberOfAttributes; i++) {
			// iterate over a fresh copy of the map for every descriptor
			HashMap copyMap = new HashMap(methodNameToBooleanPropertiesMap);
			
			Set keySet = copyMap.keySet();
			Iterator iter = keySet.iterator();
			while (iter.hasNext() && addDescriptor) {
				String methodName = (String)iter.next();
				Method m = attributeDescriptorClass.getDeclaredMethod(methodName);
				Class returnType = m.getReturnType();
				if (returnType.equals(boolean.class)) {
					Boolean b = (Boolean)methodNameToBooleanPropertiesMap.get(methodName);
					try {
						Boolean methodResult = (Boolean) m.invoke(adi[i]);
						if (methodResult.booleanValue() != b.booleanValue()) {
							addDescriptor = false;
						}
					} catch (InvocationTargetException ite) {
						throw new IllegalArgumentException(ite.getLocalizedMessage());
					} catch (IllegalAccessException iae) {
						throw new IllegalArgumentException(iae.getLocalizedMessage());
					}
				}
			}
			if (addDescriptor && !descriptors.contains(adi[i])) {
				descriptors.add(adi[i]);
			}
			addDescriptor = true;
		}

		return (AttributeDescriptorInterface[])descriptors.toArray(new AttributeDescriptorInterface[descriptors.size()]);
	}

// extension to map semantics for null and "absent"

	public static final Object NULL_OBJECT_WRAPPER = new NullWrapper();
    public static final Object NO_SUCH_OBJECT = new NullWrapper();

	protected static Object map(Object o) {
		return (o == null) ? NULL_OBJECT_WRAPPER : o;
	}

	protected static Object unmap(Object o) {
		return ((o == NULL_OBJECT_WRAPPER) ? null : o);
	}

	private static final class NullWrapper {
       public String toString() { return "null"; }
	}

	public void addVetoableChangeListener(String name, VetoableChangeListener  listener) {
        if (vcs == null) {
            vcs = new VetoableChangeSupport(this);
        }
        vcs.addVetoableChangeListener(name, listener);
    }

    public void removeVetoableChangeListener(String name, VetoableChangeListener listener) {
        if (vcs != null) {
            vcs.removeVetoableChangeListener(name, listener);
        }
    }

    public void fireVetoableChange(String name, Object oldValue, Object newValue) throws AttributeSetException {
        if (vcs == null) {
            vcs = new VetoableChangeSupport(this);
        }
        try {
            vcs.fireVetoableChange(name, oldValue, newValue);
        } catch (PropertyVetoException exception) {
            AttributeSetException ase = new AttributeSetException(exception.getMessage());
            ase.initCause(exception);
            throw ase;
        }
    }

	protected static ArrayList classLoaders = new ArrayList();

/**
@param attributeName name of attribute to be checked
@param args single-element array holding the value; args[0] may be replaced by a value converted to the attribute type
*/
	protected boolean verifyAttributeType(String attributeName, Object[] args) throws AttributeSetException, RemoteException {

		boolean goodAttributeType = false;
		AttributeTypeInterface at = getAttributeDescriptor(attributeName).getType();
		if (at == null) {
			throw new AttributeSetException(EntityRB.getStringResource("attributeTypeNotDefined.ex.txt"));
		}
		int sqlType = at.getSQLType();
		if (sqlType == AttributeTypeUtility.NO_SQL_TYPE_DEFINED) {
			throw new AttributeSetException(EntityRB.getStringResource("attributeTypeNotDefined.ex.txt"));
		}
		// allow for setting of null values when nulls are valid for the attribute type
		if (args[0] == null) {
			if (AttributeTypeUtility.isNullValidForAttributeType(sqlType))
				goodAttributeType = true;
			else
				throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("invalidAttributeValue.ex.txt"), null, attributeName));
		} else {
			Class argsClass = null;
			if (args[0] == null)
				argsClass = Object.class;
			else
				argsClass = map(args[0]).getClass();

			if (sqlType == java.sql.Types.NULL) {
				// untyped attribute: take the attribute type from the value
				if (argsClass.isArray()) {
					this.getAttributeDescriptor(attributeName).setType(atfi.createAttributeType(null, java.sql.Types.ARRAY,
																			 argsClass.getComponentType().getName()));
					goodAttributeType = true;
				} else {
					if (args[0] != null) {
						goodAttributeType = true;
						String argsClassName = argsClass.getName();
						if (!AttributeTypeUtility.isWrapperType(argsClassName)) {
							ClassLoader argsClassLoader = argsClass.getClassLoader();
							if (argsClassLoader != getSystemClassLoader() && argsClassLoader != null && !classLoaders.contains(argsClassLoader))
								classLoaders.add(argsClassLoader);
						}
						this.getAttributeDescriptor(attributeName).setType(AttributeTypeUtility.createAttributeTypeFromClassName(atfi, argsClass.getName()));
					}
				}
			} else if (sqlType == java.sql.Types.ARRAY) {
				if (!argsClass.isArray())
					throw new AttributeSetException(EntityRB.getStringResource("notArrayAttributeType.ex.txt"));
				else {
					String componentType = at.getObjectType();
					if (!argsClass.getComponentType().getName().equals(componentType))
						throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("incorrectArrayType.ex.txt"), componentType));
					else
						goodAttributeType = true;
				}
			} else if (sqlType == java.sql.Types.DATE) {
				if (args[0] instanceof Date) {
					if (!(args[0] instanceof com.ralnoro.entities.EntityDate)) {
						args[0] = new com.ralnoro.entities.EntityDate(((Date)args[0]).getTime());
					}
					goodAttributeType = true;
				} else if (args[0] instanceof String)
					try {
						goodAttributeType = AttributeTypeUtility.isValidDate((String) args[0], attributeName, false);
					} catch (IllegalArgumentException iae) {
						AttributeSetException ase = new AttributeSetException(iae.getMessage());
						ase.initCause(iae);
						throw ase; 
					}
			} else if (sqlType == java.sql.Types.TIME) {
				if (args[0] instanceof Time || args[0] instanceof Date) {
					goodAttributeType = true;
				} else {
					if (args[0] != null && args[0].toString().equals(EMPTY_STRING))
						throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("blankValueNotValid.ex.txt"), attributeName));
					else
						throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("invalidAttributeValue.ex.txt"),
									args[0], attributeName));
				}
			} else if (sqlType == java.sql.Types.TIMESTAMP) {
				if (args[0] instanceof Timestamp || args[0] instanceof Date) {
					goodAttributeType = true;
				} else {
					if (args[0] != null && args[0].toString().equals(EMPTY_STRING))
						throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("blankValueNotValid.ex.txt"), attributeName));
					else
						throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("invalidAttributeValue.ex.txt"),
									args[0], attributeName));
				}
			} else if (sqlType == java.sql.Types.JAVA_OBJECT || sqlType == java.sql.Types.OTHER) {
				String componentType = at.getObjectType();
				try {
					Class componentClass = null;
					if (componentType == null) {
						componentClass = Object.class;
					} else {
						try {
							componentClass = Class.forName(componentType);
						} catch (ClassNotFoundException cnfe) {
						    // traverse the class loaders registered with attributes
							// and see if we can load the class
							int i=0;
							while (i<classLoaders.size()) {
								try {
									componentClass = Class.forName(componentType, false, (ClassLoader) classLoaders.get(i));
									break;
								} catch (ClassNotFoundException cfe) {
									i++;
								}
							}
							if (componentClass == null) {
								return false;
							}
						}

					}
					if (componentClass.isAssignableFrom(argsClass)) {
						goodAttributeType = true;
					} else if (argsClass.getName().equals("java.lang.String")) {
						// see if we can create an object of this type using a string parameter
						Class[] stringArgsClass = {String.class};
						Object[] stringArgs = new Object[1];
						stringArgs[0] = args[0];
						try {
							Constructor stringArgsConstructor = componentClass.getConstructor(stringArgsClass);
							Object o = stringArgsConstructor.newInstance(stringArgs);
							// replace the value with the constructed object
							args[0] = o;
							goodAttributeType = true;
						} catch (Exception e) {
							if (stringArgs[0] != null && stringArgs[0].equals(EMPTY_STRING))
								throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("blankValueNotValid.ex.txt"), attributeName));
							else
								throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("invalidAttributeValue.ex.txt"),
											stringArgs[0], attributeName));

						}
					} else {
						throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("incorrectAttributeType.ex.txt"), componentClass.getName()));
					}
				} catch (AttributeSetException ase) {
					throw ase;
				} catch (Exception cnfe) {
					// any other failure is reported and the value is rejected
					cnfe.printStackTrace();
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
					if (AttributeTypeUtility.isColorStringClass(at)) {
						try {
							goodAttributeType = AttributeTypeUtility.isValidColor(args[0], attributeName, true);
						} catch (IllegalArgumentException iae) {
							AttributeSetException ase = new AttributeSetException(iae.getMessage());
							ase.initCause(iae);
							throw ase;
						}
					} else {
						goodAttributeType = true;
					}
				} else if (AttributeTypeUtility.isColorStringClass(at)) {
					try {
						goodAttributeType =	AttributeTypeUtility.isValidColor(args[0], attributeName, true);
					} catch (IllegalArgumentException iae) {
						AttributeSetException ase = new AttributeSetException(iae.getMessage());
						ase.initCause(iae);
						throw ase; 
					}
				} else {
					// in this case, lets see if we can construct the argument from a string
					if (AttributeTypeUtility.wrapperTypeHasStringArgConstructor(sqlType)) {
						Class[] stringArgsClass = {String.class};
						Class componentClass = AttributeTypeUtility.getJavaClassToConstruct(at.getSQLType(), null);
						Object[] stringArgs = new Object[1];
						stringArgs[0] = args[0];
						try {
							Constructor stringArgsConstructor = componentClass.getConstructor(stringArgsClass);
							stringArgsConstructor.newInstance(stringArgs);
							goodAttributeType = true;
						} catch (Exception e) {
							if (stringArgs[0] != null && stringArgs[0].equals(EMPTY_STRING))
								throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("blankValueNotValid.ex.txt"), attributeName));
							// missing values are accepted for FLOAT and DOUBLE attributes
							else if ((sqlType == java.sql.Types.FLOAT || sqlType == java.sql.Types.DOUBLE) && className.equals("com.ralnoro.MissingValues"))
								goodAttributeType = true;
							else
								throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("invalidAttributeValue.ex.txt"),
												stringArgs[0], attributeName));
						}
					} else {
						throw new AttributeSetException(MessageFormat.format(EntityRB.getStringResource("incorrectAttributeType.ex.txt"), typeClassName));
					}
				}
			}
		}
		return goodAttributeType;

	}

	public void setDynamicSupplementalPropertiesDefaultMap(Map supplementalPropertiesDefaultMap){
		if (supplementalPropertiesDefaultMap == null)
			throw new IllegalArgumentException(EntityRB.getStringResource("emptyMap.ex.txt"));
		dynamicSupplementalProperties = supplementalPropertiesDefaultMap;
	}
	// avoid direct call to System Classloader because of security settings.  Use Wrapper
	private ClassLoader getSystemClassLoader() {
		return (ClassLoader) AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return ClassLoader.getSystemClassLoader();
			}
		});
	}


}
