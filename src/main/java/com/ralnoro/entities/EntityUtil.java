/*
 * Static helpers for entities and attribute descriptors. The main job is to turn a hierarchy of
 * attribute groups into a Swing tree model whose root node holds the given group. Each group's
 * subgroups become child nodes, recursively, optionally leaving out expert groups. Child nodes are
 * either appended or inserted at the front. A few string constants and small helpers for maps and
 * supplemental properties come with them.
 */
package com.ralnoro.entities;

import com.ralnoro.codepolicy.SASScope;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Provides a static utility class for commonly used methods
 * used in support of Entities and AttributeDescriptors
 *
 */
@SASScope
public class EntityUtil {

	/**
	 * Fixed string names; this class only defines them and never uses them itself.
	 */
	public static final String PROMPT_VALUE_UPCASED = "promptValueUpperCased";
	public static final String PROMPT_VALUES_DISPLAY_FORMATTED =
	"promptValuesDisplayFormatted";
	public static final String MULTIPLE_PROMPT_VALUES_SELECTABLE =
	"multiplePromptValuesSelectable";

	public static final String MULTI_VALUE_STRUCTURED = "multiValueStructured"
     ;
	public static final String SAS_EDITOR_EXTENDED_PROPERTIES =
	"SASEditorExtendedProperties";

	public static final String SAS_EDITOR_INSTRUCTION_TEXT =
	"SASEditorInstructionText";

	/**
	 * getAttributeGroupsTreeModel
	 * <p>
	 * Given an attribute group with all attributes, build a tree on
	 * attribute groups. Subgroups are only added if the group is visible.
	 *
	 * @param AttributeGroupInterface agi, the non root attribute group
	 * @return DefaultTreeModel, with all children groups added as
	 * DefaultMutableTreeNodes.
	 */
	public static DefaultTreeModel getAttributeGroupsTreeModel(
	AttributeGroupInterface agi) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(agi);
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		// Only this overload checks visibility, and only on the top group. A hidden group gets a
		// model with just the root node, and visibility of subgroups is never checked.
		if (agi.isVisible()) {
			// With false, expert groups are left out and each child is inserted at the front,
			// which reverses the order of the groups.
			addSubgroupAsNode(root, agi, false, false);
		}
		return treeModel;
	}


	/**
	 * getAttributeGroupsTreeModel
	 * <p>
	 * Given an attribute group with all attributes, build a tree on
	 * attribute groups.
	 *
	 * @param agi AttributeGroupInterface, the non root attribute group
	 * @param displayExpert boolean, if false suppresses display of expert attributes
	 * @param addNodesToEndOfGroup boolean, determines how new nodes are added.
	 * @return DefaultTreeModel, with all children groups added as
	 * DefaultMutableTreeNodes.
	 */
    @SASScope
	public static DefaultTreeModel getAttributeGroupsTreeModel(
	                               AttributeGroupInterface agi,
                                   boolean displayExpert,
                                   boolean addNodesToEndOfGroup) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(agi);
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
        // Unlike the one-argument overload, this one fills in subgroups whether or not the top
        // group is visible.
        addSubgroupAsNode(root, agi, displayExpert, addNodesToEndOfGroup);

		return treeModel;
	}


	/**
	 * getAttributeGroupsTreeModel
	 * <p>
	 * Given an attribute group with all attributes, build a tree on
	 * attribute groups.
	 *
	 * @param agi AttributeGroupInterface, the non root attribute group
	 * @param displayExpert boolean, if false suppresses display of expert attributes
	 * @return DefaultTreeModel, with all children groups added as
	 * DefaultMutableTreeNodes.
	 */
	public static DefaultTreeModel getAttributeGroupsTreeModel(
	                                    AttributeGroupInterface agi,
	                                    boolean displayExpert) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(agi);
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		addSubgroupAsNode(root, agi, displayExpert, false);

		return treeModel;
	}

	/**
	 * addSubgroupAsNode
	 * <p>
	 * recursive method that adds the subgroups of the input attribute group
	 * as child nodes of parentNode, and then makes a call to itself
	 * for each subgroup's attribute subgroups
	 * <p>
	 * @param parentNode DefaultMutableTreeNode
	 * @param agi AttributeGroupInterface
	 */
    protected static void addSubgroupAsNode(
	        DefaultMutableTreeNode parentNode, AttributeGroupInterface agi,
            boolean displayExpert, boolean addNodesToEndOfGroup) {
		AttributeGroupInterface[] subgroups = agi.getAttributeGroups();
		int subgroupSize = subgroups.length;
		DefaultMutableTreeNode newNode = null;

		for (int i = 0; i < subgroupSize; ++i) {
			// With displayExpert true every subgroup is added; otherwise expert subgroups are
			// skipped.
			if ((displayExpert) ||
			(!displayExpert && !(subgroups[i].isExpert()))) {
				newNode = new DefaultMutableTreeNode(subgroups[i]);
				// Appending keeps the order of getAttributeGroups. Inserting at index 0 reverses
				// it, so subgroups [A, B, C] become children C, B, A.
				if (addNodesToEndOfGroup)        
                    parentNode.add(newNode);
                else
                    parentNode.insert(newNode,0);
				// Recursion happens only under a node that was added, so a skipped expert group
				// also drops its whole subtree.
				addSubgroupAsNode(newNode, subgroups[i], displayExpert,
                                  addNodesToEndOfGroup);
			}
		}
	}

	/**
	 * addSubgroupAsNode
	 * <p>
	 * recursive method that adds the subgroups of the input attribute group
	 * as child nodes of parentNode, and then makes a call to itself
	 * for each subgroup's attribute subgroups
	 * <p>
	 * @param parentNode DefaultMutableTreeNode
	 * @param agi AttributeGroupInterface
	 * @param displayExpert boolean
	 */
    protected static void addSubgroupAsNode(
	DefaultMutableTreeNode parentNode, AttributeGroupInterface agi,
	boolean displayExpert) {
        // Always inserts at the front, which reverses each level's order as in the four-argument
        // form.
        addSubgroupAsNode(parentNode, agi, displayExpert, false);
	}

	/**
	 * newMap
	 * <p>
	 * Returns a Map that has a default capacity of 8.
	 *
	 * @return Map, initiated with a default capacity of 8.
	 */
	public static Map newMap() {
		// A new map each call, with initial capacity 8 so a few entries can be added before the
		// table grows.
		return new HashMap(8);
	}

	/**
	 * attributeDescriptorHasSupplementalProperty(adi, propertyName)
	 * Utility method that determines whether or not an AttributeDescriptorInterface
     * has a supplemental property or not.  If a getSupplementalProperty(propName) throws
     * an IllegalArgumentException (IAE) it is taken to mean that the
     * AttributeDescriptorInterface does not have a supplemental property of that name.
	 * <p>
	 * @param adi AttributeDescriptorInterface
     * @param propertyName String, name of the supplemental property on adi
     * @return boolean, true if not an IAE
	 */
    public static boolean attributeDescriptorHasSupplementalProperty(
            AttributeDescriptorInterface adi, String propertyName) {
        try {
            // The return value is ignored; only the exception matters. Any exception other than
            // IllegalArgumentException propagates to the caller.
            adi.getSupplementalProperty(propertyName);
            return true;
        }
        catch (IllegalArgumentException iae) {
            return false;
        }
    }
}
