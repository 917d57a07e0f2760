package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.BroadcastEvent;
import com.tormefen.scrutinize.core.BroadcastListener;
import com.tormefen.scrutinize.core.BroadcastManager;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.CoreObject;
import com.tormefen.scrutinize.core.Picker;
import com.tormefen.scrutinize.core.graphics.events.KeyPressEvent;
import com.tormefen.scrutinize.core.graphics.events.KeyTypeEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseMotionEvent;
import com.tormefen.scrutinize.core.math.Ray3d;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.Stopwatch;
import com.tormefen.scrutinize.core.misc.events.DebugListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
 * One view onto the scene. It turns input broadcasts into command-manager messages and owns the
 * camera. It keeps an undo/redo list of frustum states; entries after lastSavedState are the redo
 * states.
 */
public class GView extends CoreObject
{
	//////////////////////////////////////////////////////////////
	//////////////////  PRIVATE DECLARATIONS ////////////////////
	////////////////////////////////////////////////////////////
	// our graphics implementation
	private Object ggView;

	// our camera (viewing transforms)
	private GCamera camera = new GCamera();

	// mouse message enable flags
	private boolean buttonMessageEnabled = true;
	private boolean motionMessageEnabled = false;
	private boolean keyPressMessageEnabled = true;
	private boolean keyTypedMessageEnabled = true;

	// dynamic highlighting in effect?
	private boolean dynHiliteEnabled = true;

	// box feedback
	private GBoxFeedback boxFeedback = null;

	private Vec2d screenPos = new Vec2d();
	private Vec3d worldPos = new Vec3d();

	private static DebugListener DEBUG = null;

	private Stopwatch stopwatch = new Stopwatch();
	private boolean frozen = false;

	private boolean axesSuspended = false;

	/**
	 * Holds only the state from before the first change in a transaction. Later backups are
	 * ignored until it is cleared.
	 */
	private GFrustum backupCopy = null;// saves camera for dynamics and undo
	private ArrayList savedStates = new ArrayList(); // for undo/redo
	private int lastSavedState = -1; // index of the current camera state in the undo/redo list
	private boolean undoing = false;

	//////////////////////////////////////////////////////////////
	//////////////////////  BROADCAST HANDLERS //////////////////
	////////////////////////////////////////////////////////////
	void buttonBroadcastHandler(BroadcastEvent event)
	{
		// ignore events when frozen
		if (frozen)
			return;

		if (getMessageDebug().isOn())
		{
			getMessageDebug().println("BUTTON PRESS");
			
			stopwatch.lap();
		}

		MouseButtonEvent buttonEvent = (MouseButtonEvent)event;
		GraphicsGate graphicsGate = getGraphicsGate();
		CommandManager commandManager = getCommandManager();

		// request focus for the panel
		Component component = graphicsGate.getComponent(this);
		// A click takes keyboard focus, so the following key events reach this panel.
		component.requestFocus();

		// mouse2 drives the dynamic camera motions
		boolean doQuit = false;
		// A button-2 press starts a dynamic camera command and is then rewritten as a plain
		// button-1 press. The dynamic command therefore sees an ordinary drag. Modifier 2 is
		// tested as ctrl and 1 as shift.
		if (buttonEvent.getActionString() == MouseButtonEvent.IDS_BUTTON2DOWN)
		{
			if (DEBUG.isOn())
				DEBUG.println("Modifier: " + buttonEvent.getModifier());

			// ctrl = a pan
			if (buttonEvent.getModifier() == MouseButtonEvent.MOD_CTRL)
			{
				if (DEBUG.isOn())
					DEBUG.println("ctrl = pan");

				commandManager.messageHandler("$panDynamic");
				buttonEvent.setActionString(MouseButtonEvent.IDS_BUTTON1DOWN);
				buttonEvent.setModifier(MouseButtonEvent.MOD_NONE);
			}

			// shift = zoom
			else if (buttonEvent.getModifier() == MouseButtonEvent.MOD_SHIFT)
			{
				if (DEBUG.isOn())
					DEBUG.println("shift = pan");

				commandManager.messageHandler("$zoomDynamic");
				buttonEvent.setActionString(MouseButtonEvent.IDS_BUTTON1DOWN);
				buttonEvent.setModifier(MouseButtonEvent.MOD_NONE);
			}

			// none = rotate
			else
			{
				if (DEBUG.isOn())
					DEBUG.println("none = rotate");

				commandManager.messageHandler("$rotateDynamic");
				buttonEvent.setActionString(MouseButtonEvent.IDS_BUTTON1DOWN);
				buttonEvent.setModifier(MouseButtonEvent.MOD_NONE);
			}
		}

		// mouse2 release ends the dynamic camera motion
		else if (buttonEvent.getActionString() == MouseButtonEvent.IDS_BUTTON2UP)
		{
			// The release is rewritten as button-1 up and sent before "quit", so the dynamic
			// command handles the end of the drag first.
			buttonEvent.setActionString(MouseButtonEvent.IDS_BUTTON1UP);
			buttonEvent.setModifier(MouseButtonEvent.MOD_NONE);
			doQuit = true;
		}

		// see if we are shifting into a picker
		Picker picker = null;
		if (commandManager.isPickerActive())
			picker = commandManager.getActivePicker();

		// convert pixel to world
		int x_pixel = buttonEvent.getX();
		int y_pixel = buttonEvent.getY();

		// Screen coordinates run from -1 to 1 across the panel, with y pointing up. For example,
		// pixel x 600 on an 800-wide panel gives 0.5.
		double x_screen = pixelToScreenX(x_pixel);
		double y_screen = pixelToScreenY(y_pixel);
		screenPos.set(x_screen, y_screen);

		camera.screenToWorld(screenPos, worldPos);

		// build the pick event message
		String message =
			buttonEvent.getActionString() + " "
			+ buttonEvent.getModifier() + " "
			+ x_screen + " " + y_screen
			+ " " + worldPos.x + " " + worldPos.y
			+ " " + worldPos.z;

		// send the message to one of two destinations
		// (sending the button message to the command manager only if button messages are enabled)
		if ((picker == null || !picker.messageHandler(message)) && buttonMessageEnabled)
		{
			commandManager.messageHandler("\"" + message + "\"");
		}

		if (doQuit)
		{
			commandManager.messageHandler("quit");
		}

		if (getMessageDebug().isOn())
		{
			getMessageDebug().println("Handled in "
				+ stopwatch.lap() + " ms");

			stopwatch.lap();
		}
	}

	void keyTypeBroadcastHandler(BroadcastEvent event)
	{
		// ignore events when frozen
		if (frozen)
			return;

		if (!keyTypedMessageEnabled)
			return;

		if (getMessageDebug().isOn())
			getMessageDebug().println("Key type received");

		KeyTypeEvent keyEvent = (KeyTypeEvent)event;
		CommandManager commandManager = getCommandManager();

		commandManager.messageHandler(
			"\""
			+ keyEvent.getActionString() + " "
			+ keyEvent.getKeyChar() + " "
			+ keyEvent.getModifier() + "\"");
	}

	/**
	 * Records whether the axes were on, so resumeAxes turns back on only axes that this call
	 * turned off.
	 */
	public void suspendAxes()
	{
		// turn off axes if they're on
		axesSuspended = getScene().isAxesEnabled();
		if (axesSuspended)
			getScene().setAxesEnabled(false);
	}

	public void unfreeze()
	{
		GraphicsGate graphicsGate = getGraphicsGate();

		graphicsGate.unfreeze(this);
		frozen = false;
	}

	/**
	 * Camera changes should go through here, so that the state before the first change of a
	 * transaction is recorded for undo.
	 */
	public GCamera getCameraForWrite()
	{
		// save the current camera state before it gets changed
		backup();
		return camera;
	}

	/**
	 * The aspect is set before the viewing transforms are updated, so the new transforms use the
	 * new panel shape.
	 */
	void resizeBroadcastHandler(BroadcastEvent event)
	{
		if (DEBUG.isOn())
			DEBUG.println("Resize broadcast received");

		GraphicsGate graphicsGate = getGraphicsGate();

		// set aspect ratio and update axes
		camera.getFrustum().aspect = getAspect();
		updateAxes();

		// update the affected transforms
		updateViewingTransforms();

		// and arrange for repaint
		graphicsGate.rescaleBackground(this);
		paint();
	}

	void motionBroadcastHandler(BroadcastEvent event)
	{
		// ignore events when frozen
		if (frozen)
			return;

		CommandManager commandManager = getCommandManager();

		// see if we are shifting into a picker
		Picker picker = null;
		if (commandManager.isPickerActive())
			picker = commandManager.getActivePicker();

		// see if we have any places to send the event
		if (picker == null && !motionMessageEnabled)
			return;

		if (getMessageDebug().isOn())
		{
			getMessageDebug().println("MOUSE MOVE");

			stopwatch.lap();
		}

		MouseMotionEvent motionEvent = (MouseMotionEvent)event;

		// convert pixel to world
		int x_pixel = motionEvent.getX();
		int y_pixel = motionEvent.getY();

		double x_screen = pixelToScreenX(x_pixel);
		double y_screen = pixelToScreenY(y_pixel);
		screenPos.set(x_screen, y_screen);

		camera.screenToWorld(screenPos, worldPos);

		// send the info now in a message
		String message =
			motionEvent.getActionString() + " "
			+ motionEvent.getModifier() + " "
			+ x_screen + " " + y_screen
			+ " " + worldPos.x + " " + worldPos.y
			+ " " + worldPos.z;

		// send the message to one of two destinations
		// (sending the basic mouse motion to the command manager only if messages are enabled)
		if (picker == null || !picker.messageHandler(message) && motionMessageEnabled)
		{
			commandManager.messageHandler("\"" + message + "\"");
		}

		if (getMessageDebug().isOn())
		{
			getMessageDebug().println("Handled in "
				+ stopwatch.lap() + " ms");

			stopwatch.lap();
		}
	}

	public boolean supportsDynamicAxes()
	{
		String dynAxes = getScene().getProperty("isAxesDynamic");
		return dynAxes != null && dynAxes.equals("true");
	}

	public void resumeAxes()
	{
		// turn axes back on if they were suspended
		if (axesSuspended)
			getScene().setAxesEnabled(true);
	}

	public void backup()
	{
		// do a "deep" copy of camera and save it
		if (backupCopy == null)
			backupCopy = new GFrustum(camera.getFrustum());
	}

	public void updateBoxFeedback(Vec2d endPos)
	{
		// ignore events when frozen
		if (frozen)
			return;

		// Drawing in XOR mode twice restores the pixels. The old box is erased by redrawing it
		// before the update. startBoxFeedback must have been called first.
		Graphics g2d = getGraphics();

		// erase the old one
		g2d.setXORMode(Color.white);
		g2d.setColor(Color.black);

		drawRect(g2d, boxFeedback.corner00, boxFeedback.corner11);

		// update the box feedback
		boxFeedback.update(endPos);

		// draw the new one
		drawRect(g2d, boxFeedback.corner00, boxFeedback.corner11);
	}

	public void screenToWorldRay(Vec2d screenPos, Ray3d ray)
	{
		camera.screenToWorldRay(screenPos, ray);
	}

	//////////////////////////////////////////////////////////////
	///////////////////////// UTILITIES ////////////////////////
	////////////////////////////////////////////////////////////
	public synchronized void updateViewingTransforms()
	{
		GraphicsGate graphicsGate = getGraphicsGate();
		graphicsGate.updateViewingTransforms(this);
	}

	public Object getGGView()
	{
		return ggView;
	}

	public double screenToWorldPickShape(Vec2d screenPos, double h, Ray3d ray)
	{
		return camera.screenToWorldPickShape(screenPos, h, ray);
	}

	public double getAspect()
	{
		Panel panel = getPanel();
		Dimension size = panel.getSize();

		// Width over height; an 800x600 panel gives 1.333.
		return size.getWidth() / size.getHeight();
	}

	public double pixelToScreenY(double pixelY)
	{
		Panel panel = getPanel();
		int h = panel.getHeight();

		// Pixel 0 (the top) maps to 1.0, and pixel h maps to -1.0. With h 600, pixel 150 gives
		// 0.5.
		return 1.0 - 2.0 * pixelY / h;
	}

	/**
	 * A new change discards every redo state past the current one.
	 */
	public void beginTransaction()
	{
		// remove old saved things when we do a new change
		for (int i = savedStates.size() - 1; i > lastSavedState; i--)
			savedStates.remove(i);

		backupCopy = null;
		undoing = false;
	}

	public void reset()
	{
		camera.reset();
		motionMessageEnabled = false;
		boxFeedback = null;

		backupCopy = null;
		savedStates = new ArrayList();
		lastSavedState = -1;

		undoing = false;
	}

	public void setButtonMessageEnabled(boolean flag)
	{
		buttonMessageEnabled = flag;
	}

	public void setMotionMessageEnabled(boolean flag)
	{
		motionMessageEnabled = flag;
	}

	public void redo()
	{
		// Example: with states [A,B,C] and index 1, redo moves to 2 and restores C.
		if (lastSavedState < savedStates.size() - 1)
		{
			// advance to the next state to apply
			backupCopy = (GFrustum)savedStates.get(++lastSavedState);

			if (DEBUG.isOn())
				DEBUG.println("restoring state " + lastSavedState);

			restore();

			// cancel any so-far-undone operation
			backupCopy = null;
		}
	}

	//////////////////////////////////////////////////////////////
	///////////////////////  PUBLIC METHODS ///////////////////
	////////////////////////////////////////////////////////////
	// construction/destruction
	public GView(GScene scene, Object ggView)
	{
		super(scene.getUniverse());
		this.ggView = ggView;

		// set up our listeners
		BroadcastManager broadcastManager = getBroadcastManager();

		broadcastManager.addListener("%resize", new BroadcastListener()
		{
			public void broadcastHandler(BroadcastEvent event)
			{
				resizeBroadcastHandler(event);
			}
		});

		broadcastManager.addListener("%mouse_button", new BroadcastListener()
		{
			public void broadcastHandler(BroadcastEvent event)
			{
				buttonBroadcastHandler(event);
			}
		});

		broadcastManager.addListener("%mouse_motion", new BroadcastListener()
		{
			public void broadcastHandler(BroadcastEvent event)
			{
				motionBroadcastHandler(event);
			}
		});

		broadcastManager.addListener("%key_type", new BroadcastListener()
		{
			public void broadcastHandler(BroadcastEvent event)
			{
				keyTypeBroadcastHandler(event);
			}
		});

		broadcastManager.addListener("%key_press", new BroadcastListener()
		{
			public void broadcastHandler(BroadcastEvent event)
			{
				keyPressBroadcastHandler(event);
			}
		});

		// initialize debug/status/message
		camera.initializeDebug(broadcastManager);

		// DEBUG is static and shared by every view. The first view constructed creates it.
		if (DEBUG == null)
			DEBUG = new DebugListener("GView", broadcastManager);
	}

	public void worldToScreen(Vec3d worldPosIn, Vec2d screenPosOut)
	{
		camera.worldToScreen(worldPosIn, screenPosOut);
	}

	public void setDynHiliteEnabled(boolean flag)
	{
		dynHiliteEnabled = flag;
	}

	public void paint()
	{
		GraphicsGate graphicsGate = getGraphicsGate();
		graphicsGate.paint(this);
	}

	public void screenToWorld(Vec2d screenPosIn, Vec3d worldPosOut)
	{
		camera.screenToWorld(screenPosIn, worldPosOut);
	}

	/**
	 * A state is stored only if backup ran during the transaction. It is inserted right after the
	 * current index, which then points at it.
	 */
	public void endTransaction()
	{
		if (backupCopy != null)
			savedStates.add(++lastSavedState, backupCopy);

		backupCopy = null;
		undoing = false;
	}

	void keyPressBroadcastHandler(BroadcastEvent event)
	{
		// ignore events when frozen
		if (frozen)
			return;

		if (!keyPressMessageEnabled)
			return;

		if (getMessageDebug().isOn())
			getMessageDebug().println("Key press received");

		KeyPressEvent keyEvent = (KeyPressEvent)event;
		CommandManager commandManager = getCommandManager();
		boolean isShortcut = false;

		// F triggers fit with any modifier. Recognized shortcuts are used up here and not
		// forwarded as key messages.
		if (keyEvent.getActionString() == KeyPressEvent.IDS_KEY_DOWN)
		{
			// check for fit all
			if (keyEvent.getKeyId() == KeyEvent.VK_F)
			{
				isShortcut = true;
				commandManager.messageHandler("$fit");
			}

			// check for undo (ctrl+Z)
			else if (keyEvent.getModifier() == KeyPressEvent.MOD_CTRL
				&& keyEvent.getKeyId() == KeyEvent.VK_Z)
			{
				isShortcut = true;
				commandManager.messageHandler("$undo");
			}

			// check for redo (ctrl+Y)
			else if (keyEvent.getModifier() == KeyPressEvent.MOD_CTRL
				&& keyEvent.getKeyId() == KeyEvent.VK_Y)
			{
				isShortcut = true;
				commandManager.messageHandler("$redo");
			}
		}

		// if not recognized a special shortcut then send the key press event out
		if (!isShortcut)
		{
			commandManager.messageHandler(
				"\""
				+ keyEvent.getActionString() + " "
				+ keyEvent.getKeyId() + " "
				+ keyEvent.getModifier() + "\"");
		}
	}

	public void updateAxes()
	{
		getScene().updateAxes(this);
	}

	public void freeze()
	{
		GraphicsGate graphicsGate = getGraphicsGate();

		// stop mouse events from being serviced
		graphicsGate.freeze(this);

		frozen = true;
	}

	public void startBoxFeedback(Vec2d startPos)
	{
		boxFeedback = new GBoxFeedback(startPos);

		// draw the new one
		Graphics g2d = getGraphics();

		g2d.setXORMode(Color.white);
		g2d.setColor(Color.black);

		drawRect(g2d, boxFeedback.corner00, boxFeedback.corner11);
	}

	public void stopBoxFeedback()
	{
		// erase the old one
		Graphics g2d = getGraphics();

		g2d.setXORMode(Color.white);
		g2d.setColor(Color.black);

		drawRect(g2d, boxFeedback.corner00, boxFeedback.corner11);

		boxFeedback = null;
	}

	public double pixelToScreenX(int pixelX)
	{
		Panel panel = getPanel();
		int w = panel.getWidth();

		return 2.0 * pixelX / w - 1.0;
	}

	public void screenToWorldFocal(Vec2d screenPosIn, Vec3d worldPosOut)
	{
		camera.screenToWorldFocal(screenPosIn, worldPosOut);
	}

	public Graphics getGraphics()
	{
		GraphicsGate graphicsGate = getGraphicsGate();
		return graphicsGate.getGraphics(this);
	}

	public int screenToPixelY(double screenY)
	{
		Panel panel = getPanel();
		int h = panel.getHeight();

		// Inverse of pixelToScreenY, rounded. With h 600, screenY 0.5 gives 150.
		return (int)Math.round(0.5 * (1.0 - screenY) * h);
	}
	
	public Panel getPanel()
	{
		GraphicsGate graphicsGate = getGraphicsGate();
		return graphicsGate.getPanel(this);
	}

	public void setKeyPressEnabled(boolean flag)
	{
		keyPressMessageEnabled = flag;
	}

	public void setKeyTypedEnabled(boolean flag)
	{
		keyTypedMessageEnabled = flag;
	}

	public GCamera getCamera()
	{
		return camera;
	}

	public int screenToPixelX(double screenX)
	{
		Panel panel = getPanel();
		int w = panel.getWidth();

		// Inverse of pixelToScreenX, rounded. With w 800, screenX 0.5 gives 600.
		return (int)Math.round(0.5 * (screenX + 1) * w);
	}

	public Component getComponent()
	{
		GraphicsGate graphicsGate = getGraphicsGate();
		return graphicsGate.getComponent(this);
	}

	public boolean isDynHiliteEnabled()
	{
		return dynHiliteEnabled;
	}

	/**
	 * After copying the saved frustum back, the aspect is taken from the current panel, since the
	 * panel may have been resized after the state was saved.
	 */
	public void restore()
	{
		// if anything to restore
		if (backupCopy != null)
		{
			// copy back camera and update associated things
			camera.set(backupCopy);
			camera.setAspect(getAspect());
			camera.fitZ(getScene().getBoundingSphere(GScene.SCAN_ALL));
			updateAxes();

			// update viewing transformations
			updateViewingTransforms();
		}
	}

	/**
	 * The first undo after a change pushes the current state, so that redo can return to it.
	 * Example: states [A,B] at index 1 with current state C. Undo inserts C at index 2, then steps
	 * back to 1 and restores B. The next undo restores A.
	 */
	public void undo()
	{
		// if not already undoing then backup current and then roll all back
		if (!undoing)
		{
			// remember the current state
			backup();

			// insert that at top of state list
			savedStates.add(++lastSavedState, backupCopy);
			backupCopy = null;

			undoing = true;
		}

		// first undo is the backup, so don't restore backup yet if backup is first undo
		if (lastSavedState > 0)
		{
			// move back by one and restore the old state
			backupCopy = (GFrustum)savedStates.get(--lastSavedState);

			if (DEBUG.isOn())
				DEBUG.println("restoring state " + lastSavedState);

			restore();

			// since we've now re-established the "previous" state, forget that
			backupCopy = null;
		}
	}

	/**
	 * Screen y is flipped in pixel space, so the corners are sorted to keep the width and height
	 * passed to drawRect non-negative.
	 */
	private void drawRect(Graphics g2d, Vec2d c00, Vec2d c11)
	{
		int X00 = screenToPixelX(c00.x);
		int Y00 = screenToPixelY(c00.y);
		int X11 = screenToPixelX(c11.x);
		int Y11 = screenToPixelY(c11.y);

		// handle left/right and top/bottom properly
		int T;
		if (X00 > X11)
		{
			T = X00;
			X00 = X11;
			X11 = T;
		}
		if (Y00 > Y11)
		{
			T = Y00;
			Y00 = Y11;
			Y11 = T;
		}

		g2d.drawRect(X00, Y00, X11 - X00, Y11 - Y00);
	}
}
