/*
 * Loads the application's GUI images from the images folder beside this class on the classpath
 * into public static ImageIcon constants when the class is first initialized, and exposes lookups
 * over them. loadImage resolves each name through getUrl and falls back to an empty icon on
 * failure. A lazily built map converts a chosen set of these icons to BufferedImage under the
 * string key constants. getPkIcon and getPkBufferedImg map a numeric position to the plain or
 * numbered primary key image, clamping large positions to the ninth. getClazzIcon looks icons up
 * by class name, loading its map when the map is empty.
 */
package com.seltatro.coregui;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coregui.image.ImageUtil;
import com.seltatro.util.LogUtil;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

public final class Icons {

	/**
	 * Keyed by class name; getClazzIcon calls loadClassIconMap whenever this map is empty at
	 * lookup time.
	 */
	private static Map<String, ImageIcon> classIconMap__ = new HashMap<String, ImageIcon>();
	
	/**
	 * Null until the first getBufferedImage call; ensureInitBufferedImages then builds it once,
	 * and later calls reuse the same map.
	 */
	private static Map<String, BufferedImage> bufferedImages__;
	
	/**
	 * Declared before the icon constants because static fields initialize in textual order and
	 * every loadImage call below reads it. If it were moved after them it would still be null
	 * during their loads, and each load would drop into the catch branch and yield a blank icon.
	 */
	private static Toolkit toolkit__ = Toolkit.getDefaultToolkit();

	/**
	 * Keys into bufferedImages__, so getBufferedImage callers must pass these exact strings. The
	 * value of PK_KEY is also the prefix of the numbered keys Pk1 to Pk9, which differ from it
	 * only by the appended digit.
	 */
	public static final String ANCHOR_KEY = "Anchor";
	public static final String FK_KEY = "Fk";
	public static final String COLUMN_ADD_KEY = "column_add";
	public static final String INDEX_KEY = "Index";
	public static final String CHECK_SM_KEY = "CheckSm";
	public static final String CHECK_SM_TRANS_KEY = "CheckSmTrans";
	public static final String PK_KEY = "Pk";
	public static final String PK_GRAY_KEY = "pk_gray";
	public static final String INDEX_GRAY_KEY = "index_gray";
	public static final String NULLABLE_GRAY_KEY = "nullable_gray";
	public static final String NULLABLE_KEY = "nullable";
	public static final String FK_GRAY_KEY = "fk_gray";
	public static final String DELETE_X_KEY = "delete_x";
	public static final String TABLE_KEY = "Table";
	public static final String NOTE_KEY = "Note";
	public static final String ZONE_KEY = "Zone";
	public static final String TABLE_DATA_VIEWER_KEY = "table_data_viewer";

	
	/* SVG icon ids */
	public static final String NOTE_ICON_SVG_ID = "note_icon";
	public static final String TABLE_ICON_SVG_ID = "table_icon";
	public static final String PK_ICON_SVG_ID = "pk_icon";
	public static final String FK_ICON_SVG_ID = "fk_icon";
	public static final String NULLABLE_ICON_SVG_ID = "nullable_icon";
	public static final String ZONE_ICON_SVG_ID = "zone_icon";
	public static final String INDEX_ICON_SVG_ID = "index_icon";
	
	
	
	/**
	 * Each constant is loaded once during class initialization. A name that fails to resolve or
	 * load becomes an empty ImageIcon rather than null.
	 */
	public static final ImageIcon ABOUT = loadImage("about16.gif");
	public static final ImageIcon ABOUT_BIG = loadImage("about32.gif");
	public static final ImageIcon ADD = loadImage("AddEc14.gif");
	public static final ImageIcon ADD_MULTI = loadImage("AddMultiEc14.gif");
	
	public static final ImageIcon ALIGN_CENTER = loadImage("alignCenter.gif");
	public static final ImageIcon ALIGN_LEFT = loadImage("alignLeft.gif");
	public static final ImageIcon ALIGN_RIGHT = loadImage("alignRight.gif");
	public static final ImageIcon ANCHOR = loadImage("anchor9.png");
	public static final ImageIcon BOLD = loadImage("bold.gif");
	
	
	public static final ImageIcon CANCEL = loadImage("CancelEc_16.gif");
	
	public static final ImageIcon CASCADE = loadImage("cascadeWindows16.gif");
	public static final ImageIcon CAUTION = loadImage("CautionEc14.gif");
	/** turn on off Actions on Diagram */
	public static final ImageIcon CLICK_ACTIONS_OFF = loadImage("clickActionIconOff.png");
	public static final ImageIcon CLICK_ACTIONS_ON = loadImage("clickActionIconOn.png");
	public static final ImageIcon CLOSE = loadImage("FileClosedEc16.gif");
	public static final ImageIcon CLOSED_HAND = loadImage("ClosedHand32.png");
	public static final ImageIcon CLOCK = loadImage("clock16.gif");
	public static final ImageIcon CHECK_SM = loadImage("CheckSmEc14.gif");
	public static final ImageIcon CHECK_SM_TRANS = loadImage("CheckSmTrans.png");
	public static final ImageIcon CHECK_BASIC = loadImage("CheckEc14Basic.gif");
	public static final ImageIcon CHECK_FAT = loadImage("CheckEc15.gif");
	public static final ImageIcon COLUMN = loadImage("ColumnEc14.gif");
	public static final ImageIcon COLUMN_ADD = loadImage("ColAddEc16.gif");
	public static final ImageIcon COMMENT = loadImage("comment16.gif");
	public static final ImageIcon CONN_CFG = loadImage("ConnsEc16.gif");
	public static final ImageIcon CONNECT = loadImage("ConnEc16.gif");
	public static final ImageIcon CORNER = loadImage("corner.gif");
	public static final ImageIcon COPY = loadImage("copy16.gif");
	public static final ImageIcon CUT = loadImage("cut16.gif");
	public static final ImageIcon CUSTOM_TYPE = loadImage("custom_type16.png");
	public static final ImageIcon DATABASE = loadImage("DbEc16.gif");
	public static final ImageIcon DB_COMPARE_REFRESH = loadImage("DbCompareRefresh.png");
	public static final ImageIcon DB_EXPL = loadImage("DbExplEc16.gif");

	/* used for Generating Database docs */
	public static final ImageIcon DB_DOC = loadImage("DbDocEc16.gif");
	public static final ImageIcon DELETE = loadImage("delete16.gif");
	public static final ImageIcon DISCONNECT = loadImage("UnConnEc16.gif");
	public static final ImageIcon DIAGRAM = loadImage("relation16.gif");
	/**
	 * ERASE loads the same file as DELETE but is a separate ImageIcon object. REVERSE with
	 * FROM_SERVER and PIN with NOTE are paired the same way.
	 */
	public static final ImageIcon ERASE = loadImage("delete16.gif");
	public static final ImageIcon ERROR = loadImage("ballRed16.gif");
	public static final ImageIcon EXECUTE = loadImage("play16.gif");
	public static final ImageIcon EXIT = loadImage("exit16.gif");
	public static final ImageIcon FOREIGN_KEY = loadImage("FkEc16.gif");
	public static final ImageIcon FK_GRAY  = loadImage("FkEc16_gray.gif");
	public static final ImageIcon FK_ADD = loadImage("FkAddEc16.gif"); 
	public static final ImageIcon FIND = loadImage("find16.gif");
	public static final ImageIcon FILE_PATH = loadImage("open16.gif");
	public static final ImageIcon FROM_SERVER = loadImage("RevEngEc16.gif");
	public static final ImageIcon HELP_CONTENTS = loadImage("helpContents16.gif");
	public static final ImageIcon ITALIC = loadImage("italic.gif");
	public static final ImageIcon LOGO = loadImage("LogoEc18.gif");
	public static final ImageIcon INDEX = loadImage("IndexEc16b.gif");
	public static final ImageIcon INDEX_GRAY = loadImage("IndexEc16b_gray.gif");
	public static final ImageIcon MINUS = loadImage("RemoveEc14.gif");
	public static final ImageIcon MYSQL = loadImage("mySql16.gif");
	public static final ImageIcon NAVIGATOR = loadImage("Navigator3.gif");
	public static final ImageIcon NEW = loadImage("new16.gif");
	public static final ImageIcon NOTE = loadImage("pin_gb16.png");
	public static final ImageIcon NULL_ICON = loadImage("transparent16.gif");
	public static final ImageIcon NULLABLE = loadImage("nullable_16.png");
	public static final ImageIcon NULLABLE_GRAY = loadImage("nullable_16_gray.png");
	public static final ImageIcon OK = loadImage("ok12d.gif");
	public static final ImageIcon OPEN = loadImage("open3.png");
	public static final ImageIcon OPEN_HAND = loadImage("OpenHand32.gif");
	public static final ImageIcon OPTIONS = loadImage("options16.gif");
	public static final ImageIcon PASTE = loadImage("paste16.gif");
	public static final ImageIcon PIN = loadImage("pin_gb16.png");
	public static final ImageIcon PK = loadImage("pkb16.gif");
	public static final ImageIcon PK_GRAY = loadImage("pkb16_gray.png");
	/**
	 * PK1 to PK9 load the same files as the PKS array below. The position lookups in this class
	 * read PKS, not these fields.
	 */
	public static final ImageIcon PK1 = loadImage("pkIcons/pkb1_16.gif");
	public static final ImageIcon PK2 = loadImage("pkIcons/pkb2_16.gif");
	public static final ImageIcon PK3 = loadImage("pkIcons/pkb3_16.gif");
	public static final ImageIcon PK4 = loadImage("pkIcons/pkb4_16.gif");
	public static final ImageIcon PK5 = loadImage("pkIcons/pkb5_16.gif");
	public static final ImageIcon PK6 = loadImage("pkIcons/pkb6_16.gif");
	public static final ImageIcon PK7 = loadImage("pkIcons/pkb7_16.gif");
	public static final ImageIcon PK8 = loadImage("pkIcons/pkb8_16.gif");
	public static final ImageIcon PK9 = loadImage("pkIcons/pkb9_16.gif");
	public static final ImageIcon PREFERENCES = loadImage("PrefEc14.gif");
	public static final ImageIcon PRINT = loadImage("print.gif");
	public static final ImageIcon PROC = loadImage("ProcEc16.gif");
	public static final ImageIcon PROPS = loadImage("PropEc16.gif");
	public static final ImageIcon QUERY = loadImage("query16.png");
	public static final ImageIcon QUERY_BLDR = loadImage("query_builder.png");
	public static final ImageIcon QUESTION_DLG = loadImage("question_dlg16.gif");
	public static final ImageIcon QUESTION = loadImage("question_16.gif");
	public static final ImageIcon QUESTION_SMALL = loadImage("Question12.gif");
	public static final ImageIcon REMOVE_GLYPH = loadImage("RemoveGlyphEc14.gif");
	public static final ImageIcon REPLACE = loadImage("replace16.gif");
	public static final ImageIcon REDO = loadImage("redoNb6516.gif");
	public static final ImageIcon REFRESH = loadImage("refresh16.gif");
	public static final ImageIcon REVERSE = loadImage("RevEngEc16.gif");
	public static final ImageIcon REV_SYNC = loadImage("RevSyncEc16.gif");
	public static final ImageIcon SCRIPT = loadImage("ScriptEc15.gif");
	public static final ImageIcon SAVE = loadImage("save16.gif");
	public static final ImageIcon SAVE_AS = loadImage("saveAs16.gif");
	public static final ImageIcon SCHEMA = loadImage("schema3.gif");
	public static final ImageIcon SCRIPT_CALC = loadImage("ScriptCalcEc15.gif");
	public static final ImageIcon SEARCH = loadImage("ZoomSmNb16.gif");
	public static final ImageIcon SERVER = loadImage("server16.gif");
	public static final ImageIcon SEQUENCE = loadImage("sequence16.gif");
	public static final ImageIcon SPLASH = loadImage("logo2007b.png");
	
	public static final ImageIcon STATUS_BORDER_TOP = loadImage("statusBar/StatusBorderTop.gif");
	public static final ImageIcon STATUS_BORDER_BTM = loadImage("statusBar/StatusBorderBottom.gif");
	public static final ImageIcon START = loadImage("start11.png");
	public static final ImageIcon STEP = loadImage("StepEc12.gif");
	public static final ImageIcon STOP = loadImage("stop16.gif");
	public static final ImageIcon SECURITY = loadImage("security16.gif");
	public static final ImageIcon SUCCESS = loadImage("ballGreen16.gif");
	public static final ImageIcon SQL_COMM  = loadImage("SqlCommEc16.gif");
	public static final ImageIcon TABLE = loadImage("TblEc14.gif");
	public static final ImageIcon TABLE_ADD = loadImage("TblAddEc14.gif");
	public static final ImageIcon TABLE_DATA = loadImage("TblDataEc16.gif");
	public static final ImageIcon TABLE_DATA_VIEWER = loadImage("TblDataVwrEc16.gif");
	public static final ImageIcon TEXT = loadImage("text16.gif");
	public static final ImageIcon TRIGGER = loadImage("TriggerEc16.gif");
	public static final ImageIcon TO_SERVER = loadImage("ForEngEc16.gif");
	public static final ImageIcon UNDERLINE = loadImage("underline16.gif");
	public static final ImageIcon UNCOMMENT = loadImage("uncomment16.gif");
	public static final ImageIcon UNDO = loadImage("undoNb6516.gif");
	public static final ImageIcon UNIQUE_CONSTRAINT = loadImage("uniqueConstraint.png");
	public static final ImageIcon VERT_STRIP = loadImage("vertStrip.gif");
	public static final ImageIcon VIEW = loadImage("ViewEc16.gif");
	public static final ImageIcon WARNING = loadImage("warning16.gif");
	public static final ImageIcon ZONE = loadImage("zone16.png");
	public static final ImageIcon ZOOM_IN = loadImage("ZoomInNb16.gif");
	public static final ImageIcon ZOOM_OUT = loadImage("ZoomOutNb16.gif");

	
	/**
	 * Index i holds the icon numbered i + 1, so position 3 reads PKS[2]. ensureInitBufferedImages
	 * stores these same entries under the keys Pk1 to Pk9.
	 */
	public static final ImageIcon[] PKS = new ImageIcon[] {
		loadImage("pkIcons/pkb1_16.gif"),
		loadImage("pkIcons/pkb2_16.gif"),
		loadImage("pkIcons/pkb3_16.gif"),
		loadImage("pkIcons/pkb4_16.gif"),
		loadImage("pkIcons/pkb5_16.gif"),
		loadImage("pkIcons/pkb6_16.gif"),
		loadImage("pkIcons/pkb7_16.gif"),
		loadImage("pkIcons/pkb8_16.gif"),
		loadImage("pkIcons/pkb9_16.gif")};
	/**
	 * Eight animation frames at indices 0 to 7, stored in file-number order.
	 */
	public static final ImageIcon[] SPINNER = new ImageIcon[] {
		loadImage("spinnerIcons/spinner_dots0_16.png"),
		loadImage("spinnerIcons/spinner_dots1_16.png"),
		loadImage("spinnerIcons/spinner_dots2_16.png"),
		loadImage("spinnerIcons/spinner_dots3_16.png"),
		loadImage("spinnerIcons/spinner_dots4_16.png"),
		loadImage("spinnerIcons/spinner_dots5_16.png"),
		loadImage("spinnerIcons/spinner_dots6_16.png"),
		loadImage("spinnerIcons/spinner_dots7_16.png")};
		
	/**
	 * Toolkit.getImage only registers the URL. The ImageIcon(Image) constructor then waits for the
	 * pixels to load before it returns.
	 */
	public static ImageIcon loadImage(String imageName){
		ImageIcon rtn = null;
		try{
			URL url = getUrl(imageName);
			rtn = new ImageIcon(toolkit__.getImage(url));
		}catch (Exception e) {
			LogUtil.printStackTrace(e);
			rtn = new ImageIcon();
		}
		return rtn;
	}
	
	
	/** Creates a URL to an image resource: imageName */
	public static URL getUrl(String imageName){
		// The path is relative to this class's package, so "x.gif" resolves to
		// com/seltatro/coregui/images/x.gif on the classpath.
		URL url = Icons.class.getResource("images/" + imageName);
		// getResource returns null when the resource is absent. That case is handed to
		// StrHelper.throwProgExcept with the image name in the message.
		if (url == null) {
			StrHelper.throwProgExcept("Icons.can not url: " + imageName);
		}
		return url;
	}
	
	
	


	/**
	 * Returns null for any key that was never stored. The cache is built on the first call of this
	 * method or of getPkBufferedImg.
	 */
	public static BufferedImage getBufferedImage(String key){
		ensureInitBufferedImages();
		return bufferedImages__.get(key);
	}
	
	
	/**
	 * Converts each chosen icon's Image once through ImageUtil.toBufferedImage and caches the
	 * result, so repeated lookups reuse the same BufferedImage. A key does not always match its
	 * icon's name: DELETE_X_KEY holds CANCEL and NOTE_KEY holds PIN.
	 */
	private static void ensureInitBufferedImages(){
		if (bufferedImages__ == null){
			bufferedImages__ = new TreeMap<String, BufferedImage>();
			bufferedImages__.put(TABLE_KEY, ImageUtil.toBufferedImage(TABLE.getImage()));
			bufferedImages__.put(TABLE_DATA_VIEWER_KEY, ImageUtil.toBufferedImage(TABLE_DATA_VIEWER.getImage()));
			bufferedImages__.put(FK_KEY, ImageUtil.toBufferedImage(FOREIGN_KEY.getImage()));
			bufferedImages__.put(INDEX_KEY, ImageUtil.toBufferedImage(INDEX.getImage()));
			bufferedImages__.put(NULLABLE_KEY, ImageUtil.toBufferedImage(NULLABLE.getImage()));
			bufferedImages__.put(PK_KEY, ImageUtil.toBufferedImage(PK.getImage()));
			bufferedImages__.put(PK_GRAY_KEY, ImageUtil.toBufferedImage(PK_GRAY.getImage()));
			bufferedImages__.put(COLUMN_ADD_KEY, ImageUtil.toBufferedImage(COLUMN_ADD.getImage()));
			bufferedImages__.put(NULLABLE_GRAY_KEY, ImageUtil.toBufferedImage(NULLABLE_GRAY.getImage()));
			bufferedImages__.put(FK_GRAY_KEY, ImageUtil.toBufferedImage(FK_GRAY.getImage()));
			bufferedImages__.put(INDEX_GRAY_KEY, ImageUtil.toBufferedImage(INDEX_GRAY.getImage()));
			bufferedImages__.put(DELETE_X_KEY, ImageUtil.toBufferedImage(CANCEL.getImage()));
			bufferedImages__.put(NOTE_KEY, ImageUtil.toBufferedImage(PIN.getImage()));
			bufferedImages__.put(ZONE_KEY, ImageUtil.toBufferedImage(ZONE.getImage()));

			bufferedImages__.put(ANCHOR_KEY, ImageUtil.toBufferedImage(ANCHOR.getImage()));
			bufferedImages__.put(CHECK_SM_KEY, ImageUtil.toBufferedImage(CHECK_SM.getImage()));
			bufferedImages__.put(CHECK_SM_TRANS_KEY, ImageUtil.toBufferedImage(CHECK_SM_TRANS.getImage()));
			// Stores PKS[0..8] under Pk1..Pk9. For example, i = 0 gives j = 1 and the key Pk1. The
			// offset makes each key's number match the icon's printed number, which is what
			// getPkBufferedImg builds its key from.
			for (int i=0; i < PKS.length; i++)
			{
				int j = i + 1;
				bufferedImages__.put("Pk" + j, ImageUtil.toBufferedImage(PKS[i].getImage()));
			}
		}}
	
	
	/** Numbered pk icon: 0 is the plain pk icon, 1 - 9 the numbered ones, above 9 uses 9 */
	public static ImageIcon getPkIcon(int pos){
		// A negative pos gives NULL_ICON. A pos from 1 to 9 is shifted down by one to index PKS,
		// so pos 3 reads PKS[2]. A larger pos reuses PKS[8], so pos 12 shows the icon numbered 9.
		ImageIcon icon = NULL_ICON;
		if ( pos < 0){
			icon = NULL_ICON;
		}else if ( pos == 0){
			icon = PK;
		}else if (pos > 0 && pos <= 9){
			icon = PKS[pos-1];
		}else{
			icon = PKS[8];
		}
		
		return icon;
	}
	
	
	/**
	 * Follows the same ranges as getPkIcon but over the cached BufferedImages. A negative pos
	 * gives null rather than a blank image, pos 4 builds the key Pk4, and pos 15 reads Pk9.
	 */
	public static BufferedImage getPkBufferedImg(int pos){
		BufferedImage img = null;
		if ( pos < 0){
			img = null;
		}else if ( pos == 0){
			img = getBufferedImage(PK_KEY);
		}else if (pos > 0 && pos <= 9){
			String key = "Pk" + pos;
			img = getBufferedImage(key);
		}else{
			img = getBufferedImage("Pk9");
		}
		return img;
	}
	
	
	/**
	 * Falls back to NULL_ICON for any class name with no entry, so callers get an icon object
	 * instead of null.
	 */
	public static ImageIcon getClazzIcon(String className){

		if ( classIconMap__.isEmpty() ){
			loadClassIconMap();
		}
		ImageIcon icon = classIconMap__.get(className);
		if ( icon == null ) {
			icon = NULL_ICON;
		}
		return icon;
	}
	
	
	private static void loadClassIconMap() {
		LogUtil.logMsg("Icons.must renable.");
	}

}
