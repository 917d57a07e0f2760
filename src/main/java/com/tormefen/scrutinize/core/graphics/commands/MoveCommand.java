package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.math.Tfm3d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public class MoveCommand extends GraphicsCommand
{
	/*
	 * Cached event objects.
	 */
	private static final PromptEvent IDE_MOVE_PROMPT = new PromptEvent("Enter move vector x y z");

	/*
	 * Private variables.
	 */
	private int ndoubles = 0;
	private double[] data = new double[3];
	private GPath sel = null;

	//
	// SCAFFOLDING
	//

	/** Public no-argument constructor. */
	public MoveCommand()
	{
		// empty
	}

	/** Constructs a graphics command for the given command manager. */
	public MoveCommand(CommandManager cm)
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
			// The task started here is closed exactly once, by endTask on success or abortTask on
			// quit or missing selection.
			getTaskManager().beginTask("$move");

			sel = getActiveSelectionPath();
		}

		else if (parser.parseActivate(message))
		{
			broadcast("%prompt", IDE_MOVE_PROMPT);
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
			// A name may arrive between the numbers; it replaces the selection without discarding
			// values already entered.
			sel = getScene().getGPath(parser.getName());
		}

		else if (parser.parseDouble(message))
		{
			// ndoubles goes back to 0 after the third value, so the index stays within 0..2.
			data[ndoubles++] = parser.getDouble();
			if (ndoubles < 3)
			{
				// more doubles needed - stay here in the loop to get them
			}
			else
			{
				// have enough doubles - apply the transform

				if (sel != null)
				{
					// For example, inputs 1, 2 and 0 translate the selected node by (1, 2, 0).
					GNode node = sel.getTerminalNode();
					Vec3d vec = new Vec3d(data[0], data[1], data[2]);
					Tfm3d tm = new Tfm3d();
					tm.addTranslation(vec);

					getScene().applyTransform(node, tm);
					getActiveView().paint();

					getTaskManager().endTask();
				}
				else
				{
					// With neither an active selection nor a valid name, nothing is moved and the
					// task is aborted.
					getTaskManager().abortTask();
				}

				// done

				ndoubles = 0;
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
