package com.ralnoro;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

public abstract class RemoteObject extends UnicastRemoteObject implements RemoteObjectInterface {

    /**
     * Creates and exports a new UnicastRemoteObject object using an
     * anonymous port.
     *
     * @throws RemoteException if failed to export object
     */
    protected RemoteObject() throws RemoteException {
        super();
    }

    /**
     * Creates and exports a new UnicastRemoteObject object using an
     * anonymous port.
     *
     * The object is exported with the specified csf and ssf for client-
     * server communication.
     *
     * @throws RemoteException if failed to export object
     */
    protected RemoteObject(RMIClientSocketFactory csf, RMIServerSocketFactory ssf) throws RemoteException {
        super(0, csf, ssf);
    }

    /**
     * Creates and exports a new RemoteObject object using the
     * specified port.
     *
     * @throws RemoteException if failed to export object
     */
    protected RemoteObject(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) throws RemoteException {
        super(port, csf, ssf);
    }

}
