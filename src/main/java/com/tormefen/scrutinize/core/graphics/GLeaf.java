/*
 * Scene-graph leaf that owns an array of primitives. It copies that array for backup, trades it
 * with another leaf in swap, and passes parsed "rgb" and "size" property values to the graphics
 * gate. On relink it relinks each primitive before its own relink runs.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.misc.SimpleParser;

/**
* Leaf node of the scene graph.
*/
public final class GLeaf extends GNode
{
    /**
     * May be null; toString and relink test for null before looping. The array constructor stores
     * the caller's array itself, not a copy.
     */
    private GPrimitive[]        pm_prims = null;    // prims associated w/ this leaf

    /**
     * One parser is shared by every leaf, so each parse call must be followed straight away by its
     * getter before another parse overwrites the result.
     */
    private static SimpleParser parser = new SimpleParser();



    public String toString()
    {
        String ret = super.toString() + "\n";

        for (int i = 0; pm_prims != null && i < pm_prims.length; i++)
        {
            ret += "  prims[" + i + "]=" + pm_prims[i].toString() + "\n";
        }

        return ret;
    }


    public GLeaf() {}


    public GLeaf(GLeaf source)
    {
        super(source);

        // The clone is a new array holding the same GPrimitive objects.
        pm_prims = (source.pm_prims == null) ? null : source.pm_prims.clone();
    }


    public GLeaf(String name, GScene scene, GPrimitive prim, Object ggEntity)
    {
        super(name, scene, ggEntity);
        pm_prims = new GPrimitive[1];
        pm_prims[0] = prim;
    }


    public GLeaf(String name, GScene scene, GPrimitive[] prims, Object ggEntity)
    {
        super(name, scene, ggEntity);

        pm_prims = prims;
    }


    public GPrimitive[] getPrims()
    {
        return pm_prims;
    }


    public void swap(CoreEntity source)
    {
        super.swap(source);

        GLeaf other = (GLeaf)source;

        GPrimitive[] temp = pm_prims;
        pm_prims = other.pm_prims;
        other.pm_prims = temp;
    }


    public CoreEntity backup()
    {
        return new GLeaf(this);
    }


    public void setPropertyBasic(String propertyKey, String propertyVal)
    {
        super.setPropertyBasic(propertyKey, propertyVal);

        GraphicsGate gg = getGraphicsGate();

        // Keys other than these two only reach the superclass. A value that fails to parse is
        // dropped without notice.
        if (propertyKey.equals("rgb"))
        {
            if (parser.parseRgb(propertyVal))
                gg.setLeafColor(this, parser.getRgb());
        }
        else if (propertyKey.equals("size"))
        {
            if (parser.parseFloat(propertyVal))
                gg.setLeafSize(this, parser.getFloat());
        }
    }


    public void relink()
    {
        for (int i = 0; pm_prims != null && i < pm_prims.length; i++)
            pm_prims[i].relink();

        super.relink();
    }
}
