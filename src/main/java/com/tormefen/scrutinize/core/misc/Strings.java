/*
 * Holds the program's shared string constants: literal tokens, punctuation, default node names,
 * command identifiers that begin with '$', event channel names that begin with '%', and unprefixed
 * property keys. The command classes in this package register under names such as "$echo" and
 * broadcast on channels such as "%print" and "%prompt", which equal values here, but they write
 * those strings out as literals rather than reading these fields. Every field is a static final
 * String set from a constant expression, so the compiler copies the value into each class that
 * reads it, and changing a value means recompiling those classes.
 */
package com.tormefen.scrutinize.core.misc;

/**
 * Miscellaneous Java Strings.
 */
public class Strings
{
	// Primitives
	public static final String TRUE = "true";
	/**
	 * TRUE and FALSE are the same text that String.valueOf(boolean) produces, so they compare
	 * equal to printed booleans.
	 */
	public static final String FALSE = "false";
	
	// Punctuation
	public static final String BACKSLASH = "\\";
	/**
	 * SLASH has the same one-character value as ASS_ROOT_NAME and DEFAULT_ROOT_NAME, but they are
	 * separate fields, so changing one leaves the other two as they are.
	 */
	public static final String SLASH = "/";
	public static final String QUOTE = "\"";
	public static final String OPEN_QUOTE = "<";
	public static final String CLOSE_QUOTE = ">";
	/**
	 * QUOTE_CHARS joins three characters into one string: a double quote, then '<', then '>'. A
	 * single indexOf over it tests a character against all three at once. It is built from its own
	 * literals, not from QUOTE, OPEN_QUOTE or CLOSE_QUOTE, so editing those fields does not change
	 * it.
	 */
	public static final String QUOTE_CHARS = "\"" + "<" + ">";

	public static final String SPACE = " ";
	public static final String HASH = "#";
	/**
	 * EOL is a semicolon. The prompts of EchoCommand and the debug commands tell the user that ';'
	 * ends their input, and those commands move to STATE_FINAL when parser.parseEol accepts a
	 * message.
	 */
	public static final String EOL = ";";
	/**
	 * NEWLINE is a single line-feed character, not the platform line separator, so text built with
	 * it is the same on every platform.
	 */
	public static final String NEWLINE = "\n";
	public static final String EXCLAMATION_MARK = "!";
	
	// Common command tokens
	public static final String INIT = "init";
	/**
	 * These tokens carry no '$' prefix, unlike the IDC_ command identifiers further down.
	 */
	public static final String ACTIVATE = "activate";
	public static final String QUIT = "quit";
	public static final String GO = "go";
	
	// Default names
	public static final String ASS_ROOT_NAME = "/";

	// Java3D Helpers
	public static final String FEEDBACK_ROOT_NAME = "_feedback";
	public static final String COORDINATE_AXES_NAME = "_axes";
	
	// Default generic names
	public static final String DEFAULT_ROOT_NAME = "/";
	public static final String DEFAULT_GROUP_NAME = "a";
	public static final String DEFAULT_EDGE_NAME = "e";
	public static final String DEFAULT_FACE_NAME = "f";
	public static final String DEFAULT_POINT_NAME = "p";
	public static final String DEFAULT_ARROWHEAD_NAME = "arrowhead";
	public static final String DEFAULT_ARROW_NAME = "arrow";
	public static final String DEFAULT_AXES_NAME = "axes";
	
	/**
	 * DEFAULT_WEB_PROTOCOL already ends with the scheme separator. Concatenating it with
	 * DEFAULT_HOST_NAME therefore gives a complete base address with no extra punctuation between
	 * them.
	 */
	public static final String DEFAULT_WEB_PROTOCOL = "http://";
	public static final String DEFAULT_HOST_NAME = "localhost";
	
	// Default File Extensions
	public static final String PBK_SUFFIX = "pbk"; // Playback script suffix.
	
	// View Commands
	public static final String IDC_TOGGLE_PERSPECTIVE = "$togglePerspective";
	/**
	 * Command identifiers in this group and the groups below all begin with '$'. That prefix sets
	 * them apart from the '%' event names and the unprefixed property keys.
	 */
	public static final String IDC_PAN_DYNAMIC = "$panDynamic";

	public static final String IDC_ROTATE_DYNAMIC = "$rotateDynamic";
	public static final String IDC_ZOOM_DYNAMIC = "$zoomDynamic";

	public static final String IDC_ZOOM_WINDOW = "$zoomWindow";
	public static final String IDC_CENTRE = "$centre";
	public static final String IDC_FIT = "$fit";
	public static final String IDC_PREVIOUS_VIEW = "$previousView";
	public static final String IDC_NEXT_VIEW = "$nextView";
	public static final String IDC_REDRAW = "$redraw";
	public static final String IDC_ZOOM = "$zoom";
	public static final String IDC_HOME = "$home";
	public static final String IDC_SET_HOME_DIR = "$setHomeDir";
	public static final String IDC_SET_HOME_UP = "$setHomeUp";
	public static final String IDC_RESET_HOME = "$resetHome";
	
	// Drawable Commands
	public static final String IDC_GPOINT = "$gpoint";
	public static final String IDC_GARROWHEAD = "$garrowhead";
	public static final String IDC_GARROW = "$garrow";
	public static final String IDC_GAXES = "$gaxes";
	public static final String IDC_GLINE = "$gline";
	public static final String IDC_GPOLYLINE = "$gpolyline";
	public static final String IDC_GPOINT_ARRAY = "$gpointArray";
	public static final String IDC_GLINE_ARRAY = "$glineArray";
	public static final String IDC_GPOLYLINE_ARRAY = "$gpolylineArray";
	public static final String IDC_GQUAD_ARRAY = "$gquadArray";
	public static final String IDC_GMESH = "$gmesh";
	public static final String IDC_GGROUP = "$ggroup";

	// Node Commands
	public static final String IDC_SET_PROPERTY = "$setProperty";
	/**
	 * "$delete" is a prefix of both "$deleteNode" and "$deleteAll". Identifiers must be matched as
	 * whole strings, or a prefix match would confuse the three.
	 */
	public static final String IDC_DUMP = "$dump";
	public static final String IDC_DELETE = "$delete";
	public static final String IDC_DELETE_NODE = "$deleteNode";
	public static final String IDC_DELETE_ALL = "$deleteAll";
	public static final String IDC_MOVE = "$move";
	public static final String IDC_ROTATE = "$rotate";
	public static final String IDC_SCALE =	"$scale";
	public static final String IDC_TRANSFORM = "$transform";
	public static final String IDC_HILITE_NODE = "$hiliteNode";
	public static final String IDC_UNHILITE_NODE = "$unhiliteNode";
	public static final String IDC_UNHILITE_ALL = "$unhiliteAll";
	public static final String IDC_RELINK = "$relink";
	
    // Miscellaneous Commands
	public static final String IDC_START = "$start";
	/**
	 * The values from IDC_START through IDC_PROGRESS_BAR are, in the same order, the fourteen
	 * names that MiscCommand.initialize registers as literals. A value changed here must be
	 * changed there as well, or the two no longer match.
	 */
	public static final String IDC_QUIT = "$quit";
	public static final String IDC_UNDO = "$undo";
	public static final String IDC_REDO = "$redo";
	public static final String IDC_ECHO = "$echo";
	public static final String IDC_CLEAR = "$clear";
	public static final String IDC_PRINTLN = "$println";
	public static final String IDC_SLEEP = "$sleep";
	public static final String IDC_FREEZE_UI = "$freezeUI";
	public static final String IDC_UNFREEZE_UI = "$unfreezeUI";
	public static final String IDC_DEBUG_ON = "$debugOn";
	public static final String IDC_DEBUG_OFF = "$debugOff";
	public static final String IDC_DEBUG_REPORT = "$debugReport";
	public static final String IDC_PROGRESS_BAR = "$progressBar";
	public static final String IDC_SET_PLAYBACK_FILE = "$setPlaybackFile";
	public static final String IDC_REFRESH = "$refresh";
	public static final String IDC_REQUEST_REFRESH = "$requestRefresh";
	public static final String IDC_PLAY = "$play";
	public static final String IDC_STEP = "$step";
	public static final String IDC_STOP = "$stop";
	public static final String IDC_MARK = "$mark";
	public static final String IDC_PLAY_TO_MARK = "$playToMark";
	public static final String IDC_FAST_FORWARD = "$fastForward";
	public static final String IDC_SAVE_SESSION = "$saveSession";
	public static final String IDC_SAVE_SESSION_AS = "$saveSessionAs";
	public static final String IDC_RESET_SESSION = "$resetSession";
	public static final String IDC_START_RECORDING = "$startRecording";
	public static final String IDC_STOP_RECORDING = "$stopRecording";
	public static final String IDC_START_SERVER = "$startServer";
	public static final String IDC_STOP_SERVER = "$stopServer";
	public static final String IDC_CONNECT_CLIENT = "$connectClient";
	public static final String IDC_DISCONNECT_CLIENT = "$disconnectClient";

	// Events
	public static final String IDB_MOUSE_BUTTON = "%mouse_button";
	/**
	 * Event names begin with '%'. The command classes in this document broadcast on the values of
	 * IDB_PRINT, IDB_PROMPT, IDB_DEBUG, IDB_FREEZE_UI, IDB_PROGRESS_BAR, IDB_PROPERTIES and
	 * IDB_DRAWLIST, each written as a literal.
	 */
	public static final String IDB_MOUSE_MOTION = "%mouse_motion";
	public static final String IDB_KEY_PRESS = "%key_press";
	public static final String IDB_KEY_TYPE = "%key_type";
	public static final String IDB_RESIZE = "%resize";
	public static final String IDB_SELECT = "%select";
	public static final String IDB_DYN_SELECT = "%dynselect";
	public static final String IDB_DRAWLIST = "%drawlist";
	/**
	 * IDB_DRAWLIST_ENABLE begins with the value of IDB_DRAWLIST, so only a whole-string comparison
	 * tells the two apart.
	 */
	public static final String IDB_DRAWLIST_ENABLE = "%drawlist_enable";
	public static final String IDB_PROMPT = "%prompt";
	public static final String IDB_PRINT = "%print";
	/**
	 * IDB_PROGRESS_BAR and IDC_PROGRESS_BAR differ only in the '%' versus '$' prefix.
	 * IDB_FREEZE_UI differs further from IDC_FREEZE_UI, because it uses an underscore and lower
	 * case.
	 */
	public static final String IDB_PROGRESS_BAR = "%progressBar";
	public static final String IDB_CURSOR = "%cursor";
	public static final String IDB_PROPERTIES = "%properties";
	public static final String IDB_PROPERTY_CHANGE = "%property_change";
	public static final String IDB_FREEZE_UI = "%freeze_ui";
	public static final String IDB_DEBUG = "%debug";
	public static final String IDB_NETCASTER = "%netcaster";

	// Properties
	public static final String IDP_NAME = "name";
	/**
	 * Property keys have no prefix character and are compared as case-sensitive strings, so "rgb"
	 * and "RGB" would be different keys.
	 */
	public static final String IDP_RGB = "rgb";
	public static final String IDP_SIZE = "size";
	public static final String IDP_VISIBLE = "isVisible";
	public static final String IDP_PICKABLE = "isPickable";
	public static final String IDP_GRAPHICS_GATE = "graphicsGate";
	/**
	 * The two keys beginning with J3d start with an upper-case letter, unlike every other key in
	 * this group.
	 */
	public static final String IDP_J3D_IMMEDIATE = "J3dImmediate";
	public static final String IDP_J3D_MIXED = "J3dMixed";
	/**
	 * The background has two colour keys: a value ending in 1 for the top and a value ending in 2
	 * for the bottom.
	 */
	public static final String IDP_BACKGROUND_RGB_TOP = "rgbBG1";
	public static final String IDP_BACKGROUND_RGB_BOTTOM = "rgbBG2";
	public static final String IDP_AMBIENT_RGB = "rgbAmbient";
	/**
	 * There are eight light colour keys, numbered 1 to 8 in both field name and value, separate
	 * from the ambient key above.
	 */
	public static final String IDP_LIGHT1_RGB = "rgbLight1";
	public static final String IDP_LIGHT2_RGB = "rgbLight2";
	public static final String IDP_LIGHT3_RGB = "rgbLight3";
	public static final String IDP_LIGHT4_RGB = "rgbLight4";
	public static final String IDP_LIGHT5_RGB = "rgbLight5";
	public static final String IDP_LIGHT6_RGB = "rgbLight6";
	public static final String IDP_LIGHT7_RGB = "rgbLight7";
	public static final String IDP_LIGHT8_RGB = "rgbLight8";
	public static final String IDP_DYN_HILITE = "isDynHiliteEnabled";
	public static final String IDP_AXES = "isAxesEnabled";
	public static final String IDP_AXES_DYNAMIC = "isAxesDynamic";
	public static final String IDP_CUSTOM_CURSOR = "isCustomCursorEnabled";
	public static final String IDP_VIEW_DIR = "dirView";
	public static final String IDP_UP_DIR = "dirUp";
	/**
	 * Here field names and values use different words: IDP_PICK_POINTS maps to vertices,
	 * IDP_PICK_LINES to edges and IDP_PICK_POLYGONS to faces. A search by value finds
	 * "isPickEdgesEnabled", not "Lines".
	 */
	public static final String IDP_PICK_POINTS = "isPickVerticesEnabled";
	public static final String IDP_PICK_LINES = "isPickEdgesEnabled";
	public static final String IDP_PICK_POLYGONS = "isPickFacesEnabled";
}
