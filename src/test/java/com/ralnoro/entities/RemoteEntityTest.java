/*
 * Tests RemoteEntity both over RMI and as a local object. One test exports a subclass through a
 * registry on a free loopback port and checks that remote calls reach the same attribute logic as
 * a local Entity. The others call constructors, validators and clone directly. Each test unexports
 * its objects in a finally block so they do not outlast it.
 */
package com.ralnoro.entities;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.RemoteObject;
import com.ralnoro.RemoteObject_Stub;

import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Types;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RemoteEntityTest {

    /** A caller's remote entity with the bean property balance. */
    public static class Account extends RemoteEntity {
        /**
         * Backs the bean property balance that remote calls set by name.
         */
        private double balance;

        public Account(RMIClientSocketFactory cs, RMIServerSocketFactory ss) throws RemoteException {
            super(cs, ss);
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }
    }

    @Test
    void servesAnEntityThroughARegistryOnLoopback() throws Exception {
        // Makes stubs name the loopback address so the lookup and the calls stay on this host.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        // Opens a socket on port 0 only to learn a free port, closing it before the registry takes
        // that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        // The client factory is also cast to Serializable because it travels inside the stub; the
        // server factory binds to loopback with a backlog of 50.
        Account account = new Account((RMIClientSocketFactory & Serializable) Socket::new,
            serverPort -> new ServerSocket(serverPort, 50, InetAddress.getLoopbackAddress()));
        RemoteObject plain = new RemoteObject() {};
        try {
            registry.bind("account", account);
            RemoteEntityInterface remote =
                (RemoteEntityInterface) LocateRegistry.getRegistry("127.0.0.1", port).lookup("account");
            // Setting balance by name goes through the bean setter on the server-side object, as
            // the local read of account shows.
            remote.setAttribute("balance", 12.5);
            remote.setAttribute("owner", "Ann");
            assertEquals(12.5, account.getBalance());
            assertEquals(12.5, remote.getAttribute("balance"));
            // Reads over RMI match local ones: a double reads as "12.5", and owner, a dynamic
            // string attribute, is typed VARCHAR.
            assertEquals("12.5", remote.getStringAttribute("balance", null));
            assertEquals("Ann", remote.getStringAttribute("owner", null));
            assertEquals(Types.VARCHAR, remote.getAttributeType("owner").getSQLType());
            assertEquals("owner", remote.getAttributeDescriptor("owner").getName());
            assertTrue(remote.getAttributeGroup().containsAttributeDescriptorNamed("balance", true));
            assertTrue(remote.isAttributeAssigned("owner"));

            remote.setAttribute("count", 1);
            // The conversion error reaches the client as an AttributeSetException with its message
            // intact.
            assertEquals("many is not a valid value for the attribute count.",
                assertThrows(AttributeSetException.class, () -> remote.setAttribute("count", "many")).getMessage());

            // Reading the key fixes it, after which setEntityKey is refused and the key stays.
            String key = remote.getEntityKey();
            assertEquals(key, account.getEntityKey());
            assertThrows(IllegalStateException.class, () -> remote.setEntityKey("other"));
            assertEquals(key, remote.getEntityKey());

            // Expects the stub made for the plain remote object to be a RemoteObject_Stub.
            assertTrue(UnicastRemoteObject.toStub(plain) instanceof RemoteObject_Stub);
        } finally {
            UnicastRemoteObject.unexportObject(account, true);
            UnicastRemoteObject.unexportObject(plain, true);
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    @Test
    void constructorsKeepWhatTheyAreHandedAndValidatorsAreListed() throws Exception {
        // Names every type so the test can tell that the given factory was used.
        AttributeTypeFactoryInterface named = (name, sqlType, objectType) ->
            new AttributeType("made here", sqlType, objectType);
        RemoteEntity withFactory = new RemoteEntity(named);
        // The two-argument constructor keeps both the factory and the supplemental properties.
        RemoteEntity withBoth = new RemoteEntity(named, Map.of("hint", "h"));
        try {
            VetoableChangeListener validator = event -> {
                if (Integer.valueOf(-1).equals(event.getNewValue()))
                    throw new PropertyVetoException("negative", event);
            };
            withFactory.addAttributeValidator("count", validator);
            assertEquals(Map.of("count", List.of(validator)), withFactory.getAttributeValidators());
            withFactory.setAttribute("count", 3);
            // The veto of -1 leaves the value 3.
            assertThrows(AttributeSetException.class, () -> withFactory.setAttribute("count", -1));
            assertEquals(3, withFactory.getAttribute("count"));
            assertEquals("made here", withFactory.getAttributeType("count").getName());
            assertEquals(Types.INTEGER, withFactory.getAttributeType("count").getSQLType());
            withBoth.setAttribute("note", "x");
            assertEquals("made here", withBoth.getAttributeType("note").getName());
            assertEquals("h", withBoth.getAttributeDescriptor("note").getSupplementalProperty("hint"));
            // The supplemental property reaches the entityKey descriptor as well as the new
            // dynamic one.
            assertEquals("h", withBoth.getAttributeDescriptor("entityKey").getSupplementalProperty("hint"));
        } finally {
            UnicastRemoteObject.unexportObject(withFactory, true);
            UnicastRemoteObject.unexportObject(withBoth, true);
        }
    }

    @Test
    void rejectsWrongValuesAndClonesKeepTheirOwnState() throws Exception {
        RemoteEntity entity = new RemoteEntity();
        RemoteEntity copy = null;
        try {
            entity.setAttribute("born", new Date(0));
            // A list mixing a number and a Date raises no error here, and the value stays new
            // Date(0).
            entity.setAttribute("born", List.of(5, new Date(1)));
            assertEquals(new Date(0), entity.getAttribute("born"));
            entity.setAttribute("text", new StringBuilder("a"));
            assertEquals("The value must be of type java.lang.StringBuilder.",
                assertThrows(AttributeSetException.class, () -> entity.setAttribute("text", 5)).getMessage());

            // The clone's state is its own, so clearing text on it leaves the original assigned.
            copy = (RemoteEntity) entity.clone();
            copy.clearAttribute("text");
            assertTrue(entity.isAttributeAssigned("text"));
        } finally {
            UnicastRemoteObject.unexportObject(entity, true);
            // copy stays null if clone did not return, so only an existing copy is unexported.
            if (copy != null)
                UnicastRemoteObject.unexportObject(copy, true);
        }
    }
}
