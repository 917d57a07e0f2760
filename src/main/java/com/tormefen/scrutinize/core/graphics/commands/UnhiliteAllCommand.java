/*
 * Clears highlighting across the whole scene as soon as it is activated, repaints the active view
 * and ends. It prompts for nothing and handles no QUIT, so every other message returns false.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;

public
class UnhiliteAllCommand extends GraphicsCommand {

    public
    UnhiliteAllCommand() {

    }

    public
    UnhiliteAllCommand( CommandManager cm ) {
        super( cm, LEVEL_4 );
    }

    public boolean messageHandler( String message ) {
        if ( Command.parser.parseInit( message ) ) {
            return true;
        }

        if ( Command.parser.parseActivate( message ) ) {

            getScene().setHilite( null, false );
            getActiveView().paint();
            setState( STATE_FINAL );
            return true;
        }

        return false;
    }
}
