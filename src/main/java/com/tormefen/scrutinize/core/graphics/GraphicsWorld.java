/*
 * Picks the graphics gate to use from the universe's "graphicsGate" property and keeps the one
 * scene and active view that this gate creates. initialize has to run before reset, getScene or
 * getActiveView are useful, since scene and view stay null until then. Within initialize the gate
 * sets up its debug output first, then builds the scene, and the view is built from that scene.
 * reset puts the scene, the view and the pick radius back to their start values but keeps the
 * gate.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreObject;
import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.graphics.commands.GraphicsCommand;
import com.tormefen.scrutinize.core.graphics.events.GraphicsEvent;
import com.tormefen.scrutinize.core.graphics.j3d.immediate.J3dImmediateGate;

public class GraphicsWorld extends CoreObject
{
	//////////////////////////////////////////////////////////////
	/////////////////////////////  STATIC ////////////////////////
	////////////////////////////////////////////////////////////
	public static final int DEFAULT_PICK_RADIUS =5;

	//////////////////////////////////////////////////////////////
	/////////////////////////////  MEMBERS ///////////////////////
	////////////////////////////////////////////////////////////
	private GraphicsGate graphicsGate = null;

	private GScene scene = null;
	private GView activeView = null;

	/**
	 * Restored to DEFAULT_PICK_RADIUS (5) by reset.
	 */
	private int pickRadius = DEFAULT_PICK_RADIUS;

	//////////////////////////////////////////////////////////////
	///////////////////////  PUBLIC METHODS /////////////////////
	////////////////////////////////////////////////////////////
	public int getPickRadius()
	{
		return pickRadius;
	}

	public void initialize()
	{
		// A missing property falls back to J3dImmediate, and the names are matched without regard
		// to case, so "j3dmixed" selects the mixed gate.
		String ggate = getUniverse().getProperty("graphicsGate");
		if (ggate == null)
			ggate = "J3dImmediate";

		if (ggate.equalsIgnoreCase("J3dImmediate"))
		{
			ggate = "J3dImmediate";
			// Both names build the same gate class; only the boolean argument differs, true for
			// J3dImmediate and false for J3dMixed.
			graphicsGate = new J3dImmediateGate(getUniverse(), true);
		}
		else if (ggate.equalsIgnoreCase("J3dMixed"))
		{
			ggate = "J3dMixed";
			graphicsGate = new J3dImmediateGate(getUniverse(), false);
		}
		else
		{
			// An unknown name is reported, and J3dImmediate is used as when the property is missing.
			System.out.println("Error bad property");
			ggate = "J3dImmediate";
			graphicsGate = new J3dImmediateGate(getUniverse(), true);
		}

		graphicsGate.initializeDebug(getBroadcastManager());
		scene = graphicsGate.createGScene(this);

		// The scene is reset before the view is created from it, and the view is reset last.
		scene.reset();
		activeView = graphicsGate.createGView(scene);

		activeView.reset();
	}

	public GraphicsGate getGraphicsGate()
	{
		return graphicsGate;
	}

	public void reset()
	{
		// Uses the scene and view made in initialize, so calling this first fails on null.
		scene.reset();
		activeView.reset();

		pickRadius = DEFAULT_PICK_RADIUS;
	}

	//////////////////////////////////////////////////////////////
	///////////////////////  CONSTRUCTION ///////////////////////
	////////////////////////////////////////////////////////////
	public GraphicsWorld(Universe universe)
	{
		super(universe);
	}

	public final GScene getScene()
	{
		return scene;
	}

	//////////////////////////////////////////////////////////////
	//////////////////////  INITIALIZATION //////////////////////
	////////////////////////////////////////////////////////////
	public void initializeBroadcasts()
	{
		// initialize graphics event list
		GraphicsEvent.initialize(getBroadcastManager());
	}

	public void initializeCommands()
	{
		// initialize graphics commands
		GraphicsCommand.initialize(getCommandManager());
	}

	public final GView getActiveView()
	{
		return activeView;
	}
}
