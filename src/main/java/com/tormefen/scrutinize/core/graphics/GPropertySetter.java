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
		doit(0, 4);
	}
	//-------------------------------------------------------
	public GPropertySetter (GScene scene) {
		super(scene);
		propertyKey = null;
		propertyVal = null;
	}
	//-------------------------------------------------------
	public int visit (GNode node) {
		// Every visited node gets the same key and value, and the traversal always gets 0 back.
		node.setPropertyBasic(propertyKey, propertyVal);
		return 0;
	}
	//-------------------------------------------------------
}
