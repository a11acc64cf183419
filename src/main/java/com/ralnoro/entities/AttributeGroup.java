/*
 * Models a tree of attribute descriptors: each node keeps its own ordered descriptors and an
 * ordered list of nested groups, and the add methods reject or replace a descriptor or group whose
 * name already appears elsewhere in the tree. Descriptors are held twice, in a list for order and
 * in a name-keyed map for lookup, and each descriptor add or remove updates both. The entity
 * constructors turn a map of bean PropertyDescriptors into descriptors typed from each property's
 * class name, then feed them through the normal add path. Recursive queries walk subgroups
 * depth-first, using a cached subgroup array and cached descriptor lists that are rebuilt lazily
 * when dirty flags, set by the add and remove methods and checked through all descendants, show
 * the structure changed.
 */
package com.ralnoro.entities;

import com.ralnoro.codepolicy.SASScope;

import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Holds one node of the group tree. The subgroup-walking paths count(true), isDescriptorsDirty and
 * getAttributeDescriptors(true) cast each subgroup to AttributeGroup, so they require every
 * subgroup to be an instance of this class.
 */
@SASScope("ALL")
public class AttributeGroup extends BaseAttributeDescriptor 
    implements AttributeGroupInterface
{
    /**
     * Prefix passed with a message key to EntityRB.getStringResource; the resulting pattern is
     * filled by MessageFormat with the offending name as argument zero.
     */
    @SASScope
    public static final String RB_KEY = "AttributeGroup.";
    
    /**
     * Index meaning append at the end; any other index goes to ArrayList.add(int, Object), which
     * requires 0 <= index <= size.
     */
    public static final int LAST_POSITION = -1;
     
    /**
     * Returned by findLocationOfSubgroup when no direct subgroup has the name; Integer.MIN_VALUE
     * can never be a list index and differs from LAST_POSITION.
     */
    @SASScope
    public static final int SUBGROUP_NOT_FOUND = Integer.MIN_VALUE;
    
    // Constants
    private static final String[] 								EMPTY_STRING_ARRAY = new String[0];
    /**
     * Zero-length results shared by the methods that return an empty name or descriptor array, so
     * callers may receive the same instance repeatedly.
     */
    private static final AttributeDescriptorInterface[] 		EMPTY_ATTRIBUTE_ARRAY = new AttributeDescriptorInterface[0];

/***********************************
 * 				Attributes
 * *********************************
 */
    private ArrayList 					propertyList;
    /**
     * Mirrors propertyList by name: each descriptor add or remove changes the list and this map
     * together, so lookups here agree with the ordered list.
     */
    private HashMap     				properties; 			// key = property name, value=descriptor
    /**
     * Direct child groups in order; left null until getSubgroups first creates it, so read paths
     * test for null before use.
     */
    private ArrayList 					subgroups;
    /**
     * Snapshot returned by getCachedAttributeGroups and rebuilt only while dirtyGroups is set.
     */
    private AttributeGroupInterface[] 	cachedList; 			// cache of the subgroups
    /**
     * Last result built by getCachedAttributeDescriptors; reused while neither this group nor any
     * descendant has its descriptor flag set.
     */
    private AttributeDescriptorInterface[] 
                                        cachedDescriptorList;  	// cache of the descriptors
    /**
     * Factory used by the factory-aware constructors to build attribute types; taken from the
     * caller, or created on first use when the caller passes null.
     */
    private AttributeTypeFactoryInterface 
    									atfi;
    /**
     * Plain flags with a getter and setter each; none of the tree logic in this class reads them.
     */
    private boolean 					visible;
    private boolean 					modifiable;
    private boolean 					expert;
    
    /**
     * Starts true so the first getCachedAttributeGroups call builds the array instead of returning
     * the still-null cachedList.
     */
    private boolean 					dirtyGroups = true;
    /**
     * Starts true and is set by the add and remove methods; cleared only in
     * getCachedAttributeDescriptors after a rebuild.
     */
    private boolean 					dirtyDescriptors = true;
    /**
     * Scratch list refilled on each getAttributeDescriptors call and then copied into the returned
     * array; its contents carry no meaning between calls.
     */
    private ArrayList 					orphans;

/***********************************
 * 				Constructors
 * *********************************
 */
    public AttributeGroup()
    {
    	// The list and map must exist before any constructor adds descriptors; subgroups is left
    	// for getSubgroups to create lazily.
    	propertyList    = new ArrayList();
    	properties      = new HashMap();
    	orphans         = new ArrayList();
    }
    
    public AttributeGroup(String name) 
    {
        this();
        this.setName(name);
    }
    
    public AttributeGroup(RemoteEntityInterface entity) 
    {
        // Delegates with a null property map, so the group starts with no descriptors.
        this(entity, null, null, null); 
    }
    
    public AttributeGroup(
    	RemoteEntityInterface entity, Map entityStaticProperties,AttributeTypeFactoryInterface atfiparam, Map supplementalProperties) 
    {
        this();
        
        // A null map yields an empty group and leaves atfi unset.
        if (entityStaticProperties != null) {
            final int mapSize = entityStaticProperties.size(); 
            // The caller's factory is stored even if the map is empty; a null one is replaced
            // inside the loop only once a property is seen.
            atfi=atfiparam;
            // One slot per map entry, filled in key-set iteration order, which becomes the order
            // of propertyList.
            final AttributeDescriptorInterface[] props =
        		new AttributeDescriptorInterface[mapSize];
            
            String propertyName = null;
            PropertyDescriptor pd = null;
            
            final Set keySet = entityStaticProperties.keySet();
            final Iterator iter  = keySet.iterator();
            int i = 0;
            AttributeDescriptor prop = null;
            while (iter.hasNext() ) {
                propertyName = (String)iter.next();
                // The same supplemental map is handed to every descriptor built here.
                prop = new AttributeDescriptor(propertyName, supplementalProperties);
                
                props[i] = prop;
                // Each map value is cast to PropertyDescriptor; its property type's class name,
                // for example java.lang.String, is what the attribute type is built from.
                pd = (PropertyDescriptor)entityStaticProperties.get(propertyName);
                if(atfi == null) {
                	atfi = new AttributeTypeFactory();
                }
                String objectClassName = pd.getPropertyType().getName();
                prop.setType(AttributeTypeUtility.createAttributeTypeFromClassName(atfi, objectClassName));
               
                // The entity key property stays in the group but is marked not visible.
                if (propertyName.equals("entityKey"))
                {
                    prop.setVisible(false);
                }
                
                prop.setProperty(true);
                ++i;
            }
            
            // Added with replace enabled, through the same duplicate-name rules as any other add.
            this.addAttributeDescriptors(props);            
        }
    }
    
    /**
     * Same as the four-argument form, except that descriptors are built without supplemental
     * properties.
     */
    public AttributeGroup(
    RemoteEntityInterface entity, Map entityStaticProperties,AttributeTypeFactoryInterface atfiparam) 
    {
        this();
        
        if (entityStaticProperties != null) {
            final int mapSize = entityStaticProperties.size(); 
            atfi=atfiparam;
            final AttributeDescriptorInterface[] props =
        		new AttributeDescriptorInterface[mapSize];
            
            String propertyName = null;
            PropertyDescriptor pd = null;
            
            final Set keySet = entityStaticProperties.keySet();
            final Iterator iter  = keySet.iterator();
            int i = 0;
            AttributeDescriptor prop = null;
            while (iter.hasNext() ) {
                propertyName = (String)iter.next();
                prop = new AttributeDescriptor(propertyName);
                
                props[i] = prop;
                pd = (PropertyDescriptor)entityStaticProperties.get(propertyName);
                if(atfi == null) {
                	atfi = new AttributeTypeFactory();
                }
                String objectClassName = pd.getPropertyType().getName();
                prop.setType(AttributeTypeUtility.createAttributeTypeFromClassName(atfi, objectClassName));
               
                if (propertyName.equals("entityKey"))
                {
                    prop.setVisible(false);
                }
                
                prop.setProperty(true);
                ++i;
            }
            
            this.addAttributeDescriptors(props);            
        }
    }
    
    /**
     * Builds types directly as AttributeType with a null first argument and the class name,
     * without a factory, so atfi stays null.
     */
    public AttributeGroup(
        RemoteEntityInterface entity, Map entityStaticProperties) 
    {
        this();
        
        if (entityStaticProperties != null) {
            final int mapSize = entityStaticProperties.size(); 
            final AttributeDescriptorInterface[] props =
        		new AttributeDescriptorInterface[mapSize];
            
            String propertyName = null;
            PropertyDescriptor pd = null;
            
            final Set keySet = entityStaticProperties.keySet();
            final Iterator iter  = keySet.iterator();
            int i = 0;
            AttributeDescriptor prop = null;
            while (iter.hasNext() ) {
                propertyName = (String)iter.next();
                prop = new AttributeDescriptor(propertyName);
                
                props[i] = prop;
                pd = (PropertyDescriptor)entityStaticProperties.get(propertyName);
                prop.setType(new AttributeType(null,pd.getPropertyType().getName()));
               
                if (propertyName.equals("entityKey"))
                {
                    prop.setVisible(false);
                }
                
                prop.setProperty(true);
                ++i;
            }
            this.addAttributeDescriptors(props);            
        }
    }
    
    /**
     * Combines the direct AttributeType construction of the previous constructor with supplemental
     * properties passed to each descriptor.
     */
    public AttributeGroup(
            RemoteEntityInterface entity, Map entityStaticProperties, Map supplementalProperties) 
        {
            this();
            
            if (entityStaticProperties != null) {
                final int mapSize = entityStaticProperties.size(); 
                final AttributeDescriptorInterface[] props =
            		new AttributeDescriptorInterface[mapSize];
                
                String propertyName = null;
                PropertyDescriptor pd = null;
                
                final Set keySet = entityStaticProperties.keySet();
                final Iterator iter  = keySet.iterator();
                int i = 0;
                AttributeDescriptor prop = null;
                while (iter.hasNext() ) {
                    propertyName = (String)iter.next();
                    prop = new AttributeDescriptor(propertyName, supplementalProperties);
                    
                    props[i] = prop;
                    pd = (PropertyDescriptor)entityStaticProperties.get(propertyName);
                    prop.setType(new AttributeType(null,pd.getPropertyType().getName()));
                   
                    if (propertyName.equals("entityKey"))
                    {
                        prop.setVisible(false);
                    }
                    
                    prop.setProperty(true);
                    ++i;
                }
                this.addAttributeDescriptors(props);            
            }
        }
/***********************************
 * 				Implementation of AttributeGroupInterface methods
 * *********************************
 */
    public void addAttributeDescriptor(
            AttributeDescriptorInterface attribute, int index) 
    {
        // Replace defaults to true: a same-named descriptor held directly by this group is swapped
        // out.
        this.addAttributeDescriptor(attribute, index, true);
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#addAttributeDescriptor(AttributeDescriptorInterface, int, boolean)
     */
    public void addAttributeDescriptor(
            AttributeDescriptorInterface attribute, 
            int index,
            boolean replace)
    {
    	// The name is read before anything else, so a null attribute fails here with
    	// NullPointerException before any state changes.
    	String name = attribute.getName();
    	// Names are checked against the whole tree, not just this group, so a name held by any
    	// descendant counts as taken.
    	if (!this.containsAttributeDescriptorNamed(name, true)) {
	        // Example: with propertyList [a, b], index 1 inserts between a and b and LAST_POSITION
	        // appends; an index above the size throws IndexOutOfBoundsException from ArrayList
	        // before the map is touched.
	        if (index == LAST_POSITION) {
	            propertyList.add(attribute);
	        }
	        else {
	        	propertyList.add(index, attribute);
	        }
	        
	        properties.put(name, attribute);
    	}
    	else if (replace) {
    		// Replacement is allowed only for a descriptor held directly by this group; a name
    		// found only in a subgroup falls to the exception below.
    		if (this.containsAttributeDescriptorNamed(name, false)) {
    			// The instance stored in the map is taken out of the list before the insert, so
    			// index counts positions without it: replacing b in [a, b, c] at index 2 gives [a,
    			// c, b].
    			propertyList.remove(properties.get(name));
	            if (index == LAST_POSITION) {
		            propertyList.add(attribute);
		        }
		        else {
		        	propertyList.add(index, attribute);
		        }
		        
		        // Overwrites the map entry with the new descriptor, keeping list and map in step.
		        properties.put(name, attribute);
    		}
    		else {
	    		throw new IllegalArgumentException(
	                    MessageFormat.format(EntityRB.getStringResource(
	                            RB_KEY, "duplicateAttributeDescriptor.ex.txt"), 
	                            new Object[]{name}));
    		}
    	}
    	else {
    		// With replace off, any name already in the tree is rejected, including one held only
    		// by a subgroup.
    		throw new IllegalArgumentException(
                    MessageFormat.format(EntityRB.getStringResource(
                            RB_KEY, "duplicateAttributeDescriptor.ex.txt"), 
                            new Object[]{name}));
    	}
    	
        // Reached only when no exception was thrown, so a rejected add leaves the flag as it was.
        dirtyDescriptors = true;
    }
    
    public void addAttributeDescriptors(
        AttributeDescriptorInterface[] newAttributes)
    {
        // Defaults replace to true.
        this.addAttributeDescriptors(newAttributes, true);
    }
    
    public void addAttributeDescriptors(
            AttributeDescriptorInterface[] newAttributes, boolean replace)
        {
            // Elements are added one at a time in array order; an IllegalArgumentException stops
            // the loop with earlier elements already added, while a NullPointerException, such as
            // from a null element, only skips that element.
            for (int i=0; i < newAttributes.length; ++i) {
                final AttributeDescriptorInterface prop = newAttributes[i];
                try {
                    this.addAttributeDescriptor(prop, LAST_POSITION, replace);
                }catch(NullPointerException ne){}
            
            }
        }
    
    public void addAttributeGroup(
        AttributeGroupInterface group, int index) 
    {
        // Defaults replace to true.
        this.addAttributeGroup(group, index, true);      
    }
        
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#addAttributeGroup(AttributeGroupInterface, int, boolean)
     */
    public void addAttributeGroup(
            AttributeGroupInterface group, 
            int index,
            boolean replace)
    {
        // Names are compared with equals below; a null name on the new group never matches, so
        // such a group always takes the plain-add path.
        final String groupToAdd = group.getName();
        final String sourceGroup = this.getName();
        
        // A group with the same name may replace an existing direct subgroup
        boolean addedGroup = false;
        // Walks, in preorder, the tree model EntityUtil builds for this group's hierarchy,
        // inspecting every node at any depth whose user object is a group.
        DefaultTreeModel groups = 
            EntityUtil.getAttributeGroupsTreeModel(this, true);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)groups.getRoot();
        Enumeration nodes = root.preorderEnumeration();
        DefaultMutableTreeNode node = null;
        AttributeGroupInterface currentGroup;
        String groupName = null;
        while (nodes.hasMoreElements()) {
            node = (DefaultMutableTreeNode)nodes.nextElement();
            if (node.getUserObject() instanceof AttributeGroupInterface) {
                currentGroup = (AttributeGroupInterface)node.getUserObject();
                groupName = currentGroup.getName();
                
                if (groupName != null && groupToAdd != null && 
                        groupToAdd.equals(groupName)) {
                    // A same-named group anywhere in the tree is an error unless replacing.
                    if (!replace) {
                        throw new IllegalArgumentException(
                                MessageFormat.format(
                                        EntityRB.getStringResource(
                                                RB_KEY, "duplicateAttributeGroup.ex.txt"),
                                                new Object[]{groupToAdd}));
                    }
                    else {
                        // A match at a parentless node, the root of the model, cannot be replaced.
                        if (node.getParent() == null) {
                            throw new IllegalArgumentException(
                                    MessageFormat.format(
                                            EntityRB.getStringResource(
                                                    RB_KEY, "duplicateAttributeGroup.ex.txt"),
                                                    new Object[]{groupToAdd}));
                        }
                        else {
                            DefaultMutableTreeNode parent = 
                                (DefaultMutableTreeNode)node.getParent();
                            
                            String parentName = 
                                ((AttributeGroupInterface)parent.getUserObject()).
                                    getName();
                            
                            if (parentName != null) {
                                // Replacement only targets a direct subgroup: the matched node's
                                // parent must carry this group's name, and a match deeper in the
                                // tree is rejected below.
                                if (parentName.equals(sourceGroup)) {
                                    // Position of the same-named entry in this group's own
                                    // subgroup list.
                                    int location = 
                                        this.findLocationOfSubgroup(groupToAdd);
                                    
                                    if (location != 
                                            SUBGROUP_NOT_FOUND) {
                                        // The new group's descriptor names must not clash with the
                                        // tree, except with names held by the group being
                                        // replaced, since those leave with it.
                                        String duplicateAttribute = 
                                            this.findDuplicateAttribute(group, currentGroup); 
                                        if (duplicateAttribute != null) {
                                            throw new IllegalArgumentException(
                                                    MessageFormat.format(
                                                    EntityRB.getStringResource(
                                                            RB_KEY, "duplicateAttributeGroup.ex.txt"),
                                                            new Object[]{groupToAdd}));
                                        }
                                        else {
                                            // Replacement keeps the old group's position; the
                                            // index argument plays no part in this case.
                                            this.getSubgroups().set(location, group);
                                        }
                                    }
                                    else {
	                                    // The parent only shares this group's name and no direct
	                                    // subgroup matches, so the new group is inserted at index
	                                    // or appended.
	                                    if (index == AttributeGroup.LAST_POSITION) {
	                                        this.getSubgroups().add(group);
	                                    }
	                                    else {
	                                        this.getSubgroups().add(index, group);
	                                    }
                                    }
                                    
                                    // Suppresses the plain-add path below; the walk itself
                                    // continues over the remaining nodes.
                                    addedGroup = true;
                                }
                                else {
                                    throw new IllegalArgumentException(
                                            MessageFormat.format(
                                            EntityRB.getStringResource(
                                                    RB_KEY, "duplicateAttributeGroup.ex.txt"),
                                                    new Object[]{groupToAdd}));
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // No replacement happened: every descriptor name in the new group and its nested groups
        // must be new to this tree, otherwise nothing is added.
        if (!addedGroup) {
            final String[] attributeNames = group.getAttributeDescriptorNames(true);
            final int namesLength = attributeNames.length;
            
            String attributeName = null;
            
            // Scan through all of the attribute names to make certain 
            // that there are no duplicate nor existing attributes in the 
            // staged group
            for(int i = 0; i < namesLength; ++i) {
                attributeName = attributeNames[i];
                
                if (this.containsAttributeDescriptorNamed(
                        attributeName, true)) {
                    throw new IllegalArgumentException(
                            MessageFormat.format(
                            EntityRB.getStringResource(
                                    RB_KEY, "duplicateAttributeDescriptor.ex.txt"),
                                new Object[]{attributeName}));
                }                        
            }
            
            // Example: with subgroups [g1, g2], index 0 puts the new group before g1, while
            // LAST_POSITION appends after g2.
            if (index == AttributeGroup.LAST_POSITION) {
                this.getSubgroups().add(group);
            }
            else {
                this.getSubgroups().add(index, group);
            }
        }
        
        // Mark the caches dirty so that the next request for group structures
        // brings back the most current group hierarchy
        dirtyGroups = true;
        dirtyDescriptors = true;
    }
    
    public void addAttributeGroups(AttributeGroupInterface[] groups) {
        // Defaults replace to true.
        this.addAttributeGroups(groups, true);
    }
    
    public void addAttributeGroups(
            AttributeGroupInterface[] groups, boolean replace)
        {
            // Groups are added in array order; an exception on one leaves the earlier ones added
            // and the later ones not attempted.
            for (int i=0; i < groups.length; ++i) {
                final AttributeGroupInterface group = groups[i];
                this.addAttributeGroup(group, LAST_POSITION, replace);
            }
        }
    
    /**
     * Checks this group's map first, then, if recursive, each cached subgroup depth-first,
     * returning true on the first hit; non-recursive looks only at this group's own descriptors.
     */
    public boolean containsAttributeDescriptorNamed(String attributeName, boolean recursive) {
        boolean returnValue = false;
        
        if (properties.containsKey(attributeName)) {
            return true;
        }
        else if (recursive) {
            // Search the subgroups for the attribute descriptor
            AttributeGroupInterface[] agi = this.getCachedAttributeGroups();
            final int groupSize = agi.length;
            
            for (int i = 0; i < groupSize; ++i) {
                returnValue = agi[i].containsAttributeDescriptorNamed(attributeName, true);
                if(returnValue) {
                    return returnValue;
                }
            }    
        }
        
        return returnValue;
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#count(boolean)
     */
    public int count(boolean recursive)
    {
        // Non-recursive counts only this group's own descriptors; recursive adds every
        // descendant's.
        return recursive ? countRecursively() : propertyList.size();
    }
    
    /**
     * Recursively retrieve the number of attributes contained in the
     * subgroups of the current AttributeGroup
     * 
     * @return The number of attributes contained by the group and its subgroups
     */
    @SASScope
    protected int countRecursively() {
        // Example: 2 own descriptors plus subgroups holding 3 and 1 in total give 6.
        int count = this.count(false);
        
        if (subgroups != null && subgroups.size() > 0) {
            AttributeGroupInterface subGroup;
            for (Iterator groups = subgroups.iterator(); groups.hasNext();) {
                subGroup = (AttributeGroupInterface)groups.next();
                
                // A subgroup of another implementation throws ClassCastException here.
                count += ((AttributeGroup)subGroup).countRecursively();
            }
        }
        
        return count;
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#getAttributeDescriptor(String, boolean)
     */
    public AttributeDescriptorInterface getAttributeDescriptor(String attributeName, boolean recursive) {
        AttributeDescriptorInterface adi = null;
        
        AttributeGroupInterface[] agi = this.getCachedAttributeGroups();
        final int groupSize = agi.length;
        
        // Without subgroups the local map answers even a recursive lookup, returning null for an
        // unknown name; a locally held name also wins before any subgroup is searched.
        if (this.containsAttributeDescriptorNamed(attributeName, false) || groupSize == 0) {
            return (AttributeDescriptorInterface)properties.get(attributeName);
        }
        else if (recursive) {
            // Search the subgroups for the attribute descriptor
            for (int i = 0; i < groupSize; ++i) {
                // Subgroups are searched in order, each recursively, and the first non-null result
                // is returned; null if none has the name.
                adi = agi[i].getAttributeDescriptor(attributeName, true);
                if(adi != null) {
                    return adi;
                }
            }
            
            return adi;
        }
        else {
            // A non-recursive lookup of a name not held locally yields null.
            return adi;
        }
    }
    

    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#getAttributeDescriptorNames(boolean)
     */
    public String[] getAttributeDescriptorNames(boolean recursive) {
        // Own names come first, in propertyList order, followed by each subgroup's names in
        // subgroup order.
        final ArrayList orphansNames = new ArrayList();
        
        for (int k = 0 ; k < propertyList.size(); k++)
        {
        	orphansNames.add(((AttributeDescriptorInterface)propertyList.get(k)).getName());
        }           

        AttributeDescriptorInterface[] children;
        int j;
        
        if (recursive) {
            // Collect the attribute names of the subgroups
            AttributeGroupInterface[] agi = this.getCachedAttributeGroups();
            final int groupSize = agi.length;
            
            for (int i = 0; i < groupSize; ++i) {
                // Each subgroup reports all of its descendants' descriptors, so the result covers
                // the whole tree, not just one level.
                children =  agi[i].getAttributeDescriptors(true);
                
                int n = children.length;
                for (j = 0; j < n; ++j) {
                	orphansNames.add(children[j].getName());
                }
            }           
        }
        
        // An empty result is the shared EMPTY_STRING_ARRAY rather than a new array.
        if (orphansNames.size() == 0) {
            return EMPTY_STRING_ARRAY;
        }
        
        Object[] array = orphansNames.toArray();
        String[] stringArray = new String[array.length];
        // arraycopy from Object[] to String[] checks each element's type at run time.
        System.arraycopy(array, 0, stringArray, 0, array.length);
        
        return stringArray;        
    }
    
    /**
     * Returns the state of the dirtyDescriptor flag for this class,
     * taking the flags of the subgroups into account.
     * 
     * @return boolean representing the state of the flag.
     */
    private boolean isDescriptorsDirty() {
        // True when this group or any descendant has its descriptor flag set; this is how a change
        // deep in the tree invalidates every ancestor's cached descriptor list.
        boolean dirtyCheck = dirtyDescriptors;
        
        if (!dirtyCheck) {
            AttributeGroupInterface[] agi = this.getCachedAttributeGroups();
            final int groupSize = agi.length;
            
            // No subgroups: the own flag, already known to be false here, decides.
            if(groupSize == 0) {
                return dirtyDescriptors;
            }
            
            for(int i = 0; i < groupSize; ++i) {
                // Every subgroup is checked, with no early exit, and each must be an
                // AttributeGroup for the cast.
                dirtyCheck |= ((AttributeGroup)agi[i]).isDescriptorsDirty();
            }
        }
        
        return dirtyCheck;
    }

    
    /**
     * Builds a fresh array: own descriptors in list order, then, if recursive, each subgroup's
     * cached recursive list. Asking a subgroup through getCachedAttributeDescriptors refreshes
     * that subgroup's cache and clears its flag when dirty, so one recursive call here rebuilds
     * every dirty cache below this group.
     */
    public AttributeDescriptorInterface[] getAttributeDescriptors(
            boolean recursive) 
    {
     // add new descriptors to orphans list of descriptors
        orphans.clear();
        
        // orphans is reused across calls, so it is cleared and refilled each time; the caller gets
        // a copy, never the list itself.
        for (int i = 0 ; i < propertyList.size() ; i++){
            	orphans.add(propertyList.get(i));
        }
        
        AttributeDescriptorInterface[] children;
        int j;
        
        if (recursive) {
            // Get all subgroups to retrieve their stored attributes
            AttributeGroupInterface[] agi = getCachedAttributeGroups();
            final int groupSize = agi.length;
            // There aren't any subgroups so return the orphans list
            if(groupSize == 0) {
                // With no subgroups the array is taken straight from propertyList, sized by
                // count(false); an empty list gives a new empty array here rather than the shared
                // constant.
                return (AttributeDescriptorInterface[])propertyList.toArray(
                        new AttributeDescriptorInterface[count(false)]);
            }
            
            // Loop through subgroups adding their stored attributes
            // to the orphans list
            for (int i = 0; i < groupSize; ++i) {
                // Use the subgroup's cached descriptors
                children =  ((AttributeGroup)agi[i]).getCachedAttributeDescriptors(true);
                int n = children.length;
                
                for (j = 0; j < n; ++j) {
                	orphans.add(children[j]);
                }
            }           
        }
        
        // Reached when non-recursive or with subgroups; an empty result is the shared constant.
        if (orphans.size() == 0) {
            return EMPTY_ATTRIBUTE_ARRAY;
        }

        return (AttributeDescriptorInterface[])orphans.toArray(
                new AttributeDescriptorInterface[orphans.size()]); 
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#getAttributeGroup(java.lang.String)
     */
    public AttributeGroupInterface getAttributeGroup(String groupName) {
        // Only direct subgroups are searched; a nested group with the name is not found and null
        // is returned.
        AttributeGroupInterface agi = null;
        
        if (subgroups != null && subgroups.size() > 0) { 
            final int n = subgroups.size();
            AttributeGroupInterface group;
            
	        // Cycle through the subgroups, returning the group whose name
	        // matches, or null if it can't be found
	        for (int i = 0; i < n; ++i) {
	            group = (AttributeGroupInterface)subgroups.get(i);
	            
	            // The first direct subgroup whose name equals groupName wins.
	            if (group.getName().equals(groupName)) {
	                return group;
	            }
	        }
        }
        
        return agi;
    }
    
    public String[] getAttributeGroupNames()
    {
        // Names in subgroup order; a new array on every call, empty when there are no subgroups.
        if (subgroups != null && subgroups.size() > 0) {
            final int n = subgroups.size();
            final String[] names = new String[n];
            AttributeGroupInterface group;
            
            // Collect the names of the subgroups
            for (int i = 0; i < n; ++i) {
                group = (AttributeGroupInterface)subgroups.get(i);
                names[i] = group.getName();
            }
            
            return names;
        }
        else {
            return new String[0];
        }
    }
    
    /**
     * Returns the stored list unless this group or a descendant is dirty; then it rebuilds and
     * clears only this group's flag, while descendants clear their own as the rebuild visits them.
     * The cache does not record which recursive value built it, and the only caller here passes
     * true.
     */
    private AttributeDescriptorInterface[] getCachedAttributeDescriptors(boolean recursive) 
    {
      if (this.isDescriptorsDirty()) {
      	cachedDescriptorList = getAttributeDescriptors(recursive);
          dirtyDescriptors = false;
      }
        
      return cachedDescriptorList;
    }

    /**
     * Returns the subgroup snapshot, rebuilding it while dirtyGroups is set; the methods that
     * change subgroups set the flag so later searches through this array see the change.
     */
    private AttributeGroupInterface[] getCachedAttributeGroups() {
        if(dirtyGroups) {
            cachedList = this.getAttributeGroups();
            dirtyGroups = false;
        }
        
        return cachedList;
    }
    
    /**
     * Returns a new array holding the direct subgroups in order, empty when the list is null or
     * empty; changing the array does not change the group.
     */
    public AttributeGroupInterface[] getAttributeGroups() {
        if (subgroups != null && subgroups.size() > 0) { 
            return (AttributeGroupInterface[])subgroups.toArray(
                    new AttributeGroupInterface[subgroups.size()]); 
        }
        else {
            return new AttributeGroupInterface[0];
        }
    }
    
    public boolean isExpert() {
        return this.expert;
    }
    
    public boolean isModifiable() {
        return this.modifiable;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
    
    /**
     * Removes a descriptor by name, here if held locally, else, if recursive, from the first
     * subgroup that holds it; returns whether anything was removed.
     */
    public boolean removeAttributeDescriptor(String attributeName, boolean recursive) {
        // The descriptor list changes here or in a subgroup, so the cached
        // list is restored in the next query of orphans
        dirtyDescriptors = true;
        boolean exists = properties.containsKey(attributeName);
        
        if (exists) {
            // Since the name is held locally, this lookup returns the local map entry, which is
            // then removed from both map and list.
            AttributeDescriptorInterface adi = this.getAttributeDescriptor(attributeName, recursive);
            
            properties.remove(attributeName);
            propertyList.remove(adi);
            
            return true;
        }
        else if (recursive) {
            // Find the subgroup to delete the atribute descrptor from
            AttributeGroupInterface[] agi = this.getCachedAttributeGroups();
            final int groupSize = agi.length;
            
            for (int i = 0; i < groupSize; ++i) {
                
                // The subgroup sets its own descriptor flag, which isDescriptorsDirty picks up
                // when queried from this group.
                exists = agi[i].removeAttributeDescriptor(attributeName, recursive);
                
                if(exists) {
                    return true;
                }
            }    
        }
        
        // False here means no group searched held the name.
        return exists;
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#removeAttributeDescriptors(String[], boolean)
     */
    public String[] removeAttributeDescriptors(String[] attributeNames, boolean recursive) {
        // Returns the names actually removed: this group's removals first, in reverse input order,
        // then each subgroup's results; names found nowhere are left out.
        ArrayList removed = new ArrayList(); 
        // Working copy of the request; names removed here are dropped from it so subgroups are
        // asked only for the rest.
        final ArrayList namesToRemove = new ArrayList();
        final int arrayLength = attributeNames.length;
        for (int i = 0; i < arrayLength; i++){
            namesToRemove.add(attributeNames[i]);
        }
        
        try {
            // Remove the named attributes from this group
            boolean removedAttribute;
            int position;
            // Walking from the end keeps removals from shifting the entries still to visit.
            // Example: for [a, b, c] with only b held here, b goes at j = 1, leaving [a, c], and j
            // = 0 still reads a.
            for(int j = arrayLength - 1; j >= 0; --j) {
                // Singular attribute names retrieved from parameter array
                removedAttribute = this.removeAttributeDescriptor(
                        (String)namesToRemove.get(j), false);
                
                if(removedAttribute) {
                    removed.add(namesToRemove.get(j));
                    // indexOf finds the first equal entry, so a repeated name is dropped once per
                    // removal.
                    position = namesToRemove.indexOf(namesToRemove.get(j));
                    namesToRemove.remove(position);
                }
            }
        }catch(NullPointerException ne){}
        
        // Each subgroup receives the same remaining names; what one subgroup removes is not taken
        // off the list passed to the next.
        if (recursive) {
            // Find the subgroup to delete the atribute descrptor from
            AttributeGroupInterface[] agi = this.getCachedAttributeGroups();
            final int groupSize = agi.length;
            
            for (int i = 0; i < groupSize; ++i) {
                // Create a String array from the ArrayList 
                final String[] newSearchList = (String[])namesToRemove.toArray(
                		new String[namesToRemove.size()]);
                final String[] children =  agi[i].removeAttributeDescriptors(
                					newSearchList, recursive);
 
                int p = children.length;
                for (int j = 0; j < p; ++j) {
                	removed.add(children[j]);
                }
                
            }               
        }
        
        if (removed.size() == 0) {
            return EMPTY_STRING_ARRAY;
        }
        
        return (String[])removed.toArray(new String[removed.size()]);
        
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#removeAttributeGroup(String)
     */
    public AttributeDescriptorInterface[] removeAttributeGroup(String groupName)
    {
        // Only direct subgroups can be removed; with none, the shared empty array is returned.
        if (subgroups == null || subgroups.size() == 0) {
            return EMPTY_ATTRIBUTE_ARRAY;
        }
        else {
            // Capacity comes from count(true), which needs every subgroup to be an AttributeGroup.
            final ArrayList orphansRemoved = new ArrayList(count(true));
            
            AttributeGroupInterface subGroup;
            for (Iterator groups = subgroups.iterator(); groups.hasNext();) {
                subGroup = (AttributeGroupInterface)groups.next();
                
                if(subGroup.getName().equals(groupName)) {
                    // Gathers the removed group's own and nested descriptors before it is
                    // detached; they are returned, not kept in this group.
                    final AttributeDescriptorInterface[] children = subGroup.getAttributeDescriptors(true);
                    // Retrieve the orphaned attributes from the group
                    int n = children.length;
                    for (int j = 0; j < n; ++j) {
                        orphansRemoved.add(children[j]);
                    }
                    
                    // Remove the group
                    groups.remove();
                    subgroups.remove(subGroup.getName());
                    dirtyGroups = true;
                    dirtyDescriptors = true;
                                        
                    // Stops after the first match, so a later subgroup with the same name stays.
                    break;
                }
                else {
	                // Indicate that the group list needs to be refreshed
	                // in order for it to accurately reflect its subgroups
	                dirtyGroups = true;
	                dirtyDescriptors = true;
                }
            }
            
            // Empty when no direct subgroup matched.
            return (AttributeDescriptorInterface[])orphansRemoved.toArray(
                    new AttributeDescriptorInterface[orphansRemoved.size()]);
        }
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#removeAttributeGroups(String[])
     */
    public AttributeDescriptorInterface[] removeAttributeGroups(
                                    String[] groupNames) 
    {
        // Checked once up front; once the subgroups run out, later names simply find nothing.
        if (subgroups == null || subgroups.size() == 0) {
            return EMPTY_ATTRIBUTE_ARRAY;
        }
        else {
            final ArrayList orphansRemoved = new ArrayList(count(true));
            
            String groupName;
            for(int i = 0; i < groupNames.length; ++i) {
                groupName = groupNames[i];
                
	            // Each removed group's descriptors, including those of its nested groups, are
	            // moved into this group.
	            final AttributeDescriptorInterface[] children = 
	                this.removeAttributeGroup(groupName);
	            // Retrieve the orphaned attributes from the group
	            int n = children.length;
	            
	            for (int j = 0; j < n; ++j) {
	            	// Re-added at the end with replace on; their group has left the tree and
	            	// dirtyGroups was set, so the tree-wide name check no longer sees them there
	            	// and they append in their old order.
	            	this.addAttributeDescriptor(children[j], 
	            			AttributeGroup.LAST_POSITION);
	                orphansRemoved.add(children[j]);
	            }
            }
            
            // Returns every moved descriptor across all named groups, in the order they were
            // moved.
            return (AttributeDescriptorInterface[])orphansRemoved.toArray(
                    new AttributeDescriptorInterface[orphansRemoved.size()]);
        }
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#setAttributeDescriptor(AttributeDescriptorInterface)
     */
    public void setAttributeDescriptor(AttributeDescriptorInterface attribute)
        throws IllegalArgumentException
    {
        // Appends with replace on: a same-named descriptor held directly here is swapped, one held
        // by a subgroup causes IllegalArgumentException.
        this.addAttributeDescriptor(attribute, AttributeGroup.LAST_POSITION);
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#setAttributeDescriptors(AttributeDescriptorInterface[])
     */
    public void setAttributeDescriptors(
        AttributeDescriptorInterface[] attributes) 
    throws IllegalArgumentException
    {
        // Same rules as addAttributeDescriptors, applied element by element.
        this.addAttributeDescriptors(attributes);
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#setExpert(boolean)
     */
    public void setExpert(boolean expert) {
        this.expert = expert;
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#setModifiable(boolean)
     */
    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
    }
    
    /**
     * 
     * @see com.ralnoro.entities.AttributeGroupInterface#setVisible(boolean)
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

/***********************************
 * 				Internal Methods
 * *********************************
 */
    @SASScope    
    protected int findLocationOfSubgroup(String subgroupName) {
        // Index of the first direct subgroup with this name, or SUBGROUP_NOT_FOUND; nested groups
        // are not searched.
        if (subgroups == null || subgroups.size() == 0) {
            return SUBGROUP_NOT_FOUND;
        }
        else {
            final int subgroupSize = subgroups.size();
            AttributeGroupInterface subgroup;
            String name;
            for(int i = 0; i < subgroupSize; ++i) {
                subgroup = (AttributeGroupInterface)subgroups.get(i);
                name = subgroup.getName();
                
                if(name.equals(subgroupName)) {
                    return i;
                }
            }
            
            return SUBGROUP_NOT_FOUND;
        }
    }
    
    /**
     * Returns the first descriptor name of group, in getAttributeDescriptorNames order, that this
     * tree already holds, unless currentGroup, the group being replaced, also holds it, in which
     * case it returns null. Only that first clashing name decides: with names [x, y] where x is in
     * currentGroup, null is returned without looking at y. Null also means no name clashes at all.
     */
    @SASScope    
    protected String findDuplicateAttribute(
    		AttributeGroupInterface group, AttributeGroupInterface currentGroup)
    {
        final String[] attributeNames = group.getAttributeDescriptorNames(true);
        final int namesLength = attributeNames.length;
        
        String attributeName = null;
        
        // Scan through all of the attribute names to make certain 
        // that there are no duplicate nor existing attributes in the 
        // staged group
        for(int i = 0; i < namesLength; ++i) {
            attributeName = attributeNames[i];
            
            if (this.containsAttributeDescriptorNamed(
                attributeNames[i], true)) 
            {
                if (currentGroup.containsAttributeDescriptorNamed(
                        attributeNames[i], true)) 
                {
                    return null;
                }
                else {
                    return attributeName;
                }
            }                        
        }
        
        return null;
    }
    
    /**
     * Creates the subgroup list on first use; the mutating paths go through here, while read paths
     * check the field for null themselves.
     */
    private List getSubgroups() {
        if (subgroups == null) {
            subgroups = new ArrayList();
        }
        
        return subgroups;
    }
}
