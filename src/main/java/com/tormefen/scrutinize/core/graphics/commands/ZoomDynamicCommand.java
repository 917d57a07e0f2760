/*
 * Zooms the active view's camera while button 1 is dragged, scaling by a power of two of the
 * vertical change in screen position between successive drag messages. messageHandler is driven by
 * parsed messages. Init opens a view transaction, and button-down records the anchor position and
 * enables motion messages. Each drag scales the camera and repaints. Button-up closes the
 * transaction and opens a fresh one, so the next press also starts inside one. savedPos is the
 * only per-drag state, and it is set at button-down before any drag is handled.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseMotionEvent;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.misc.events.CursorEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

//
// Interactive command to zoom in/out of the scene by dragging mouse.
//
public class ZoomDynamicCommand extends GraphicsCommand {

	// prompts and cursors
	private final static PromptEvent ZoomDynamicCommand_PROMPT = 
		new PromptEvent("Drag the mouse up/down to zoom in/out"); //$NON-NLS-1$
	/**
	 * Broadcast, together with the prompt, whenever the command is activated, in either state.
	 */
	private final static CursorEvent ZoomDynamicCommand_CURSOR =
		new CursorEvent(CursorEvent.CURSOR_ZOOM);

	// various command states (inherited states are negative)
	private final static int STATE_DYNAMIC       = 0;

	// zoom factor per display unit of mouse drag
	private final static double ZOOM_FACTOR      = 4.0;


	//
	// members
	//
	private Vec2d savedPos;


	//
	// constructors
	//
	public ZoomDynamicCommand() {
	}

	public ZoomDynamicCommand(CommandManager cm) {
		super(cm, LEVEL_2);
	}


	//
    // override these methods to provide command-specific functionality
    //
    public boolean messageHandler(String message)
    {
    	// States: STATE_INITIAL waits for a press, STATE_DYNAMIC zooms while the button is held, and
    	// STATE_FINAL is set only on quit.
    	switch (getState()) {

    	case STATE_INITIAL:

    		if (parser.parseInit(message)) {

    			// This transaction is ended on quit or button-up, and button-up begins another at
    			// once, so one stays open while the command waits for a press.
    			getActiveView().beginTransaction();    			
    			return true;
    		}

    		if (parser.parseActivate(message)) {

    			broadcast("%prompt", ZoomDynamicCommand_PROMPT); //$NON-NLS-1$
    			broadcastCursor(ZoomDynamicCommand_CURSOR);
				notifyDrawlistEnabled(false);
    			return true;
    		}    		

    		if (parser.parseQuit(message)) {

    			getActiveView().endTransaction();
    			setState(STATE_FINAL);
    			return true;
    		}    		

    		if (parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1DOWN)) {

    			// Anchor for the first drag; each later drag is measured from the last position
    			// that produced a scale.
    			savedPos = parser.getButtonScreenPos();
    			    			
    			GView view = getActiveView();
    			view.setMotionMessageEnabled(true);
    			// Axes are suspended only for views that cannot update them during the drag, but
    			// resumeAxes is called unconditionally on button-up and on quit.
    			if (!view.supportsDynamicAxes())
    				view.suspendAxes();
    			setState(STATE_DYNAMIC);
    			return true;
    		}    		
    		
    		break;    		
    		
    	case STATE_DYNAMIC:
        	
    		if (parser.parseActivate(message)) {

    			broadcast("%prompt", ZoomDynamicCommand_PROMPT); //$NON-NLS-1$
    			broadcastCursor(ZoomDynamicCommand_CURSOR);
				notifyDrawlistEnabled(false);    			
    			return true;
    		}

    		if (parser.parseQuit(message)) {

    			GView view = getActiveView();    			
    			view.setMotionMessageEnabled(false);
    			view.resumeAxes();
    			// Quitting mid-drag calls restore before the transaction ends, which the button-up
    			// path does not do.
    			view.restore();
    			view.endTransaction();
    			setState(STATE_FINAL);
    			return true;
    		}    		

    		if (parser.parseMotion(message, MouseMotionEvent.IDS_DRAG)) {

    			Vec2d np = parser.getMotionScreenPos();
    			// Only the y change counts, so horizontal movement has no effect.
    			double delta = np.y - savedPos.y;
    			// Changes within ±0.01 are skipped without moving savedPos, so slow drags
    			// accumulate until they pass the threshold instead of being lost.
    			if (!isZero(delta)) {

    				double scale = Math.pow(2.0, delta * ZOOM_FACTOR);
    				GView view = getActiveView();
    				// Scales compound: two steps of 0.125 give 2^0.5 twice, the same product 2 as
    				// one step of 0.25.
    				view.getCameraForWrite().scale(scale);
    				view.updateAxes();
    				view.updateViewingTransforms();
    				view.paint();
    				// The anchor advances only after a scale is applied, so each scale is relative
    				// to the previous one.
    				savedPos = np;
    			}
    			return true;
    		}

    		if (parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1UP)) {

    			GView view = getActiveView();
    			view.setMotionMessageEnabled(false);
    			view.resumeAxes();
    			view.endTransaction();    			
    			// Reopening keeps a transaction open in STATE_INITIAL, the same condition init
    			// leaves.
    			view.beginTransaction(); // activate a new transaction    			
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
		// The band is inclusive, so exactly ±0.01 counts as zero.
		return (-0.01 <= val && val <= 0.01);
	}

	private static final boolean isZero(Vec2d val)
	{
		// Tests the vector's length against the same ±0.01 band.
		return isZero(val.mag());
	}	
}
