/*
 * Walks a scene graph depth-first and calls the abstract visit on each node, either before its
 * children (preorder) or after them (postorder). preVisit pushes each node onto a shared GPath and
 * postVisit pops it, so during visit the path holds the chain from the current root down to that
 * node. The int returned by visit steers the walk: continue goes on, stop ends work on that node's
 * subtree, and abort unwinds the whole walk with false. doit runs the walk over the scene's roots,
 * or over a root given through setRoot, as selected by a bit mask.
 */
package com.tormefen.scrutinize.core.graphics;

public abstract class GSceneTraverser
{
	/**
	 * Only preorder is tested for in doit; any other value runs a postorder walk.
	 */
	public static final int SCAN_TYPE_PREORDER = 0;
	public static final int SCAN_TYPE_POSTORDER = 1;

	public static final int SCAN_CONTROL_CONTINUE = 0;
	public static final int SCAN_CONTROL_STOP = 1;
	public static final int SCAN_CONTROL_ABORT = 2;

	/**
	 * Bit flags that can be combined; for example 5 scans the ass root and then the root given to
	 * setRoot.
	 */
	public static final int SCAN_ASS_ROOT = 1;
	public static final int SCAN_FEEDBACK_ROOT = 2;
	public static final int SCAN_SPECIFIED_ROOT = 4;
	public static final int SCAN_ALL_ROOTS = SCAN_ASS_ROOT | SCAN_FEEDBACK_ROOT;

	//////////////////////////////////////////////////////////////
	/////////////////////////  MEMBERS ///////////////////////////
	////////////////////////////////////////////////////////////
	private GScene scene = null;
	/**
	 * Holds the nodes from the current root to the node being visited; a subclass that overrides
	 * preVisit or postVisit must keep the push and pop paired.
	 */
	private GPath path = new GPath();
	/**
	 * Read only when SCAN_SPECIFIED_ROOT is set; a null root is skipped as an empty tree.
	 */
	private GNode root = null;

	//////////////////////////////////////////////////////////////
	////////////////////  PRIVATE METHODS ///////////////////////
	////////////////////////////////////////////////////////////
	private boolean doitPreorder(GNode node)
	{
		if (node == null)
			return true;

		preVisit(node);
		// An unknown return code counts as continue, because only stop and abort have cases.
		switch (visit(node))
		{
		case SCAN_CONTROL_STOP:
			postVisit(node);
			return true;
		case SCAN_CONTROL_ABORT:
			// postVisit is not called, so on abort the path still ends at this node and its
			// ancestors.
			return false;
		}

		// continue
		if (node instanceof GGroup)
		{
			GGroup group = (GGroup)node;
			int n = group.getNumChildren();
			for (int i = 0; i < n; i++)
			{
				GNode child = group.getChild(i);
				// An abort anywhere below ends every level at once, skipping remaining siblings
				// and all pending postVisit calls.
				if (!doitPreorder(child))
					return false;
			}
		}

		postVisit(node);
		return true;
	}

	//////////////////////////////////////////////////////////////
	///////////////////////  PUBLIC METHODS /////////////////////
	////////////////////////////////////////////////////////////
	public GSceneTraverser(GScene scene)
	{
		this.scene = scene;
	}

	public GNode getRoot()
	{
		return root;
	}

	public void setRoot(GNode root)
	{
		this.root = root;
	}

	public GScene getScene()
	{
		return scene;
	}

	public void postVisit(GNode node)
	{
		path.pop();
	}

	/**
	 * Roots are walked in a fixed order: ass, then feedback, then the specified root. Stop only
	 * ends one subtree, while abort also skips the roots that follow.
	 */
	public boolean doit(int scanType, int scanWhat)
	{
		if (scanType == SCAN_TYPE_PREORDER)
		{
			if ((scanWhat & SCAN_ASS_ROOT) != 0)
				if (!doitPreorder(scene.getAssRoot()))
					return false;
			if ((scanWhat & SCAN_FEEDBACK_ROOT) != 0)
				if (!doitPreorder(scene.getFeedbackRoot()))
					return false;
			if ((scanWhat & SCAN_SPECIFIED_ROOT) != 0)
				if (!doitPreorder(getRoot()))
					return false;
		}
		else
		{
			if ((scanWhat & SCAN_ASS_ROOT) != 0)
				if (!doitPostorder(scene.getAssRoot()))
					return false;
			if ((scanWhat & SCAN_FEEDBACK_ROOT) != 0)
				if (!doitPostorder(scene.getFeedbackRoot()))
					return false;
			if ((scanWhat & SCAN_SPECIFIED_ROOT) != 0)
				if (!doitPostorder(getRoot()))
					return false;
		}

		return true;
	}

	public GPath getPath()
	{
		return path;
	}

	private boolean doitPostorder(GNode node)
	{
		if (node == null)
			return true;

		preVisit(node);
		if (node instanceof GGroup)
		{
			GGroup group = (GGroup)node;
			int n = group.getNumChildren();
			for (int i = 0; i < n; i++)
			{
				GNode child = group.getChild(i);
				if (!doitPostorder(child))
					return false;
			}
		}

		// Children are already visited here, so stop acts the same as continue.
		switch (visit(node))
		{
		case SCAN_CONTROL_STOP:
		{
			postVisit(node);
			return true;
		}
		case SCAN_CONTROL_ABORT:
			return false;
		}

		// continue
		postVisit(node);
		return true;
	}

	/**
	 * Returns one of the SCAN_CONTROL values; getPath() gives the node's ancestry during this
	 * call.
	 */
	public abstract int visit(GNode node);
	public void preVisit(GNode node)
	{
		path.push(node);
	}
}
