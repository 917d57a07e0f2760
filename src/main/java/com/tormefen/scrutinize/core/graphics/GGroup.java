package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;

import java.util.ArrayList;

/**
* Node which is part of the scene graph and which contains some grouping
* of other nodes.
*/
public abstract class GGroup extends GNode
{
    private static final int DEFAULT_SIZE = 10;


    // instance variables -------------------------------------------------

    private ArrayList pm_children = new ArrayList(DEFAULT_SIZE); // children of this node



    /**
    * Returns a reference to child with the specified name. If no such child
    * exists, null is returned.
    *
    * @param   name name of the child we are trying to retrieve
    */
    public GNode getChild(String name)
    {
        // A null name matches nothing. Every child must have a non-null name, since getName() is
        // dereferenced.
        if (name == null) return null;

        int sz = pm_children.size();
        for (int i = 0; i < sz; i++)
        {
            GNode child = (GNode)pm_children.get(i);
            if (child.getName().equals(name)) return child;
        }

        return null;
    }


    public GNode getChild(int i)
    {
        return (GNode)pm_children.get(i);
    }


    public GGroup() {}


    public GGroup(GGroup source)
    {
        super(source);
        // ArrayList.clone is shallow: the copy gets a new list holding the same child nodes.
        pm_children = (ArrayList)source.pm_children.clone();
    }


    public GGroup(String name, GScene scene, Object ggEntity)
    {
        super(name, scene, ggEntity);
    }


    public int getNumChildren()
    {
        return pm_children.size();
    }


    public void removeChild(GNode child)
    {
        // The change is logged even when the child is not in the list.
        logChange();
        pm_children.remove(child);
    }


    public void removeAllChildren()
    {
        int n = getNumChildren();
        // Walking from the end means each removal leaves the indices still to visit unchanged.
        for (int i = n - 1; i >= 0; i--)
            removeChild(getChild(i));
    }


    public void swap(CoreEntity source)
    {
        super.swap(source);

        GGroup other = (GGroup)source;

        ArrayList temp = pm_children;
        pm_children = other.pm_children;
        other.pm_children = temp;
    }


    public void addChild(GNode child)
    {
        // A child whose name is already present replaces the old one. The new child goes to the
        // end of the list, not to the old one's position.
        logChange();

        // check if the child we are trying to add is already present in here;
        // if it is, get rid of it and add the new one

        GNode oldChild = this.getChild(child.getName());

        if (oldChild != null)
            removeChild(oldChild);

        pm_children.add(child);
    }
}
