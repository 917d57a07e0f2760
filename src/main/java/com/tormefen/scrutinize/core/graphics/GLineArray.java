/*
 * Primitive for many segments stored six floats apiece in one coordinate array. Its line iterator
 * returns one Seg3d per group of six floats; the point and triangle iterators return null. Backup
 * copies through the copy constructor, and relink asks the graphics gate for a line-array entity
 * only when none is set.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.math.Seg3d;
import com.tormefen.scrutinize.core.math.Vec3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
* Primitive holding an array of line segments, six coordinates per segment.
*/
public final class GLineArray extends GPrimitive
{
    public String toString()
    {
        String ret = super.toString() + "\n";

        float[] coords = getCoords();

        for (int i = 0; i < coords.length; i++)
        {
            ret += "    coords[" + i + "]=" + coords[i] + "\n";
        }

        return ret;
    }


    public GLineArray() {super();}


    public GLineArray(GLineArray source)
    {
        super(source);
    }


    public GLineArray(GScene scene, float[] coords, Object ggEntity)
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
        return new GLineArray(this);
    }


    public void relink()
    {
        GraphicsGate gg = getGraphicsGate();

        if (getGGEntity() == null)
            setGGEntity(gg.createGLineArray(getCoords()));

        super.relink();
    }


    public Iterator getLineIterator() {return(new GLineArrayLineIterator());}
    private class GLineArrayLineIterator implements Iterator
    {
        private transient int counter = 0;
        /**
         * The array reference is taken when the iterator is created, so a later change of array on
         * the primitive is not seen.
         */
        private float[] coords = GLineArray.this.getCoords();

        public boolean hasNext()
        {
            // Integer division drops a partial group: 14 floats give 2 segments and the last 2
            // floats are ignored.
            int nsegs = (coords.length / 6);

            if (counter >= nsegs)
            {
                return(false);
            }

            return(true);
        }

        public Object next() throws NoSuchElementException
        {
            int nsegs = (coords.length / 6);

            // A call past the last segment throws instead of returning null.
            if (counter >= nsegs)
            {
                throw new NoSuchElementException();
            }

            // The second segment (counter 1) starts at index 6 and reads coords[6] to coords[11].
            int indx = counter * 6;

            Seg3d curSeg = new Seg3d(new Vec3d(coords[indx], coords[indx + 1], coords[indx + 2]),
                                    new Vec3d(coords[indx + 3], coords[indx + 4], coords[indx + 5]) );

            counter++;
            return(curSeg);
        }

        public void remove() throws UnsupportedOperationException, IllegalStateException
        {
            throw new UnsupportedOperationException();
        }
    }
}
