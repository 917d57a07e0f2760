package com.tormefen.scrutinize.core.misc;

/**
 * Constant geometry for arrowheads, arrows and the view's axes. Coordinates are packed xyz,
 * indices go in triangles, and normals are given one per vertex, since the same indices address
 * them. An arrowhead is a cone on a round base, its base centred on the origin and its tip on +Z;
 * an arrow is a shaft from the origin along +Z, 0.009 long in all, with the arrowhead's cone and
 * base moved to the shaft's tip.
 */
public class Data
{
	private static final int SIDES = 8;
	private static final float RADIUS = 0.001f;
	private static final float HEAD_LENGTH = 0.003f;
	private static final float SHAFT_LENGTH = 0.006f;

	// Vertex 0 is the tip (cone) or the centre (base), 1 to SIDES the rim.
	public static final float[] arrowheadConeCoords = ring(HEAD_LENGTH, 0f);
	public static final float[] arrowheadBaseCoords = ring(0f, 0f);
	public static final float[] arrowConeCoords = ring(HEAD_LENGTH, SHAFT_LENGTH);
	public static final float[] arrowBaseCoords = ring(0f, SHAFT_LENGTH);

	public static final float[] arrowheadConeNormals = new float[3 * (SIDES + 1)];
	public static final float[] arrowheadBaseNormals = new float[3 * (SIDES + 1)];

	public static final int[] arrowheadConeIndices = new int[3 * SIDES];
	public static final int[] arrowheadBaseIndices = new int[3 * SIDES];

	public static final float[] arrowShaftCoords = {0f, 0f, 0f, 0f, 0f, SHAFT_LENGTH};

	static
	{
		double slope = Math.sqrt(HEAD_LENGTH * HEAD_LENGTH + RADIUS * RADIUS);
		arrowheadConeNormals[2] = 1f;
		arrowheadBaseNormals[2] = -1f;
		for (int i = 0; i < SIDES; i++)
		{
			double angle = 2 * Math.PI * i / SIDES;
			arrowheadConeNormals[3 * i + 3] = (float) (Math.cos(angle) * HEAD_LENGTH / slope);
			arrowheadConeNormals[3 * i + 4] = (float) (Math.sin(angle) * HEAD_LENGTH / slope);
			arrowheadConeNormals[3 * i + 5] = (float) (RADIUS / slope);
			arrowheadBaseNormals[3 * i + 5] = -1f;

			// Counter-clockwise seen from outside: the cone faces out, the base faces -Z.
			int next = (i + 1) % SIDES + 1;
			arrowheadConeIndices[3 * i] = i + 1;
			arrowheadConeIndices[3 * i + 1] = next;
			arrowheadBaseIndices[3 * i + 1] = next;
			arrowheadBaseIndices[3 * i + 2] = i + 1;
		}
	}

	/**
	 * The centre vertex at z0 + centreZ, then the rim at z0.
	 */
	private static float[] ring(float centreZ, float z0)
	{
		float[] coords = new float[3 * (SIDES + 1)];
		coords[2] = z0 + centreZ;
		for (int i = 0; i < SIDES; i++)
		{
			double angle = 2 * Math.PI * i / SIDES;
			coords[3 * i + 3] = (float) (RADIUS * Math.cos(angle));
			coords[3 * i + 4] = (float) (RADIUS * Math.sin(angle));
			coords[3 * i + 5] = z0;
		}
		return coords;
	}
}
