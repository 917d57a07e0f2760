/*
 * Base node carrying only an integer object ID, assigned by its constructor.
 */
package com.tormefen.scrutinize.core.graphics.anfy;

public class AnfyNode
{
	public int obj = 0;  // node's object ID

	public AnfyNode ( int obj )
	                 
	{
		this.obj = obj;
	}
}
