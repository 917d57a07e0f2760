/*
 * Moves the active view's camera to a new target point, chosen either by picking a scene node or
 * by pressing mouse button 1 on the screen. Init starts the picker, the selector and a view
 * transaction, and activate turns them on and shows the prompt. A selection or a button-1 press
 * then re-aims the camera, refits its depth to the whole scene and repaints. It then quits both
 * helpers, closes the transaction and moves to the final state. Quit takes the same closing steps
 * without moving the camera.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.Picker;
import com.tormefen.scrutinize.core.Selector;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.events.CursorEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public class CentreCommand extends GraphicsCommand
{
   private static final PromptEvent IDE_CENTRE_PROMPT =
      new PromptEvent("Click on new target point");

   private static final CursorEvent IDE_CENTRE_CURSOR =
      new CursorEvent(CursorEvent.CURSOR_CENTRE);

   public CentreCommand() { }

   public CentreCommand(CommandManager cm) {
      super(cm, LEVEL_3);

      setPicker(new Picker(this));
      setSelector(new Selector(this));

      setPrompt(IDE_CENTRE_PROMPT);
      setCursor(IDE_CENTRE_CURSOR);
   }

   // /////////////////////////////////////////////

   public boolean messageHandler(String message) {
      // The selector sees every message first, before any branch below can consume it.
      getSelector().messageHandler(message);

      if(parser.parseInit(message)) {
         getPicker().init();
         getSelector().init();
         // The transaction opened here is closed on quit, on a selection that yields a position,
         // or on a button-1 press.
         getActiveView().beginTransaction();

         return true;
      }

      if(parser.parseActivate(message)) {
         getPicker().activate();
         getSelector().activate();

         broadcast("%prompt", IDE_CENTRE_PROMPT);
         notifyDrawlistEnabled(true);

         return true;
      }

      if(parser.parseQuit(message)) {
         getPicker().quit();
         getSelector().quit();

         getActiveView().endTransaction();
         setState(STATE_FINAL);

         return true;
      }

      if(parser.parseSelection(message, "select")) {
         String name = parser.getSelectionName();
         Vec3d pos = parser.getSelectionPos();
         GScene scene = getScene();
         GNode node = scene.getGNode(name);

         // Fall back to the node's base position when no point was picked.
         if(pos == null)
            pos = node.getBasePosition();

         // If neither the picked point nor the node's base position exists, the message is still
         // consumed but the command stays open for another pick.
         if(pos != null) {
            GView view = getActiveView();
            GCamera camera = view.getCameraForWrite();

            camera.pointAt(pos);
            // Depth is fitted after re-aiming, using the bounding sphere over all nodes
            // (SCAN_ALL).
            camera.fitZ(scene.getBoundingSphere(GScene.SCAN_ALL));

            // Axes and viewing transforms are rebuilt from the changed camera before painting, so
            // the repaint shows the new aim.
            view.updateAxes();
            view.updateViewingTransforms();
            view.paint();

            getPicker().quit();
            getSelector().quit();
            getActiveView().endTransaction();
            setState(STATE_FINAL);
         }

         return true;
      }

      // button 1 press centres the view on the clicked screen point
      if(parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1DOWN)) {
         Vec2d centre = parser.getButtonScreenPos();
         GScene scene = getScene();
         GView view = getActiveView();
         GCamera camera = view.getCameraForWrite();

         // This branch centres on a 2D screen position, where the selection branch aims at a 3D
         // point.
         camera.centre(centre);
         camera.fitZ(scene.getBoundingSphere(GScene.SCAN_ALL));

         view.updateAxes();
         view.updateViewingTransforms();
         view.paint();

         getPicker().quit();
         getSelector().quit();
         getActiveView().endTransaction();
         setState(STATE_FINAL);

         return true;
      }

      return false;
   }
}
