package com.ralnoro.entities;

import static org.junit.jupiter.api.Assertions.*;

import java.rmi.server.UnicastRemoteObject;
import java.sql.Types;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RemoteEntityTest {

    @Test
    void constructorsKeepTheFactoryAndSupplementalPropertiesHandedIn() throws Exception {
        AttributeTypeFactoryInterface named = (name, sqlType, objectType) ->
            new AttributeType("made here", sqlType, objectType);
        RemoteEntity withFactory = new RemoteEntity(named);
        RemoteEntity withBoth = new RemoteEntity(named, Map.of("hint", "h"));
        try {
            withFactory.setAttribute("count", 3);
            assertEquals("made here", withFactory.getAttributeType("count").getName());
            assertEquals(Types.INTEGER, withFactory.getAttributeType("count").getSQLType());
            withBoth.setAttribute("note", "x");
            assertEquals("made here", withBoth.getAttributeType("note").getName());
            assertEquals("h", withBoth.getAttributeDescriptor("note").getSupplementalProperty("hint"));
            assertEquals("h", withBoth.getAttributeDescriptor("entityKey").getSupplementalProperty("hint"));
        } finally {
            UnicastRemoteObject.unexportObject(withFactory, true);
            UnicastRemoteObject.unexportObject(withBoth, true);
        }
    }
}
