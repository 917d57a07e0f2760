/*
 * Writes one string property onto a node and every node below it, using a preorder scene
 * traversal. setProperty stores the key and value in fields before traversing, because visit reads
 * them for each node.
 */
package com.tormefen.scrutinize.core.graphics;

public class GPropertySetter extends GSceneTraverser {
	//-------------------------------------------------------
	String propertyKey;
	String propertyVal;
	//-------------------------------------------------------
	void setProperty (GNode root, String propertyKey, String propertyVal) {
		this.propertyKey = propertyKey;
		this.propertyVal = propertyVal;
		setRoot(root);
		doit(SCAN_TYPE_PREORDER, SCAN_SPECIFIED_ROOT);
	}
	//-------------------------------------------------------
	public GPropertySetter (GScene scene) {
		super(scene);
		propertyKey = null;
		propertyVal = null;
	}
	//-------------------------------------------------------
	public int visit (GNode node) {
		// Uses setPropertyBasic on each visited node, with the key and value left in the fields by
		// setProperty.
		node.setPropertyBasic(propertyKey, propertyVal);
		return SCAN_CONTROL_CONTINUE;
	}
	//-------------------------------------------------------
}
