/*
 * Holds the application-wide state as static fields: the text resource bundle, the command chain,
 * the current database and user, the theme objects and an observable that broadcasts changes.
 * startup stores the mode first, then runs loadConfig, which loads sample data in the two test
 * modes. Only after that does it build the DbUser from a login name chosen by mode and an empty
 * password. setDb replaces the database, clears the command chain and notifies observers with an
 * UpdateChain to which an App instance is appended. All resource lookups go through the bundle
 * loaded when the class initializes.
 */
package com.seltatro.dbwrench.security;

import com.seltatro.coreclasses.display.BlueAngelTheme;
import com.seltatro.coreclasses.display.IColorTheme;
import com.seltatro.coreclasses.display.IFontTheme;
import com.seltatro.coreclasses.display.StandardFontTheme;
import com.seltatro.coreclasses.eula.BasicEulaTextSvr;
import com.seltatro.coreclasses.eula.IEulaTextSvr;
import com.seltatro.coreclasses.file.FilePath;
import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.security.BasicLogin;
import com.seltatro.coreclasses.security.ILogin;
import com.seltatro.coreclasses.security.ILoginPrompt;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.dataEntry.IEditorActionFactory;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

public final class App {

	// Config info.
	private static String appFolder__ = new String(System.getProperty("user.dir") + "/");
	/**
	 * Loaded during class initialization, so a missing bundle makes ResourceBundle.getBundle throw
	 * and App fails to initialize.
	 */
	private static ResourceBundle rb__ = getResourceBundleApp();

	// Commands
	private static CommandChain commandChain__ = new CommandChain("DefaultCommandChain");

	private static IEditorActionFactory editorActionFactory_ = null;

	// Data types.
	private static DataTypeSvr dataTypeSvr__ = null;

	// The current db.
	private static Database db__;
	private static DbUser user__;

	/**
	 * The single observable shared by addObserver, removeObserver, removeAllObservers,
	 * getObserverCount and notifyObservers.
	 */
	private static BasicObservable observable__ = new com.seltatro.coreclasses.notification.BasicObservable();

	// FileUseMgr.
	private static IFileUseMgr fileUseMgr__ = null;

	private static IEulaTextSvr eulaTextSvr__ = new BasicEulaTextSvr(0);

	/* THEME STUFF */
	private static IFontTheme fontTheme__ = new StandardFontTheme();
	private static IColorTheme colorTheme__ = new BlueAngelTheme();
	/**
	 * Built from the two theme fields at initialization; setFontTheme and setColorTheme change
	 * only those fields, and a controller using them is created only by reloadThemeCtrl.
	 */
	private static com.seltatro.coregui.display.SwingThemeCtrl themeCtrl__ = new com.seltatro.coregui
			.display.SwingThemeCtrl(fontTheme__, colorTheme__);


	/**
	 * Placeholder tokens; getKeyWords returns literals equal to DELIM_TABLE and DELIM_EACH_COLUMN.
	 */
	public static final String DELIM_DATE = "%date%";
	public static final String DELIM_USER = "%user%";
	public static final String DELIM_TABLE = "%table%";
	public static final String DELIM_EACH_COLUMN = "%eachColumn%";

	public static final String SCRIPT_STORE_PROC = "Stored Procedures";
	public static final String SCRIPT_TRIGGER = "Trigger";

	public static String clazz() {
		return "App";
	}
	public static String getAppName() {
		return getRes("global.title");
	}
	public static String getVersion() {
		return getRes("version.major") + "." + getRes("version.minor") + "." + getRes(
				"version.sub.minor");
	}

	public static final int KEYWORDS_DB = 0;
	public static final int KEYWORDS_GENERAL = 1;

	public static final int MODE_REGULAR = 0;
	public static final int MODE_TEST = 1;
	public static final int MODE_TEST_APP = 2;

	// Store the current mode in static member variable
	private static int mode__;

	public static void startup(ILoginPrompt loginPrompt, int startupMode) {
		ILogin login = null;

		// Must be set before loadConfig, which reads mode__ to decide whether to load sample data.
		mode__ = startupMode;

		long t = System.currentTimeMillis();
		long endT = System.currentTimeMillis();

		// Elapsed time; not used further.
		t = endT - t;

		// Do config stuff.
		// ----------------
		loadConfig();

		// Any exception is printed and swallowed, leaving user__ as it was, which is null on a
		// first start; getUser, getOptionMgr and getDefaultFolder all depend on it.
		try {
			login = new BasicLogin(getUserNameForMode(startupMode), "".toCharArray());
			user__ = new DbUser(login);
		} catch (Exception e) { e.printStackTrace(); }

	}

	public static DbUser getUser() {
		return user__;
	}

	public static IOptionMgr getOptionMgr(String mgrNm) {
		return getUser().getOptionMgr(mgrNm);
	}

	/**
	 * MODE_REGULAR gives "DefaultUser", and MODE_TEST and MODE_TEST_APP both give "TestUser"; an
	 * unmatched mode such as 5 prints an error and returns "error".
	 */
	private static String getUserNameForMode(int startupMode) {
		String name = "error";
		switch (startupMode) {
			case App.MODE_REGULAR:
				name = "DefaultUser";
				break;

			case App.MODE_TEST:
				name = "TestUser";
				break;

			case App.MODE_TEST_APP:
				name = "TestUser";
				break;

			default:
				System.out.println("Error: App.GetUserNameForMode did not match a startupmode.");
				break;
		}
		return name;
	}

	/**
	 * Runs before user__ is assigned in startup, so observers notified through setDb here cannot
	 * yet rely on getUser; in MODE_REGULAR db__ stays null and isDbSet returns false.
	 */
	private static void loadConfig() {

		// Really this following code is a kind of hack.
		// It's just to give us some data to play around with.
		if (mode__ == App.MODE_TEST || mode__ == App.MODE_TEST_APP) {
			setDb(DataGenSketch.getDatabaseAndDiagramData());
		}

		if (mode__ == App.MODE_TEST) {
		}

	}

	private static void initDataTypeSvr() {
		new DataTypeSvr(user__.getOptionMgr("data.type.opt.mgr"));
	}

	public static void setAppFolder(String folderStr) {
		appFolder__ = folderStr;
	}

	public static String getAppFolder() {
		return appFolder__;
	}

	public static String getConfigFolder() {
		return getAppFolder() + "config/";
	}

	public static DataTypeSvr getDataTypeSvr() {
		return dataTypeSvr__;
	}

	/**
	 * The field is assigned before notification so observers calling getDb see the new database;
	 * the chain is cleared on every call, even for the same database or null.
	 */
	public static void setDb(Database db) {
		db__ = db;
		commandChain__.clear();
		notifyObservers(new UpdateChain(db));
	}

	public static Database getDb() {
		return db__;
	}

    public static boolean isDbSet() {
        return db__ != null;
    }

	public static IFileUseMgr getFileUseMgr() {
		return fileUseMgr__;
	}

	public static void setFileUseMgr(IFileUseMgr fileUseMgr) {
		fileUseMgr__ = fileUseMgr;
	}

	public static CommandChain getCommandChain() {
		return commandChain__;
	}

	public static void setCommandChain(CommandChain commandChain) {
		commandChain__ = commandChain;
	}

	/**
	 * Both known types currently yield the same two tokens; an unknown type prints an error and
	 * returns an empty list.
	 */
	public static ArrayList getKeyWords(int type) {
		ArrayList list = new ArrayList();
		switch (type) {
			case KEYWORDS_DB:
				// Applies to appearances of... %table%
				list.add("%table%");

				// Applies to appearances of... %eachColumn%
				list.add("%eachColumn%");

				break;

			case KEYWORDS_GENERAL:
				list.add("%table%");
				list.add("%eachColumn%");

				break;

			default:
				System.out.println("ERROR: fell thru App.getKeyWordsDb switch-case statement.");
				break;
		}

		return list;

	}

	public static ArrayList getScriptTypes() {
		ArrayList list = new ArrayList();

		list.add(App.SCRIPT_STORE_PROC);
		list.add(App.SCRIPT_TRIGGER);

		return list;

	}

	/**
	 * Returns null when the user has no FilePath stored under the key; requires startup to have
	 * created the user first.
	 */
	public static File getDefaultFolder(String filePathKey) {
		File filePath = null;

		FilePath userPath = (FilePath) getUser().get(FilePath.clazz(), filePathKey);
		LogUtil.logMsg("App.filePathKey: " + filePathKey);
		LogUtil.logMsg("App.userPath: " + userPath);
		if (userPath != null) {
			filePath = new File(userPath.getPath());
		}

		return filePath;
	}

	/**
	 * The bundle base name comes from the resource path for this application's id.
	 */
	public static ResourceBundle getResourceBundleApp() {
		return ResourceBundle.getBundle(
				com.seltatro.constants.FilePath.getResourcePathSpecific(
						com.seltatro.constants.FilePath.getAppIdDbWrench()));
	}

	/**
	 * ResourceBundle.getString throws MissingResourceException for an unknown key; getResource and
	 * getRes are plain aliases, and getVersion joins three keys, e.g. 1, 2 and 3 give "1.2.3".
	 */
	public static String getResouceStringApp(String key) {
		return rb__.getString(key);
	}

	public static String getResource(String key) {
		return getResouceStringApp(key);
	}

	public static String getRes(String key) {
		return getResouceStringApp(key);
	}

	public static void setEditorActionFactory(IEditorActionFactory editorActionFactory) {
		editorActionFactory_ = editorActionFactory;
	}

	public static IEditorActionFactory getEditorActionFactory() {
		return editorActionFactory_;
	}

	public static IEulaTextSvr getEulaTextSvr() {
		return eulaTextSvr__;
	}



	public static IFontTheme getFontTheme() {
		return fontTheme__;
	}

	public static IColorTheme getColorTheme() {
		return colorTheme__;
	}

	public static com.seltatro.coregui.display.SwingThemeCtrl getThemeCtrl() {
		return themeCtrl__;
	}

	public static void setFontTheme(IFontTheme theme) {
		fontTheme__ = theme;
	}

	public static void setColorTheme(IColorTheme theme) {
		colorTheme__ = theme;
	}

	private static void reloadThemeCtrl() {
		themeCtrl__ = new com.seltatro.coregui.display.SwingThemeCtrl(fontTheme__, colorTheme__);
	}

	public static void addObserver(IObserver observer) {
		observable__.addObserver(observer);
	}

	public static int getObserverCount() {
		return observable__.getObserverCount();
	}

	public static void removeAllObservers() {
		observable__.removeAllObservers();
	}

	public static void removeObserver(IObserver observer) {
		observable__.removeObserver(observer);
	}

	/**
	 * Appends a new App instance to the given chain, then passes the chain to every registered
	 * observer.
	 */
	public static void notifyObservers(UpdateChain chain) {
		chain.add(new App());
		observable__.notifyObservers(chain);
	}

	/**
	 * Public so notifyObservers can create an instance to add to the update chain.
	 */
	public App() {
		super();
	}

}
