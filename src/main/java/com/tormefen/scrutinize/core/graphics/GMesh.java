/*
 * Indexed triangle mesh: coordinates hold x, y, z per vertex, and indices hold three vertex
 * numbers per triangle. Normals are only stored, printed, copied and passed to the graphics gate.
 * The copy constructor clones the normals and index arrays, swap trades them with another mesh,
 * and relink builds a gate mesh from coordinates, normals and indices when no entity is set. Only
 * the triangle iterator is supported; the point and line iterators return null.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.math.Tri3d;
import com.tormefen.scrutinize.core.math.Vec3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
* Primitive holding an indexed triangle mesh.
*/
public final class GMesh extends GPrimitive
{
    private float[]             pm_normals = null;          // normals associated w/ this mesh
    /**
     * Each entry is a vertex number, not a float offset; vertex n sits at coords[3n] to coords[3n
     * + 2].
     */
    int[]               pm_indices = null;


    public String toString()
    {
        String ret = super.toString() + "\n";

        float[] coords = getCoords();
        // Each array is tested for null, so a mesh missing any of them still prints.
        for (int i = 0; coords != null && i < coords.length; i++)
        {
            ret += "    coords[" + i + "]=" + coords[i] + "\n";
        }

        float[] normals = pm_normals;
        for (int i = 0; normals != null && i < normals.length; i++)
        {
            ret += "    normals[" + i + "]=" + normals[i] + "\n";
        }

        int[] indices = pm_indices;
        for (int i = 0; indices != null && i < indices.length; i++)
        {
            ret += "    indices[" + i + "]=" + indices[i] + "\n";
        }

        return ret;
    }


    public GMesh() {}


    public GMesh(GMesh source)
    {
        super(source);

        // Both arrays hold primitives, so cloning gives a backup that later edits to this mesh's
        // arrays do not reach.
        pm_normals = (source.pm_normals == null) ? null : source.pm_normals.clone();
        pm_indices = (source.pm_indices == null) ? null : source.pm_indices.clone();
    }


    public GMesh(GScene scene, float[] coords, float[] normals, int[] indices, Object ggEntity)
    {
        super(scene, coords, ggEntity);
        // These arrays are stored as given, so the caller and the mesh share them.
        pm_normals = normals;
        pm_indices = indices;
    }


    public void swap(CoreEntity source)
    {
        super.swap(source);

        GMesh other = (GMesh)source;

        float[] temp = pm_normals;
        pm_normals = other.pm_normals;
        other.pm_normals = temp;

        int[] temp1 = pm_indices;
        pm_indices = other.pm_indices;
        other.pm_indices = temp1;
    }


    public Iterator getPointIterator()
    {
        return null;
    }


    public Iterator getTriangleIterator()
    {
        return(new GMeshTriangleIterator());
    }


    public CoreEntity backup()
    {
        return new GMesh(this);
    }


    public void relink()
    {
        GraphicsGate gg = getGraphicsGate();

        // Normals and indices go to the gate as they are, with no check that they match the
        // coordinates.
        if (getGGEntity() == null)
            setGGEntity(gg.createGMesh(getCoords(), pm_normals, pm_indices));

        super.relink();
    }


    public Iterator getLineIterator()
    {
        return null;
    }


    private class GMeshTriangleIterator implements Iterator
    {
        private int                 counter = 0;
        /**
         * Coordinates are captured once, but pm_indices is read from the mesh on every call, so a
         * swap during iteration changes the indices while the old coordinates stay.
         */
        private float[]     coords = getCoords();

        public boolean hasNext()
        {
            // A null index array makes this throw NullPointerException; leftover entries after the
            // last full group of three are ignored.
            int ntris = (pm_indices.length / 3);

            if (counter >= ntris)
            {
                return(false);
            }

            return(true);
        }

        public Object next() throws NoSuchElementException
        {
            int ntris = (pm_indices.length / 3);

            if (counter >= ntris)
            {
                throw new NoSuchElementException();
            }

            // obtain the indices into the coords for the next Tri
            int indx0 = pm_indices[counter * 3];
            // With indices {0,1,2, 2,1,3}, counter 1 reads entries 3 to 5, giving vertices 2, 1
            // and 3.
            int indx1 = pm_indices[counter * 3 + 1];
            int indx2 = pm_indices[counter * 3 + 2];

            // Vertex 2 reads coords[6] to coords[8]; an index beyond the vertex count throws
            // ArrayIndexOutOfBoundsException.
            Tri3d curTri = new Tri3d(
                new Vec3d(coords[3 * indx0], coords[3 * indx0 + 1], coords[3 * indx0 + 2]),
                new Vec3d(coords[3 * indx1], coords[3 * indx1 + 1], coords[3 * indx1 + 2]),
                new Vec3d(coords[3 * indx2], coords[3 * indx2 + 1], coords[3 * indx2 + 2]) );

            counter++;

            return(curTri);
        }

        public void remove() throws UnsupportedOperationException, IllegalStateException
        {
            throw new UnsupportedOperationException();
        }
    }
}
