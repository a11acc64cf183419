package com.ralnoro.entities;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * An EntityKeyInterface implementer can be identified through an entity
 * key string.
 *
 */

public interface EntityKeyInterface extends Remote {


   /**
    * getEntityKey()
    * Accesses the Entity's Entity Key.
	*
    * @return String Key of the entity
    * @throws RemoteException, if the remote access fails
    */
    public String getEntityKey() throws RemoteException;


   /**
    * setEntityKey(Key)
    * Sets the key for an Entity.
    *
    * @params String, the key for an Entity
    * @throws RemoteException, if the remote access fails.
    * @throws IllegalStateException, if the key can't be set
    */
    public void setEntityKey(String key) throws RemoteException,
IllegalStateException;

	 /**
	  * sameEntity(EntityKeyInterface entity)
	  * Tests to see if the Entity is the same as the given Entity.
	  *
	  * @return boolean, true if the Entity key in two entities is equal.
	  * @exception RemoteException, if the remote access fails
	 */
	 public boolean sameEntity(EntityKeyInterface entity) throws
RemoteException;
}
