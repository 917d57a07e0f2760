package com.tormefen.scrutinize.core.graphics.anfy;

/**
 * Adds material fields and a prim type to the node; both material IDs start at 0.
 */
public class AnfyPrim extends AnfyNode
{
	public int mat = 0;                       // material ID

	public int savedMat = 0;                  // saved material ID
	public int type = 0;                      // prim type

	public AnfyPrim ( int obj, int type )
	                 
	{
		super(obj);
		this.type = type;
	}
}
