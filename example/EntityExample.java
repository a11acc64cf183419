/*
 * Takes one Person entity through bean and dynamic attributes, a value given as a string, a
 * rejected value and a required descriptor. It then joins two people in an AggregateEntity and
 * reads them through one combined interface. Last, it exports an Account over RMI on a loopback
 * registry and drives it through a looked-up stub, unexporting both at the end.
 */
import com.ralnoro.entities.AggregateEntity;
import com.ralnoro.entities.AttributeDescriptor;
import com.ralnoro.entities.AttributeGroup;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.entities.Entity;
import com.ralnoro.entities.EntityAttr;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.entities.RemoteEntity;
import com.ralnoro.entities.RemoteEntityInterface;

import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Shows the library at work, one line a step. Run it after the build:
 * java -cp target/classes example/EntityExample.java
 */
public class EntityExample {

    /** An entity with the bean properties name and age. */
    public static class Person extends Entity {
        /**
         * The getter and setter pairs make name and age bean properties, which setAttribute and
         * getAttribute reach by name.
         */
        private String name;
        private int age;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
    }

    /** A remote entity with the bean property balance. */
    public static class Account extends RemoteEntity {
        private double balance;
        /**
         * RemoteEntity's constructor may throw RemoteException, so the subclass has to declare it.
         */
        public Account() throws RemoteException { super(); }
        public double getBalance() { return balance; }
        public void setBalance(double balance) { this.balance = balance; }
    }

    public static void main(String[] args) throws Exception {
        Person ann = new Person();
        ann.setAttribute("name", "Ann");
        // Person has no nickname property, yet the value is kept and read back beside the bean
        // attribute.
        ann.setAttribute("nickname", "Annie");
        System.out.println("bean attribute name = " + ann.getAttribute("name")
            + ", dynamic attribute nickname = " + ann.getAttribute("nickname"));

        // 5 is set first, then the string "31"; the printed class shows what form the entity keeps
        // the string in after the earlier value.
        ann.setAttribute("score", 5);
        ann.setAttribute("score", "31");
        Object score = ann.getAttribute("score");
        System.out.println("score set to \"31\" reads back as " + score + " (" + score.getClass().getSimpleName() + ")");
        try {
            // A value the entity can't take for score raises AttributeSetException; catching it
            // lets the run go on.
            ann.setAttribute("score", "many");
        } catch (AttributeSetException e) {
            System.out.println("score set to \"many\" is rejected: " + e.getMessage());
        }

        AttributeDescriptor city = new AttributeDescriptor("city");
        city.setRequired(true);
        // LAST_POSITION appends the descriptor to the entity's group, so city is known and
        // required but not yet assigned when the next line asks.
        ann.getAttributeGroup().addAttributeDescriptor(city, AttributeGroup.LAST_POSITION);
        System.out.println("required attributes not assigned: " + ann.listAllRequiredAttributesNotAssigned());
        ann.setAttribute("city", "Oslo");
        System.out.println("after setting city, all required assigned: " + ann.isAllRequiredAttributesAssigned());

        Person bob = new Person();
        bob.setAttribute("name", "Bob");
        AggregateEntity household = new AggregateEntity("household");
        household.addEntity(ann, "ann");
        household.addEntity(bob, "bob");
        // Moves Bob's name entry out of the key list for the exposed name and into the one for
        // partner, so name is left with Ann's entry and partner reads Bob's.
        household.moveBetweenKeyLists("name", "partner", new EntityAttr(bob, "name"), -1);
        EntityInterface combined = household.getEntityInterface();
        System.out.println("aggregate reads name = " + combined.getAttribute("name")
            + ", partner = " + combined.getAttribute("partner") + ", city = " + combined.getAttribute("city"));

        // Set before any object is exported, so the stubs handed out carry the loopback address.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        // Port 0 asks the system for any free port; leaving the block closes the socket so the
        // registry can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        Account account = new Account();
        registry.bind("account", account);
        RemoteEntityInterface remote =
            (RemoteEntityInterface) LocateRegistry.getRegistry("127.0.0.1", port).lookup("account");
        remote.setAttribute("balance", 12.5);
        remote.setAttribute("owner", "Ann");
        System.out.println("client on 127.0.0.1:" + port + " reads balance = " + remote.getAttribute("balance")
            + ", owner = " + remote.getAttribute("owner"));
        // true forces the unexport even with calls in progress; while objects stay exported, RMI
        // keeps the JVM running.
        UnicastRemoteObject.unexportObject(account, true);
        UnicastRemoteObject.unexportObject(registry, true);
        System.out.println("remote entity and registry unexported");
    }
}
