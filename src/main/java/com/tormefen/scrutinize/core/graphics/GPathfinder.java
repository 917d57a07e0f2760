package com.tormefen.scrutinize.core.graphics;

import java.util.Stack;
import java.util.StringTokenizer;

/** Find a path to a specific place in a GCore tree.
 */
public class GPathfinder extends GSceneTraverser {
    private String pathname;

    private Stack nodeNameStack = new Stack();

    public GPathfinder(GScene scene, String pathname) {
        super(scene);
        
        this.pathname = pathname;
    }

    /**
     * Find the specified path.
     * @return true if the path was found; false otherwise
     */
    boolean findPath() {
        // StringTokenizer skips empty tokens, so "/a//b" and "a/b" both give a, b. The root is
        // pushed as "/" and is compared against the root node's name.
        StringTokenizer st = new StringTokenizer(pathname, "/");

        //  ---------------------------------
        //  Split the path into node names
        //  ---------------------------------
        nodeNameStack.clear();
        nodeNameStack.push("/");    // root
        while(st.hasMoreTokens()) {
            nodeNameStack.push(st.nextToken());
        }

        //  Start at root
        //  -------------
        return !doit(SCAN_TYPE_PREORDER, SCAN_ASS_ROOT);
    }

    public int visit(GNode node) {
	    // Depth 0 is the root. For "/a/b" the names are "/", "a", "b", so a match at depth 2 is
	    // the complete path and returns SCAN_CONTROL_ABORT.
	    int depth = getPath().getNodeCount() - 1;
        
        //  Check each node name
        if (!nodeNameStack.elementAt(depth).equals(getPath().getNodeName(depth))) {
            return SCAN_CONTROL_STOP;
        }

        //  Is it the complete path?
        if (depth == nodeNameStack.size() - 1) {
            return SCAN_CONTROL_ABORT;
        }
        return SCAN_CONTROL_CONTINUE;
    }
}
