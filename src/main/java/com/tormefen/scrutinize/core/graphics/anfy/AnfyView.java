package com.tormefen.scrutinize.core.graphics.anfy;

public class AnfyView extends AnfyNode
{
	public Object ggPanel = null; // GG panel for this view

	/**
	 * Any object is accepted as the panel, and null is stored as given.
	 */
	public AnfyView ( int obj, Object ggPanel )
	                 
	{
		super(obj);
		this.ggPanel = ggPanel;
	}
}
