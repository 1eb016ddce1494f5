/*
 * Holds shared static values for the application: spacing amounts and a bold font for laying out
 * panels, a small floating-point tolerance, and default connection settings such as host names,
 * user names, passwords, ports, database names and a Windows user-data folder. It also holds
 * status and error message strings, labels for database object groups, HTML element and attribute
 * names, and column header captions. The class holds no state that changes and needs no call
 * order, because callers read the fields directly.
 */
package com.seltatro.constants;

import java.awt.Font;

/**
 * Application constants.
 * 
 */
public final class Const {

  /**
   * PAD_Y, PAD_X and PAD_SMALL are separate literals, so changing one spacing leaves the others as
   * they are.
   */
  public static final int PAD_Y = 4; // vertical
  public static final int PAD_X = 4; // horizontal
  public static final int PAD_SMALL = 2;
  public static final int SPLIT_DIVIDER_WIDTH = 5;
  public static final int RADIO_INDENT = 25;
  public static final int INDENT = 25;
  public static final int BUTTON_GAP = 5;
  public static final int PANEL_Y_MARGIN = 10;
  public static final int PANEL_X_MARGIN = 20;
  public static final int REDUCED_Y_MARGIN = 5;
  public static final int REDUCED_X_MARGIN = 5;
  /**
   * One Font object is shared by every reader. java.awt.Font is immutable, so a caller that needs
   * another size or style derives a new font and leaves this one as it is.
   */
  public static final Font FONT_16_B = new Font("Dialog", Font.BOLD, 16);

  public static final double LIMIT_DBL = 0.001;
  
  public static final String LOCAL_HOST = "localhost";
  
  /**
   * These user names and the passwords below are static final String compile-time constants, so
   * Java inlines them into each class that reads them; a changed value takes effect in a reader
   * only after that reader is recompiled.
   */
  public static final String USER_HARNEK = "devuser";
  public static final String USER_SECURE = "secureguy";
  public static final String USER_BETTY = "Carol";
  public static final String USER_TEST = "testuser";
  
  public static final String PWD_PWD = "pwd";
  public static final String TEST_PWD = "testpwd";
  public static final String PWD_A = "a";
  
  public static final int PORT_33 = 33;
  public static final String BASIC_DB = "BasicDb";
  public static final String DB_BP_SIMPLE = "bpsimple";
  public static final String DB_DBMS_TEST_DB = "DbmsTestDb";
  
  public static final String LOCAL_HOST_IP = "127.0.0.1";
  public static final String SARP_IP = "192.168.1.66";
  /**
   * SARP_IP and NOOTKA_IP are separate constants that hold the same value, so either one can
   * change without affecting the other.
   */
  public static final String NOOTKA_IP = "192.168.1.66";
  
  public static final int PORT_SQL_2005 = 1032;
  public static final int PORT_SQL_2008 = 3219;
  public static final int PORT_PSQL = 5432;
  /**
   * SARP_PORT is defined through PORT_PSQL, so it follows that constant whenever PORT_PSQL
   * changes.
   */
  public static final int SARP_PORT = PORT_PSQL;
  
  /**
   * Backslashes are escaped for Java, and the path ends with a separator, so a file or folder name
   * can be appended directly; USER_DB_PATH builds on it in the same way.
   */
  public static final String USER_DATA_PATH = "C:\\Software\\Dbw\\dbwrenchgui\\userData\\";
  public static final String USER_DB_PATH = USER_DATA_PATH + "databases\\";
  
  public static final String INVALID_SELECT = "Invalid Selection";
  public static final String INVALID_ENTRY = "Invalid Entry";
  public static final String INVALID_REMOVE = "Could Not Remove";
 
  public static final String EXECUTING_CMD = "Executing Command...";
  public static final String VALIDATING_CONN = "Validating Connection...";
  public static final String CONN_TO_SERVER = "Connecting to Server...";
  public static final String LOCATING_SERVER = "Locating Server...";
  public static final String ANALYZING_SERVER_DB = "Analyzing Server Database...";
  
  public static final String READY_STR = "Ready";
  /**
   * The angle-bracketed forms are kept apart from the title-case forms such as NO_DB_OPEN_STR, so
   * each wording can change on its own.
   */
  public static final String NO_DB_OPEN_BR_STR = "<no database open>";
  public static final String NO_DIAGRAMS_BR_STR = "<no diagrams>";
  public static final String NO_DB_OPEN_STR = "No Database Open";
  public static final String NO_DIAGRAM_SHOWING_STR = "No Diagram Showing";
  public static final String NO_DIAGRAM_SHOWING_ZM_STR = "No Diagram Showing to Zoom";
  public static final String UNSUPPORTED_DBMS_STR = "(Unsupported Dbms)";
  
  public static final String DBWRENCH_NM = "DbWrench";
  public static final String UNTITLED = "untitled";
  public static final String RENAME = "Rename";
  public static final String CLZ = "Clz";
  public static final String PROP_STR = "Properties";
  public static final String DATA_STR = "Data";
  /**
   * A path joined with this delimiter splits back into the same nodes only if no node name
   * contains a slash.
   */
  public static final String NODE_PATH_DELIM = "/";
  public static final String HTML_STR = "HTML";
  public static final String HEADER_STR = "header";
  public static final String TITLE_STR = "title";
  public static final String LINK_STR = "link";
  public static final String BODY_STR = "body";
  public static final String HREF_STR = "href";
  public static final String TABLE_STR = "table";
  public static final String DIV_STR = "div";
  public static final String SPAN_STR = "span";
  public static final String CLASS_STR = "class";
  public static final String SRC_STR = "src";
  public static final String FLAT_NM = "flat";
  public static final String TD_STR = "td";
  public static final String TR_STR = "tr";
  public static final String COLSPAN_STR = "colspan";
  
  public static final String TABLES_STR = "Tables";
  public static final String COLUMNS_STR = "Columns";
  public static final String INDEXES_STR = "Indexes";
  public static final String FOREIGN_KEYS_STR = "Foreign Keys";
  public static final String TRIGGERS_STR = "Triggers";
  public static final String VIEWS_STR = "Views";
  public static final String PROCS_STR = "Procedures";
  public static final String SEQS_STR = "Sequences";
  
  public static final String FN_STR = "Function";
  public static final String PROC_STR = "Procedure";

  public static final String P_A_SCH_MYSCH_NM = "MySch";
  public static final String P_A_TBL_MYTBL_NM = "MyTbl"; 
  public static final String P_A_IDX_MIXED_NM = "idxMixed"; 
  
  public static final String COLUMNS_LC_STR = "columns";
  public static final String INDEXES_LC_STR = "indexes";
  public static final String TRIGGERS_LC_STR = "triggers";
  
  public static final String MODE_EDITOR_NM = "editor";
  public static final String MODE_OUTPUT_NM = "output";
  public static final String MODE_EXPLORER_NM = "explorer";
  
  public static final String EAST_STR = "East";
  public static final String WEST_STR = "West";
 
  public static final String REMINDER = "Reminder";
  public static final String HD_ALIAS = "Alias";
  public static final String HD_SELECT_LINE = "SELECT String";
  public static final String HD_TABLE = "Table";
  public static final String HD_COLUMN = "Column";
  public static final String HD_TYPE = "Type";

  private Const() {
    // private constructor; can't construct this class.
  }
}
