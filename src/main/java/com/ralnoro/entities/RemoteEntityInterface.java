package com.ralnoro.entities;

import java.beans.VetoableChangeListener;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 *<b>RemoteEntityInterface</b> provides remote access to the attributes contained within
 *an entity.
 */
public interface RemoteEntityInterface extends RemoteBaseEntityInterface {


    /*-------------------------------------------------------------------*
     *                           ATTRIBUTE API
     *-------------------------------------------------------------------*/
    /**
     * Gets the Attribute Group for the {@code RemoteEntityInterface}
     *    
     * @return Root Attribute Group for this Entity
     * @throws java.rmi.RemoteException If there is an error contacting data server
     */
    AttributeGroupInterface getAttributeGroup() throws RemoteException;

    /**
     * Obtains the AttributeType for an Attribute, which could be either a Reference
     * Attribute or an Enumerated Attribute.
     *  @param sKey The AttributeDescriptor key for the desired attribute
     *  @return AttributeType for the requested Attribute
     *  @throws java.rmi.RemoteException If there is an error contacting data server
     *  @throws java.util.NoSuchElementException When a null sKey is specified, when
     *          the AttributeDescriptor doesn't exist, or when the specified
     *          AttributeDescriptor is a visibility attribute
     */
    AttributeTypeInterface getAttributeType(String sKey) throws RemoteException, NoSuchElementException;

    /**
     * Returns all of the AttributeDescriptors for this entity.
     *  @return An array containing the AttributeDescriptors of all the Attributes
     *  @throws java.rmi.RemoteException If there is an error contacting data server
     */
    AttributeDescriptorInterface[] getAttributeDescriptors() throws RemoteException;

    /*---------------------------------------------------------------------
     * Return the AttributeDescriptor associated with this Entity
     *
     * @param sKey The key for the desired attribute
     * @return The AttributeDescriptor for the Attribute corresponding to sKey
     * @throws java.rmi.RemoteException If there is an error contacting data server
     * @throws java.util.NoSuchElementException If the key doesn't exist
     * @see AttributeDescriptorInterface
     *---------------------------------------------------------------------*/
    AttributeDescriptorInterface getAttributeDescriptor(String sKey) throws RemoteException, NoSuchElementException;

    /**
     * Determines whether the specified Attribute has been assigned a value.
     *
     *  @param sKey The AttributeDescriptor key for the desired attribute
     *  @return A <code>boolean</code> <code>true</code> if the Attribute has been assigned or
     *           <code>false</code> if it has not
     *  @throws java.rmi.RemoteException If there is an error contacting data server
     *  @throws java.util.NoSuchElementException If the key doesn't exist
     */
    boolean isAttributeAssigned(String sKey) throws RemoteException, NoSuchElementException;

    /**
     * Returns <code>true</code> if all required Attributes for this Entity have values.
     *
     *  @return A <code>boolean</code> <code>true</code> if all required Attributes for this
     *          Entity have values, or <code>false</code> if at least one
     *          required Attribute does not have a value
     *  @throws java.rmi.RemoteException If there is an error contacting data server
     */
    boolean isAllRequiredAttributesAssigned() throws RemoteException;

    /*---------------------------------------------------------------------
     * Clear the Entity's internal structures
     *
     * @throws java.rmi.RemoteException If there is an error contacting data server
     *---------------------------------------------------------------------*/
    void clear() throws RemoteException;

    /*---------------------------------------------------------------------
     * Clear the value associated with specified Attribute
     *
     * @param sKey The key for the desired attribute
     * @throws java.rmi.RemoteException If there is an error contacting data server
     *---------------------------------------------------------------------*/
    void clearAttribute(String sKey) throws RemoteException;

    /*---------------------------------------------------------------------
     * Add a validator to the specified attribute. Any exception thrown by
     * the validator propagates to the caller of the set method for that attribute.
     *
     * @param sKey   The attribute key
     * @param vcl   The VetoableChangeListener
     * @throws java.rmi.RemoteException If there is an error contacting data server
     *---------------------------------------------------------------------*/
    void addAttributeValidator(String sKey, VetoableChangeListener vcl) throws RemoteException;

    /*---------------------------------------------------------------------
     * Remove a validator from the specified attribute
     *
     * @param sKey The key for the desired attribute
     * @param vcl  The VetoableChangeListener
     * @throws java.rmi.RemoteException If there is an error contacting data server
     *---------------------------------------------------------------------*/
    void removeAttributeValidator(String sKey, VetoableChangeListener vcl) throws RemoteException;

    /*---------------------------------------------------------------------
     * Gets a <code>Map</code> of all VetoableChangeListeners that are listening for Attribute
     * changes.
     * @return <code>Map</code> of VetoableChangeListeners, with Key of the <code>Map</code>
     * being an Attribute Key, and value being the VetoableChangeListener.
     * @throws java.rmi.RemoteException If there is an error contacting data server
     *---------------------------------------------------------------------*/
    Map     getAttributeValidators() throws RemoteException;


    // ------------------------------------------------------------------------
    // Prototype

    /*---------------------------------------------------------------------
     * Return this Entity's prototype.
     *
     * @throws java.rmi.RemoteException If there is an error contacting data server
     * @return The Entity prototype
     * @see #setPrototype
     *---------------------------------------------------------------------*/
    RemoteEntityInterface getPrototype() throws RemoteException;

    /*---------------------------------------------------------------------
     * Set this Entity to a new prototype.
     *
     * @param newProto The new prototype Entity
     * @throws java.rmi.RemoteException If there is an error contacting data server
     * @see #getPrototype
     *---------------------------------------------------------------------*/
    void setPrototype(RemoteEntityInterface newProto)
                throws RemoteException;



    /*-------------------------------------------------------------------*
     * Set customizer for this Entity
     *
     * @param sKey The customizer key
     * @param sValue The customizer value
     * @throws java.rmi.RemoteException If there is an error contacting data server
     *-------------------------------------------------------------------*/
    void setCustomizer(String sKey, String sValue) throws RemoteException;

    /*---------------------------------------------------------------------
     * Return the value of the specified customizer.
     *
     * @param  sCustomizerName the name of the customizer property
     * @throws java.rmi.RemoteException If there is an error contacting data server
     * @return the customizer value
     *---------------------------------------------------------------------*/
    String getCustomizer(String sCustomizerName) throws RemoteException;

    /*---------------------------------------------------------------------
     * Get all customizer contexts
     *
     * @throws java.rmi.RemoteException If there is an error contacting data server
     * @return a list of customizer contexts
     *---------------------------------------------------------------------*/
    List getCustomizerContexts() throws RemoteException;

    /*---------------------------------------------------------------------
     * Returns those AttributeDescriptors for this Entity that pass the given
     * boolean attribute filter.
     * @param mBooleanAttributeFilter the boolean attribute filter
     * @return AttributeDescriptors an array containing the AttributeDescriptors which survived
     * the filter 
     * @throws java.rmi.RemoteException If there is an error contacting data server
     * @throws java.lang.NoSuchMethodException If a tested attribute doesn't have the
     * boolean attribute property
     *---------------------------------------------------------------------*/
    AttributeDescriptorInterface[] getBooleanSpecifiedAttributeDescriptors(Map mBooleanAttributeFilter)
        throws RemoteException, NoSuchMethodException;


    // ------------------------------------------------------------------------
    // Helper Methods

    /*---------------------------------------------------------------------
     * Get the key of the Entity object.
     *
     * @return A string containing the key of the Entity object
     * @throws java.rmi.RemoteException If there is an error contacting data server
     * @see #setEntityKey
     *---------------------------------------------------------------------*/
    String getEntityKey() throws RemoteException;

    /*---------------------------------------------------------------------
     * Set the key of the Entity object according to the value
     * provided in the given String.
     *
     * @param sKey The value for the key
     * @throws java.rmi.RemoteException If there is an error contacting data server
     * @throws IllegalStateException If the key cannot be set in the current state
     * @see #getEntityKey
     *---------------------------------------------------------------------*/
    void setEntityKey(String sKey) throws RemoteException, IllegalStateException;

    /**
     * Checks whether this RemoteEntityInterface is the Entity with the specified EntityKey.
     * 
     * @param cKey Entity key to check
     * @return <b>true</b> if the RemoteEntityInterface matches the Entity key
     * @throws RemoteException If there is an error contacting data server
     */
    boolean sameEntity(EntityKeyInterface cKey) throws RemoteException;
}
