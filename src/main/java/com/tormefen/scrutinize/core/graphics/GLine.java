/*
 * Primitive for a single segment read from the first six floats of its coordinate array. Only the
 * line iterator is supported; the point and triangle iterators return null. On relink it asks the
 * graphics gate for a line entity when it has none.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.math.Seg3d;
import com.tormefen.scrutinize.core.math.Vec3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
* Primitive holding a single line segment.
*/
public final class GLine extends GPrimitive
{
    public String toString()
    {
        String ret = super.toString() + "\n";

        // Every coordinate is printed, including any beyond the six the segment uses.
        float[] coords = getCoords();

        for (int i = 0; i < coords.length; i++)
        {
            ret += "    coords[" + i + "]=" + coords[i] + "\n";
        }

        return ret;
    }


    public GLine() {super();}


    public GLine(GLine source)
    {
        super(source);
    }


    public GLine(GScene scene, float[] coords, Object ggEntity)
    {
        super(scene, coords, ggEntity);
    }


    public Iterator getPointIterator()
    {
        return null;
    }


    public Iterator getTriangleIterator()
    {
        return null;
    }


    public CoreEntity backup()
    {
        return new GLine(this);
    }


    public void relink()
    {
        GraphicsGate gg = getGraphicsGate();

        // An existing entity is kept, so the gate is called at most once per primitive until its
        // entity is cleared.
        if (getGGEntity() == null)
            setGGEntity(gg.createGLine(getCoords()));

        super.relink();
    }


    public Iterator getLineIterator() {return(new GLineLineIterator());}
    private class GLineLineIterator implements Iterator
    {
        private int         counter = 0;
        private float[]     coords = GLine.this.getCoords();

        public boolean hasNext()
        {
            // The counter is 0 only before the first next, so exactly one segment is yielded.
            return(counter == 0);
        }

        public Object next() throws NoSuchElementException
        {
            if (counter != 0)
            {
                throw new NoSuchElementException();
            }

            counter++;

            // Floats 0 to 2 give the start and 3 to 5 the end; fewer than six floats throws
            // ArrayIndexOutOfBoundsException here.
            return(new Seg3d(new Vec3d(coords[0], coords[1], coords[2]),
                            new Vec3d(coords[3], coords[4], coords[5])));
        }

        public void remove() throws UnsupportedOperationException, IllegalStateException
        {
            throw new UnsupportedOperationException();
        }
    }
}
