package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.Selector;
import com.tormefen.scrutinize.core.graphics.GGroup;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEvent;
import com.tormefen.scrutinize.core.misc.events.CursorEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;
import com.tormefen.scrutinize.core.misc.events.PropertiesEvent;

import java.util.Properties;

/**
 * Sets one key=value property on the selected node, or on the scene when no path or a single-node
 * path is selected.
 */
public
class SetPropertyCommand extends GraphicsCommand {

    public
    SetPropertyCommand() {

    }

    public
    SetPropertyCommand( CommandManager cm ) {
        super( cm, LEVEL_4 );
    }

    public boolean messageHandler( String message ) {
        if ( Command.parser.parseInit( message ) ) {
            // Remember the selector now. It is used later to suppress highlighting when a
            // graphical property changes.
            getTaskManager().beginTask( "$setProperty" );
            activeSelector = getActiveSelector();
            sel = getActiveSelectionPath();
            return true;
        }

        if ( Command.parser.parseActivate( message ) ) {
            broadcast( "%prompt", IDE_SET_PROPERTY_PROMPT );

            return true;
        }

        // Quit drops the selection and aborts the task begun at INIT.
        if ( Command.parser.parseQuit( message ) ) {
            sel = null;
            getTaskManager().abortTask();
            setState( STATE_FINAL );
            return true;
        }

        if ( Command.parser.parseName( message ) ) {
            sel = getScene().getGPath( Command.parser.getName() );
            return true;
        }

        if ( Command.parser.parseProperty( message ) ) {
            //
            // Set a scene property if there is no selected path or
            // the path holds a single node. This lets us set arbitrary
            // global properties in the scene rather than specific
            // properties for a GPath only.
            //
            if ( sel == null || sel.getNodeCount() == 1 ) {
                GScene scene = getScene();
                scene.setProperty( Command.parser.getPropertyKey(), Command.parser.getPropertyVal() );

                // broadcast the properties change to our listeners
                Properties      props = scene.getProperties();
                PropertiesEvent event = new PropertiesEvent( props );
                broadcast( "%properties", event );

                // if the isCustomCursorEnabled property changed then refresh the cursor
                if ( Command.parser.getPropertyKey().equals( "isCustomCursorEnabled" ) ) {
                    broadcastCursor( new CursorEvent( CursorEvent.CURSOR_START ) );
                }

                //
                // All done
                //
                sel = null;
                getActiveView().paint();
                getTaskManager().endTask();
                setState( STATE_FINAL );
                return true;
            }
            
            boolean duplicateName = false;

            //
            // A new name must not clash with a child of the parent group.
            //
            if (Command.parser.getPropertyKey().equals( "name" ))
            {
            	// Reached only with a path of two or more nodes, so sel is non-null here. The
            	// parent path's terminal node is treated as a group.
            	GPath parentPath = sel.getParentPath();
            	if (parentPath != null) {
	            	GGroup parent = (GGroup) parentPath.getTerminalNode();
	            	if (parent.getChild( Command.parser.getPropertyVal() ) != null) {
	            		duplicateName = true;
	            	}
            	}
            }

            GNode node = sel.getTerminalNode();
            
            // Suppress the selector's highlight when a graphical
            // property of the node is changed.
            if (activeSelector != null &&
                    node.isGraphicalProperty( Command.parser.getPropertyKey()))
            {
                activeSelector.setHiliteSuppressed(true);
            }
            
            // If this is not a duplicate name
            // then set the property on the terminal node...
            if (!duplicateName)
            {
	            node.setProperty( Command.parser.getPropertyKey(),
	                    Command.parser.getPropertyVal() );
            }    
            
            //
            // Now broadcast the properties change to anyone
            // who's listening.
            //
            Properties      props = node.getProperties();
            PropertiesEvent event = new PropertiesEvent( props );

            broadcast( "%properties", event );

            // After a name change, the drawlist is rebroadcast with the scene and this path.
            if(Command.parser.getPropertyKey().equals("name")) {
                broadcast( "%drawlist", new DrawlistEvent( getScene(), sel ) );
            }

            //
            // All done
            //
            sel = null;
            getActiveView().paint();
            getTaskManager().endTask();
            setState( STATE_FINAL );
            return true;
        }

        return false;
    }

    private static final
    PromptEvent IDE_SET_PROPERTY_PROMPT =
        new PromptEvent( "Enter key=value pair" );

    private GPath
    sel = null;

    private Selector
    activeSelector = null;
}
