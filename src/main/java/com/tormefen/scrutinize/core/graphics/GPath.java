package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.math.Tfm3d;

import java.util.Stack;

/** Path to a GNode from the root of a GCore graph.
 */
public class GPath {
	//-------------------
	//   -- Members --   
	//-------------------
	private Stack nodeStack = new Stack();

	//-----------------------
	//   -- Construction --   
	//-----------------------
	public GPath() {
		super();
	}
	/**
	 * Stack.clone makes a new stack holding the same GNode objects, so pushing or popping on one
	 * path leaves the other unchanged.
	 */
	public GPath(GPath p) {
		this.nodeStack = (Stack)p.nodeStack.clone();
	}


	/** Add node.
	 * @param node		The GNode to add
	 */
	public void push(GNode node) {
		nodeStack.push(node);
	}
	public GNode pop() {
	    return (GNode)nodeStack.pop();
	}
    
    /** Get transform.
     * @return Cumulative transform
     */
    public Tfm3d getTransform() {
        Tfm3d totalTfm = new Tfm3d();
        
        int n = getNodeCount();
        // Index 0 is the root and the last index is the terminal node. Transforms are concatenated
        // from the terminal node back up to the root.
        for (int i = n - 1; i >= 0; --i) {
            totalTfm.concatenate(getNode(i).getTransform());
        }
        return totalTfm;
    }

	/** Get path depth.
	 * @return		The path depth
	 */
	public int getNodeCount() {
		return nodeStack.size();
	}


	/** Get name of node at <code>i</code>-th level.
	 * @param i			The level in the tree
	 * @return 			The node's name
	 */	
	public String getNodeName(int i) {
		return getNode(i).getName();
	}

	/** Convert the sequence to a string.
	 * @return a string of the form "/x/y/z"
	 */
	public String toString() {
		// Index 0 is the root and prints as "/". Deeper names each get a leading slash, so root,
		// a, b gives "/a/b", and an empty path gives "".
		int n = getNodeCount();
		
		if (n == 0) {
			return "";
		}
		if (n == 1) {
			return "/";
		}
		
		String s = new String();
		
		for (int i = 1; i < n; ++i) {	// skip "/"
			s = new StringBuffer().append(s).append("/").append(getNodeName(i)).toString();
		}
		
		return s;
	}

	/** Get node at <code>i</code>-th level.
	 * @param i			The level in the tree
	 * @return 			The GNode
	 */	
	public GNode getNode(int i) {
		return (GNode)nodeStack.elementAt(i);
	}


	/** Get name of terminal node.
	 * @return 			Name of terminal node
	 */	
	public String getTerminalNodeName() {
		return getTerminalNode().getName();
	}


	/** Duplicate.
	 * Simple helper method
	 */
	public GPath duplicate() {
		return new GPath(this);
	}


	/** Equals? 
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if (o == null) {
			return false;
		}

		GPath rhs = (GPath)o;
		
		if (this.nodeStack == rhs.nodeStack) {
			return true;
		}		

		if (this.nodeStack != null) {
			// Stack.equals compares elements in order, so two paths built separately through the
			// same nodes are equal.
			return this.nodeStack.equals(rhs.nodeStack);
		} else {
			return false;
		}
	}


	/** Get the terminal node in sequence.
	 * Ie, return the last GNode.
	 * @return 			The GNode at the end of the sequence
	 */
	public GNode getTerminalNode() {
		// The path must not be empty, since Stack.peek throws EmptyStackException on an empty
		// stack.
		return (GNode)nodeStack.peek();
	}

	public void clear() {
		nodeStack.clear();
	}

	/** Get parent path sequence.
	 * Parent is determined as with a filesystem.
	 * @return	A new <code>GPath</code> without the terminal node; <code>null</code> if the terminal node is null
	 */
	public GPath getParentPath() {
		GPath parentPath = duplicate();
		// Null comes back only when the terminal entry is null. An empty path throws
		// EmptyStackException from pop.
		if (parentPath.nodeStack.pop() != null) {
			return parentPath;
		} else {
			return null;
		}
	}
}
