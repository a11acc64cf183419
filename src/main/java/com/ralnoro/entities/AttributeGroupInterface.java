package com.ralnoro.entities;

/**
 * AttributeGroupInterface organises attribute descriptors in a named group
 * that may hold nested subgroups. Methods taking a recursive flag also look
 * into the subgroups when it is true.
 */
public interface AttributeGroupInterface {

    public String getName();

    public void setName(String name);

    public boolean isVisible();

    public void setVisible(boolean visible);

    public boolean isExpert();

    public void setExpert(boolean expert);

    public boolean isModifiable();

    public void setModifiable(boolean modifiable);

    /**
     * Adds the descriptor at the index, or last for AttributeGroup.LAST_POSITION,
     * replacing a descriptor of the same name held by this group.
     */
    public void addAttributeDescriptor(AttributeDescriptorInterface attribute, int index);

    /**
     * @throws IllegalArgumentException, if the name is taken and replace is
     * false, or if a subgroup holds the name
     */
    public void addAttributeDescriptor(AttributeDescriptorInterface attribute, int index, boolean replace);

    public void addAttributeDescriptors(AttributeDescriptorInterface[] attributes);

    public void addAttributeDescriptors(AttributeDescriptorInterface[] attributes, boolean replace);

    public void setAttributeDescriptor(AttributeDescriptorInterface attribute) throws IllegalArgumentException;

    public void setAttributeDescriptors(AttributeDescriptorInterface[] attributes) throws IllegalArgumentException;

    public void addAttributeGroup(AttributeGroupInterface group, int index);

    /**
     * @throws IllegalArgumentException, if the group name is taken and replace
     * is false, or if one of the group's descriptor names is taken
     */
    public void addAttributeGroup(AttributeGroupInterface group, int index, boolean replace);

    public void addAttributeGroups(AttributeGroupInterface[] groups);

    public void addAttributeGroups(AttributeGroupInterface[] groups, boolean replace);

    public boolean containsAttributeDescriptorNamed(String attributeName, boolean recursive);

    /**
     * @return int, the number of descriptors held
     */
    public int count(boolean recursive);

    /**
     * @return AttributeDescriptorInterface, the named descriptor, or null
     */
    public AttributeDescriptorInterface getAttributeDescriptor(String attributeName, boolean recursive);

    public String[] getAttributeDescriptorNames(boolean recursive);

    public AttributeDescriptorInterface[] getAttributeDescriptors(boolean recursive);

    /**
     * @return AttributeGroupInterface, the direct subgroup of that name, or null
     */
    public AttributeGroupInterface getAttributeGroup(String groupName);

    public String[] getAttributeGroupNames();

    public AttributeGroupInterface[] getAttributeGroups();

    /**
     * @return boolean, true if the descriptor was found and removed
     */
    public boolean removeAttributeDescriptor(String attributeName, boolean recursive);

    /**
     * @return String[], the names of the descriptors removed
     */
    public String[] removeAttributeDescriptors(String[] attributeNames, boolean recursive);

    /**
     * @return AttributeDescriptorInterface[], the descriptors the removed group held
     */
    public AttributeDescriptorInterface[] removeAttributeGroup(String groupName);

    /**
     * Removes the groups and keeps their descriptors in this group.
     *
     * @return AttributeDescriptorInterface[], the descriptors the removed groups held
     */
    public AttributeDescriptorInterface[] removeAttributeGroups(String[] groupNames);
}
