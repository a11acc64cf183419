package com.ralnoro.entities;

/**
 * EntityInterface is the local form of RemoteEntityInterface and
 * declares no methods of its own.
 */
public interface EntityInterface extends RemoteEntityInterface {
}
