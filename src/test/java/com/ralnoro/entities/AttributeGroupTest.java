/*
 * Tests how AttributeGroup nests descriptors and subgroups. The tests add items at given
 * positions, apply the replace and conflict rules, and look items up, count them and remove them
 * both directly and recursively. The last test builds Swing tree models with EntityUtil from a
 * group's subgroups, filtered by the expert and visible flags.
 */
package com.ralnoro.entities;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

class AttributeGroupTest {

    /**
     * Builds a group with its descriptors appended in the order given, using the two-argument add
     * that replaces a descriptor of the same name.
     */
    private static AttributeGroup group(String name, String... descriptorNames) {
        AttributeGroup group = new AttributeGroup(name);
        for (int i = 0; i < descriptorNames.length; i++)
            group.addAttributeDescriptor(new AttributeDescriptor(descriptorNames[i]), AttributeGroup.LAST_POSITION);
        return group;
    }

    @Test
    void nestedGroupsAddLookUpCountAndRemove() {
        AttributeGroup root = group("root", "name");
        AttributeGroup address = group("address", "city");
        // Index 0 puts street ahead of city, which is why the recursive name list reads name,
        // street, city.
        address.addAttributeDescriptor(new AttributeDescriptor("street"), 0);
        root.addAttributeGroup(address, AttributeGroup.LAST_POSITION);
        // Without recursion only root's own descriptor counts; with recursion the two held by
        // address bring the total to three.
        assertEquals(1, root.count(false));
        assertEquals(3, root.count(true));
        assertTrue(root.containsAttributeDescriptorNamed("city", true));
        assertFalse(root.containsAttributeDescriptorNamed("city", false));
        assertEquals("city", root.getAttributeDescriptor("city", true).getName());
        assertArrayEquals(new String[] {"name", "street", "city"}, root.getAttributeDescriptorNames(true));
        assertSame(address, root.getAttributeGroup("address"));
        assertArrayEquals(new String[] {"address"}, root.getAttributeGroupNames());

        // The two-argument add replaces only names this group holds itself, so a name held by a
        // subgroup still throws.
        assertEquals("The attribute descriptor city is already in the group.", assertThrows(IllegalArgumentException.class,
            () -> root.addAttributeDescriptor(new AttributeDescriptor("city"), AttributeGroup.LAST_POSITION)).getMessage());
        assertThrows(IllegalArgumentException.class,
            () -> root.addAttributeDescriptor(new AttributeDescriptor("name"), AttributeGroup.LAST_POSITION, false));
        assertEquals("The attribute group address is already in the group.", assertThrows(IllegalArgumentException.class,
            () -> root.addAttributeGroup(group("address"), AttributeGroup.LAST_POSITION, false)).getMessage());
        // A group is refused when any of its descriptor names is already present in root.
        assertThrows(IllegalArgumentException.class, () -> root.addAttributeGroup(group("other", "name"), 0));

        assertTrue(root.removeAttributeDescriptor("name", false));
        // name was removed just before, so the second, recursive removal finds nothing.
        assertFalse(root.removeAttributeDescriptor("name", true));
        assertArrayEquals(new String[] {"street"}, root.removeAttributeDescriptors(new String[] {"street"}, true));
        // Removing address returns its descriptors and keeps them directly in root, so city stays
        // reachable without the subgroup.
        AttributeDescriptorInterface[] orphans = root.removeAttributeGroups(new String[] {"address"});
        assertEquals("city", orphans[0].getName());
        assertEquals(0, root.getAttributeGroups().length);
        assertArrayEquals(new String[] {"city"}, root.getAttributeDescriptorNames(true));
    }

    @Test
    void replacingAndRemovingKeepsTheListsCurrent() {
        AttributeGroup root = group("root", "name", "age");
        AttributeDescriptor newName = new AttributeDescriptor("name");
        // Replacing keeps the old position: name stays first and the count stays at two.
        root.addAttributeDescriptor(newName, AttributeGroup.LAST_POSITION);
        root.setAttributeDescriptor(new AttributeDescriptor("age"));
        assertArrayEquals(new String[] {"name", "age"}, root.getAttributeDescriptorNames(false));
        assertEquals(2, root.count(false));
        assertSame(newName, root.getAttributeDescriptor("name", false));

        root.addAttributeGroup(group("address", "city"), AttributeGroup.LAST_POSITION);
        assertTrue(root.containsAttributeDescriptorNamed("city", true));
        // Adding a group with the name of an existing one replaces the whole group, so city goes
        // and zip comes in.
        root.addAttributeGroup(group("address", "zip"), AttributeGroup.LAST_POSITION);
        assertFalse(root.containsAttributeDescriptorNamed("city", true));
        assertArrayEquals(new String[] {"name", "age", "zip"}, root.getAttributeDescriptorNames(true));

        assertEquals(3, root.getAttributeDescriptors(true).length);
        assertTrue(root.removeAttributeDescriptor("zip", true));
        assertEquals(2, root.getAttributeDescriptors(true).length);
    }

    @Test
    void treeModelsShowTheSubgroups() {
        AttributeGroup root = group("root");
        AttributeGroup expert = group("expert");
        expert.setExpert(true);
        expert.addAttributeGroup(group("inner"), AttributeGroup.LAST_POSITION);
        root.addAttributeGroup(group("plain"), AttributeGroup.LAST_POSITION);
        root.addAttributeGroup(expert, AttributeGroup.LAST_POSITION);

        // With both flags true, the expert group appears as the second child, with its own
        // subgroup beneath it.
        TreeNode top = (TreeNode) EntityUtil.getAttributeGroupsTreeModel(root, true, true).getRoot();
        assertEquals(2, top.getChildCount());
        assertEquals("expert", ((AttributeGroupInterface) ((javax.swing.tree.DefaultMutableTreeNode) top.getChildAt(1)).getUserObject()).getName());
        assertEquals(1, top.getChildAt(1).getChildCount());
        // The two-argument call with false leaves the expert group out, which leaves a single
        // child.
        assertEquals(1, ((TreeNode) EntityUtil.getAttributeGroupsTreeModel(root, false).getRoot()).getChildCount());

        // The one-argument form yields no subgroups while root is not visible; after
        // setVisible(true), one subgroup shows.
        DefaultTreeModel hidden = EntityUtil.getAttributeGroupsTreeModel(root);
        assertEquals(0, hidden.getChildCount(hidden.getRoot()));
        root.setVisible(true);
        DefaultTreeModel shown = EntityUtil.getAttributeGroupsTreeModel(root);
        assertEquals(1, shown.getChildCount(shown.getRoot()));
    }
}
