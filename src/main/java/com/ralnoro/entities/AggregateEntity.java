package com.ralnoro.entities;

import com.ralnoro.codepolicy.SASScope;

import java.beans.VetoableChangeListener;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

@SASScope("ALL")
public class AggregateEntity {
	
	public final static @SASScope String RB_KEY = "AggregateEntity."; //$NON-NLS-1$
	  
	private String m_aggregateName = ""; //$NON-NLS-1$
	  
	// this is a hack so we can get to the original looking entity
	private Map m_allEntities = null;
	private Map m_allEntityKeys = null;
	private Map m_allEntityNames = null;
	
	private ArrayList m_exposedAttrNames = null;
	private Map m_exposedAttrMappings = null;
	  
	private transient EntityInterface m_exposedEntityInterface;
	private transient EntityAttrMappingTreeModel m_mappingTreeModel;
	
	private final static transient String RootPropertyChange = "root"; //$NON-NLS-1$
	
	public AggregateEntity() {
		super();
	    
		m_allEntities = new HashMap();
		m_allEntityKeys = new HashMap();
		m_allEntityNames = new HashMap();
	    
		m_exposedAttrNames = new ArrayList();
		m_exposedAttrMappings = new HashMap();
	    
		m_mappingTreeModel = new EntityAttrMappingTreeModel();
		m_exposedEntityInterface = new EntityAttrCombinedEntityInterface();
	}
	
	public AggregateEntity(String name) {
	    this();
	    setName(name);
	}
	
	public Map getEntities() {
		return m_allEntities;
	}
	
	public void setName(String name) {
		m_aggregateName = name;
		refreshModelListeners();
	}
	
	public String getName() {
		return m_aggregateName;
	}
	
	public String toString() {
		return m_aggregateName;
	}
	
    public void addEntityKey(String entityKey, String entityName) {
	    m_allEntityKeys.put(entityKey, null);
	    m_allEntityNames.put(entityKey, entityName);
	}
	
	/*
	 * Add an Entity to this AggregateEntity
	 * 
	 * Any Attributes set in the added entity will be exposed at
	 * both the model interface into this object and the generated EntityInterface
	 */
	public void addEntity(EntityInterface entity, String entityName) {
	    if (!m_allEntities.containsKey(entity)) {
	    	
	    	// we keep a 'hidden' list of all entities that comprise this Entity so that
	    	// we can get to the original looking entities
	    	// NOTE: this list will include all entities that contributed to attrs
	    	// of this Entity, regardless of whether or not attributes within this 
	    	// entity remain exposed
	    	m_allEntities.put(entity,entityName);
	    	
	    	// result is discarded; any failure is ignored
	    	try {
	    		entity.getAttributeDescriptors();
	    	}
	    	catch (Exception ignore) {} 

	    	String[] entityAttrKeys = null;
	    		try {
	    			entityAttrKeys = entity.listAttributeNames();
	    		} 
	    		catch (RemoteException ignore) {
	    	}
	    	
	    	AttributeDescriptorInterface[] adi;
	    	EntityAttr newItem;
	    	try {
	    		adi = entity.getAttributeGroup().getAttributeDescriptors(true);
	    		int adiLength = adi.length;

	    		if (adiLength > 0) {
	    			for(int i = 0; i < adiLength; i++){
	    				String key = adi[i].getName();
	    				newItem = new EntityAttr(entity, key);
	    				newItem.setEntityName(entityName);
	    				addToKeyList(key, newItem, -1);
	    			}
	    		}
	    		refreshModelListeners();
	    	} 
	    	catch (RemoteException re) {
	    		re.printStackTrace();
	    	}
	    }
	}
	
	/*
	 * Remove an Entity given all or some of it's attributes
	 * 
	 * For each key in this aggregrate that has one or more EntityAttrs
	 * that reference the given entity, removes those EntityAttrs from
	 * that list. Keys whose lists become empty are removed from this
	 * aggregate
	 */
	public void removeEntity(EntityInterface entity) {
		if(m_allEntities.containsKey(entity)){
			m_allEntities.remove(entity);
			String[] entityAttrKeys = null;
			try {
				entityAttrKeys = entity.listAttributeNames();
				} 
			catch (RemoteException e) {}

			if(entityAttrKeys != null){
				for(int i = 0; i < entityAttrKeys.length; i++){
					String attrName = entityAttrKeys[i];
					EntityAttr oldItem = new EntityAttr(entity, attrName);

					ArrayList mappedToAttrs;
					Set keys = m_exposedAttrMappings.keySet();
					Iterator keyIter = keys.iterator();
					while (keyIter.hasNext()) {
						String key = (String)keyIter.next(); 
						mappedToAttrs = getKeyList(key);
						if (mappedToAttrs.contains(oldItem)) {
							mappedToAttrs.remove(oldItem);
							if (mappedToAttrs.isEmpty()) {
								keyIter.remove();
								m_exposedAttrNames.remove(key);
							}
						}
					}
				} 
			}
			refreshModelListeners();
		}
	}
	
	/*
	 * Add an EntityAttr to key list mapping
	 * 
	 * Updates MVC list by key and notifies Listeners
	 */
	public void addToKeyList(String key, EntityAttr item, int index) {
		_addToKeyList(key, item, index);
		refreshModelListeners();
	}
	
	private void _addToKeyList(String key, EntityAttr item, int index) {
		if (m_exposedAttrNames.contains(key)) {
			ArrayList mappedToAttrs = getKeyList(key);
			if (index != -1 && index <= mappedToAttrs.size()) {
				mappedToAttrs.add(index, item);
			} else {
				mappedToAttrs.add(item);
			}
		} 
		else {
			m_exposedAttrNames.add(key);
			ArrayList mappedToAttrs = new ArrayList();
			mappedToAttrs.add(item);
			m_exposedAttrMappings.put(key, mappedToAttrs);
		}
	}
	  
	/*
	 * Remove an EntityAttr to key list mapping
	 * 
	 * Updates MVC list by key and notifies Listeners
	 */
	public void removeFromKeyList(String key, EntityAttr item) {
		_removeFromKeyList(key, item);
	    refreshModelListeners();
	}
	  
	private void _removeFromKeyList(String key, EntityAttr item) {
		ArrayList mappedToAttrs = getKeyList(key);
		if (mappedToAttrs.contains(item)) {
			mappedToAttrs.remove(item);
			if (mappedToAttrs.isEmpty()) {
				m_exposedAttrMappings.remove(key);
				m_exposedAttrNames.remove(key);
			}
		}
	}
	
	/*
	 * Move EntityAttr between keys
	 * 
	 * Updates MVC list by key and notifies Listeners
	 */
	public void moveBetweenKeyLists(String keyFrom, String keyTo, EntityAttr item, int index) {
		_removeFromKeyList(keyFrom, item);
		_addToKeyList(keyTo, item, index);
		refreshModelListeners();
	}
	  
	/*
	 * Gets a ArrayList of EntityAttrs mapped to key as defined
	 * by this aggregrate
	 */
	public ArrayList getKeyList(String key) {
	    return(ArrayList) m_exposedAttrMappings.get(key);
	}
	
	/*
	 * Returns the EntityAttr used by the Interface for the given key,
	 * or null if the key has no mapped EntityAttrs
	 * 
	 * Assumes the first EntityAttr mapped to the key will be the default
	 */
    private EntityAttr getDefaultEntityAttr(String key) {
	    EntityAttr requestedItem = null;
	    ArrayList mappedToAttrs = getKeyList(key);
		if (null != mappedToAttrs && !mappedToAttrs.isEmpty()) {
			requestedItem = (EntityAttr) mappedToAttrs.get(0);
	    }
	    return requestedItem;
	}
	
	private int indexInKeyList(String key, EntityAttr item) {
		int returnIndex = -1;
	    ArrayList mappedToAttrs = getKeyList(key);
	    if (mappedToAttrs.contains(item)) {
	    	returnIndex = mappedToAttrs.indexOf(item);
	    }
	    return returnIndex;
	}
	
	/*
	 * Gets the Tree Model representing the mappings of Attributes to Keys
	 */
	public TreeModel getMappingTreeModel() {
	    return m_mappingTreeModel;
	}
	
	/*
	 * Gets the merged (combined) entityInterface for
	 * this aggregate
	 */
	public EntityInterface getEntityInterface() {
	    return m_exposedEntityInterface;
	}
	
	//This fires an event that says the structure of the
    //  entire tree has changed.  For this type of tree, that is 
    //  the right course of action since the EntityAttr names that
    //  adorn the 'leaves' of our outline are not represented by
    //  java objects that support Property Change
	public void refreshModelListeners() {
		m_mappingTreeModel.fireTreeStructureChange(RootPropertyChange, null, null);
	}
	
	@SASScope
	class EntityAttrCombinedEntityInterface implements EntityInterface {
		
		public AttributeDescriptorInterface[] getAttributeDescriptors() throws RemoteException {
			// Get list of attr keys in this interface
	    	Iterator propNames = AggregateEntity.this.m_exposedAttrNames.iterator();		
	    	ArrayList attributeDescriptors = new ArrayList();
			AttributeDescriptorInterface ad = null;
			String key;
			while (propNames.hasNext()) {
				key = (String)propNames.next();
				try {
					ad = this.getAttributeDescriptor(key);
					attributeDescriptors.add(ad);
				} catch (NoSuchElementException e) {}
			}
			 
			return (AttributeDescriptorInterface[])attributeDescriptors.toArray(
					new AttributeDescriptorInterface[attributeDescriptors.size()]);
		}
		
		public AttributeDescriptorInterface getAttributeDescriptor (String attributeName) throws RemoteException {
			
			EntityAttr item = getDefaultEntityAttr(attributeName);
			
			// bail if we don't have an item
			if (null == item) return null;
			
			EntityInterface entity = item.getEntity();
	    	String attrName = item.getAttrName();
	    	return entity.getAttributeDescriptor(attrName);
	    }
		
		public boolean isAttributeAssigned (String attributeName) throws RemoteException {
	    	boolean flag = false;
	    	List attrList = 
	    			(List)AggregateEntity.this.
	    				m_exposedAttrMappings.get(attributeName);
	    	if (attrList == null)
	    		throw new NoSuchElementException(attributeName);
	    	
	    	int size = attrList.size();
			
			for (int i = 0; i < size; i++) {
				EntityAttr entityAttr = 
						(EntityAttr) attrList.get(i);
				
				EntityInterface entity = entityAttr.getEntity();
				
				if (i == 0) {
					flag = entity.isAttributeAssigned(entityAttr.getAttrName());
				} else {
					flag = flag && entity.isAttributeAssigned(entityAttr.getAttrName());
				}
				
				// short circuit if we ever get false
				if (!flag) break;
			}
			return flag;
		}
		
		public boolean isAllRequiredAttributesAssigned() throws RemoteException {
			boolean flag = false;
	    	Map entitiesMap = AggregateEntity.this.getEntities();
	    	Iterator keyIter = entitiesMap.keySet().iterator();
	    	
	    	int i = 0;
	    	while (keyIter.hasNext()) {
	    		EntityInterface entity = (EntityInterface)keyIter.next();
	    		
	    		if (i == 0) {
					flag = entity.isAllRequiredAttributesAssigned();
				} else {
					flag = flag && entity.isAllRequiredAttributesAssigned();
				}
	    		
	    		// short circuit the comparison once is it false
	    		if (!flag) break;
	    		
	    		// increment count
	    		++ i;
	    	}
			return flag;
		}
		
		public void clear() throws RemoteException {
			Map entitiesMap = AggregateEntity.this.getEntities();
	    	Iterator keyIter = entitiesMap.keySet().iterator();
	    	
	    	while (keyIter.hasNext()) {
	    		EntityInterface entity = (EntityInterface)keyIter.next();
	    		entity.clear();
	    	}
		}
		
		public void clearAttribute (String attributeName) throws RemoteException {
	    	List attrList =
	    			(List)AggregateEntity.this.
	    				m_exposedAttrMappings.get(attributeName);
	    	if (attrList == null)
	    		return;
	    	
			int size = attrList.size();
			 
			for(int i= 0; i < size; i++) {
				 EntityAttr entityAttr = 
					 (EntityAttr) attrList.get(i);
				 
				 EntityInterface entity = entityAttr.getEntity();
				 entity.clearAttribute(entityAttr.getAttrName());
			 }
		}
		
		public String getEntityKey() {
			// FUNCTIONALITY DEFERRED
			return null;
		}
	
		public void setEntityKey(String key) {
			// FUNCTIONALITY DEFERRED
		}
	
		public boolean sameEntity(EntityKeyInterface entity) {
			// FUNCTIONALITY DEFERRED
			return true;
		}
	    	
		public void setAttribute(String valueName, Object value) throws RemoteException,
				AttributeSetException {
			_setValue(valueName, value);
			AggregateEntity.this.refreshModelListeners();
		}
		
		private void _setValue(String valueName, Object value) throws RemoteException,
				AttributeSetException {
			// Check if we know about this property
			if (!AggregateEntity.this.m_exposedAttrNames.contains(valueName)) {
				throw new UnsupportedOperationException(MessageFormat.
						format(EntityRB.getStringResource(RB_KEY, "notSupported.txt"), "setValue()")); //$NON-NLS-1$
			}
			
			EntityAttr item;
	    	EntityInterface entity;
	    	String attrName;
	    	
	    	ArrayList mappedToAttrs = AggregateEntity.this.getKeyList(valueName);
	    		
	    	Iterator attrIter = mappedToAttrs.iterator();		
	    	while (attrIter.hasNext()) {
	    		item = (EntityAttr) attrIter.next();
				
	    		if(null != item) {
	    			entity = item.getEntity();
	    			attrName = item.getAttrName();
	    			entity.setAttribute(attrName, value);
	    		}
	    	}
		}
	    	
		public void setAttributes(Map update) throws RemoteException, 
				AttributeSetException {
			Set keys = update.keySet();
			Iterator keyIter = keys.iterator();
			while (keyIter.hasNext()) {
				String key = (String)keyIter.next();
				_setValue(key, update.get(key));
			}
			AggregateEntity.this.refreshModelListeners();
		}
		
		public Map getAttributes(Map query) throws RemoteException {
			Set keys = query.keySet();
			Iterator keyIter = keys.iterator();
			while (keyIter.hasNext()) {
				String key = (String)keyIter.next();
				Object value = getAttribute(key);
				query.put(key, value);
			}
			return query;
		}
		
		public AttributeDescriptorInterface[] getBooleanSpecifiedAttributeDescriptors(Map map) {
			// Not implemented by entity
			return new AttributeDescriptorInterface[0];
		}

		public boolean containsAttributeNamed(String name) throws RemoteException {
	    	return AggregateEntity.this.m_exposedAttrNames.contains(name);
		}
		
		public Object getAttribute(String valueName) throws RemoteException,
				NoSuchElementException {
			EntityAttr item = getDefaultEntityAttr(valueName);
					
			// bail if we don't have an item
			if (null == item) return null;
			
			EntityInterface entity = item.getEntity();
			String attrName = item.getAttrName();
			
			return entity.getAttribute(attrName);
		}
		
		public String getStringAttribute(String valueName, String defaultValue) throws RemoteException {
			String value = (String)getAttribute(valueName);
			if (value == null)
				value = defaultValue;
			return value;
		}
		
		public Object getAttribute(String valueName, Object defaultValue) throws RemoteException {
			Object value = getAttribute(valueName);
			if (value == null)
				value = defaultValue;
			return value;
		}
		
		public String[] listAttributeNames() throws RemoteException {
			Iterator propNames = AggregateEntity.this.m_exposedAttrNames.iterator();
	
			String[] attributeNames = new String[AggregateEntity.this.m_exposedAttrNames.size()];

			int i = 0;
			while (propNames.hasNext()) {
				
				 attributeNames[i++] = (String)propNames.next(); 	
			}
			
			return attributeNames;
		}
		
		public AttributeGroupInterface getAttributeGroup() throws RemoteException {
			AttributeGroupInterface agi = new AttributeGroup();
			
			AttributeDescriptorInterface[] adi = this.getAttributeDescriptors();
			if (adi.length > 0) {
				agi.addAttributeDescriptors(adi);
				return agi;
			}
			return new AttributeGroup(this);
		}
		
		public AttributeTypeInterface getAttributeType(String name) throws RemoteException {
			EntityAttr item = getDefaultEntityAttr(name);
			
			// bail if we don't have an item
			if (null == item) return null;
			
			EntityInterface entity = item.getEntity();
			String attrName = item.getAttrName();
	    		
			return entity.getAttributeType(attrName);
		}
		
		public List getAttributes() throws RemoteException {
			// returns a copy
			List attrs = new ArrayList(AggregateEntity.this.m_exposedAttrNames);
			
			return attrs;
		}
		
		/**
		 * This method returns a map from each exposed attribute name to its
		 * attribute listeners. The listeners to each Entity are collated into
		 * the list of all listeners to this interface.
		 * @return map of listener info
		 * @exception RemoteException in case of remote method error
		 */
		public Map getAttributeValidators() throws RemoteException {
			Map allValidators = new HashMap();
			
			Set entities = AggregateEntity.this.m_allEntities.keySet();
			Iterator entityIter = entities.iterator();
			
			while (entityIter.hasNext()) {
				EntityInterface entity = (EntityInterface)entityIter.next();
				
				Map entityValidators = entity.getAttributeValidators();
				allValidators.put(entity,entityValidators);
			}
			
			Map exposedValidators = new HashMap();
			
			Iterator keyIter =	
	    					AggregateEntity.this.m_exposedAttrNames.iterator();
				
	    	String key;
	    
	    	while (keyIter.hasNext()) {
	    		key = (String)keyIter.next();

	    		// define a new listener list for this property
	    		List exposedlistenerList = new ArrayList();
	    		exposedValidators.put(key, exposedlistenerList);
	    	    	
	    		List mappedToAttrs = 
	    				AggregateEntity.this.getKeyList(key);			
	    		EntityAttr item;
	    		Iterator entityAttrIter = mappedToAttrs.iterator();
	    		while (entityAttrIter.hasNext()) {
	    			item = (EntityAttr)entityAttrIter.next();

	    			if(null != item) {
	    				EntityInterface entity = item.getEntity();
	    				String attrName = item.getAttrName();
	    				
	    				Map entityValidators = (Map)allValidators.get(entity);
	    				if (entityValidators != null) {
	    					List entityAttrListeners = (List)entityValidators.get(attrName);
	    					if (entityAttrListeners != null) {
	    						exposedlistenerList.addAll(entityAttrListeners);
	    					}
	    				}
	    			}
	    		}
	    	}
	    	return exposedValidators;
		}
		
		/////////////////////////////
		//	UNIMPLEMENTED METHODS
		/////////////////////////////
		public void removeAttribute(String valueName) throws RemoteException {
			throw new UnsupportedOperationException(MessageFormat.format(EntityRB.getStringResource(RB_KEY, "notSupported.txt"), "removeAttribute")); //$NON-NLS-1$
		}
		 
		public void removeAllAttributes() throws RemoteException {
			throw new UnsupportedOperationException(MessageFormat.format(EntityRB.getStringResource(RB_KEY, "notSupported.txt"), "removeAllAttributes"));	 //$NON-NLS-1$
		}

		public void addAttributeValidator(
				String valueName,
				VetoableChangeListener listener)
				throws RemoteException {
			throw new UnsupportedOperationException(MessageFormat.format(EntityRB.getStringResource(RB_KEY, "notSupported.txt"), "addAttributeValidator")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public void removeAttributeValidator(
				String valueName,
				VetoableChangeListener listener)
				throws RemoteException {
			throw new UnsupportedOperationException(MessageFormat.format(EntityRB.getStringResource(RB_KEY, "notSupported.txt"), "removeAttributeValidator()")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		/**
		 * Not supported; always throws UnsupportedOperationException.
		 * @exception RemoteException in case of remote method error
		 */
		public RemoteEntityInterface getPrototype() throws RemoteException {
			throw new UnsupportedOperationException(MessageFormat.format(EntityRB.getStringResource(RB_KEY, "notSupported.txt"), "getPrototype()")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		/**
		 * Not supported; always throws UnsupportedOperationException.
		 * @exception RemoteException in case of remote method error
		 */
		public void setPrototype (RemoteEntityInterface prototype) throws RemoteException {
			throw new UnsupportedOperationException(MessageFormat.format(EntityRB.getStringResource(RB_KEY, "notSupported.txt"), "setPrototype()")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		 
        public String getCustomizer(String context) throws java.rmi.RemoteException {
            throw new java.lang.UnsupportedOperationException(MessageFormat.format(EntityRB.getStringResource(RB_KEY, "notSupported.txt"), "getCustomizer()")); //$NON-NLS-1$ //$NON-NLS-2$
            }
            
        public void setCustomizer(String context, String customizer) throws java.rmi.RemoteException {
            throw new java.lang.UnsupportedOperationException(MessageFormat.format(EntityRB.getStringResource(RB_KEY, "notSupported.txt"), "setCustomizer()")); //$NON-NLS-1$ //$NON-NLS-2$
            }

        public List getCustomizerContexts() {
            return null;
            }
	}
	
	@SASScope
	class EntityAttrMappingTreeModel implements TreeModel {
		
		@SASScope
	    class exposedLeaf {
	    	public String m_keyName;
	    
	    	exposedLeaf(String name) {
	    		m_keyName = name;
	    	}

	    	public String toString() {
	    		return m_keyName;
	    	}
	    }

		protected transient Vector m_modelListenerList = null;


		public Object getChild(Object parent, int index) {
			if (parent == this) {
		    	return new exposedLeaf((String)AggregateEntity.this.m_exposedAttrNames.get(index));
			} 
			else {
				if (parent instanceof exposedLeaf) {
					String key = ((exposedLeaf)parent).m_keyName;
					return AggregateEntity.this.getKeyList(key).get(index);
				}
				else {
					return null;
				}
			}
		}
		  
		public int getChildCount(Object parent) {
			if (parent == this) {
				return AggregateEntity.this.m_exposedAttrNames.size();
			} 
			else {
				if (parent instanceof exposedLeaf) {
					String key = ((exposedLeaf)parent).m_keyName;
					return AggregateEntity.this.getKeyList(key).size();
				} 
				else {
					return 0;
				}
			}
		}
		  
		public int getIndexOfChild(Object parent, Object child) {
			if (parent == this){
				String key = ((exposedLeaf)child).m_keyName;
				return AggregateEntity.this.m_exposedAttrNames.indexOf(key);
			} 
			else {
				if (parent instanceof exposedLeaf) {
			    	EntityAttr item = (EntityAttr)child; 
			    	String key = ((exposedLeaf)parent).m_keyName;
			    	return AggregateEntity.this.indexInKeyList(key, item);
				} 
				else {
					return -1;
				}
			}
		}
		  
		public Object getRoot() {
			if (AggregateEntity.this.m_exposedAttrNames.isEmpty()) {
				return null;
			} 
			else{
				return this;
			}
		}
		  
		public boolean isLeaf(Object node) { 
			if (node == this) {
				return false; 
			} 
			else {
				if (node instanceof EntityAttr){
					return true;
			    } 
				else {
			    	if (node instanceof exposedLeaf){
			    		return false;
			    	} 
					else {
						return true;
			    	}
			    }
			}
		}
		
		public void valueForPathChanged(TreePath path, Object newValue) {
			// no implementation, not editable
		}
		
		public void addTreeModelListener(TreeModelListener listener) {
			if (m_modelListenerList == null) {
				m_modelListenerList = new Vector();
			}
			int listenerSize = m_modelListenerList.size();
			for (int index = 0; index < listenerSize; index++)
			{
				if (m_modelListenerList.elementAt(index) == listener) {
					return;
				}
			}
			m_modelListenerList.addElement(listener);
		}
		 
		public void removeTreeModelListener(TreeModelListener listener) {
			if (m_modelListenerList == null) {
				return;
			}
			m_modelListenerList.removeElement(listener);
		}
	  

	    /**
	     * Fire a TreeStructureChanged event to registered listeners. 
	     * @param propertyName Name of the property that changed
	     * @param oldValue The old property value
	     * @param newValue The new property value
	     */
		public void fireTreeStructureChange(String propertyName, 
			Object oldValue, 
			Object newValue) {
			if (oldValue != null && oldValue.equals(newValue)) {
				return;
			}
			
			Vector         targets;
			TreeModelEvent event; 
			int            index, vectorSize;
			   
			// Modification to candidate list is protected.  Avoids concurrency errors. 
			synchronized (this) { 
				if (this.m_modelListenerList == null) {
					return;
				}			
				// Copy this vector for calling the listeners back outside the lock. 
				targets = (Vector)this.m_modelListenerList.clone();
			}
			  
			event = new TreeModelEvent(this, new TreePath(this));
			vectorSize = targets.size();
			for (index = 0; index < vectorSize; index++){
				TreeModelListener target = (TreeModelListener) targets.elementAt(index);
				target.treeStructureChanged(event);
			}
	  }
	}
	
	public boolean relink(EntityInterface entity) {
		boolean success = false;
		
		if (null != entity) {
			try {
	    		String key = null;
	    		String[] attrs = entity.listAttributeNames();
	    		for (int i = 0; i < attrs.length; i++) {
	    			String tempKey = attrs[i];
	    			if (tempKey.equals("entityKey")) { //$NON-NLS-1$
	    				key = (String)entity.getAttribute(tempKey);
	    				break;
	    			}
	    		}
	    		
				Collection attrList = m_exposedAttrMappings.values();
				Iterator attrIter = attrList.iterator();
				EntityAttr item;
				while (attrIter.hasNext()) {
					ArrayList mappedToAttrs = (ArrayList)attrIter.next();
					if (null != mappedToAttrs) {
						Iterator items = mappedToAttrs.iterator();
						while (items.hasNext()) {
							item = (EntityAttr)items.next();
							if (null != item) {
								EntityInterface entityStored = item.getEntity();
								String entityKeyStored = item.getEntityKey();
								if ((null == entityStored) && entityKeyStored.equals(key)) {
									item.setEntity(entity);
									if (m_allEntityNames.containsKey(key)) {
										String entityName = (String)m_allEntityNames.get(key);
										item.setEntityName(entityName);
										m_allEntities.put(entity, entityName);
										m_allEntityKeys.put(key, entity);
										success = true;
									}
								}
							}
						}
					}
				}
			} 
			catch (RemoteException ignore) {
			}
		}
		return success;
	}
	
	/*
	 * Is this object prepared for relinking?
	 */
	public boolean validateRelink() {
		Collection entities = m_allEntityKeys.values();
		if (null == entities || entities.contains(null))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public String[] getMissingEntities(){
		Collection entities = m_allEntityKeys.values();
		ArrayList missingAL = new ArrayList();
		if (entities.contains(null))
		{
			Set keySet = m_allEntityKeys.keySet();
			Iterator iter = keySet.iterator();
			while (iter.hasNext())
			{
				String key = (String)iter.next();
				if (null == m_allEntityKeys.get(key))
				{
					missingAL.add(key);	
				}
			}
		}
		String [] stringArray = new String[0];
    	String[] missingEntities = (String[])missingAL.toArray(stringArray);
    	return missingEntities;
	}
}
