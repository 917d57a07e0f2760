/*
 * Builds a leaf holding an array of line segments from input spread over several messages. Init
 * opens a task and activate prompts. After that, a name message sets the parent path, property
 * messages collect key/value pairs and float messages append coordinates in arrival order. The
 * end-of-line message copies the coordinates into an array, completes the properties, and creates
 * the line-array primitive and its leaf. It then adds the leaf under the parent, clears all stored
 * input and ends the task. Quit clears the same input and aborts the task.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GLeaf;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GPrimitive;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

import java.util.ArrayList;
import java.util.Properties;

public class GLineArrayCommand extends GraphicsCommand
{
   private static final PromptEvent IDE_GLINE_ARRAY_PROMPT =
      new PromptEvent("Enter properties, then 6 coords per line");

   // store input until it is complete
   private GPath parentPath = null;
   private Properties properties = new Properties();
   /**
    * Boxed Float values in arrival order; the list has no fixed size, so any number of coordinates
    * is accepted until end of line.
    */
   private ArrayList floatData = new ArrayList();

   public GLineArrayCommand() { }

   public GLineArrayCommand(CommandManager cm) {
      super(cm, LEVEL_4);
   }

   // /////////////////////////////////////////////

   public boolean messageHandler(String message) {

      if(parser.parseInit(message)) {
         getTaskManager().beginTask("$glineArray");

         return true;
      }

      if(parser.parseActivate(message)) {
         broadcast("%prompt", IDE_GLINE_ARRAY_PROMPT);

         return true;
      }

      if(parser.parseQuit(message)) {
         // clear temporary data
         parentPath = null;
         properties.clear();
         floatData.clear();

         getTaskManager().abortTask();
         setState(STATE_FINAL);

         return true;
      }

      // parse the parent path
      if(parser.parseName(message)) {
         parentPath = getScene().getGPath(parser.getName());

         return false;
      }

      // all other task data handled here
      if(parser.parseProperty(message)) {
         properties.setProperty(parser.getPropertyKey(),
            parser.getPropertyVal());

         return true;
      }

      if(parser.parseFloat(message)) {
         // Each coordinate is appended with no grouping, so the flat order of input is the order
         // passed to createGLineArray.
         floatData.add(new Float(parser.getFloat()));

         return true;
      }

      if(parser.parseEol(message)) {
         // copy over current coordinate data
         int lenFloat = floatData.size();
         // The coordinates are unboxed into a primitive array of the same length; with no float
         // messages the array is empty.
         float coords[] = new float[lenFloat];

         for(int i = 0; i < lenFloat; i++) {
            coords[i] = ((Float)floatData.get(i)).floatValue();
         }

         // The generated name uses "e" as its base; the defaults are filled in before the leaf is
         // created.
         generateName(properties, "e");
         initVisibility(properties);
         initPickability(properties);

         // Build the line primitive and its leaf node
         GScene scene = getScene();
         GPrimitive prim = scene.createGLineArray(coords);
         GLeaf leaf = scene.createGLeaf(prim, properties);

         // Add new leaf node to active scene
         addNodeToScene(leaf, parentPath);

         // clear temporary data
         parentPath = null;
         properties.clear();
         // All three buffers are reset so a later run does not inherit coordinates.
         floatData.clear();

         getTaskManager().endTask();
         setState(STATE_FINAL);

         return true;
      }

      return false;
   }
}
