/*
 * Exercises AggregateEntity, which joins entities under aliases into one combined EntityInterface
 * and routes writes back to the member entities. The tests also cover removing a member,
 * rebuilding an aggregate from saved entity keys through relink, the mapping tree, and exposed
 * names whose key lists point at another entity's attribute.
 */
package com.ralnoro.entities;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

class AggregateEntityTest {

    @Test
    void combinesEntitiesRemovesOneAndRelinksFromSavedKeys() throws Exception {
        Person ann = new Person();
        ann.setAttribute("name", "Ann");
        Entity home = new Entity();
        home.setAttribute("city", "Oslo");
        AggregateEntity aggregate = new AggregateEntity("household");
        aggregate.addEntity(ann, "ann");
        aggregate.addEntity(home, "home");
        EntityInterface combined = aggregate.getEntityInterface();
        // Names are pooled from both members; entityKey, which both entities list, appears once in
        // the set.
        assertEquals(Set.of("name", "age", "entityKey", "city"), Set.of(combined.listAttributeNames()));
        assertEquals("Ann", combined.getAttribute("name"));
        combined.setAttribute("city", "Bergen");
        // Writes through the combined view land on the member that backs the name, here through
        // Person's bean setter.
        combined.setAttributes(Map.of("age", 7));
        assertEquals("Bergen", home.getAttribute("city"));
        assertEquals(7, ann.getAge());

        aggregate.removeEntity(home);
        // The combined view is live, so dropping home takes city out of it at once.
        assertFalse(combined.containsAttributeNamed("city"));
        assertFalse(aggregate.getEntities().containsKey(home));

        String key = ann.getEntityKey();
        AggregateEntity saved = new AggregateEntity("saved");
        // saved knows Ann only by her key, so it reports that key as missing until relink supplies
        // an entity that carries it.
        saved.addEntityKey(key, "ann");
        saved.addToKeyList("name", new EntityAttr(key, "name"), -1);
        assertFalse(saved.validateRelink());
        assertEquals(Arrays.asList(key), Arrays.asList(saved.getMissingEntities()));
        // A new Person carries a different key, so relink refuses it and returns false.
        assertFalse(saved.relink(new Person()));
        assertTrue(saved.relink(ann));
        assertTrue(saved.validateRelink());
        assertEquals(0, saved.getMissingEntities().length);
        assertEquals("Ann", saved.getEntityInterface().getAttribute("name"));
        // An entity attribute prints as its alias in brackets, then a dot, then the attribute
        // name.
        assertEquals("[ann].name", saved.getKeyList("name").get(0).toString());
    }

    @Test
    void mappingTreeListsExposedNamesWithTheirEntityAttributes() throws Exception {
        Person ann = new Person();
        AggregateEntity aggregate = new AggregateEntity("household");
        aggregate.addEntity(ann, "ann");
        TreeModel tree = aggregate.getMappingTreeModel();
        Object root = tree.getRoot();
        assertFalse(tree.isLeaf(root));
        // A Person exposes three names: name, age and entityKey. Each is a branch holding the one
        // entity attribute behind it.
        assertEquals(3, tree.getChildCount(root));
        for (int i = 0; i < 3; i++) {
            Object exposed = tree.getChild(root, i);
            assertEquals(i, tree.getIndexOfChild(root, exposed));
            assertFalse(tree.isLeaf(exposed));
            assertEquals(1, tree.getChildCount(exposed));
            Object item = tree.getChild(exposed, 0);
            assertTrue(tree.isLeaf(item));
            assertEquals(0, tree.getIndexOfChild(exposed, item));
            assertEquals("[ann]." + exposed, item.toString());
        }
    }

    @Test
    void combinedEntityUsesTheMappedAttributeNames() throws Exception {
        Entity home = new Entity();
        home.setAttribute("city", "Oslo");
        Entity office = new Entity();
        office.setAttribute("zip", "0150");
        AggregateEntity aggregate = new AggregateEntity();
        aggregate.addEntity(home, "home");
        aggregate.addEntity(office, "office");
        // After the move, the key list for city holds both home's city and office's zip.
        aggregate.moveBetweenKeyLists("zip", "city", new EntityAttr(office, "zip"), -1);
        EntityInterface combined = aggregate.getEntityInterface();
        assertTrue(combined.isAttributeAssigned("city"));
        // Clearing an exposed name clears every entity attribute in its key list.
        combined.clearAttribute("city");
        assertFalse(office.isAttributeAssigned("zip"));
        assertFalse(home.isAttributeAssigned("city"));
        // Asking about an unknown name throws, yet clearing an unknown name is quietly ignored.
        assertThrows(NoSuchElementException.class, () -> combined.isAttributeAssigned("street"));
        combined.clearAttribute("street");
        // Two EntityAttr objects with the same entity and name are equal, so the set keeps only
        // one.
        assertEquals(1, new HashSet(List.of(new EntityAttr(home, "city"), new EntityAttr(home, "city"))).size());
    }
}
