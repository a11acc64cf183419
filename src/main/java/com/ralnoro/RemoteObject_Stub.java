package com.ralnoro;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteObject_Stub extends RemoteStub implements RemoteObjectInterface, Remote {

	private static final long serialVersionUID = 2;

    /**
     * Constructs a new <code>RemoteObject_Stub</code>.
     *
     * @param ref
     *            the new ref field
     */
    public RemoteObject_Stub(RemoteRef ref) {
        super(ref);
    }

}
