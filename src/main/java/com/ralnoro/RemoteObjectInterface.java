/*
 * Declares an empty remote marker interface, so implementing types can be exported through RMI.
 */
package com.ralnoro;

import java.rmi.Remote;

public interface RemoteObjectInterface extends Remote {}
