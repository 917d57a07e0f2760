/*
 * Refits the active view's camera so the scene fills the view. All the work happens on activate,
 * inside one view transaction; init does nothing.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.math.Sph3d;

public class FitCommand extends GraphicsCommand
{
   public FitCommand() { }

   public FitCommand(CommandManager cm) {
      super(cm, LEVEL_5);
   }

   // /////////////////////////////////////////////

   public boolean messageHandler(String message) {

      if(parser.parseInit(message)) {

         return true;
      }

      if(parser.parseActivate(message)) {
         GView view = getActiveView();

         view.beginTransaction();

         GCamera camera = view.getCameraForWrite();
         GScene scene = getScene();

         // Bounds are recomputed first, so both spheres below reflect the current nodes.
         scene.updateBounds();

         // show all
         Sph3d sphAll = scene.getBoundingSphere(GScene.SCAN_ALL);

         // show assembly
         Sph3d sphAss = scene.getBoundingSphere(GScene.SCAN_ASS);

         // The aspect is copied from the view before fitXY; width and height are fitted to the
         // assembly sphere, while depth uses the sphere over all nodes.
         camera.setAspect(view.getAspect());
         camera.fitXY(sphAss);
         camera.fitZ(sphAll);

         view.updateAxes();
         view.updateViewingTransforms();
         // The transaction is ended before the repaint.
         view.endTransaction();
         view.paint();

         setState(STATE_FINAL);

         return true;
      }

      return false;
   }
}
