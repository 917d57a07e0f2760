/*
 * Zooms the active view's camera to a rectangle the user drags out with button 1. Button-down
 * converts the press point to screen coordinates, seeds savedBox with it, opens a view transaction
 * and starts rubber-band feedback. Each drag rebuilds savedBox from the fixed anchor savedPos to
 * the current point. Button-up windows the camera onto the box, refits depth to the whole scene's
 * bounding sphere, ends the transaction and repaints. A quit during the drag drops the box and
 * returns to STATE_INITIAL.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseMotionEvent;
import com.tormefen.scrutinize.core.math.Box2d;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.misc.events.CursorEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

//
// Interactive command to zoom in/out of the scene by window selection.
//
public class ZoomWindowCommand extends GraphicsCommand {
    
	// prompts and cursors
	private final static PromptEvent ZoomWindowCommand_PROMPT = 
		new PromptEvent("Drag the mouse to define zoom area"); //$NON-NLS-1$
	private final static CursorEvent ZoomWindowCommand_CURSOR =
		new CursorEvent(CursorEvent.CURSOR_WIND);

	// various command states (inherited states are negative)
	private final static int STATE_DYNAMIC       = 0;


	//
	// members
	//
	private Vec2d savedPos = new Vec2d();
	/**
	 * Reset at every button-down and rebuilt on each drag from anchor plus current point, so it
	 * never keeps corners from earlier pointer positions.
	 */
	private Box2d savedBox = new Box2d();
	

	//
	// constructors
	//
	public ZoomWindowCommand() {
	}

	public ZoomWindowCommand(CommandManager cm) {
		super(cm, LEVEL_2);
	}
	

	//
    // override these methods to provide command-specific functionality
    //
    public boolean messageHandler(String message)
    {
    	switch (getState()) {

    	case STATE_INITIAL:

    		// Init opens no transaction here; the only one is opened at button-down.
    		if (parser.parseInit(message)) {
    			
    			return true;
    		}

    		if (parser.parseActivate(message)) {

    			broadcast("%prompt", ZoomWindowCommand_PROMPT); //$NON-NLS-1$
    			broadcastCursor(ZoomWindowCommand_CURSOR);
				notifyDrawlistEnabled(false);
    			return true;
    		}    		

    		if (parser.parseQuit(message)) {

    			// Only a quit in this state reaches STATE_FINAL; no transaction is open here to
    			// end.
    			setState(STATE_FINAL);
    			return true;
    		}    		

    		if (parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1DOWN)) {

    			GView view = getActiveView();
    			// Positions arrive as world points and are converted into the screen units passed
    			// to the feedback calls, so the box and the ±0.01 tests use the same units.
    			view.worldToScreen(parser.getButtonWorldPos(), savedPos);    			
    			// A single point makes a zero-size box, so a click with no drag leaves the camera
    			// unchanged at button-up.
    			savedBox.set(savedPos);
    			view.beginTransaction();
    			view.startBoxFeedback(savedPos);
    			view.setMotionMessageEnabled(true);
    			setState(STATE_DYNAMIC);
    			return true;
    		}    		
    		
    		break;    		
    		
    	case STATE_DYNAMIC:

    		if (parser.parseActivate(message)) {

    			broadcast("%prompt", ZoomWindowCommand_PROMPT); //$NON-NLS-1$
    			broadcastCursor(ZoomWindowCommand_CURSOR);
				notifyDrawlistEnabled(false);    			
    			return true;
    		}    		
    		
    		if (parser.parseQuit(message)) {

    			GView view = getActiveView();    			    			    			
    			view.stopBoxFeedback();
    			view.setMotionMessageEnabled(false);    			
    			view.endTransaction();    			
    			// The command stays alive after this quit and keeps handling presses.
    			setState(STATE_INITIAL); // go back to normal
    			return true;
    		}    		

    		if (parser.parseMotion(message, MouseMotionEvent.IDS_DRAG)) {

    			GView view = getActiveView();
    			Vec2d newPos = new Vec2d();
    			view.worldToScreen(parser.getMotionWorldPos(), newPos);    			
    			// delta is anchor minus current, and only its length is tested, so moves within
    			// 0.01 of the anchor leave the box and feedback unchanged.
    			Vec2d delta = new Vec2d(savedPos);
    			delta.sub(newPos);
    			if (!isZero(delta)) {
    				
    				// Rebuilding from the anchor, instead of uniting into the old box, lets the
    				// box shrink when the pointer moves back.
    				savedBox.set(savedPos);
    				savedBox.unite(newPos);
    				view.updateBoxFeedback(newPos);
    			}
    			return true;
    		}

    		if (parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1UP)) {

    			GView view = getActiveView();
    			// The transaction opened at button-down wraps the camera change and is ended before
    			// paint.
    			GCamera camera = view.getCameraForWrite();
				// One side wider than 0.01 is enough, so a thin horizontal or vertical strip still
				// windows the camera.
				if (!isZero(savedBox.xwidth()) || !isZero(savedBox.ywidth())) {    				
    				camera.window(savedBox);
    				// Depth is fitted to the whole scene's bounding sphere, not just to the boxed
    				// part.
    				camera.fitZ(getScene().getBoundingSphere(GScene.SCAN_ALL));    				
    			}
				view.setMotionMessageEnabled(false);
				view.stopBoxFeedback();
				// Runs even when the box was too small to window, so a plain click still refreshes
				// axes and transforms.
				view.updateAxes();
				view.updateViewingTransforms();
				view.endTransaction();
    			view.paint();
    			setState(STATE_INITIAL); // go back to normal
    			return true;
    		}
    		
    		break;
    	}
    	return false;
    }    
    
    
	//
	// private helper methods
	//
	private static final boolean isZero(double val)
	{
		return (-0.01 <= val && val <= 0.01);
	}

	private static final boolean isZero(Vec2d val)
	{
		// A move of 0.005 on both axes has length about 0.007 and counts as zero.
		return isZero(val.mag());
	}    
}
