/*
 * Rotates a chosen scene node about an axis. The axis point (px py pz), axis direction (dx dy dz)
 * and angle in degrees arrive as seven numbers, one per message. The whole edit runs inside a
 * "$rotate" task that is opened on init, ended when a rotation is applied, and aborted on quit or
 * when no node is selected.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.math.Tfm3d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public class RotateCommand extends GraphicsCommand
{
	/*
	 * Cached event objects.
	 */
	private static final PromptEvent IDE_ROTATE_PROMPT = new PromptEvent("Enter px py pz dx dy dz and angle in degrees");

	/*
	 * Private variables.
	 */
	private int ndoubles = 0;
	/**
	 * Slots 0-2 hold the axis point, 3-5 the direction and 6 the angle; ndoubles indexes the next
	 * free slot.
	 */
	private double[] data = new double[7];
	private GPath sel = null;

	//
	// SCAFFOLDING
	//

	/** Public no-argument constructor. */
	public RotateCommand()
	{
		// empty
	}

	/** Constructs a graphics command for the given command manager. */
	public RotateCommand(CommandManager cm)
	{
		super(cm, LEVEL_4);
	}

	//
	// MESSAGE HANDLER
	//

	/** Message handling logic. */
	public boolean messageHandler(String message)
	{
		if (parser.parseInit(message))
		{
			getTaskManager().beginTask("$rotate");

			sel = getActiveSelectionPath();
		}

		else if (parser.parseActivate(message))
		{
			broadcast("%prompt", IDE_ROTATE_PROMPT);
		}

		else if (parser.parseQuit(message))
		{
			ndoubles = 0;
			sel = null;

			getTaskManager().abortTask();
			setState(STATE_FINAL);
		}

		else if (parser.parseName(message))
		{
			// A name message may replace the default selection; if the lookup gives null, the
			// seventh number aborts the task instead.
			sel = getScene().getGPath(parser.getName());
		}

		else if (parser.parseDouble(message))
		{
			data[ndoubles++] = parser.getDouble();
			if (ndoubles < 7)
			{
				// more doubles needed - stay here in the loop to get them
			}
			else
			{
				if (sel != null)
				{
					GNode node = sel.getTerminalNode();
					Vec3d axisPt = new Vec3d(data[0], data[1], data[2]);
					Vec3d axisDir = new Vec3d(data[3], data[4], data[5]);
					// The angle arrives in degrees; 90 becomes about 1.5708 radians before the
					// transform is built.
					double angle = Math.toRadians(data[6]);
					Tfm3d tm = new Tfm3d();
					tm.addRotation(axisPt, axisDir, angle);

					getScene().applyTransform(node, tm);
					getActiveView().paint();

					getTaskManager().endTask();
				}
				else
				{
					getTaskManager().abortTask();
				}

				// done

				ndoubles = 0;
				// Clearing the count and selection lets the same instance start a fresh rotation.
				sel = null;

				setState(STATE_FINAL);
			}
		}

		else
		{
			return false;
		}

		return true;
	}
}
