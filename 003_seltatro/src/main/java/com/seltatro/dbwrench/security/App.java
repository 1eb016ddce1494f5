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
import com.seltatro.coreclasses.system.OsUtil;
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

/**
 * This class is where to put all static variables that apply to the application.
 * This is a static class.  Calling the App.someMethod() should retrieve any application
 * level stuff that one would wish to store across each class.
 *
 */
public final class App {
    public static String clazz(){
        return "App";
    }

    public static String getAppName() {
        return App.getRes("global.title"); //$NON-NLS-1$
    }

    public static String getVersion() {
        return App.getRes("version.major") //$NON-NLS-1$
            + "." + App.getRes("version.minor") //$NON-NLS-1$ //$NON-NLS-2$
            + "." + App.getRes("version.sub.minor"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * The default folder is the working directory with a trailing slash; startup replaces it on
     * macOS.
     */
    private static String appFolder__ = (String) System.getProperty("user.dir") //$NON-NLS-1$
    + "/"; //$NON-NLS-1$

    private static CommandChain commandChain__ =
        new CommandChain("DefaultCommandChain"); //$NON-NLS-1$

    private static IEditorActionFactory editorActionFactory_ = null;

    private static DataTypeSvr dataTypeSvr__ = null;

    private static Database db__;

    /**
    * User is loaded from the PersistMgr or the Login system
    */
    private static DbUser user__;

    private static BasicObservable observable__ = new BasicObservable();

    private static IFileUseMgr fileUseMgr__ = null;

    private static IEulaTextSvr eulaTextSvr__ = new BasicEulaTextSvr(0);

    private static int mode__;

    private static boolean diagramNeedsRedraw = false;

    private static IFontTheme fontTheme__ = new StandardFontTheme();

    private static IColorTheme colorTheme__ = new BlueAngelTheme();

    private static SwingThemeCtrl themeCtrl__ = new SwingThemeCtrl(
        fontTheme__, colorTheme__);

 ////////////////////////////////////////////////////////////////////////////////////////////////////
     /**
      * This string is loaded as a comand chain keyword.
      */
    public static final String DELIM_DATE = "%date%"; //$NON-NLS-1$
 /**
  * This string is loaded as a command chain keyword
  */
    public static final String DELIM_USER = "%user%"; //$NON-NLS-1$
     /**
      * This string is loaded as a command chain keyword
      */
    public static final String DELIM_TABLE = "%table%"; //$NON-NLS-1$

    /**
     * This string is loaded as a command chain keyword
     */
     public static final String DELIM_EACH_COLUMN = "%eachColumn%"; //$NON-NLS-1$

    /**
     * Script type key for stored procedures.
     */
    public static final String SCRIPT_STORE_PROC = "Stored Procedures"; //$NON-NLS-1$
    /**
     * Script type key for triggers.
     */
    public static final String SCRIPT_TRIGGER = "Trigger"; //$NON-NLS-1$
    /**
     * Logical ids for keyword lists
     */
    public static final int KEYWORDS_DB = 0;
    public static final int KEYWORDS_GENERAL = 1;

    /**
     * The mode which the application is constructed.
     */
    public static final int MODE_REGULAR = 0;
    public static final int MODE_TEST = 1;
    public static final int MODE_TEST_APP = 2;

////////////////////////////////////////////////////////////////////////////////////////////////////
    private static ResourceBundle rb__ = getResourceBundleApp();
/////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
    * Here the application object is instantiated.  The startup() call
    * saves a call to the constructor.  Instantiation is done by calling
    * application startup() method.
    *
    */
    public static void startup(ILoginPrompt loginPrompt,
            int startupMode) {
        ILogin login = null;
        // The mode is stored before loadConfig, which reads it to decide whether to load the test
        // database.
        mode__ = startupMode;

        long timeStart = System.currentTimeMillis();
        loadConfig();
        long timeMethod = System.currentTimeMillis();
        // This runs after loadConfig, so anything loadConfig does with the app folder still sees
        // the working-directory path.
        if(OsUtil.isMacOs()){
            String macPath =
                System.getProperty("user.home") +
                "/Library/Application Support/dbwrench/";
            App.setAppFolder(macPath);
        }


        try {
            // The login uses a fixed user name for the mode and an empty password.
            login = new BasicLogin(getUserNameForMode(startupMode), "".toCharArray());
            user__ = new DbUser(login);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DbUser getUser(){
        return user__;
    }

    public static IOptionMgr getOptionMgr(String mgrNm){
        return getUser().getOptionMgr(mgrNm);
    }

    /**
     * An unknown mode still returns the name "error" after printing a message; both test modes map
     * to "TestUser".
     */
    private static String getUserNameForMode(int startupMode){
        String name = "error";
        switch(startupMode){
            case MODE_REGULAR :
                name = "DefaultUser";
                break;
            case MODE_TEST :
                name = "TestUser";
                break;
            case MODE_TEST_APP :
                name = "TestUser";
                break;
            default:
                System.out.println("Error: App.GetUserNameForMode did not match a startupmode.");
                break;
        }
        return name;
    }
    private static void loadConfig(){
        // Only the test modes preload a generated database; regular mode starts with no database
        // set.
        if(mode__ == MODE_TEST || mode__ == MODE_TEST_APP) {

            setDb(DataGenSketch.
                getDatabaseAndDiagramData());
        }
    }

    /**
     * Init the DataTypeSvr.
     */
    private static void initDataTypeSvr(){
    new DataTypeSvr(user__.getOptionMgr("data.type.opt.mgr"));
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
    * Provides an alternative install folder.
    *
    * @param folderStr Folder to install to.
    */
    public static void setAppFolder(String folderStr){
        App.appFolder__ = folderStr;
    }

    /**
    * This method returns the absolute folder path for the application
    * with a trailing delimiter.
    *
    * @return String Absolute folder path for the application
    */
    public static String getAppFolder(){
        return appFolder__;
    }

    public static boolean isDiagramNeedsRedraw() {
        return App.diagramNeedsRedraw;
    }

    public static void setDiagramNeedsRedraw(boolean diagramNeedsRedraw) {
        App.diagramNeedsRedraw = diagramNeedsRedraw;
    }

    public static String getConfigFolder() {
        return App.getAppFolder() + "config/"; //$NON-NLS-1$
    }

    public static DataTypeSvr getDataTypeSvr() {
    return dataTypeSvr__;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
    * The program builder will control all application level db set commands.
    */
    public static void setDb(Database db){
        db__ = db;
        // Replacing the database clears the command chain, so earlier commands cannot run against
        // the new database.
        commandChain__.clear();
        // Observers are told after the field is updated, so getDb already returns the new database
        // while they handle the update.
        notifyObservers(new UpdateChain(db));
    }

    /**
     * The db stored in the app is the production DB.
     */
    public static Database getDb(){
        return db__;
    }

    public static boolean isDbSet(){
        return (db__ != null);
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
    public static IFileUseMgr getFileUseMgr() {
        return fileUseMgr__;
    }

    public static void setFileUseMgr(IFileUseMgr fileUseMgr) {
        fileUseMgr__ = fileUseMgr;
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Retrieve the command chain
     */
    public static CommandChain getCommandChain() {
        return commandChain__;
    }
    /**
     * Sets the command chain.
     * @param commandChain
     */
    public static void setCommandChain(CommandChain commandChain) {
            commandChain__ = commandChain;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Get the Keywords.  Must serve up a new ArrayList to avoid
     * corrupting the contents of the originals.
     */
    public static ArrayList getKeyWords(int type){
        ArrayList list = new ArrayList();
        switch (type) {
            case KEYWORDS_DB: {
                list.add(DELIM_TABLE);
                list.add(DELIM_EACH_COLUMN);
                break;
                }
            case KEYWORDS_GENERAL : {
                list.add(DELIM_TABLE);
                list.add(DELIM_EACH_COLUMN);
                break;
            }
            default: {
                System.out.println("ERROR: fell thru App.getKeyWordsDb switch-case statement.");
            }
        }
        return list;
    }

    /**
     * Builds and returns a list of scriptypes - keys to identify the stored
     * scripts.
     */
    public static ArrayList getScriptTypes(){
        ArrayList list = new ArrayList();
        list.add(SCRIPT_STORE_PROC);
        list.add(SCRIPT_TRIGGER);
        return list;
    }

    /**
     * Retrieve the folder where the user last defaulted on an action like open, import,
     * or export.  If there is no default to check, null is returned.
     *
     */
    public static File getDefaultFolder(String filePathKey){
        File filePath = null;

        // Returns null when the user has no saved path for the key.
        FilePath userPath = (FilePath) getUser().get(FilePath.clazz(), filePathKey);

        LogUtil.logMsg("App.filePathKey: " + filePathKey);
        LogUtil.logMsg("App.userPath: " + userPath);
        if(userPath != null){
            filePath = new File(userPath.getPath());
        }
        return filePath;
    }
//////////////////////////////////////////////////////////////////////
    public static ResourceBundle getResourceBundleApp(){
        return ResourceBundle.getBundle(
            com.seltatro.constants.FilePath.getResourcePathSpecific(
            com.seltatro.constants.FilePath.getAppIdDbWrench()));
    }

    /**
     * An unknown key throws MissingResourceException, which also applies to getAppName and
     * getVersion.
     */
    public static String getResouceStringApp(String key){
        return rb__.getString(key);
    }

    public static String getResource(String key){
        return App.getResouceStringApp(key);
    }

    public static String getRes(String key){
        return App.getResouceStringApp(key);
    }

    public static void setEditorActionFactory(IEditorActionFactory editorActionFactory) {
        App.editorActionFactory_ = editorActionFactory;
    }
    public static IEditorActionFactory getEditorActionFactory() {
        return App.editorActionFactory_;
    }

    public static IEulaTextSvr getEulaTextSvr() {
        return eulaTextSvr__;
    }

    public static IFontTheme getFontTheme() {
        return App.fontTheme__;
    }
    public static IColorTheme getColorTheme() {
        return App.colorTheme__;
    }
    public static SwingThemeCtrl getThemeCtrl() {
        return themeCtrl__;
    }

    /**
     * The setters do not rebuild themeCtrl__, so getThemeCtrl keeps the themes it was built with.
     */
    public static void setFontTheme(IFontTheme theme) {
        App.fontTheme__ = theme;
    }
    public static void setColorTheme(IColorTheme theme) {
        App.colorTheme__ = theme;
    }
    private static void reloadThemeCtrl() {
        themeCtrl__ = new SwingThemeCtrl(App.fontTheme__, App.colorTheme__);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public static void addObserver(IObserver observer) {
        App.observable__.addObserver(observer);
    }

    public static int getObserverCount() {
        return App.observable__.getObserverCount();
    }

    public static void removeAllObservers() {
        App.observable__.removeAllObservers();
    }

    public static void removeObserver(IObserver observer) {
        App.observable__.removeObserver(observer);
    }
    public static void notifyObservers(UpdateChain chain) {
        // Include the App as the last event to be handled
        chain.add(new App()); // use a dummy instance of this class for signature
        App.observable__.notifyObservers(chain);
    }
}
