/*
 * Exercises Entity and its Person subclass through their attribute API: each test builds a fresh
 * entity, sets values by name, then checks reads, descriptors, errors and listings. Person's bean
 * properties and the dynamic attributes answer to the same setAttribute and getAttribute calls,
 * and listings can hold both. A dynamic attribute takes its type from its first value, and later
 * values are converted to that type. One test adds a class loader to the static
 * Entity.classLoaders list and removes it again so other tests do not see it.
 */
package com.ralnoro.entities;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EntityTest {

    /**
     * Gathers the names into a set so listings compare without regard to order; duplicate names
     * collapse to one.
     */
    private static Set names(String[] names) {
        return new HashSet(Arrays.asList(names));
    }

    @Test
    void setsAndReadsBeanAndDynamicAttributesByName() throws Exception {
        Person person = new Person();
        // Person starts with descriptors for its bean properties name and age plus entityKey,
        // before any value is set.
        assertEquals(Set.of("name", "age", "entityKey"), person.getPropertyDescriptors().keySet());
        person.setAttribute("name", "Ann");
        person.setAttribute("nickname", "Annie");
        // Each entry of the map is set in turn, reaching the bean property age and creating the
        // dynamic attribute team in one call.
        person.setAttributes(Map.of("age", 30, "team", "blue"));
        assertEquals("Ann", person.getName());
        assertEquals(30, person.getAttribute("age"));
        assertEquals("Annie", person.getAttribute("nickname"));
        assertEquals("blue", person.getStringAttribute("team", null));
        // With a default, an unknown name answers the default; without one, the next line shows
        // NoSuchElementException.
        assertEquals("none", person.getAttribute("missing", "none"));
        assertThrows(java.util.NoSuchElementException.class, () -> person.getAttribute("missing"));
        assertTrue(person.containsAttributeNamed("team"));
        assertFalse(person.containsAttributeNamed("missing"));
        // The query map's keys name the attributes to read, and the map returned holds their
        // current values in place of the nulls.
        Map query = new HashMap();
        query.put("name", null);
        query.put("nickname", null);
        assertEquals(Map.of("name", "Ann", "nickname", "Annie"), person.getAttributes(query));
        assertEquals(Set.of("name", "age", "entityKey", "nickname", "team"), names(person.listAttributeNames()));
        // A false second argument leaves out name, age and entityKey, so only the dynamic
        // attributes remain.
        assertEquals(Set.of("nickname", "team"), names(person.listAttributeNames(false, false)));
        assertEquals(Set.of("name", "age", "entityKey", "nickname", "team"), names(person.listAttributeNames(false, true)));

        // removeAttribute drops the dynamic attribute altogether, while clearAttribute only
        // unassigns it, and clear unassigns the bean property name too.
        person.removeAttribute("team");
        assertFalse(person.containsAttributeNamed("team"));
        person.clearAttribute("nickname");
        assertFalse(person.isAttributeAssigned("nickname"));
        person.clear();
        assertFalse(person.isAttributeAssigned("name"));
        person.setAttribute("nickname", "An");
        // After removeAllAttributes only the bean-property descriptors remain in the group.
        person.removeAllAttributes();
        assertEquals(Set.of("name", "age", "entityKey"), names(person.getAttributeGroup().getAttributeDescriptorNames(true)));

        // The customizer set under one name is returned when asked for under a different one.
        person.setCustomizer("any", "PersonPanel");
        assertEquals("PersonPanel", person.getCustomizer("other"));
        Person prototype = new Person();
        person.setPrototype(prototype);
        assertSame(prototype, person.getPrototype());
    }

    @Test
    void getStringAttributeAnswersBeanPropertiesInStringForm() throws Exception {
        Person person = new Person();
        person.setAttribute("name", "Ann");
        person.setAttribute("age", 41);
        assertEquals("Ann", person.getStringAttribute("name", null));
        // An int bean property is answered in string form, so 41 reads as "41" and the default "0"
        // goes unused.
        assertEquals("41", person.getStringAttribute("age", "0"));
    }

    @Test
    void typesDynamicAttributesFromTheirFirstValueAndConvertsOnRead() throws Exception {
        Entity entity = new Entity();
        // The first value, an Integer, fixes the type as SQL INTEGER, so the later string "31" is
        // converted to 31 instead of being stored as text.
        entity.setAttribute("count", 5);
        entity.setAttribute("count", "31");
        assertEquals(31, entity.getAttribute("count"));
        assertEquals(Types.INTEGER, entity.getAttributeType("count").getSQLType());

        entity.setAttribute("born", new Date(0));
        // With a Date set first, a string in day-month-year form is parsed into an EntityDate, and
        // the string form gives the same text back.
        entity.setAttribute("born", "03Jan2004");
        assertTrue(entity.getAttribute("born") instanceof EntityDate);
        assertEquals("03Jan2004", entity.getStringAttribute("born", null));

        // A descriptor added by hand with the colour type name makes the string "0xFF0000" convert
        // to Color.RED when set.
        AttributeDescriptor colour = new AttributeDescriptor("colour");
        colour.setType(new AttributeType(AttributeTypeUtility.COLOR_NAME, Types.VARCHAR, null));
        entity.getAttributeGroup().addAttributeDescriptor(colour, AttributeGroup.LAST_POSITION);
        entity.setAttribute("colour", "0xFF0000");
        assertEquals(Color.RED, entity.getAttribute("colour"));

        // A string-array attribute takes a replacement array of another length, and the array read
        // back holds the new elements.
        entity.setAttribute("tags", new String[] {"a"});
        entity.setAttribute("tags", new String[] {"b", "c"});
        assertArrayEquals(new String[] {"b", "c"}, (String[]) entity.getAttribute("tags"));

        entity.setAttribute("amount", new BigDecimal("1.5"));
        entity.setAttribute("amount", "2.5");
        assertEquals(new BigDecimal("2.5"), entity.getAttribute("amount"));

        // A list given to the Integer attribute count has each element converted, so ["1", "2"]
        // reads back as [1, 2].
        List scores = new ArrayList(List.of("1", "2"));
        entity.setAttribute("count", scores);
        assertEquals(List.of(1, 2), entity.getAttribute("count"));

        // Byte values keep their Byte type, and the second replaces the first.
        entity.setAttribute("level", (byte) 1);
        entity.setAttribute("level", (byte) 2);
        assertEquals((byte) 2, entity.getAttribute("level"));
    }

    /** A value class that a test loads again through a class loader of its own. */
    public static class Token {
    }

    @Test
    void remembersEachClassLoaderOfValuesOnce() throws Exception {
        // Loads Token again from the location of the test classes, with a null parent so the
        // loaded class is distinct from Token.class.
        URL classes = Token.class.getProtectionDomain().getCodeSource().getLocation();
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null)) {
            Object token = loader.loadClass(Token.class.getName()).getDeclaredConstructor().newInstance();
            Entity entity = new Entity();
            entity.setAttribute("first", token);
            entity.setAttribute("second", token);
            // Two values from the same loader must add it to Entity.classLoaders only once.
            assertEquals(1, Collections.frequency(Entity.classLoaders, loader));
            // Entity.classLoaders is static, so the loader is taken out before it is closed to
            // keep later tests from seeing it.
            Entity.classLoaders.remove(loader);
        }
    }

    @Test
    void keepsTheFactoryItWasGivenAndFallsBackToTheDefault() throws Exception {
        // Names every type it makes, so a type's name shows which factory built it.
        AttributeTypeFactoryInterface named = (name, sqlType, objectType) ->
            new AttributeType("made here", sqlType, objectType);
        Entity entity = new Entity(named);
        entity.setAttribute("q", "x");
        // Building another Entity with the default factory must leave this entity's factory alone,
        // as the later types still carry the name.
        new Entity();
        entity.setAttribute("r", 5);
        // Array values go through the given factory as well.
        entity.setAttribute("rs", new String[] {"a"});
        assertEquals("made here", entity.getAttributeType("r").getName());
        assertEquals("made here", entity.getAttributeType("rs").getName());

        // A null factory falls back to the default one, whose types have no name but still map
        // Integer to INTEGER.
        Entity fallback = new Entity(new HashMap(), null);
        fallback.setAttribute("one", 1);
        assertEquals(Types.INTEGER, fallback.getAttributeType("one").getSQLType());
        assertNull(fallback.getAttributeType("one").getName());
    }

    @Test
    void rejectsWrongAndBlankValuesWithReadableMessages() throws Exception {
        Entity entity = new Entity();
        entity.setAttribute("count", 5);
        // A string that cannot become an Integer is refused with a message naming the value and
        // the attribute.
        assertEquals("abc is not a valid value for the attribute count.",
            assertThrows(AttributeSetException.class, () -> entity.setAttribute("count", "abc")).getMessage());
        // An empty string gets its own message rather than the invalid-value one.
        assertEquals("A blank value is not valid for the attribute count.",
            assertThrows(AttributeSetException.class, () -> entity.setAttribute("count", "")).getMessage());
        // Both refused sets leave the earlier value 5 in place.
        assertEquals(5, entity.getAttribute("count"));

        entity.setAttribute("born", new Date(0));
        assertEquals("someday is not a valid value for the attribute born.",
            assertThrows(AttributeSetException.class, () -> entity.setAttribute("born", "someday")).getMessage());

        entity.setAttribute("tags", new String[] {"a"});
        // An array attribute refuses an array of another component type and a non-array value,
        // each with its own message.
        assertEquals("The array must have components of type java.lang.String.",
            assertThrows(AttributeSetException.class, () -> entity.setAttribute("tags", new Integer[] {1})).getMessage());
        assertEquals("The value must be an array.",
            assertThrows(AttributeSetException.class, () -> entity.setAttribute("tags", "a")).getMessage());

        entity.setAttribute("flag", Boolean.TRUE);
        // A Boolean attribute refuses a list with a message that names the boolean kind.
        assertEquals("A list is not a valid value for the boolean attribute flag.",
            assertThrows(AttributeSetException.class, () -> entity.setAttribute("flag", new ArrayList())).getMessage());

        // A list holding a number, given to the Date attribute, raises no error here and the value
        // stays new Date(0).
        entity.setAttribute("born", List.of(5));
        assertEquals(new Date(0), entity.getAttribute("born"));
        // A StringBuilder first value types the attribute by its class, so an Integer is refused
        // and the StringBuilder stays.
        entity.setAttribute("text", new StringBuilder("a"));
        assertEquals("The value must be of type java.lang.StringBuilder.",
            assertThrows(AttributeSetException.class, () -> entity.setAttribute("text", 5)).getMessage());
        assertEquals("a", entity.getAttribute("text").toString());
    }

    @Test
    void descriptorFlagsDriveAssignmentAndModification() throws Exception {
        Person person = new Person();
        AttributeDescriptorInterface name = person.getAttributeDescriptor("name");
        // The descriptor returned is the one the entity uses, so marking it required changes what
        // the entity reports.
        name.setRequired(true);
        assertFalse(person.isAllRequiredAttributesAssigned());
        assertEquals(List.of("name"), person.listAllRequiredAttributesNotAssigned());
        person.setAttribute("name", "Ann");
        assertTrue(person.isAllRequiredAttributesAssigned());
        // A value of only spaces does not count as assigned for a required attribute.
        person.setAttribute("name", "  ");
        assertEquals(List.of("name"), person.listAllRequiredAttributesNotAssigned());

        AttributeDescriptor city = new AttributeDescriptor("city");
        city.setRequired(true);
        // A default value counts as assigned and is what a read returns.
        city.setDefault("Oslo");
        person.getAttributeGroup().addAttributeDescriptor(city, AttributeGroup.LAST_POSITION);
        assertTrue(person.isAttributeAssigned("city"));
        assertEquals("Oslo", person.getAttribute("city"));
        // A true first argument narrows the listing to required attributes, and the false second
        // one drops the bean property name, leaving city.
        assertEquals(List.of("city"), Arrays.asList(person.listAttributeNames(true, false)));

        // Once name is not modifiable, setting it fails with a message and the old value of two
        // spaces stays.
        name.setModifiable(false);
        assertEquals("The attribute name cannot be modified.",
            assertThrows(AttributeSetException.class, () -> person.setAttribute("name", "Bob")).getMessage());
        assertEquals("  ", person.getName());

        // Keys name boolean descriptor methods such as isRequired or isVisible; an empty map is
        // refused and an unknown method name raises NoSuchMethodException.
        assertEquals(Set.of(name, city), new HashSet(Arrays.asList(
            person.getBooleanSpecifiedAttributeDescriptors(Map.of("isRequired", true)))));
        assertEquals(List.of(person.getAttributeDescriptor("entityKey")), Arrays.asList(
            person.getBooleanSpecifiedAttributeDescriptors(Map.of("isVisible", false))));
        assertThrows(IllegalArgumentException.class, () -> person.getBooleanSpecifiedAttributeDescriptors(Map.of()));
        assertThrows(NoSuchMethodException.class,
            () -> person.getBooleanSpecifiedAttributeDescriptors(Map.of("isFancy", true)));
    }

    @Test
    void supplementalPropertiesReachTheDescriptors() throws Exception {
        // Each entry of the map given to the constructor becomes a supplemental property of the
        // entity's descriptors, both entityKey's and later dynamic ones.
        Entity entity = new Entity(Map.of("hint", "Enter a value"));
        entity.setAttribute("note", "x");
        AttributeDescriptorInterface note = entity.getAttributeDescriptor("note");
        assertTrue(EntityUtil.attributeDescriptorHasSupplementalProperty(note, "hint"));
        assertEquals("Enter a value", note.getSupplementalProperty("hint"));
        assertTrue(EntityUtil.attributeDescriptorHasSupplementalProperty(entity.getAttributeDescriptor("entityKey"), "hint"));
        assertFalse(EntityUtil.attributeDescriptorHasSupplementalProperty(note, "other"));
        // A default-constructed entity's descriptors carry no such property.
        assertFalse(EntityUtil.attributeDescriptorHasSupplementalProperty(new Entity().getAttributeDescriptor("entityKey"), "hint"));
        // A null map is refused with IllegalArgumentException rather than taken as empty.
        assertEquals("The map of supplemental properties must not be null.",
            assertThrows(IllegalArgumentException.class, () -> new Entity((Map) null)).getMessage());
    }

    @Test
    void validatorHearsEachChangeOfItsAttribute() throws Exception {
        Person person = new Person();
        List heard = new ArrayList();
        // Records each change as old->new so the test can tell which sets reached the validator.
        VetoableChangeListener validator = event -> heard.add(event.getOldValue() + "->" + event.getNewValue());
        person.addAttributeValidator("name", validator);
        person.setAttribute("name", "Ann");
        person.setAttribute("age", 3);
        person.setAttribute("name", "Bob");
        // Only the two changes to name were heard, with null as the old value on the first set;
        // the change to age was not.
        assertEquals(List.of("null->Ann", "Ann->Bob"), heard);
        // Validators are listed per attribute name, each name holding a list.
        assertEquals(Map.of("name", List.of(validator)), person.getAttributeValidators());
        person.removeAttributeValidator("name", validator);
        person.setAttribute("name", "Cy");
        assertEquals(2, heard.size());

        // Vetoes any change to Bob, and the veto's message becomes the message of the
        // AttributeSetException.
        VetoableChangeListener noBob = event -> {
            if ("Bob".equals(event.getNewValue()))
                throw new PropertyVetoException("Bob isn't allowed", event);
        };
        person.addAttributeValidator("name", noBob);
        person.addAttributeValidator("nickname", noBob);
        assertEquals("Bob isn't allowed",
            assertThrows(AttributeSetException.class, () -> person.setAttribute("name", "Bob")).getMessage());
        assertEquals("Cy", person.getName());
        // A veto on the first set of a new dynamic attribute leaves no descriptor behind, so
        // nickname neither exists nor is assigned.
        assertThrows(AttributeSetException.class, () -> person.setAttribute("nickname", "Bob"));
        assertFalse(person.containsAttributeNamed("nickname"));
        assertFalse(person.isAttributeAssigned("nickname"));
    }

    @Test
    void keysAreGuidsMadeOnFirstReadAndKeptByClones() throws Exception {
        Person person = new Person();
        // The key is made on first read as a lowercase GUID in 8-4-4-4-12 hex form and then stays
        // fixed.
        String key = person.getEntityKey();
        assertTrue(key.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"), key);
        assertEquals(key, person.getEntityKey());
        assertEquals(key, person.getAttribute("entityKey"));
        person.setAttribute("name", "Ann");
        // A clone keeps the key but has its own attribute state, so clearing name on the clone
        // leaves the original assigned.
        Person clone = (Person) person.clone();
        assertEquals(key, clone.getEntityKey());
        clone.clearAttribute("name");
        assertTrue(person.isAttributeAssigned("name"));
        // sameEntity compares keys: the clone matches, a new Person with its own key does not, and
        // null gives false.
        assertTrue(person.sameEntity(clone));
        assertFalse(person.sameEntity(new Person()));
        assertFalse(person.sameEntity(null));
        assertNotEquals(GUID.newGUID(), GUID.newGUID());
    }
}
