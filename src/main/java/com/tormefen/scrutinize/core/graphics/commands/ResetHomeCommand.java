package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;

public class ResetHomeCommand extends GraphicsCommand
{
	//
	// SCAFFOLDING
	//

	/** Public no-argument constructor. */
	public ResetHomeCommand()
	{
		// empty
	}

	/** Constructs a graphics command for the given command manager. */
	public ResetHomeCommand(CommandManager cm)
	{
		super(cm, LEVEL_5);
	}

	//
	// MESSAGE HANDLER
	//

	/** Message handling logic. */
	public boolean messageHandler(String message)
	{
		if (parser.parseInit(message))
		{
			// nothing to do
		}

		else if (parser.parseActivate(message))
		{
			GView view = getActiveView();
			view.beginTransaction();
			GCamera camera = view.getCameraForWrite();

			// Unlike HomeCommand, only depth is refit after the reset. There is no XY framing and
			// no aspect update.
			camera.homeReset();
			camera.fitZ(getScene().getBoundingSphere(GScene.SCAN_ALL));
			// Scene properties are updated before the axes and transforms are refreshed and the
			// transaction closes.
			getScene().setCameraProperties(camera);

			view.updateAxes();
			view.updateViewingTransforms();
			view.endTransaction();
			view.paint();

			setState(STATE_FINAL);
		}

		else
		{
			return false;
		}

		return true;
	}

}
