package com.seltatro.constants;

import java.awt.Font;

// XXX - rename class to Txt
// todo : move strings into Text file in util __ convert to properties file
/**
 * System wide constants and strings used within code.
 * Purpose of this is to encapsulate and encourage code reuse. If this system 
 * needs to be extended for other purposes than it is hoped we can add 
 * constants on an as-needed basis.
 * <p>
 * Note - <font color="RED">strings for end-user text should be in resource 
 * bundle</font> - only use within code strings in this Constant class
 */
public final class Const {

	//
	// OS related 
	//
	
	/** Layout vertical spacing 4 pixels */
	public static final int PAD_Y = 4;
	
	/** Layout horizontal spacing 4 pixels */
	public static final int PAD_X = 4;
	
	/** Layout horizontal spacing for 2 pixels */
	public static final int PAD_SMALL = 2;
	
	/** Split pane divider width in pixels */
	public static final int SPLIT_DIVIDER_WIDTH = 5;
	
	/** Int value for pixel indents */
	public static final int RADIO_INDENT = 25;
	
	/** Int value for pixel indents */
	public static final int INDENT = 25;
	
	/** Gap between buttons including to border - experiment with  */
	public static final int BUTTON_GAP = 5;
	
	/** Vertical size of margin around panel border in pixels */
	public static final int PANEL_Y_MARGIN = 10;
	
	/** Horizontal size of margin around panel border in pixels */
	public static final int PANEL_X_MARGIN = 20;
	
	/** 16 bold Font */
	public static final Font FONT_16_B = new Font("Dialog", Font.BOLD, 16);
	
	//
	// Limits and Boundaries
	// 
	
	public static final double LIMIT_DBL = 0.001;
	
	//
	// auth info
	//
	
	public static final String LOCAL_HOST = "localhost";
	/**
	 * Fixed account names shared by every caller that imports them, so changing one changes all
	 * logins that use it.
	 */
	public static final String USER_HARNEK = "demouser";
	public static final String USER_SECURE = "secureguy";
	public static final String USER_BETTY = "Betty";
	public static final String USER_TEST = "testuser";
	
	/**
	 * Passwords are kept apart from the user names, so any user may be paired with any of these.
	 */
	public static final String PWD_PWD = "pwd";
	public static final String TEST_PWD = "testpwd";
	public static final String PWD_A = "a";
	
	//
	// port info
	//
	
	public static final int PORT_33 = 33;
	
	//
	// dbms specific  
	//

	public static final String BASIC_DB = "BasicDb";
	/**
	 * These database names are compared or passed as plain strings, so case and spelling must
	 * match exactly.
	 */
	public static final String DB_BP_SIMPLE = "bpsimple";
	public static final String DB_DBMS_TEST_DB = "DbmsTestDb";
	
	public static final String LOCAL_HOST_IP = "127.0.0.1";
	public static final String SARP_IP = "192.168.1.66";
	/**
	 * This holds the same value as SARP_IP but is a separate constant, so changing one does not
	 * change the other.
	 */
	public static final String NOOTKA_IP = "192.168.1.66";
	
	/**
	 * Port numbers are plain ints with no range check here; keep them within 0 to 65535.
	 */
	public static final int PORT_SQL_2005 = 1032;
	public static final int PORT_SQL_2008 = 3219;
	public static final int PORT_PSQL = 5432;
	/**
	 * This aliases PORT_PSQL, so it follows any change to that port.
	 */
	public static final int SARP_PORT = PORT_PSQL;
	
	//
	// Paths
	//
	/** DB Wrench user data directory */
	public static final String USER_DATA_PATH = 
		"C:\\Software\\Dbw\\dbwrenchgui\\userData\\";
	
	/** DB Wrench user database directory */
	public static final String USER_DB_PATH = USER_DATA_PATH + "databases\\";
	
	//
	// Common Error states
	//
	
	/** Invalid item selected for operation */
	public static final String INVALID_SELECT = "Invalid Selection";
	
	/** Reminder for invalid entry */
	public static final String INVALID_ENTRY = "Invalid Entry";
	
	/** Problems removing object */
	public static final String INVALID_REMOVE= "Could Not Remove";
	
	//
	// Status Messages
	//
	
	/** Status for command being executed */
	public static final String EXECUTING_CMD = "Executing Command...";

	/** Validating since connection parameters */
	public static final String VALIDATING_CONN = "Validating Connection...";
	
	/** Connecting since task may be delayed */
	public static final String CONN_TO_SERVER = "Connecting to Server...";
	
	/** Browser is looking for the server */
	public static final String LOCATING_SERVER = "Locating Server...";
	
	/** On large database the analyzing of the db may take some time */
	public static final String ANALYZING_SERVER_DB = 
		"Analyzing Server Database...";
	
	/** General status message when everything in working order */
	public static final String READY_STR = "Ready";
	
	//
	// User Messages
	//
	
	public static final String NO_DB_OPEN_BR_STR = "<no database open>";
	
	/**
	 * Placeholder shown where a list would be empty; the angle brackets mark it as not a real
	 * item.
	 */
	public static final String NO_DIAGRAMS_BR_STR = "<no diagrams>";
	
	public static final String NO_DB_OPEN_STR = "No Database Open";
	
	public static final String NO_DIAGRAM_SHOWING_STR = "No Diagram Showing";
	
	/**
	 * Variant of NO_DIAGRAM_SHOWING_STR used only for the zoom action.
	 */
	public static final String NO_DIAGRAM_SHOWING_ZM_STR = 
		"No Diagram Showing to Zoom";
		
	/**
	 * Already wrapped in parentheses so it can be appended to a name as is.
	 */
	public static final String UNSUPPORTED_DBMS_STR = "(Unsupported Dbms)";
		
	//
	// General text
	//
	
	public static final String DBWRENCH_NM = "DbWrench";

	/** untitled - no name assigned yet */
	public static final String UNTITLED = "untitled";

	/** rename something  */
	public static final String RENAME = "Rename";
	
	/** Class name */
	public static final String CLZ = "Clz";
	
	/** Properties */
	public static final String PROP_STR = "Properties";
	
	/** Data */
	public static final String DATA_STR = "Data";

	/** For navigating down path tree */
	public static final String NODE_PATH_DELIM = "/";
	
	//
	// HTML
	//
	public static final String HTML_STR = "HTML";
	/**
	 * Capitalised labels for HTML sections, kept apart from the lowercase tag and attribute names
	 * below.
	 */
	public static final String HEADER_STR = "Header";
	public static final String TITLE_STR = "Title";
	public static final String LINK_STR = "Link";
	public static final String BODY_STR = "Body";
	
	/**
	 * Lowercase tag and attribute names, so they can be written directly into markup.
	 */
	public static final String HREF_STR = "href";
	public static final String TABLE_STR = "table";
	public static final String CLASS_STR = "class";
	public static final String SRC_STR = "src";
	public static final String FLAT_NM = "flat";
	public static final String TD_STR = "td";
	public static final String TR_STR = "tr";
	public static final String COLSPAN_STR = "colspan";
	public static final String SPAN_STR = "span";
	
	//
	// SQL conversion 
	//
	
	public static final String TABLES_STR = "Tables";
	/**
	 * Title-case group labels; the lowercase forms below are kept as separate constants.
	 */
	public static final String COLUMNS_STR = "Columns";
	public static final String INDEXES_STR = "Indexes";
	public static final String FOREIGN_KEYS_STR = "Foreign Keys";
	public static final String TRIGGERS_STR = "Triggers";
	public static final String VIEWS_STR = "Views";
	public static final String PROCS_STR = "Procedures";
	public static final String SEQS_STR = "Sequences";
	
	/**
	 * Singular labels that tell a function from a procedure.
	 */
	public static final String FN_STR = "Function";
	public static final String PROC_STR = "Procedure";
		
	/**
	 * Sample schema, table and index names kept together.
	 */
	public static final String P_A_SCH_MYSCH_NM = "MySch";
	public static final String P_A_TBL_MYTBL_NM = "MyTbl";
	public static final String P_A_IDX_MIXED_NM = "idxMixed";

	/**
	 * Lowercase versions of the group labels above, for use where case matters.
	 */
	public static final String COLUMNS_LC_STR = "columns";
	public static final String INDEXES_LC_STR = "indexes";
	public static final String TRIGGERS_LC_STR = "triggers";
	
	//
	// Application and command line
	//
	
	/** Default editor mode */
	public static final String MODE_EDITOR_NM = "editor";
	
	/** Default output mode */
	public static final String MODE_OUTPUT_NM = "output";
	
	/** Default explore mode - database browser and editor */
	public static final String MODE_EXPLORER_NM = "explorer";
	
	//
	// BorderLayout directions
	//
	
	/** Use east BorderLayout */
	public static final String EAST_STR = "East";
	
	/** Use west BorderLayout */
	public static final String WEST_STR = "West";
	

	//
	// General Headers
	//
	
	/** Header with "Reminder" */
	public static final String REMINDER = "Reminder";
	
	/** Header with "Alias" */
	public static final String HD_ALIAS = "Alias";
	
	/** Header with "SELECT String" */
	public static final String HD_SELECT_LINE = "SELECT String";
	
	/** Header with "Table" */
	public static final String HD_TABLE = "Table";
	
	/** Header with "Column" */
	public static final String HD_COLUMN = "Column";
	
	/** Header with "Type" */
	public static final String HD_TYPE = "Type";
		
	/** Private constructor - never used */
	private Const() {}
	
}
