package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.math.Sph3d;

public class HomeCommand extends GraphicsCommand
{
	//
	// MEMBER VARIABLES
	//

	private Sph3d sph = new Sph3d();

	//
	// SCAFFOLDING
	//

	/** Public no-argument constructor. */
	public HomeCommand()
	{
		// empty
	}

	/** Constructs a graphics command for the given command manager. */
	public HomeCommand(CommandManager cm)
	{
		super(cm, LEVEL_3);
	}

	//
	// MESSAGE HANDLER
	//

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

			// A refresh of the scene bounds comes first, so both spheres read below reflect the
			// current contents.
			GScene scene = getScene();

			// bring camera back to home

			camera.setToHome();

			// fit camera

			scene.updateBounds();
			Sph3d sphAll = scene.getBoundingSphere(GScene.SCAN_ALL);
			Sph3d sphAss = scene.getBoundingSphere(GScene.SCAN_ASS);

			// The aspect is copied into the frustum before fitting, so the fit uses the view's
			// current shape.
			camera.getFrustum().aspect = view.getAspect();
			// The XY framing and the depth fit use two different bounding spheres of the scene.
			camera.fitXY(sphAss);
			camera.fitZ(sphAll);

			// update current view

			view.updateAxes();
			view.updateViewingTransforms();
			scene.setCameraProperties(camera);

			// finish the transaction and repaint

			view.endTransaction();
			// The transaction is ended before painting, so the repaint shows the finished camera
			// change.
			view.paint();

			// done

			setState(STATE_FINAL);
		}

		else
		{
			return false;
		}

		return true;
	}
}
