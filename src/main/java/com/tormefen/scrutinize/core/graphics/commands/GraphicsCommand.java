package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GGroup;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEnableEvent;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEvent;
import com.tormefen.scrutinize.core.misc.events.PropertiesEvent;

import java.util.Properties;

/**
 * Abstract base class for all graphics-related commands. This class provides general services on how to create and add nodes.
 */
public abstract class GraphicsCommand extends Command
{
	/*
	 * Cached event objects.
	 */
	private static final DrawlistEnableEvent IDE_DRAWLIST_ENABLED = new DrawlistEnableEvent(true);
	/**
	 * Both enable and disable events are built once and reused for every broadcast, so no event
	 * object is created per call.
	 */
	private static final DrawlistEnableEvent IDE_DRAWLIST_DISABLED = new DrawlistEnableEvent(false);

	/**
	 * Registers all the graphics command objects with the command manager.
	 */
	public static void initialize(CommandManager cm)
	{
		cm.addCommand("$nextView", new NextViewCommand(cm));
		cm.addCommand("$previousView", new PreviousViewCommand(cm));
		cm.addCommand("$zoom", new ZoomCommand(cm));
		cm.addCommand("$zoomDynamic", new ZoomDynamicCommand(cm));
		cm.addCommand("$rotateDynamic", new RotateDynamicCommand(cm));
		cm.addCommand("$panDynamic", new PanDynamicCommand(cm));
		cm.addCommand("$centre", new CentreCommand(cm));
		cm.addCommand("$zoomWindow", new ZoomWindowCommand(cm));
		cm.addCommand("$fit", new FitCommand(cm));
		cm.addCommand("$home", new HomeCommand(cm));
		cm.addCommand("$setHomeDir", new SetHomeDirCommand(cm));
		cm.addCommand("$setHomeUp", new SetHomeUpCommand(cm));
		cm.addCommand("$resetHome", new ResetHomeCommand(cm));
		cm.addCommand("$gpoint", new GPointCommand(cm));
		cm.addCommand("$gline", new GLineCommand(cm));
		cm.addCommand("$gpolyline", new GPolylineCommand(cm));
		cm.addCommand("$gpointArray", new GPointArrayCommand(cm));
		cm.addCommand("$glineArray", new GLineArrayCommand(cm));
		cm.addCommand("$gpolylineArray", new GPolylineArrayCommand(cm));
		cm.addCommand("$gquadArray", new GQuadArrayCommand(cm));
		cm.addCommand("$gmesh", new GMeshCommand(cm));
		cm.addCommand("$ggroup", new GGroupCommand(cm));
		cm.addCommand("$garrowhead", new GArrowheadCommand(cm));
		cm.addCommand("$garrow", new GArrowCommand(cm));
		cm.addCommand("$gaxes", new GAxesCommand(cm));
		cm.addCommand("$dump", new DumpCommand(cm));
		cm.addCommand("$setProperty", new SetPropertyCommand(cm));
		cm.addCommand("$delete", new DeleteCommand(cm));
		cm.addCommand("$deleteNode", new DeleteNodeCommand(cm));
		cm.addCommand("$deleteAll", new DeleteAllCommand(cm));
		cm.addCommand("$relink", new RelinkCommand(cm));
		cm.addCommand("$move", new MoveCommand(cm));
		cm.addCommand("$rotate", new RotateCommand(cm));
		cm.addCommand("$scale", new ScaleCommand(cm));
		cm.addCommand("$transform", new TransformCommand(cm));
		cm.addCommand("$hiliteNode", new HiliteNodeCommand(cm));
		cm.addCommand("$unhiliteNode", new UnhiliteNodeCommand(cm));
		cm.addCommand("$unhiliteAll", new UnhiliteAllCommand(cm));
	}

	//
	// SCAFFOLDING
	//

	/** Public no-argument constructor. */
	public GraphicsCommand()
	{
		// empty
	}

	/** Constructs a graphics command for the given command manager. */
	public GraphicsCommand(CommandManager cm, int level)
	{
		super(cm, level);
	}

	//
	// UTILITIES
	//

	/**
	 * Adds a generic node to the scene under the given parent path, or under the active selection if none is given, and broadcasts the
	 * drawlist and properties updates.
	 */
	protected void addNodeToScene(GNode node, GPath parentPath)
	{
		// determine the parent group

		GGroup parent = null;
		// With no explicit parent, the node goes under the active selection group.
		if (parentPath == null)
		{
			parent = getActiveSelectionGroup();
		}
		else
		{
			// The terminal node of an explicit parent path must be a GGroup, or this cast throws
			// ClassCastException.
			parent = (GGroup)parentPath.getTerminalNode();
		}

		// do the add

		GScene scene = getScene();
		// The node is added before any broadcast, so listeners always see the scene with the child
		// in place.
		scene.addChild(node, parent);
		getActiveView().paint();

		// repaint the drawlist

		if (parentPath == null)
		{
			// The missing path is filled in so the drawlist event names the group the node was
			// actually added to.
			parentPath = getActiveSelectionPath();
		}
		broadcast("%drawlist", new DrawlistEvent(scene, parentPath));

		// update properties

		broadcast("%properties", new PropertiesEvent(node.getProperties()));
	}

	/**
	 * Makes sure the given properties object has an <b>isVisible</b> property.
	 */
	protected void initVisibility(Properties props)
	{
		// A default is set only when the key is absent; any existing value, even one other than
		// "true", is kept.
		if (props.getProperty("isVisible") == null)
		{
			props.setProperty("isVisible", "true");
		}
	}

	/**
	 * Broadcasts the %drawlist_enable command.
	 * 
	 * @param flag
	 *            a flag indicating if the drawlist is to be enable or disabled.
	 */
	protected void notifyDrawlistEnabled(boolean flag)
	{
		// Both values map to one of the two cached events, so listeners receive the same objects
		// every time.
		if (flag)
		{
			broadcast("%drawlist_enable", IDE_DRAWLIST_ENABLED);
		}
		else
		{
			broadcast("%drawlist_enable", IDE_DRAWLIST_DISABLED);
		}
	}

	/**
	 * Makes sure the given properties object has an <b>isPickable</b> property.
	 */
	protected void initPickability(Properties props)
	{
		// As with visibility, only an absent key gets "true"; an existing value stays.
		if (props.getProperty("isPickable") == null)
		{
			props.setProperty("isPickable", "true");
		}
	}
}
