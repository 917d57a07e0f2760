package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseMotionEvent;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.misc.events.CursorEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

/**
 * A command to pan the viewpoint. This is an interactive command requiring the user to depress and hold a mouse button.
 */
public class PanDynamicCommand extends GraphicsCommand
{
	//
	// MEMBER VARIABLES
	//

	public static final PromptEvent IDE_PAN_DYNAMIC_PROMPT = new PromptEvent("Drag the mouse to pan the viewpoint");
	/**
	 * Shared, reusable events shown each time the command is (re)activated.
	 */
	public static final CursorEvent IDE_PAN_DYNAMIC_CURSOR = new CursorEvent(CursorEvent.CURSOR_PAN);

	/**
	 * The drag state. The other state used here, STATE_INITIAL, waits for a button press before a drag
	 * starts.
	 */
	public static final int STATE_DYNAMIC = 0;

	Vec2d savedPos;

	//
	// SCAFFOLDING
	//

	/** Public no-argument constructor. */
	public PanDynamicCommand()
	{
		// empty
	}

	/** Constructs a graphics command for the given command manager. */
	public PanDynamicCommand(CommandManager cm)
	{
		super(cm, LEVEL_2);
	}

	//
	// MESSAGE HANDLER
	//

	/** Message handling logic. */
	public boolean messageHandler(String message)
	{
		switch (getState())
		{
			case STATE_DYNAMIC:
			{
				if (parser.parseActivate(message))
				{
					broadcast("%prompt", IDE_PAN_DYNAMIC_PROMPT);
					broadcastCursor(IDE_PAN_DYNAMIC_CURSOR);
					notifyDrawlistEnabled(false);
				}

				else if (parser.parseQuit(message))
				{
					// Quitting mid-drag turns off motion messages, resumes axes, restores and repaints
					// the view and closes the open transaction.
					GView view = getActiveView();
					view.setMotionMessageEnabled(false);
					view.resumeAxes();
					view.restore();
					view.paint();
					view.endTransaction();
					setState(STATE_FINAL);
				}

				else if (parser.parseMotion(message, MouseMotionEvent.IDS_DRAG))
				{
					Vec2d np = parser.getMotionScreenPos();
					Vec2d delta = new Vec2d(savedPos);
					// delta is savedPos minus the new position, i.e. the movement from the current
					// point back to the previous one.
					delta.sub(np);
					// Movements of magnitude 0.01 or less are skipped, and savedPos is not
					// updated, so small steps add up. For example, (10,10) to (10,10.005) is
					// skipped.
					if (!isZero(delta))
					{
						GScene scene = getScene();
						GView view = getActiveView();
						GCamera camera = view.getCameraForWrite();
						camera.centre(delta);
						// Depth is refit after every pan step, so the scene stays within the
						// view's depth range.
						camera.fitZ(scene.getBoundingSphere(GScene.SCAN_ALL));
						view.updateAxes();
						view.updateViewingTransforms();
						view.paint();
						savedPos = np;
					}
				}

				else if (parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1UP))
				{
					GView view = getActiveView();
					view.setMotionMessageEnabled(false);
					view.resumeAxes();
					// Ending and restarting the transaction here makes each drag its own
					// transaction while the command stays active.
					view.endTransaction();
					view.beginTransaction();
					setState(STATE_INITIAL);
				}

				else
				{
					return false;
				}
				break;
			}

			case STATE_INITIAL:
			{
				if (parser.parseInit(message))
				{
					// Opens the transaction that button-up later closes and restarts, and quit
					// finally ends.
					getActiveView().beginTransaction();
				}

				else if (parser.parseActivate(message))
				{
					broadcast("%prompt", IDE_PAN_DYNAMIC_PROMPT);
					broadcastCursor(IDE_PAN_DYNAMIC_CURSOR);
					notifyDrawlistEnabled(false);
				}

				else if (parser.parseQuit(message))
				{
					getActiveView().endTransaction();
					setState(STATE_FINAL);
				}

				else if (parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1DOWN))
				{
					savedPos = parser.getButtonScreenPos();
					GView view = getActiveView();
					view.setMotionMessageEnabled(true);
					// Axes are suspended during the drag only on views without dynamic axes. The
					// matching resumeAxes calls run unconditionally.
					if (!view.supportsDynamicAxes())
					{
						view.suspendAxes();
					}
					setState(STATE_DYNAMIC);
				}

				else
				{
					return false;
				}
				break;
			}

			default:
			{
				return false;
			}
		}

		// done

		return true;
	}

	//
	// UTILITIES
	//

	/** Tests whether the double precision argument is very close to zero. */
	static final boolean isZero(double val)
	{
		// The bounds are inclusive, so exactly ±0.01 counts as zero.
		return -0.01 <= val && val <= 0.01;
	}

	/** Tests whether the Vec2d is very close to zero. */
	static final boolean isZero(Vec2d val)
	{
		return isZero(val.mag());
	}
}
