/*
 * Pairs an attribute name with the entity it belongs to, given either as an entity reference or as
 * an entity key string, plus an optional display name for the entity.
 */
package com.ralnoro.entities;

/**
 * An EntityAttr represents an attribute of an entity.  It can
 * be established using either an Entity object reference or its
 * key.
 *
 */
public class EntityAttr
{
	private EntityInterface m_entity = null;
	private String m_attrName = null;
	private String m_entityName = null;
	private String m_entityKey = null;

    public EntityAttr(EntityInterface entity, String attrName)
    {
    	m_entity = entity;
    	m_attrName = attrName;
    }

    public EntityAttr(String entityKey, String attrName)
    {
    	m_entityKey = entityKey;
    	m_attrName = attrName;
    }

    @Override
    public boolean equals(Object obj)
    {
    	if ( obj == null )
    	{
    		return false;
    	}

        if ( obj.getClass() != getClass() )
        {
        	return false;
        }
        EntityAttr other = (EntityAttr)obj;

        // Entities are compared by identity, not by equals; without entities, their keys are
        // compared. The entity name takes no part in equality. Attribute names are compared by
        // equals, with two nulls counting as equal.
        if ( m_entity != other.m_entity || (m_entity == null &&
            (m_entityKey == null ? other.m_entityKey != null : !m_entityKey.equals(other.m_entityKey))) )
        {
        	return false;
        }
        return (m_attrName == null ?
            other.m_attrName == null :
            (other.m_attrName == null ?
              false : m_attrName.equals(other.m_attrName)));
    }

    @Override
    public int hashCode()
    {
    	int entityHash = (m_entity != null) ? System.identityHashCode(m_entity) :
    		(m_entityKey == null ? 0 : m_entityKey.hashCode());
    	return 31 * entityHash + (m_attrName == null ? 0 : m_attrName.hashCode());
    }

    public String getAttrName()
    {
    	return m_attrName;
    }

    public EntityInterface getEntity()
    {
    	return m_entity;
    }

    public String getEntityKey()
    {
    	return m_entityKey;
    }

    public String getEntityName()
    {
    	return m_entityName;
    }

    public void setEntity(EntityInterface entity)
    {
    	m_entity = entity;
    }

    public void setEntityName(String entityName)
    {
    	m_entityName = entityName;
    }

    @Override
    public String toString()
    {
    	// An entity name that was never set prints as "null", so attribute "size" gives
    	// "[null].size".
    	return "[" + m_entityName + "]." + m_attrName;
    }

}
