/*
 * Builds an arrow leaf node from input spread over several messages. Init opens a task and
 * activate prompts. After that, a name message sets the parent path and property messages collect
 * key/value pairs. The end-of-line message completes the properties, creates the arrow primitives
 * and a leaf from them, and adds the leaf under the parent. It then clears the stored input and
 * ends the task. Quit clears the same input and aborts the task.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GLeaf;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GPrimitive;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

import java.util.Properties;

public class GArrowCommand extends GraphicsCommand
{
   private static final PromptEvent IDE_GARROW_PROMPT =
      new PromptEvent("Enter properties or ';'");

   // store input until it is complete
   private GPath parentPath = null;
   /**
    * Key/value pairs gathered across messages; a repeated key keeps only its last value, since
    * setProperty replaces it.
    */
   private Properties properties = new Properties();

   public GArrowCommand() { }

   public GArrowCommand(CommandManager cm) {
      super(cm, LEVEL_4);
   }

   // /////////////////////////////////////////////

   public boolean messageHandler(String message) {

      if(parser.parseInit(message)) {
         getTaskManager().beginTask("$garrow");

         return true;
      }

      if(parser.parseActivate(message)) {
         broadcast("%prompt", IDE_GARROW_PROMPT);

         return true;
      }

      if(parser.parseQuit(message)) {
         // clear temporary data
         parentPath = null;
         properties.clear();

         getTaskManager().abortTask();
         setState(STATE_FINAL);

         return true;
      }

      // parse the parent path
      if(parser.parseName(message)) {
         parentPath = getScene().getGPath(parser.getName());

         return false;
      }

      // all other task data comes here
      if(parser.parseProperty(message)) {
         properties.setProperty(parser.getPropertyKey(),
            parser.getPropertyVal());

         return true;
      }

      if(parser.parseEol(message)) {
         // These calls run before createGLeaf, so the leaf is built from the completed properties,
         // with "arrow" as the base for the generated name.
         generateName(properties, "arrow");
         initVisibility(properties);
         initPickability(properties);

         GScene scene = getScene();
         GPrimitive[] prims = scene.createGArrow();
         GLeaf leaf = scene.createGLeaf(prims, properties);

         // A name that did not resolve leaves parentPath null when it is passed here.
         addNodeToScene(leaf, parentPath);

         // clear temporary data
         parentPath = null;
         // Clearing resets the fields so this object starts empty if the command runs again.
         properties.clear();

         // reset state machine back to initial state
         getTaskManager().endTask();
         setState(STATE_FINAL);

         return true;
      }

      return false;
   }
}
