/*
 * Tests the map-backed attributes of BaseEntity: reads with and without defaults, string reads,
 * filling a query map, cloning and removal, with the entityKey attribute present throughout.
 */
package com.ralnoro.entities;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.jupiter.api.Test;

class BaseEntityTest {

    @Test
    void keepsAttributesInItsMap() throws Exception {
        BaseEntity entity = new BaseEntity();
        entity.setAttributes(Map.of("colour", "red", "size", 3));
        entity.setAttribute("empty", null);
        assertEquals("red", entity.getAttribute("colour"));
        assertNull(entity.getAttribute("empty"));
        // A null value still counts as an attribute; only an absent name throws.
        assertTrue(entity.containsAttributeNamed("empty"));
        assertThrows(NoSuchElementException.class, () -> entity.getAttribute("missing"));
        assertEquals("dflt", entity.getAttribute("missing", "dflt"));
        assertEquals("3", entity.getStringAttribute("size", null));
        // A missing name reads as an empty string instead of throwing.
        assertEquals("", entity.getStringAttribute("missing", null));
        Map query = new HashMap();
        query.put("size", null);
        query.put("missing", "kept");
        // Query keys that hold null are filled from the entity; keys the entity lacks keep the
        // query's value.
        assertEquals(Map.of("size", 3, "missing", "kept"), entity.getAttributes(query));
        assertEquals(Set.of("colour", "size", "empty", "entityKey"), Set.of(entity.listAttributeNames()));

        String key = entity.getEntityKey();
        BaseEntity clone = (BaseEntity) entity.clone();
        entity.removeAttribute("colour");
        assertFalse(entity.containsAttributeNamed("colour"));
        // The clone keeps its own attributes and the same key after the original changes.
        assertEquals("red", clone.getAttribute("colour"));
        assertEquals(key, clone.getEntityKey());
        entity.removeAllAttributes();
        // Removing all attributes still leaves entityKey.
        assertEquals(Set.of("entityKey"), Set.of(entity.listAttributeNames()));
    }
}
