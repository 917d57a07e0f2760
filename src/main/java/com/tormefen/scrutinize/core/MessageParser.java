/*
 * Parses whitespace-separated event messages: mouse button, motion, key and selection messages
 * whose first token names the action, plus init, activate, quit, property and name messages. Each
 * parseX(String) hands one token to a shared SimpleParser, and the matching getX() then reads that
 * parser's last result, so every get must follow its parse. The compound parsers store what they
 * read in fields that persist between calls, and callers read those fields through the getters
 * after a true return. A false return can leave fields from earlier tokens already overwritten.
 */
package com.tormefen.scrutinize.core;

import com.tormefen.scrutinize.core.graphics.events.KeyPressEvent;
import com.tormefen.scrutinize.core.graphics.events.KeyTypeEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.SimpleParser;

import java.awt.event.KeyEvent;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

// MessageParser is just a bunch of functions for parsing messages.

public class MessageParser {
    
    /**
     * Holds the result of the most recent parseX call; each getX that delegates to it returns that
     * last parsed value.
     */
    private SimpleParser parser = new SimpleParser();
    
    /**
     * Shared by parseButton, parseMotion, parseKeyPress and parseKeyType, so it reflects whichever
     * of them last reached its modifier token.
     */
    private int modifier = 0;
    private Vec2d buttonScreenPos = new Vec2d();
    private Vec3d buttonWorldPos = new Vec3d();
    private Vec2d motionScreenPos = new Vec2d();
    private Vec3d motionWorldPos = new Vec3d();
    private char keyChar = 0;
    private int keyId = 0;
    private String selectionName = new String();
    /**
     * Set from the boolean token of a selection message; when false, getSelectionPos returns null
     * and pickPos is ignored.
     */
    private boolean pickPosDefined = false;
    private Vec3d pickPos = new Vec3d();
    private String propertyKey = new String();
    private String propertyVal = new String();
    private String nameVal = new String(); 

    
    public final String getSelectionName() {
        return selectionName;
    } 
    
    public final char getChar() {
        return parser.getChar();
    } 
    
    public final int getModifier() {
        return modifier;
    }

    public final boolean parseInt(String s) {
        return parser.parseInt(s);
    }

    public final boolean parseFloat(String s) {
        return parser.parseFloat(s);
    }

    public final boolean parseBoolean(String s) {
        return parser.parseBoolean(s);
    }

    public final String getWord() {
        return parser.getWord();
    }
        
    public final String getString() {
        return parser.getString();
    }

    public final Vec3d getSelectionPos() {
	if (pickPosDefined) {
            return pickPos.duplicate();
        }
        else {
            return null;
        }
    }

    /**
     * Expects at least seven tokens: the action, an int modifier, screen x and y, then world x, y
     * and z; extra tokens are ignored. For example, with action "press", the message "press 2 10
     * 20 1.5 2.5 3.5" sets modifier 2, screen position (10, 20) and world position (1.5, 2.5,
     * 3.5).
     */
    public final boolean parseButton(String message, String action) {
        final StringTokenizer st = new StringTokenizer(message);
        try {
            if (!matches(st.nextToken(), action)) return false;
            if (!parseInt(st.nextToken())) return false;
            modifier = getInt();
            if (!parseDouble(st.nextToken())) return false;
            buttonScreenPos.x = getDouble();
            if (!parseDouble(st.nextToken())) return false;
            buttonScreenPos.y = getDouble();
            if (!parseDouble(st.nextToken())) return false;
            buttonWorldPos.x = getDouble();
            if (!parseDouble(st.nextToken())) return false;
            buttonWorldPos.y = getDouble();
            if (!parseDouble(st.nextToken())) return false;
            buttonWorldPos.z = getDouble();
        }
        catch (NoSuchElementException e) {
            // Running out of tokens makes nextToken throw, and this turns a short message into a
            // plain false.
            return false;
        }
        return true;
    }

    /**
     * Same token layout as parseButton, but it fills the motion fields, so a stored button
     * position survives a later motion message.
     */
    public final boolean parseMotion(String message, String action) {
        final StringTokenizer st = new StringTokenizer(message);
        try {
            if (!matches(st.nextToken(), action)) return false;
            if (!parseInt(st.nextToken())) return false;
            modifier = getInt();
            if (!parseDouble(st.nextToken())) return false;
            motionScreenPos.x = getDouble();
            if (!parseDouble(st.nextToken())) return false;
            motionScreenPos.y = getDouble();
            if (!parseDouble(st.nextToken())) return false;
            motionWorldPos.x = getDouble();
            if (!parseDouble(st.nextToken())) return false;
            motionWorldPos.y = getDouble();
            if (!parseDouble(st.nextToken())) return false;
            motionWorldPos.z = getDouble();
        }
        catch (NoSuchElementException e) {
            return false;
        }
        return true;
    }

    /**
     * Expects the action, a name word, a boolean saying whether a pick position exists, then three
     * doubles; the doubles must be present even when the boolean is false.
     */
    public final boolean parseSelection(String message, String action) {
	final StringTokenizer st = new StringTokenizer(message);
        try {
            if (!matches(st.nextToken(), action)) return false;
            if (!parseWord(st.nextToken())) return false;
            selectionName = getWord();
            if (!parseBoolean(st.nextToken())) return false;
	    pickPosDefined = getBoolean();
            if (!parseDouble(st.nextToken())) return false;
            pickPos.x = getDouble();
            if (!parseDouble(st.nextToken())) return false;
            pickPos.y = getDouble();
            if (!parseDouble(st.nextToken())) return false;
            pickPos.z = getDouble();
        }
        catch (NoSuchElementException e) {
            return false;
        }
        return true;
    }

    /**
     * Because && binds tighter than ||, the ESC check applies only to the key-typed case: a plain
     * "quit" or a button-3-down message counts as quit on its own. Each alternative runs its own
     * parse, so a failed earlier one can still have changed fields.
     */
    public final boolean parseQuit(String message) {
        return 
            matches(message, "quit") || 
            parseButton(message, MouseButtonEvent.IDS_BUTTON3DOWN) || 
            parseKeyType(message, KeyTypeEvent.IDS_KEY_TYPED) && 
                getKeyChar() == (char)27  /* ESC */;
    }

    public final boolean parseActivate(String message) {
        return matches(message, "activate");
    }

    public final float getFloat() {
        return parser.getFloat();
    }

    public final boolean startsWith(String a, String b) {
        return a==b || a.startsWith(b);
    }

    public final boolean parseDouble(String s) {
        return parser.parseDouble(s);
    }

    public final char getKeyChar() {
        return keyChar;
    }

    public final String getName() {
        return nameVal;
    }

    public final String getPropertyKey() {
        return propertyKey;
    }

    public final boolean parseChar(String s) {
        return parser.parseChar(s);
    }

    public final String getPropertyVal() {
        return propertyVal;
    }

    public final Vec3d getButtonWorldPos() {
        return buttonWorldPos.duplicate();
    }
    
    public final Vec2d getButtonScreenPos() {
        return buttonScreenPos.duplicate();
    }

    public final boolean parseWord(String s) {
        return parser.parseWord(s);
    }

    public final Vec2d getMotionScreenPos() {
        return motionScreenPos.duplicate();
    }

    public final Vec3d getMotionWorldPos() {
        return motionWorldPos.duplicate();
    }

    /**
     * Compares by identity first, then by equals called on a, so a is the side that is
     * dereferenced.
     */
    public final boolean matches(String a, String b) {
        return a==b || a.equals(b);
    }

    public final boolean parseString(String s) {
        return parser.parseString(s);
    }

    public final int getInt() {
        return parser.getInt();
    }

    /**
     * Accepts only a word beginning with "/", for example "/root/node"; for any other word nameVal
     * keeps its previous value.
     */
    public final boolean parseName(String message) {
        if (!parseWord(message)) return false;
        if (!getWord().startsWith("/")) return false;
        nameVal = getWord();
        return true;
    }

    /**
     * Only the exact token ";" counts as end of line.
     */
    public final boolean parseEol(String s) {
        return matches(s, ";");
    }

    public final boolean getBoolean() {
        return parser.getBoolean();
    }

    /**
     * Layout: action, int key id, int modifier; parseDelete reads keyId right after this returns.
     */
    public final boolean parseKeyPress(String message, String action) {
        final StringTokenizer st = new StringTokenizer(message);
        try {
            if (!matches(st.nextToken(), action)) return false;
            if (!parseInt(st.nextToken())) return false;
            keyId = getInt();
            if (!parseInt(st.nextToken())) return false;
            modifier = getInt();
        }
        catch (NoSuchElementException e) {
            return false;
        }
        return true;
    }
    
    public final int getKeyId() {
        return keyId;
    }
    
    public final boolean parseInit(String message) {
        return matches(message, "init");
    }

    /**
     * Only a key-down whose key id is VK_DELETE counts; any other key id returns false even though the
     * fields were updated.
     */
    public final boolean parseDelete(String message) {
        return parseKeyPress(message, KeyPressEvent.IDS_KEY_DOWN) && 
            getKeyId() == KeyEvent.VK_DELETE;
    }

    public final boolean parseProperty(String message) {

        // With "=" as the only delimiter and returnDelims true, "size=12" yields the tokens
        // "size", "=", "12". Only the third token becomes the value, so "a=b=c" stores "b", and
        // spaces stay inside tokens.
        final StringTokenizer st = new StringTokenizer(message, "=", true);
        try {
            if (!parseWord(st.nextToken())) return false;
            propertyKey = getWord();
            if (!matches(st.nextToken(), "=")) return false;
            if (!parseString(st.nextToken())) return false;
            propertyVal = getString();
        }
        catch (NoSuchElementException e) {
            return false;
        }
        return true;
    }

    public final double getDouble() {
        return parser.getDouble();
    }

    /**
     * Layout: action, a token passed to parseChar, then an int modifier; parseQuit reads keyChar
     * from here to detect ESC.
     */
    public final boolean parseKeyType(String message, String action) {
        final StringTokenizer st = new StringTokenizer(message);
        try {
            if (!matches(st.nextToken(), action)) return false;
            if (!parseChar(st.nextToken())) return false;
            keyChar = getChar();
            if (!parseInt(st.nextToken())) return false;
            modifier = getInt();
        }
        catch (NoSuchElementException e) {
            return false;
        }
        return true;
    }


}
