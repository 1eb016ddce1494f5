/*
 * Runs the application's main window, which shows every tool panel as an internal frame on one
 * desktop pane. main shows a splash window and starts App, then builds this frame. setDatabase
 * puts the open Database in App and registers this frame as its observer and dirty tracker.
 * Changes to the database, the shared command chain or the set of open frames reach update and
 * notifyDirty, which refresh menus, toolbar buttons and the title. Most show methods first try to
 * reselect an open internal frame by title and build a new panel only when none is found. Opening
 * and saving run through Foxtrot Worker jobs, and exiting goes through checkExit so unsaved
 * changes can be saved first.
 */
package com.seltatro.dbwrenchgui.run;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.file.IFileOpener;
import com.seltatro.coreclasses.help.HelpUtil;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IScriptCtrl;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.script.ISendReceiveDriver;
import com.seltatro.coreclasses.security.ILogin;
import com.seltatro.coreclasses.security.ILoginPrompt;
import com.seltatro.coreclasses.system.JvmUtil;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.display.FrameDisplayCtrl;
import com.seltatro.coregui.display.FrameSelector;
import com.seltatro.coregui.display.ILafSettable;
import com.seltatro.coregui.display.IParentMdi;
import com.seltatro.coregui.display.LafPanel;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.layout.AKDockLayout2;
import com.seltatro.coregui.listener.BasicInternalFrameListener;
import com.seltatro.coregui.listener.TextSelector;
import com.seltatro.coregui.menu.OpenFrameMenuItem;
import com.seltatro.coregui.menu.RecentFileMenuMgr;
import com.seltatro.coregui.naming.RenameMgrPanel;
import com.seltatro.coregui.panel.EulaPanel;
import com.seltatro.coregui.panel.LoginPanel;
import com.seltatro.coregui.panel.RuntimeInfoPanel;
import com.seltatro.coregui.security.CodeInfoPanel;
import com.seltatro.dbwrench.dataConversion.DbDataConversion;
import com.seltatro.dbwrench.diagram.DbDrawableOrderer;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.JdbcSendReceiveDriver;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.IDatabaseStore;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.JdbcScriptCtrl;
import com.seltatro.dbwrench.script.builder.DatabaseScriptBuilder;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.autoTest.AutoTestPanel;
import com.seltatro.dbwrenchgui.db.ConnCfgListPanel;
import com.seltatro.dbwrenchgui.db.DataViewerPanel;
import com.seltatro.dbwrenchgui.db.SendReceivePanel;
import com.seltatro.dbwrenchgui.diagram.NavigatorPanel;
import com.seltatro.dbwrenchgui.diagram.TreeExplorerPanel;
import com.seltatro.dbwrenchgui.doc.DocCtrlPanel;
import com.seltatro.dbwrenchgui.option.PreferencesPanel;
import com.seltatro.dbwrenchgui.panel.ReverseEngineerPanel;
import com.seltatro.dbwrenchgui.panel.ScriptExplorerPanel;
import com.seltatro.dbwrenchgui.panel.help.AboutPanel;
import com.seltatro.dbwrenchgui.panel.help.SplashPanel;
import com.seltatro.dbwrenchgui.security.SwingCodeMgr;
import com.seltatro.dbwrenchgui.sync.RevSyncPanel;
import com.seltatro.dbwrenchgui.table.ConversionTableDriver;
import com.seltatro.dbwrenchgui.transfer.SchemaTransferHistoryPanel;
import com.seltatro.dbwrenchgui.treeNode.DatabaseNode;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.panel.ExportDiagramMenuMgr;
import com.seltatro.sketch.zoom.ZoomToolbar;
import com.seltatro.util.ErrMsg;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.ResMgr;
import com.seltatro.util.SysUtil;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

	/**
	 * This is the main container for DBWrench to display Internal Frames.
	 *
	 * Main Execution of the DBWrench
	 */

	public final class MdiFrame extends JFrame
				implements IObserver, ILoginPrompt, IFileOpener,
						IDatabaseStore, IParentMdi, IDirtyTracker,
						ILafSettable{
		/**
		 * Builds the main frame in a fixed order. Later steps read fields set by earlier ones, so
		 * reordering these calls can leave a field null when it is first used.
		 */
		public MdiFrame(){
			// sysUtil_ must exist before setLaf runs, because the automatic look-and-feel choice
			// asks it for the operating system and Java version.
			sysUtil_ = new SysUtil();
			// Passing null makes setLaf pick the look and feel itself. The menus and buttons
			// already exist from the field initializers, so setLaf restyles them before the form
			// is assembled.
			setLaf(null);
			initComponents();
			checkJvmVersion();
			// user_ and themeCtrl_ must be set before buildForm. setCosmetics passes menus and
			// toolbars through themeCtrl_, and updateDisplay reads the login state from user_.
			user_ = App.getUser();
			themeCtrl_ = App.getThemeCtrl();
			buildForm();
			setIconImage(Icons.LOGO.getImage());
			// Keeps the frame icon so resetIconImage can put it back after the modal login dialog
			// closes.
			mdiImage_ = getIconImage();
			// Registers this frame as the shared parent frame and parent MDI that other dialogs
			// and panels can look up.
			ParentFrameSvr.instance().setParentFrame(this);
			ParentFrameSvr.instance().setParentMdi(this);
			// lisInternalFrame_ is only created inside buildForm (in setToolbar), so the frame
			// display controller has to be built after buildForm. It gets the user's bounds store
			// and the desktop pane where it places frames.
			frameDisplayCtrl_ =
				new FrameDisplayCtrl(user_.getBoundsStore(), desktopPane, lisInternalFrame_);
			// dataTypeSvr_ is created after buildForm and setDatabase uses it, so setDatabase may
			// only be called once construction has finished.
			dataTypeSvr_ = new DataTypeSvr(user_.getOptionMgr("data.type.opt.mgr"));
			// The close button does not dispose the frame directly. The window listener added in
			// initComponents sends closing to exitForm, which can ask to save or stay open.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			setKeyBoardMgrWorkAround();
			// frameSelector_ shares the internal-frame listener, and the Ctrl+Tab dispatcher
			// registered just above calls it to move to the next frame.
			frameSelector_ = new FrameSelector(lisInternalFrame_);
		}
	

 		/**
 		 * Applies the named look and feel class, or chooses one automatically when className is
 		 * null, and then restyles the menu bar and the frame.
 		 */
 		public void setLaf(String className){
			try{
				if (className == null){
					setLafAuto();
				} else {
					UIManager.setLookAndFeel(className);
				}
				// The menu bar gets its own updateComponentTreeUI call. During construction it is
				// not yet installed with setJMenuBar, so updating the frame alone would not reach
				// it.
				SwingUtilities.updateComponentTreeUI(mbrMain);
				SwingUtilities.updateComponentTreeUI(this);
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		private void setLafAuto()
					throws Exception{
			// The platform Windows look and feel is chosen only when both checks pass, Windows XP
			// and a Java 5 or later runtime. Every other combination takes the else branch.
			if (sysUtil_.getIsWinXp() && sysUtil_.getIsJre5Up()){
				setWinXPLaf();
			} else {
				setJGoodiesLaf();
			}
		}
	
		@Deprecated
		private void setJGoodiesLaf()
					throws Exception{
		}
	

		private void setWinXPLaf()
					throws Exception{
			// This is the JDK's Windows look-and-feel class name. UIManager throws if the class is
			// not available, and the exception reaches setLaf's catch.
			UIManager.setLookAndFeel
				("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
	

	/**
	 * Main entry point of the application.
	 */
		public static void main(String args[]){
			// The splash window stays visible while App.startup runs and is disposed before the
			// main frame is built.
			JWindow splashWindow = getSplashWindow();
			splashWindow.setVisible(true);
			App.startup(null,0);
			// The window records on App's chain and the add prompts on CommandChainMgr's: one chain.
			App.setCommandChain(CommandChainMgr.getInstance().getCommandChain());
			splashWindow.dispose();
			// The command chain has to be set before the frame is built. setToolbar hands
			// App.getCommandChain() to the zoom toolbar and addListeners observes it, so both must
			// get the shared chain.
			MdiFrame mdi = new MdiFrame();
			mdi.setVisible(true);
			// The EULA check comes after the frame is visible. Declining it ends the process
			// before the code check or login runs.
			mdi.checkEula();
			// A failed code check goes through exitForm, so the usual exit path still runs,
			// including the save prompt when a dirty database is open.
			mdi.validateCode();
			// The login dialog appears at startup only when the user's settings ask for a password
			// prompt. Otherwise the user can log in later from the File menu.
			if(App.getUser().getPromptForPassword ()){
				mdi.loginUser();
			}
			// Sets the icon again after the startup dialogs, which may have changed the frame
			// icon.
			mdi.setIconImage(Icons.LOGO.getImage());
		}


		/**
		 * Returns the desktop pane that hosts every internal frame. The field is static, so it
		 * holds the pane of the most recently constructed frame.
		 */
		public JDesktopPane getDesktopPane(){
			return desktopPane;
		}

	/**
	 * Validates the code for this user, cancels the app if not valid
	 */
		private void validateCode(){
			user_.getCode();
			// codeMgr_ is set only here, and showAboutBox and showLicenseInfo pass it to their
			// panels, so those panels expect validateCode to have run first.
			codeMgr_ = SwingCodeMgr.getInstance();
			// The user must be set as the code store before checkValid runs, because the check
			// reads and stores code data through it.
			codeMgr_.setCodeStore(user_);
			ITestResult result = codeMgr_.checkValid(user_.getCode());
			if (result.getPassed() == false){
				exitForm(null);
			}
		}
	 

	/**
	 * Check if end user has accepted the EULA, quits the app if not
	 */
		private void checkEula(){
			// Does nothing when the user has already accepted the EULA. Otherwise a modal dialog
			// shows the EULA text and records the answer on the user.
			if (user_.getEulaAccepted() == false){
				EulaPanel eulaPanel = new EulaPanel(App.getEulaTextSvr(), user_);
				// The dialog is modal, so setVisible below blocks until it is closed, and the
				// acceptance flag is final when it is read.
				CloseDialog dlg = new CloseDialog(null, true, eulaPanel, false);
				eulaPanel.setParentDialog(dlg);
				dlg.setResizable(false);
				dlg.setVisible(true);
				// Closing the dialog without accepting exits at once with status 0. No window
				// location is saved on this path.
				if (eulaPanel.getEulaAccepted() == false){
					System.exit(0);
				}
			}
		}

	
	/**
	 * Handles the problems of incompatible jvm and quit the app
	 */
		private void checkJvmVersion(){
			// Runs inside the constructor before the user and the form exist, so on failure it
			// logs the summary and detail, shows an error with no parent window and exits with
			// status 0.
			String versionStr = JvmUtil.getVersionStr();
			ITestResult result = JvmUtil.checkVersion(versionStr);
			if (result.getPassed() == false){
				LogUtil.logErr(result.getSummary());
				LogUtil.logErr(result.getDetail());
				GuiMessageHelper.showInputErrMsg(null, 
					result.getSummary(), result.getDetail());
				System.exit(0);
			}
		}
	

	/**
	 * Splash window displayed at the start of the app
	 */
		private static JWindow getSplashWindow(){
			// Builds an undecorated window that holds the splash panel labelled with the
			// application version. The caller shows it and disposes it.
			JWindow window = new JWindow();
			SplashPanel splashPanel = new SplashPanel(App.getVersion());
			window.getContentPane().add(splashPanel);
			Dimension dimension = splashPanel.getPreferredSize();
			// The window is centred from the panel's preferred size before pack, so pack sizes it
			// to the same dimension.
			GuiHelper.centerWindow(window, dimension);
			window.pack();
			return window;
		}
	

	/**
	 * Builds the menubars, toolbars, internal and external frames
	 */
		private void buildForm(){
			// The order matters. setMenus creates exportDiagramMenuMgr_, setToolbar creates the
			// toolbars and the internal-frame listener that setCosmetics and addListeners use, and
			// createListeners must fill the listener fields before addListeners attaches them;
			// otherwise null listeners would be added.
			setNames();
			setMenus();
			setToolbar();
			setRecentFileMenuMgr();
			setCosmetics();
			addActions();
			createListeners();
			addListeners();
			updateDisplay();
			updateUndo();
		}

		private void addActions(){
		}
		

	/**
	 * Builds all the menubars and menuitems of the app
	 */
		private void setMenus(){
			// Items are added in display order, so each separator sits between the groups of items
			// added before and after it.
			mbrMain.add(mnuFile);
			mnuFile.add(mniNewDatabase);
			mnuFile.add(jSeparator3);
			mnuFile.add(mniOpen);
			mnuFile.add(jSeparator1);
			mnuFile.add(mniSave);
			mnuFile.add(mniSaveAs);
			mnuFile.add(sepLogin);
			mnuFile.add(mniLogin);
			mnuFile.add(mniLogout);
			mnuFile.add(jSeparator2);
			mnuFile.add(mniExit);
			mbrMain.add(mnuEdit);
			mnuEdit.add(mniUndo);
			mnuEdit.add(mniRedo);
			mnuEdit.add(mniRenameHistory);
			mnuEdit.add(mniSchTransfer);
			mnuEdit.add(sepPreferences);
			mnuEdit.add(mniPreferences);
			mnuEdit.add(mniLicense);
			mnuEdit.add(mniAutoTest);
			// The auto-test item is always in the Edit menu but shown only in test mode. The
			// look-and-feel item is added only in test mode.
			mniAutoTest.setVisible(LogUtil.isTestMode());
			if (LogUtil.isTestMode()){
				mnuEdit.add(mniLaf);
			}
			setJMenuBar(mbrMain);
			mnuDiagram.add(mniDiagram);
			mnuDiagram.add(mniCreateDiagram);
			mnuTools.add(mniDatabaseExplorer);
			mnuTools.add(mniForwardEngineer);
			mnuTools.add(mniReverseEngineer);
			mnuTools.add(mniRevSync);
			mnuTools.add(sepToolsA);
			mnuTools.add(mniConnConfig);
			mnuTools.add(mniTableDataViewer);
			mnuTools.add(mniSqlComm);
			mnuTools.add(mniCreateDocumentation);
			// The export manager adds its own export items to the Tools menu after the
			// documentation item and keeps the current database. setDatabase later gives it each
			// newly opened database.
			exportDiagramMenuMgr_ = new ExportDiagramMenuMgr(mnuTools,
				new DbDrawableOrderer(), App.getDb(), App.getFileUseMgr());
			mbrMain.add(mnuTools);
			mnuWindow.add(mniCascade);
			mnuWindow.add(mniMinimizeAll);
			mnuWindow.add(mniRestoreAll);
			// sepOpenFrame_ marks where updateOpenFrameMenu appends one item per open internal
			// frame. Those items always come after the fixed window commands.
			mnuWindow.add(sepOpenFrame_);
			mbrMain.add(mnuWindow);
			mnuHelp.add(mniHelpContents);
			mnuHelp.add(mniAbout);
			mnuHelp.add(mniRuntimeInfo);
			mbrMain.add(mnuHelp);
		}
	

	/**
	 * Build tool bars with the appropariate buttons and its actions
	 */
		private void setToolbar(){
			// Builds two toolbars, standard file and undo actions plus database and server tools,
			// and docks them with the zoom toolbar above the desktop pane.
			tbarStandard = new JToolBar();
			tbarStandard.setName("tbrMain");
			tbarStandard.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
			tbarStandard.add(btnNew);
			tbarStandard.add(btnOpen);
			tbarStandard.add(btnSave);
			tbarStandard.addSeparator();
			tbarStandard.add(btnUndo);
			tbarStandard.add(btnRedo);
			tbarStandard.addSeparator();
			tbarServer = new JToolBar();
			tbarServer.setName("tbarServer");
			tbarServer.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
			tbarServer.add(btnDbExplorer);
			tbarServer.add(btnForewardEng);
			tbarServer.add(btnReverseEng);
			tbarServer.add(btnSqlComm);
			tbarServer.add(btnConnCfg);
			zoomToolbar_ = new ZoomToolbar(App.getCommandChain());
			// The internal-frame listener is created here and this frame observes it, so opening
			// or closing a frame sends an update that rebuilds the Window menu.
			lisInternalFrame_ = new BasicInternalFrameListener();
			lisInternalFrame_.addObserver(this);
			// AKDockLayout2 replaces the layout set up in initComponents. The three toolbars are
			// docked north in the order added, and the desktop pane is added again in the centre.
			getContentPane().setLayout(new AKDockLayout2());
			getContentPane().add(tbarStandard, BorderLayout.NORTH);
			getContentPane().add(zoomToolbar_, BorderLayout.NORTH);
			getContentPane().add(tbarServer, BorderLayout.NORTH);
			getContentPane().add(desktopPane, BorderLayout.CENTER);
			pack();
		}

	/**
	 * Builds recently opened files menu and its items
	 */
		private void setRecentFileMenuMgr(){
			// Recent files are kept under the key "Database", the same key saveDatabaseDisp and
			// openFile use when they record a file, so the menu lists those files.
			recentFileMenuMgr_ = 
				new RecentFileMenuMgr(this, mnuFile, App.getFileUseMgr(),
					"Database");
		}
			
	/**
	 * Sets the current database of the app to db
	 *
	 * @param db The database to be set
	 */
		public void setDatabase(Database db){
			// Registering as observer and dirty tracker routes the new database's change notices
			// to update and its edits to notifyDirty.
			db.addObserver(this);
			db.setDirtyTracker(this);
			// A newly set database starts clean, whether it was just loaded or just created.
			dbDirty_ = false;
			App.setDb(db);
			// The "(loading...)" suffix shows only until updateDisplay rewrites the title at the
			// end of this method.
			setBusyTitle("(loading...)");
			dataTypeSvr_.autoEnableDbType(db);
			updateUndo();
			exportDiagramMenuMgr_.setDiagramSvr(db);
			// Must come after App.setDb, because updateDbRelatedFrames reads the database back
			// from App.
			updateDbRelatedFrames();
			updateDisplay();
		}

	/**
	 * Gets the current database of the app
	 *
	 * @return The current database of the app
	 */
		public Database getDatabase(){
			// The database is held by App and not by this frame, so all code reads it from
			// App.getDb().
			return App.getDb();
		}

	/**
	 * Refreshes the display, the open frame menu or the undo state depending on what changed
	 *
	 * @param chain The UpdateChain where all the changes are stored
	 */
		public void update(UpdateChain chain){
			// The three checks are independent. One update chain that names several classes
			// triggers every matching refresh in this order.
			if (chain.hasClassName(Database.getClassName())){
				updateDisplay();
			}
			if (chain.hasClassName(BasicInternalFrameListener.class.getName())){
				updateOpenFrameMenu();
			}
			if (chain.hasClassName(CommandChain.class.getName())){
				updateUndo();
			}
		}
	

	/**
	 * Updates menuitems under Window menuitem
	 */
		private void updateOpenFrameMenu(){
			// getMenuComponents returns an array snapshot, so removing items while looping over it
			// cannot skip entries.
			Component [] items = mnuWindow.getMenuComponents();
			for (int i = 0; i < items.length; i++){
				if (items[i] instanceof OpenFrameMenuItem){
					mnuWindow.remove(items[i]);
				}
			}
			// With three open frames the separator is shown and items numbered 1, 2 and 3 follow
			// it. With none, the separator is hidden and no frame items remain.
			if (lisInternalFrame_.getFrameCount() > 0){
				sepOpenFrame_.setVisible(true);
				List newItems = lisInternalFrame_.getFrames();
				Iterator it = newItems.iterator();
				int position = 0;
				while (it.hasNext()){
					JInternalFrame frame = (JInternalFrame)it.next();
					JMenuItem menuItem =
						new OpenFrameMenuItem(frame, ++position);
					// Each new item goes through the theme controller, so it is styled like the
					// menu items set up in setCosmetics.
					themeCtrl_.process(menuItem);
					menuItem.setIcon(frame.getFrameIcon());
					mnuWindow.add(menuItem);
				}
			} else{
				sepOpenFrame_.setVisible(false);
			}
		}
	

	/**
	 * Updates all currently open frames that uses database when the current database changes
	 */
		private void updateDbRelatedFrames(){
			// Passes the current database, which may be null, to LookupUtil and to every open
			// panel that shows database content.
			Database db = App.getDb();
			LookupUtil.postDb(db);

			// If the explorer exists, only its root node is rebuilt. If not, showTreeExplorer
			// opens it, and that also calls updateExplorerNode, so the explorer ends up showing
			// the new database either way.
			if (explorerPanel_ != null){
				updateExplorerNode();
			} else{
				showTreeExplorer();
			}
			// Only panels that were opened before hold a reference. Panels never opened are null
			// and get the database when they are first built.
			if (scriptExplorerPanel_ != null){
				scriptExplorerPanel_.setDb(db);
			}
			if (dataViewerPanel_ != null){
				dataViewerPanel_.setDb(db);
			}
			// The rename panel gets the new database's rename manager, so it needs a non-null
			// database.
			if (renamePanel_ != null){
				renamePanel_.setRenameMgr(db.getRenameMgr());
			}
			if (schTransferPanel_ != null){
				schTransferPanel_.setDb(db);
			}
			if (revSyncPanel_ != null){
				revSyncPanel_.setDb(db);
			}
		}
	

	/**
	 * Sets the title of the app
	 */
		private void updateTitle(){
			// Builds the title from the application title resource, the database's display title
			// or the untitled resource, and a trailing asterisk when there are unsaved changes.
			// For example "App" and "shop" with changes give "App: shop*".
			StringBuffer sb = new StringBuffer(App.getResouceStringApp("global.title") + ": ");
			Database db = App.getDb();
			if (db != null) {
				sb.append(db.getDisplayTitle());
			} else{
				sb.append(FileHelper.getResourceStringCommon("global.untitled"));
			}
			// The asterisk follows dbDirty_, which notifyDirty sets and a successful save or a new
			// setDatabase clears.
			if (getDbDirty()){
				sb.append("*");
			}
			setTitle(sb.toString());
		}
	

	/**
	 * Sets the busy title when an action is progressing
	 */
		private void setBusyTitle(String appendStr) {
			// Appends to the current title, so "App: shop" becomes "App: shop (saving...)". The
			// suffix stays until updateTitle rebuilds the whole title.
			String currentTitle = getTitle();
			setTitle(currentTitle + " " + appendStr);
		}

	/**
	 * Saves the location where the user has set it back to the store
	 */
		private void saveLocation(){
			// Saves the frame's current position and size to the user. setCosmetics reads them
			// back on the next start and falls back to defaultBounds_ when none are stored.
			Rectangle newBounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
			App.getUser().setMdiBounds(newBounds);
		}

	/**
	 * Check to save the database only if its dd dirty
	 */
		public void checkSave(){
		// Asks only when a database is set and has unsaved changes. Yes saves through
		// saveDatabaseDisp. No keeps the changes and leaves the dirty flag set.
		Database db = App.getDb();
			if (db != null && getDbDirty()){
				String msg = FileHelper.getRes("save.changes.msg") + db.getFileName();
				boolean response = GuiMessageHelper.showYesNoMsg(null,
					FileHelper.getRes("save.changes.title"),
					msg);
				if (response){
					saveDatabaseDisp();
				}
			}
		}
	

	/**
	 * Gets the status os the database
	 */
		private boolean getDbDirty(){
			return dbDirty_;
		}
	

	/**
	 * Updates the display
	 */
		private void updateDisplay(){
			// Save, rename history, schema transfer and diagram items need only an open database.
			// Forward engineering and reverse synchronisation also need an authenticated user.
			boolean dbSet = App.isDbSet();
			
			boolean authenticated = isAuthenticated();

			mniSave.setEnabled(dbSet);
			mniSaveAs.setEnabled(dbSet);
			// The save button copies the menu item's enabled state, so the two always match.
			btnSave.setEnabled(mniSave.isEnabled());
			mniRenameHistory.setEnabled(dbSet);
			mniSchTransfer.setEnabled(dbSet);
			mniDiagram.setEnabled(dbSet);
			mniNavigator.setEnabled(dbSet);
			mniCreateDiagram.setEnabled(dbSet);
			mniForwardEngineer.setEnabled(dbSet && authenticated);
			btnForewardEng.setEnabled(dbSet && authenticated);
			mniRevSync.setEnabled(dbSet && authenticated);
			updateTitle();
			// updateSecure sets some of the same items again from the same two flags, so the
			// results agree.
			updateSecure();
		}

	/**
	 * Updates the display when a secure login occured
	 */
		private void updateSecure(){
			// Reads both flags again because loginUser and logoutUser call this method on its own,
			// without updateDisplay.
			boolean dbSet = App.isDbSet();
			boolean authenticated = isAuthenticated();
			// Login and logout are mutually exclusive: exactly one of the two items is enabled.
			mniLogin.setEnabled(! authenticated);
			mniLogout.setEnabled(authenticated);
			mniReverseEngineer.setEnabled(authenticated);
			mniForwardEngineer.setEnabled(dbSet && authenticated);
			mniRevSync.setEnabled(dbSet && authenticated);
			mniConnConfig.setEnabled(authenticated);
			mniTableDataViewer.setEnabled(dbSet && authenticated);
			mniSqlComm.setEnabled(authenticated);
			// The documentation item copies the forward-engineering state set on the line above,
			// so it needs both an open database and a login.
			mniCreateDocumentation.setEnabled(mniForwardEngineer.isEnabled());
			btnForewardEng.setEnabled(dbSet && authenticated);
			btnReverseEng.setEnabled(authenticated);
			btnConnCfg.setEnabled(authenticated);
			btnSqlComm.setEnabled(authenticated);
		}
	

	/**
	 * Updates the current command for undo and redo operations
	 */
		private void updateUndo(){
			// Binds the undo and redo button, menu item and Ctrl+Z or Ctrl+Y key to the command
			// chain's current undo and redo commands. The keys are registered on the root pane for
			// any focused descendant.
			Command undoCommand = App.getCommandChain().getUndoCommand();
			Command redoCommand = App.getCommandChain().getRedoCommand();
			JRootPane root = getRootPane();
			if (redoCommand != null){
				// setAction takes the enabled state, name and icon from the command. This is also
				// what enables the button again after an earlier pass disabled it.
				btnRedo.setAction(redoCommand);
				btnRedo.setToolTipText((String)redoCommand.getValue("Name"));
				// The text is cleared so the toolbar button shows only the icon. The command's
				// name stays as the tooltip.
				btnRedo.setText("");
				root.registerKeyboardAction(redoCommand,
					KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK, false),
					JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
				mniRedo.setAction(redoCommand);
				mniRedo.setToolTipText((String)redoCommand.getValue("Name"));
			} else{
				
				btnRedo.setEnabled(false);
				mniRedo.setEnabled(false);
				// With no redo command, the Ctrl+Y binding is replaced by one that carries no
				// command, so the key no longer runs an earlier redo command.
				root.registerKeyboardAction(null,
					KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK, false),
					JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
			}
			if (undoCommand != null){
				btnUndo.setAction(undoCommand);
				btnUndo.setToolTipText((String)undoCommand.getValue("Name"));
				btnUndo.setText("");
				root.registerKeyboardAction(undoCommand,
					KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK, false),
					JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
				mniUndo.setAction(undoCommand);
				mniUndo.setToolTipText((String)undoCommand.getValue("Name"));
			} else{
				btnUndo.setEnabled(false);
				mniUndo.setEnabled(false);
				// Same as for redo: Ctrl+Z is bound to no command while there is nothing to undo.
				root.registerKeyboardAction(null,
					KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK, false),
					JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
			}
		}
	

	/**
	 * Checks for existence of saved diagrams
	 */
		private boolean hasDiagrams(){
			Database db = App.getDb();
			return App.isDbSet() &&
					db.size(Diagram.getClassName()) > 0;
		}
	

	/**
	 * Saves the database
	 */
		private void saveDatabaseDisp(){
			// Writes the current database to its file, asking for a file first when the database
			// has no folder yet. Does nothing but refresh the display when no database is set.
			final Database db = App.getDb();
			if (db != null){
				// For a database that already has a folder, this path is used both for the write
				// and for the recent-files entry below.
				File file = new File(db.getFilePath());
				if (db.getFolder() == null) {
					file = promptDbSaveFile();
					if (file == null){
						// Cancelling the file dialog returns before the busy title is added, so
						// the title is left as it was.
						return;
					}
					setDbFileName(db, file);
					// Folder and file name are set before the write, so db.write() writes to the
					// chosen location.
					db.setFolder(file.getParent());
				}
				setBusyTitle("(saving...)");

				// Worker.post runs the job off the event thread but returns only when it finishes,
				// and it keeps the interface responsive meanwhile. saved is Boolean.TRUE on
				// success.
				Object saved = Worker.post(new Job(){
					public Object run(){
						Object result = Boolean.TRUE;
						try{
							db.write();
						} catch (IOException e){
							e.printStackTrace();
							// A write failure is reported inside the job and returns null.
							GuiMessageHelper.showInputErrMsg
								(null, ErrMsg.getTitleIoError(), e.getMessage());
							result = null;
						}
						System.gc();
						System.gc();
						return result;
					}
				});

				// The dirty flag is cleared only after a successful write.
				if (saved != null){
					dbDirty_ = false;
					// Only a successful write adds the file to the recent list, using the same
					// "Database" key as the recent-file menu.
					App.getFileUseMgr().addRecentFile("Database", file, true);
				}
			}
			// Rebuilding the title removes the "(saving...)" suffix and, after a successful save,
			// the asterisk.
			updateDisplay();
		}
		

	/**
	 * Asks for filename, then saves Database under that name
	 */
		private void savaAs(){
			// Save As always asks for a file, even when the database already has a folder. It
			// needs an open database; the menu item is enabled only when one is set.
			Database db = App.getDb();
			File file = promptDbSaveFile();
			if (file != null) {
				setDbFileName(db, file);
				// The folder is stored with a trailing separator. It is non-null, so the
				// saveDatabaseDisp call below writes without asking again.
				String folder = file.getParent() + File.separator;
				db.setFolder(folder);
				saveDatabaseDisp();
			}
		}
	

	/**
	 * Sets the file name of the database
	 */
		private void setDbFileName(Database db, File file){
			// Every ".xml" or ".XML" in the file name is removed: "shop.xml" becomes "shop", and
			// "a.XML" becomes "a". Mixed case such as ".Xml" is kept.
			String name = file.getName();
			name = name.replace(".xml", "");
			name = name.replace(".XML", "");
			db.setFileName(name);
		}
	

	/**
	 * Asks for the filename to save the database
	 */
		private File promptDbSaveFile(){
			// The suggested file starts from the recent-file manager's default for databases. If
			// the database's file name differs from its name, ignoring case, the database's own
			// file path is suggested instead. With no default, the database default folder is
			// used.
			Database db = App.getDb();
			File defaultFile = App.getFileUseMgr().
				getDefaultFile("Database", db);
			if (defaultFile != null){
				if (db.getFileName().equalsIgnoreCase(db.getName()) == false){
					defaultFile = new File(db.getFilePath());
				}
			} else{
				defaultFile = new File(Database.getDefaultFolder());
			}
			return promptSaveFile(defaultFile);
		}
	

	/**
	 * Opens file save dialog and returns the selected file to save
	 *
	 * @param defaultFile Default file to show in the file chooser
	 */
		private File promptSaveFile(File defaultFile){
			// Returns the chosen file, or null when the dialog is cancelled or closed. The
			// suggested file is preselected in the dialog.
			File file = null;
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle(ResMgr.getRes("save.as.label"));
			chooser.setSelectedFile(defaultFile);
			int state = chooser.showSaveDialog(this);
			if (state == JFileChooser.APPROVE_OPTION){
				file = chooser.getSelectedFile();
			}
			return file;
		}
	

	/**
	 * Opens file open dialog and opens the selected database file
	 */
		private void promptForDatabase(){
			// Offers to save pending changes first, then shows an open dialog in the default
			// database folder.
			checkSave();
			JFileChooser chooser = new JFileChooser();

			File defaultFolder =
				App.getFileUseMgr().getDefaultFile("Database", null);
			chooser.setCurrentDirectory(defaultFolder);
			int state = chooser.showOpenDialog(this);
			File file = chooser.getSelectedFile();
			// A file is opened only when the dialog was approved. A file left selected on cancel
			// is ignored.
			if (file != null && state == JFileChooser.APPROVE_OPTION){
				// The current database is cleared before loading a valid file, so no stale database
				// stays set while the new file is opened.
				if (Database.validateFile(file).getPassed()){
					App.setDb(null);
				}
				// openFile checks the file again and shows the validation summary and detail when
				// the file is not valid, so an invalid choice leaves the current database set.
				openFile(file);
			}
		}
	

	/**
	 * Loads the provided file through a foxtrot worker and sets it as the open database
	 *
	 * @param file The database file to open
	 */
		public void openFile(final File file){
			// Loads the file and makes it the current database if it is valid. Otherwise shows why
			// it was rejected. The busy cursor is reset on both the success and the failure path.
			checkSave();
			ITestResult result = null;
			// Validation runs before anything changes, so a rejected file leaves the current
			// database, cursor and title as they were.
			result = Database.validateFile(file);
			if (result.getPassed()){
				Database db;
				GuiHelper.setBusyCursor(desktopPane);
				setTitle(App.getResouceStringApp(
					"global.title") + ": " + file.getName() + " (opening...)");
				Database oldDb = getDatabase();
				// The previous database is told to reclaim memory before the new one is loaded. It
				// is still App's database until setDatabase replaces it.
				if (oldDb != null){
					oldDb.reclaimMemory();
				}
				// Worker.post blocks until loading completes and returns the job's result, so db
				// is the loaded database here; a file that cannot be read whole opens nothing.
				try {
					db = (Database)Worker.post(new Job(){
						public Object run(){
							return Database.fromFile(file);
						}
					});
				} catch (RuntimeException e){
					GuiHelper.setDefaultCursor(desktopPane);
					updateDisplay();
					GuiMessageHelper.showInputErrMsg(null, file.getAbsolutePath(), e.getMessage());
					return;
				}
				// The file enters the recent list before the database is set, under the same
				// "Database" key the recent-file menu reads.
				App.getFileUseMgr().addRecentFile("Database", file, true);
				db.setFolder(file.getParent() + File.separator);
				// Unlike setDbFileName, the full file name is stored here, extension included.
				db.setFileName(file.getName());
				// setDatabase marks the loaded database clean, registers for its changes and
				// refreshes the title and open panels.
				setDatabase(db);
				GuiHelper.setDefaultCursor(desktopPane);
			} else{
				GuiMessageHelper.showInputErrMsg(null, result.getSummary(), result.getDetail());
			}
		}
	

	/**
	 * Asks for a database name and creates a new database with that name
	 */
		private void promptNewDatabase(){
			// Returns without change when the name dialog is cancelled, because showInputDialog
			// then returns null. A name the Database constructor rejects is reported as invalid
			// data entry.
			checkSave();
			String newDatabaseName = JOptionPane.showInputDialog(this,
				App.getRes("database.new.prompt"),
				App.getRes("database.new.label"),
				JOptionPane.QUESTION_MESSAGE);
			if (newDatabaseName != null){
				try {
					Database dbNew = new Database(newDatabaseName);
					// The new database gets a default diagram before it becomes current, so
					// diagram-related panels have a diagram to show.
					dbNew.addDefaultDiagram();
					setDatabase(dbNew);
				} catch (Exception e){
					GuiMessageHelper.showInputErrMsg(null,	ResMgr.getRes("err.data.entry.invalid.title"), e.getMessage());
				}
			}
		}
	

	/**
	 * Creates all the listeners
	 */
		private void createListeners(){
			// Each listener only delegates to a method of this frame. Menu items and toolbar
			// buttons share a listener, so both run the same code.
			lisNewDatabase = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					promptNewDatabase();
				}
			};
			
			lisOpen = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					promptForDatabase();
				}
			};
			
			lisSave = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					saveDatabaseDisp();
				}
			};
			
			lisSaveAs = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					savaAs();
				}
			};
			
			lisExit = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					exitForm(null);
				}
			};
			
			lisEditScript = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					GuiMessageHelper.showGeneralAppErrMsg(null, "Not implemented.");
				}
			};

			lisDiagram = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					GuiMessageHelper.showGeneralAppErrMsg(null, "Not implemented.");
				}
			};
			
			lisCreateDiagram = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					promptForDiagramName();
				}
			};

			lisLicense = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showLicenseInfo();
				}
			};

			lisRenameHistory = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showRenameHistory();
				}
			};

			lisSchTransfer = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showSchTransferHistory();
				}
			};

			lisLaf = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showLaf();
				}
			};

			lisAutoTest = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showAutoTest();
				}
			};
			
			lisLogin = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					loginUser();
				}
			};
			
			lisLogout = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					logoutUser();
				}
			};

			lisPreferences = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showPreferencesPanel();
				}
			};
			
			lisDatabaseExplorer = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showDatabaseExplorer();
				}
			};
			
			lisNavigator = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showNavigator();
				}
			};

			lisReverseEngineer = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showReverseEngineerPanel();
				}
			};
			
			lisForwardEngineer = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showScriptPanel();
				}
			};

			lisRevSync = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showRevSyncPanel();
				}
			};
			
			lisCreateDocumentation = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showDocPanel();
				}
			};
			
			
			lisCascade = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					frameDisplayCtrl_.cascade();
				}
			};

			lisMinimizeAll = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					minimizeAll();
				}
			};

			lisRestoreAll = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					restoreAll();
				}
			};
			
			lisConnConfig = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showConnConfig();
				}
			};
			
			lisTableDataViewer = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					// The menu action opens the data viewer without a preselected table. showFrame
					// passes a table reference for the other case.
					showTableDataViewer(null);
				}
			};
			
			lisSqlComm = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showSqlComm();
				}
			};
			
			
			lisOptions = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					GuiMessageHelper.showGeneralAppErrMsg
						(null, "Options - Not implemented yet");
				}
			};
			
			lisTest = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
				}
			};
			
			// The help set is loaded with this class's class loader, and the help contents item
			// opens it through a context-sensitive help handler.
			ClassLoader cl = this.getClass().getClassLoader();
			HelpBroker hb = HelpUtil.getHelpBroker("com/seltatro/dbwrench/help/helpset.hs", cl);
			mniHelpContents.addActionListener(new CSH.DisplayHelpFromSource(hb));
			lisAbout = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showAboutBox();
				}
			};
			lisRuntimeInfo = new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					showRuntimeInfo();
				}
			};
		}
	

	/**
	 * Boolean value to check whether user has been authenticated or not
	 */
		private boolean isAuthenticated(){
			// Login state belongs to the user object. Every menu gate and show method asks through
			// this method.
			return user_.isAuthenticated();
		}
	

	/**
	 * Shows login required message
	 */
		private void showLoginRequiredMsg(){
			GuiMessageHelper.showInputErrMsg(
				null, FileHelper.getResource("err.login.required.title"), 
				FileHelper.getResource("err.login.required.msg"));
		}
	

	/**
	 * Shows connection configuration properties
	 */
		private void showConnConfig(){
			// Needs a login. A frame whose title matches the literal is reused; otherwise a new
			// connection configuration panel is shown and kept in connCfgListPanel_.
			if (isAuthenticated()){
				if (frameSelectTry("Connection Configuations") == false){
					connCfgListPanel_ = new ConnCfgListPanel(user_);
					frameDisplayCtrl_.showFrame(connCfgListPanel_);
				}
			} else{
				showLoginRequiredMsg();
			}
		}
	

	/**
	 * Shows table data viewer panel
	 */
		private void showTableDataViewer(String tblDotNote){
			// Needs a login and an open database; without a database nothing happens. An open
			// viewer frame is reused, and tblDotNote, when given, names a table to add by dot
			// notation. A name that matches no table is ignored.
			if (isAuthenticated()){
				Database db = App.getDb();
				if (db != null){
					if (frameSelectTry(DataViewerPanel.TITLE) == false){
						dataViewerPanel_ = new DataViewerPanel(user_, db, null);
						frameDisplayCtrl_.showFrame(dataViewerPanel_);
					}
					if (tblDotNote != null){
						Table table = db.getTableFromDotNote(tblDotNote);
						if (table != null){
							dataViewerPanel_.addTable(table);
						}
					}
				}
			} else{
				showLoginRequiredMsg();
			}
		}
	

	/**
	 * Tries to select the already open frame
	 *
	 * @param frameTitle The title of the frame that has been tried to be selected
	 */
		private boolean frameSelectTry(String frameTitle){
			// Looks up an internal frame by title through GuiHelper and brings it forward. Returns
			// false when no frame matches or selecting it fails, and callers then build a new
			// panel.
			boolean worked = false;
			JInternalFrame frame = GuiHelper.getFrame(desktopPane, frameTitle);
			if (frame != null){
				worked = selectFrame(frame);
			}
			return worked;
		}
	

	/**
	 * Restores, shows and selects the given frame
	 */
		private boolean selectFrame(JInternalFrame frame){
			// Restores an iconified frame, shows it and selects it. Any exception, such as a
			// vetoed state change, is printed and reported as false.
			boolean worked = false;
			try {
				if (frame.isIcon()){
					frame.setIcon(false);
				}
				frame.setVisible(true);
				frame.setSelected(true);
				worked = true;
			} catch (Exception e){
				System.out.println("MdiFrame.frameSelectTry: " + frame.getTitle() + ", " + e.getMessage());
			}
			return worked;
		}
	

	/**
	 * Reuses a hidden or minimized sqlComm internal frame if there is one
	 */
		private boolean setAvailabeSqlComm() {
			// Reuses only a send/receive frame that is hidden or iconified and whose title
			// contains the driver title. A visible, non-iconified one is left alone, so
			// showSqlComm opens another.
			String titlePart = JdbcSendReceiveDriver.TITLE;
			JInternalFrame frmFound = null;
			JInternalFrame [] frames = desktopPane.getAllFrames();
			for (int i = 0; i < frames.length; i++) {
				JInternalFrame frame = frames[i];
				if ((frame.getTitle().indexOf(titlePart) >= 0) &&
					(frame.isVisible() == false || frame.isIcon())){
					// The first matching frame that can be selected wins. If selecting fails, the
					// search goes on to the next match.
					if (selectFrame(frame)){
						return true;
					}
				}
			}
			return false;
		}
	

	/**
	 * Shows connection and display SQL commands
	 */
		private void showSqlComm(){
			// Needs a login. A new SQL panel is bound to the open database when there is one, and
			// otherwise connects on its own.
			if (isAuthenticated()){
				boolean setExisting = setAvailabeSqlComm();
				if (setExisting == false) {
					ISendReceiveDriver driver = new JdbcSendReceiveDriver(App.getUser());
					SendReceivePanel panel = new SendReceivePanel(driver);
					panel.setAbbreviationSvr(App.getUser());
					panel.setOptionMgrSvr(App.getUser());
					panel.setFileUseMgr(App.getFileUseMgr());
					if (getDatabase() != null){
						panel.setDatabase(getDatabase());
					} else{
						panel.connect();
					}
					frameDisplayCtrl_.showFrame(panel);
				}
			} else{
				showLoginRequiredMsg();
			}
		}
	

		private void showHelpContents(){
		}
	

	/**
	 * Shows aboutBox of DBWrench
	 */
		private void showAboutBox(){
			// The About panel is shown in a modal dialog, not an internal frame. frameSelectTry
			// only finds an internal frame that already has the same title.
			String title = AboutPanel.TITLE;
			if (frameSelectTry(title) == false){
				AboutPanel panel = 
					new AboutPanel(codeMgr_, user_, App.getVersion(), true);
				CloseDialog dlg =
					new CloseDialog(null, true, panel, true);
				dlg.setVisible(true);
			}
		}
	

	/**
	 * Shows runtime info of DBWrench
	 */
		private void showRuntimeInfo(){
			// A frame whose title matches the literal is reused; otherwise a new runtime
			// information panel is opened.
			String title = "Runtime Information";
			if (frameSelectTry(title) == false){
				RuntimeInfoPanel panel = new RuntimeInfoPanel(App.getAppName(), 
					App.getVersion(), Icons.QUESTION);
				frameDisplayCtrl_.showFrame(panel);
			}
		}
	

	/**
	 * Shows renamed object history
	 */
		private void showRenameHistory(){
			// Reads the rename manager of the current database, so an open database is required.
			// The menu item is enabled only when one is set.
			String title = "Rename History";
			Database db = App.getDb();
			if (frameSelectTry(title) == false){
				renamePanel_ = new RenameMgrPanel(db.getRenameMgr());
				frameDisplayCtrl_.showFrame(renamePanel_);
			}
		}
	

	/**
	 * Shows table transfers history
	 */
		private void showSchTransferHistory(){
			// Needs an open database like the rename history. The panel is kept in
			// schTransferPanel_ so updateDbRelatedFrames can give it a newly opened database.
			String title = "Table Transfer History";
			Database db = App.getDb();
			if (frameSelectTry(title) == false){
				schTransferPanel_ = new SchemaTransferHistoryPanel(db);
				frameDisplayCtrl_.showFrame(schTransferPanel_);
			}
		}
	

	/**
	 * Registers all the listeners of the MDI
	 */
		private void addListeners(){
			// Attaches the listeners created in createListeners, then subscribes this frame to the
			// command chain and to App, so their notifications reach update.
			mniNewDatabase.addActionListener(lisNewDatabase);
			mniOpen.addActionListener(lisOpen);
			mniSave.addActionListener(lisSave);
			mniSaveAs.addActionListener(lisSaveAs);
			mniExit.addActionListener(lisExit);
			mniDiagram.addActionListener(lisDiagram);
			mniCreateDiagram.addActionListener(lisCreateDiagram);
			mniLogin.addActionListener(lisLogin);
			mniLogout.addActionListener(lisLogout);
			mniRenameHistory.addActionListener(lisRenameHistory);
			mniSchTransfer.addActionListener(lisSchTransfer);
			mniLicense.addActionListener(lisLicense);
			mniPreferences.addActionListener(lisPreferences);
			mniLaf.addActionListener(lisLaf);
			mniAutoTest.addActionListener(lisAutoTest);
			mniDatabaseExplorer.addActionListener(lisDatabaseExplorer);
			mniNavigator.addActionListener(lisNavigator);
			mniReverseEngineer.addActionListener(lisReverseEngineer);
			mniForwardEngineer.addActionListener(lisForwardEngineer);
			mniRevSync.addActionListener(lisRevSync);
			mniSqlComm.addActionListener(lisSqlComm);
			mniTableDataViewer.addActionListener(lisTableDataViewer);
			mniConnConfig.addActionListener(lisConnConfig);
			mniCreateDocumentation.addActionListener(lisCreateDocumentation);
			mniOptions.addActionListener(lisOptions);
			mniCascade.addActionListener(lisCascade);
			mniMinimizeAll.addActionListener(lisMinimizeAll);
			mniRestoreAll.addActionListener(lisRestoreAll);
			mniAbout.addActionListener(lisAbout);
			mniHelpContents.addActionListener(lisHelpContents);
			mniRuntimeInfo.addActionListener(lisRuntimeInfo);
			mniTest.addActionListener(lisTest);
			btnNew.addActionListener(lisNewDatabase);
			btnOpen.addActionListener(lisOpen);
			btnSave.addActionListener(lisSave);
			btnDbExplorer.addActionListener(lisDatabaseExplorer);
			btnReverseEng.addActionListener(lisReverseEngineer);
			btnForewardEng.addActionListener(lisForwardEngineer);
			btnSqlComm.addActionListener(lisSqlComm);
			btnConnCfg.addActionListener(lisConnConfig);
			// The zoom toolbar follows the same internal-frame listener, so it can act on
			// whichever frame is current.
			zoomToolbar_.setInternalFrameListener(lisInternalFrame_);
			addTextSelector();
			// Command chain notifications are what keep the undo and redo controls current,
			// through update and then updateUndo.
			App.getCommandChain().addObserver(this);
			App.addObserver(this);
		}

		private void addTextSelector(){
			new TextSelector();
			// Installs the text selector's global behaviour for text components.
			TextSelector.install();
		}

	/**
	 * Shows tree of the selected database
	 */
		private void showTreeExplorer(){
			// Opens the tree explorer unless its frame can be reselected. The panel is first built
			// around a new Database named by the literal, and updateExplorerNode then switches it
			// to the current database.
			String title = TreeExplorerPanel.TITLE;
			if (frameSelectTry(title) == false){
				App.getDb();
				explorerPanel_ =
					new TreeExplorerPanel(new DatabaseNode(new Database("lowMemoryDb"), App.getUser()));
				// nvPanel_ may still be null here. showNavigator sets the navigator on the
				// explorer when it creates the navigator later.
				explorerPanel_.setNavigator(nvPanel_);
				frameDisplayCtrl_.showFrame(explorerPanel_);
				updateExplorerNode();
			}
		}
	

	/**
	 * Rebuilds the root node of the explorer tree for the current database
	 */
		private void updateExplorerNode(){
			// Needs the explorer panel and its internal frame to exist, because both are used
			// without null checks. The old root node is cleaned up before a node for the current
			// database replaces it.
			Database db = App.getDb();
			if (dbRootNode_ != null){
				dbRootNode_.cleanUp();
			}
			dbRootNode_ = new DatabaseNode(db, App.getUser());

			JInternalFrame frame =
				GuiHelper.getFrame(desktopPane, TreeExplorerPanel.TITLE);
			frame.setVisible(true);
			// The root node receives the user's explorer option manager, so the tree follows the
			// user's explorer settings.
			IOptionMgr optionMgr = user_.getOptionMgr
				("db.explorer.option.mgr");
			dbRootNode_.setDbExplorerOptionMgr(optionMgr);
			explorerPanel_.setRootNode(dbRootNode_);
			explorerPanel_.setZoomToolbar(zoomToolbar_);
		}
	

	/**
	 * Shows UI to explore the selected database
	 */
		private void showDatabaseExplorer(){
			// With no open database the explorer is not opened; the open-file dialog appears
			// instead.
			if (App.getDb() != null){
				showTreeExplorer();
			} else{
				promptForDatabase();
			}
		}
	

	/**
	 * Prompts for a diagram name
	 */
		private void promptForDiagramName(){
			// Adds an empty diagram at zoom 1.0 under the entered name to the current database. A
			// cancelled prompt returns null and adds nothing.
			String name = JOptionPane.
				showInputDialog(App.getResouceStringApp("prompt.new.diagram"));
			Database db = App.getDb();
			if (name != null){
				db.add(new Diagram(name, new RenderConfig(1.0), new ArrayList()));
			}
		}
	

	/**
	 * Shows the preferences panel
	 */
		public void showPreferencesPanel(){
			// Reuses the preferences frame by its panel title, or opens a new panel for the
			// current user.
			String title = PreferencesPanel.TITLE;
			if (frameSelectTry(title) == false){
				prefsPanel_ = new PreferencesPanel(App.getUser());
				frameDisplayCtrl_.showFrame(prefsPanel_);
			}
		}
	

	/**
	 * Shows the panel to reverse engineer
	 */
		public void showReverseEngineerPanel(){
			// Reuses the reverse engineering frame by title. A new panel gets this frame, which
			// implements IDatabaseStore, so the panel can hand back a database.
			String title = ReverseEngineerPanel.TITLE;
			if (frameSelectTry(title) == false){
				ReverseEngineerPanel panel = new ReverseEngineerPanel(App.getUser(), this);
				frameDisplayCtrl_.showFrame(panel);
			}
		}
	

	/**
	 * Shows the reverse synchronize panel
	 */
		public void showRevSyncPanel(){
			// Reuses the frame titled with the literal. A new panel is kept in revSyncPanel_ so
			// later database changes reach it.
			String title = "Reverse Synchronize";
			if (frameSelectTry(title) == false){
				revSyncPanel_ = new RevSyncPanel(App.getUser(), getDatabase(), null);
				frameDisplayCtrl_.showFrame(revSyncPanel_);
			}
		}
	

	/**
	 * Show the script explorer panel
	 */
		public void showScriptPanel(){
			// The frame title comes from a resource and is passed to showFrame along with an icon,
			// so later reuse matches that resource text.
			String title = App.getResource("engineer.forward.title");
			if (frameSelectTry(title) == false){
				Database db = App.getDb();
				ITableDriver driver = new ConversionTableDriver(db,DbDataConversion.getClassName());

				IScript script = DatabaseScriptBuilder.getEmptyScript();
				IScriptCtrl scriptCtrl = new JdbcScriptCtrl();

				scriptExplorerPanel_ =
					new ScriptExplorerPanel(script, driver, scriptCtrl, App.getUser());
				scriptExplorerPanel_.setFileUseMgr(App.getFileUseMgr());

				scriptExplorerPanel_.setDb(db);
				frameDisplayCtrl_.showFrame(scriptExplorerPanel_, title, Icons.TO_SERVER);
			}
		}
	

	/**
	 * Show panel to create documentation
	 */
		private void showDocPanel(){
			// Reuses the frame titled with the literal, or opens a new documentation control
			// panel.
			String title = "Documentation";
			if (frameSelectTry(title) == false){
				docCtrlPanel_ = new DocCtrlPanel();
				frameDisplayCtrl_.showFrame(docCtrlPanel_);
			}
		}

	/**
	 * Show license information panel
	 */
		private void showLicenseInfo(){
			// Uses codeMgr_, so it relies on validateCode having run at startup.
			String title = CodeInfoPanel.TITLE;
			if (frameSelectTry(title) == false){
				CodeInfoPanel panel = new CodeInfoPanel(codeMgr_, user_, true);
				frameDisplayCtrl_.showFrame(panel);
			}
		}
	

	/**
	 * Shows look and feel panel
	 */
		private void showLaf(){
			// Always opens a new look-and-feel panel. It gets this frame so it can call setLaf.
			LafPanel panel = new LafPanel(this);
			frameDisplayCtrl_.showFrame(panel);
		}
	

	/**
	 * Shows panel to set up auto tests 
	 */
		public void showAutoTest(){
			// Always opens a new auto-test panel. It gets this frame.
			AutoTestPanel panel = new AutoTestPanel(this);
			frameDisplayCtrl_.showFrame(panel);
		}
	

	/**
	 * Shows the navigator panel
	 */
		public void showNavigator(){
			// The navigator is created once and kept. On creation it is linked to an explorer that
			// already exists, and later explorers link to it in showTreeExplorer.
			if (nvPanel_ == null){
				nvPanel_ = new NavigatorPanel();
				if (explorerPanel_ != null){
					explorerPanel_.setNavigator(nvPanel_);
				}
			}
			String title = nvPanel_.getTitle();
			// A navigator frame that can be reselected is not refreshed. A newly shown one is
			// refreshed right after it appears.
			if (frameSelectTry(title) == false){
				frameDisplayCtrl_.showFrame(nvPanel_);
				nvPanel_.refresh();
			}
		}
	

	/**
	 * Sets the colours, bounds and menu properties of the app
	 */
		private void setCosmetics(){
			// Needs the toolbars from setToolbar and themeCtrl_ from the constructor, because both
			// are used here.
			desktopPane.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
			desktopPane.setDoubleBuffered(true);
			// Uses the bounds saved by saveLocation at the last exit, or defaultBounds_ when none
			// are stored.
			Rectangle mdiBounds = App.getUser().getMdiBounds();
			if (mdiBounds == null){
				mdiBounds = defaultBounds_;
			}
			setBounds(mdiBounds);
			setTitle(App.getResouceStringApp("global.title"));
			this.setBackground(Colors.getBeige());
			this.getContentPane().setBackground(Colors.getBeige());
			// Hidden until updateOpenFrameMenu finds at least one open frame.
			sepOpenFrame_.setVisible(false);
			themeCtrl_.process(mbrMain);
			themeCtrl_.process(tbarStandard);
			themeCtrl_.process(tbarServer);
			mnuFile.setText(FileHelper.getResourceStringCommon("file"));
			ButtonConfig.setMenuProps(mnuFile);
			ButtonConfig.setMenuProps(mnuEdit);
			ButtonConfig.setMenuProps(mnuDiagram);
			ButtonConfig.setMenuProps(mnuTools);
			ButtonConfig.setMenuProps(mnuWindow);
			ButtonConfig.setMenuProps(mnuHelp);
			ButtonConfig.setMenuItemProps(mniNewDatabase);
			ButtonConfig.setMenuItemProps(mniOpen);
			ButtonConfig.setMenuItemProps(mniSave);
			ButtonConfig.setMenuItemProps(mniSaveAs);
			ButtonConfig.setMenuItemProps(mniLicense);
			ButtonConfig.setMenuItemProps(mniRenameHistory);
			ButtonConfig.setMenuItemProps(mniSchTransfer);
			ButtonConfig.setMenuItemProps(mniLaf);
			ButtonConfig.setMenuItemProps(mniAutoTest);
			ButtonConfig.setMenuItemProps(mniLogin);
			ButtonConfig.setMenuItemProps(mniLogout);
			ButtonConfig.setMenuItemProps(mniExit);
			ButtonConfig.setMenuItemProps(mniUndo);
			ButtonConfig.setMenuItemProps(mniRedo);
			ButtonConfig.setMenuItemProps(mniCut);
			ButtonConfig.setMenuItemProps(mniCopy);
			ButtonConfig.setMenuItemProps(mniPaste);
			ButtonConfig.setMenuItemProps(mniDelete);
			ButtonConfig.setMenuItemProps(mniFind);
			ButtonConfig.setMenuItemProps(mniReplace);
			ButtonConfig.setMenuItemProps(mniGoto);
			ButtonConfig.setMenuItemProps(mniPreferences);
			ButtonConfig.setMenuItemProps(mniDiagram);
			ButtonConfig.setMenuItemProps(mniCreateDiagram);
			ButtonConfig.setMenuItemProps(mniDatabaseExplorer);
			ButtonConfig.setMenuItemProps(mniNavigator);
			ButtonConfig.setMenuItemProps(mniReverseEngineer);
			ButtonConfig.setMenuItemProps(mniForwardEngineer);
			ButtonConfig.setMenuItemProps(mniRevSync);
			ButtonConfig.setMenuItemProps(mniConnConfig);
			ButtonConfig.setMenuItemProps(mniSqlComm);
			ButtonConfig.setMenuItemProps(mniCreateDocumentation);
			ButtonConfig.setMenuItemProps(mniTableDataViewer);
			ButtonConfig.setMenuItemProps(mniOptions);
			ButtonConfig.setMenuItemProps(mniCascade);
			ButtonConfig.setMenuItemProps(mniMinimizeAll);
			ButtonConfig.setMenuItemProps(mniRestoreAll);
			ButtonConfig.setMenuItemProps(mniHelpContents);
			ButtonConfig.setMenuItemProps(mniAbout);
			ButtonConfig.setMenuItemProps(mniRuntimeInfo);
			ButtonConfig.setToolBarButtonProps(btnNew);
			ButtonConfig.setToolBarButtonProps(btnOpen);
			ButtonConfig.setToolBarButtonProps(btnSave);
			ButtonConfig.setToolBarButtonProps(btnCut);
			ButtonConfig.setToolBarButtonProps(btnCopy);
			ButtonConfig.setToolBarButtonProps(btnPaste);
			ButtonConfig.setToolBarButtonProps(btnUndo);
			ButtonConfig.setToolBarButtonProps(btnRedo);
			ButtonConfig.setToolBarButtonProps(btnFind);
			ButtonConfig.setToolBarButtonProps(btnReplace);
			ButtonConfig.setToolBarButtonProps(btnDbExplorer);
			ButtonConfig.setToolBarButtonProps(btnForewardEng);
			ButtonConfig.setToolBarButtonProps(btnReverseEng);
			ButtonConfig.setToolBarButtonProps(btnConnCfg);
			ButtonConfig.setToolBarButtonProps(btnSqlComm);
		}
		
	
	private void addPanels(){
	}

	/**
	 * Sets te user defined names for the menuitems and menubar items of the app
	 */
		private void setNames(){
			// Each component name is a type prefix plus a ButtonConfig name, so a menu item and a
			// toolbar button built from the same ButtonConfig name get distinct names.
			String prefix = "mnu";
			mnuFile.setName(prefix + ButtonConfig.getNameFile());
			mnuEdit.setName(prefix + ButtonConfig.getNameEdit());
			mnuDiagram.setName(prefix + ButtonConfig.getNameDiagram());
			mnuTools.setName(prefix + ButtonConfig.getNameTools());
			mnuWindow.setName(prefix + ButtonConfig.getNameWindow());
			mnuHelp.setName(prefix + ButtonConfig.getNameHelp());
			prefix = "mni";
			mniNewDatabase.setName(prefix + ButtonConfig.getNameNew());
			mniOpen.setName(prefix + ButtonConfig.getNameOpen());
			mniSave.setName(prefix + ButtonConfig.getNameSave());
			mniSaveAs.setName(prefix + ButtonConfig.getNameSaveAs());
			mniLicense.setName(prefix + ButtonConfig.getNameLicense());
			mniLaf.setName(prefix + ButtonConfig.getNameLaf());
			mniAutoTest.setName(prefix + ButtonConfig.getNameAutoTest());
			mniLogin.setName(prefix + ButtonConfig.getNameLogin());
			mniLogout.setName(prefix + ButtonConfig.getNameLogout());
			mniExit.setName(prefix + ButtonConfig.getNameExit());
			mniUndo.setName(prefix + ButtonConfig.getNameUndo());
			mniRedo.setName(prefix + ButtonConfig.getNameRedo());
			mniCut.setName(prefix + ButtonConfig.getNameCut());
			mniCopy.setName(prefix + ButtonConfig.getNameCopy());
			mniPaste.setName(prefix + ButtonConfig.getNamePaste());
			mniRenameHistory.setName(prefix + ButtonConfig.getNameRenameHistory());
			mniSchTransfer.setName(prefix + ButtonConfig.getNameSchemaTransfer());
			mniDelete.setName(prefix + ButtonConfig.getNameDelete());
			mniFind.setName(prefix + ButtonConfig.getNameFind());
			mniReplace.setName(prefix + ButtonConfig.getNameReplace());
			mniDatabaseExplorer.setName(prefix + ButtonConfig.getNameDatabaseExplorer());
			mniNavigator.setName(prefix + ButtonConfig.getNameNavigator());
			mniForwardEngineer.setName(prefix + ButtonConfig.getNameForwardEngineer());
			mniReverseEngineer.setName(prefix + ButtonConfig.getNameReverseEngineer());
			mniRevSync.setName(prefix + ButtonConfig.getNameRevSync());
			mniConnConfig.setName(prefix + ButtonConfig.getNameConnConfig());
			mniTableDataViewer.setName(prefix + ButtonConfig.getNameTableDataViewer());
			mniSqlComm.setName(prefix + ButtonConfig.getNameSqlComm());
			mniCreateDocumentation.setName(prefix + ButtonConfig.getNameCreateDocs());
			mniOptions.setName(prefix + ButtonConfig.getNameOptions());
			mniGoto.setName(prefix + ButtonConfig.getNameGoto());
			mniPreferences.setName(prefix + ButtonConfig.getNamePreferences());
			mniDiagram.setName(prefix + ButtonConfig.getNameDiagram());
			mniCreateDiagram.setName(prefix + ButtonConfig.getNameCreateDiagram());
			mniCascade.setName(prefix + ButtonConfig.getNameCascade());
			mniMinimizeAll.setName(prefix + ButtonConfig.getNameMinimizeAll());
			mniRestoreAll.setName(prefix + ButtonConfig.getNameRestoreAll());
			mniHelpContents.setName(prefix + ButtonConfig.getNameHelpContents());
			mniAbout.setName(prefix + ButtonConfig.getNameAbout());
			mniRuntimeInfo.setName(prefix + ButtonConfig.getNameRuntimeInfo());
			prefix = "btn";
			btnOpen.setName(prefix + ButtonConfig.getNameOpen());
			btnNew.setName(prefix + ButtonConfig.getNameNew());
			btnSave.setName(prefix + ButtonConfig.getNameSave());
			btnCut.setName(prefix + ButtonConfig.getNameCut());
			btnCopy.setName(prefix + ButtonConfig.getNameCopy());
			btnPaste.setName(prefix + ButtonConfig.getNamePaste());
			btnUndo.setName(prefix + ButtonConfig.getNameUndo());
			btnRedo.setName(prefix + ButtonConfig.getNameRedo());
			btnFind.setName(prefix + ButtonConfig.getNameFind());
			btnReplace.setName(prefix + ButtonConfig.getNameReplace());
			btnDbExplorer.setName(prefix + ButtonConfig.getNameDatabaseExplorer());
			btnReverseEng.setName(prefix + ButtonConfig.getNameReverseEngineer());
			btnForewardEng.setName(prefix + ButtonConfig.getNameForwardEngineer());
			btnConnCfg.setName(prefix + ButtonConfig.getNameConnConfig());
			btnSqlComm.setName(prefix + ButtonConfig.getNameSqlComm());
		}
		

	/**
	 * Initialise all the components of the app
	 */
		private void initComponents(){
		// Creates the desktop pane, stored in a static field, and routes the window-closing event
		// to exitForm.
		desktopPane = new JDesktopPane();
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent evt){
				exitForm(evt);
			}
		});
		getContentPane().add(desktopPane, BorderLayout.CENTER);
		pack();
		}
			
	/**
	 *Checks if the database can be exited successfully
	 */
		private boolean checkExit(){
			// Returns true when there is no database or nothing unsaved. Otherwise Yes saves and
			// then allows exit, No allows exit without saving, and Cancel or closing the dialog
			// keeps the application open.
			boolean exitOk = true;
			Database db = App.getDb();
			if (db != null && getDbDirty()) {
				String msg = FileHelper.getRes("save.changes.msg") + db.getFileName();
				int response = GuiMessageHelper.showYesNoCancelMsg(
					null, FileHelper.getRes("save.changes.title"), msg);

				exitOk = false;
				switch(response){
				case JOptionPane.CANCEL_OPTION:
					exitOk = false;
					break;
				case JOptionPane.YES_OPTION:
					saveDatabaseDisp();
					exitOk = true;
					break;
				case JOptionPane.NO_OPTION:
					exitOk = true;
				break;
				case JOptionPane.CLOSED_OPTION:
					exitOk = false;
					break;
				}
			}
			
			return exitOk;
		}
		

	/**
	 * Exits the app form
	 *
	 * @param evt The WindowEvent associated to the closing of the app
	 */
		private void exitForm(WindowEvent evt){
			// Exits only when checkExit allows it. The window bounds are saved first, then the
			// process ends with status 0.
			boolean exitOk = checkExit();
			if (exitOk) {
				saveLocation();
				System.exit(0);
			}
		}
	

	/**
	 * Resets icon of the app
	 */
		private void resetIconImage(){
			setIconImage(mdiImage_);
		}

	/**
	 * Shows small login prompt dialog for entering password
	 * @return ILogin Is an interface implemented for a basic user login
	 */
		public ILogin getLogin(){
			// Shows a modal login dialog and returns the entered login when OK is pressed.
			// Cancelling logs the user out and returns null. The frame icon is restored after the
			// dialog closes.
			ILogin login = null;
			LoginPanel loginPanel = new LoginPanel(user_);
			EditDialog dlg = new EditDialog(
				this, true, loginPanel, loginPanel.getPreferredBounds(),
				loginPanel.getTitle());
			dlg.setVisible(true);
			resetIconImage();
			if (dlg.getOkHit()){
				login = (ILogin)loginPanel.getDataObject();
			} else{
				try{
					user_.logout();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			return login;
		}
	

	/**
	 * Gives authentication to valid requests for login
	 */
		private void loginUser(){
			// A null login from a cancelled dialog skips the login attempt. After a successful
			// login the recent-file menu is rebuilt from App's file use manager.
			ILogin login = getLogin();
			if (login != null){
				try{
					App.getUser().login(login);
					recentFileMenuMgr_.setFileUseMgr(App.getFileUseMgr());
					recentFileMenuMgr_.refreshMenu();
				} catch (Exception e){
					GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
					e.printStackTrace();
				}
			}
			// Runs on success and on failure, so the menu gates always reflect the user's actual
			// login state.
			updateSecure();
		}
	

	/**
	 * Gives de-authentication to valid requests for log out
	 */
		private void logoutUser(){
			// A logout error is shown and printed, and the menu gates are refreshed either way.
			try{
				App.getUser().logout();
			} catch (Exception e){
				GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
				e.printStackTrace();
			}
			updateSecure();
		}
	

	/**
	 * Minimizes all open internal frames
	 */
		private void minimizeAll(){
			// Iconifies each frame that is not already iconified. An exception on one frame is
			// printed and the loop goes on with the rest.
			JInternalFrame [] frames = desktopPane.getAllFrames();
			for (int i = 0; i < frames.length; i++){
				if (frames[i].isIcon() == false){
					try {
						frames[i].setIcon(true);
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	

	/**
	 * Restores all open internal frames
	 */
		private void restoreAll(){
			// The reverse of minimizeAll: restores each iconified frame, printing any exception
			// and going on with the rest.
			JInternalFrame [] frames = desktopPane.getAllFrames();
			for (int i = 0; i < frames.length; i++){
				if (frames[i].isIcon()){
					try {
						frames[i].setIcon(false);
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	

	/**
	 * Shows frame
	 *
	 * @param frameName The name of the frame
	 * @param param The parameter passed on to the frame
	 */
		public void showFrame(String frameName, String param){
			// Only the data viewer name is supported, with param as a table reference in dot
			// notation. Any other name shows an error message. frameName must not be null.
			if (frameName.equals(TABLE_DATA_VWR_NM)){
				showTableDataViewer(param);
			} else{
				GuiMessageHelper.showGeneralAppErrMsg(null, "MdiMain.showFrame does not support: " + frameName);
			}
		}

	/**
	 * Marks the database as dirty and refreshes the display
	 *
	 * @param src The source object
	 */
		public void notifyDirty(Object src){
			// Callback from the database's dirty tracking. It sets the flag that adds the title
			// asterisk and makes save and exit ask about unsaved changes.
			dbDirty_ = true;
			updateDisplay();
		}

		private void setKeyBoardMgrWorkAround(){
			// Added to the global keyboard focus manager, so it sees every key event before the
			// focused component does.
			KeyEventDispatcher keyDispatcher = new KeyEventDispatcher(){
				public boolean dispatchKeyEvent(KeyEvent key){
					key.getModifiers();
					boolean ctrlDown = key.isControlDown();
					boolean isTab = key.getKeyCode() == KeyEvent.VK_TAB;
					boolean pressed = key.getID() == KeyEvent.KEY_PRESSED;
					boolean handled = false;
					// Only a Ctrl+Tab key press moves to the next internal frame. Releases and
					// other keys pass through unchanged.
					if (pressed && ctrlDown && isTab) {
						frameSelector_.nextFrame();
						handled = true;
					}
					// Returning true marks the event handled, so the focused component never gets
					// that Ctrl+Tab press.
					return handled;
				}
			};
			KeyboardFocusManager manager = 
				KeyboardFocusManager.getCurrentKeyboardFocusManager();
			manager.addKeyEventDispatcher(keyDispatcher);
		}
	

		/**
		 * Fallback frame bounds: x 50, y 50, width 750, height 550 pixels.
		 */
		public static final Rectangle defaultBounds_ = new Rectangle(50, 50, 750, 550);
	
		/**
		 * Equal to the data viewer panel title. It is the only frame name showFrame accepts.
		 */
		public static final String TABLE_DATA_VWR_NM = DataViewerPanel.TITLE;
	

		private JMenuBar mbrMain = new JMenuBar();
		private JMenu mnuFile = new JMenu();
		private JMenuItem mniOpen = new JMenuItem();
		private JSeparator jSeparator2 = new JSeparator();
		private JMenuItem mniStoredProcs = new JMenuItem();
		private JMenuItem mniFind = new JMenuItem();
		private JMenuItem mniPaste = new JMenuItem();
		private JMenuItem mniSaveAs = new JMenuItem();
		private JSeparator sepLogin = new JSeparator();
		private JMenuItem mniLogin = new JMenuItem();
		private JMenuItem mniLogout = new JMenuItem();
		private JMenuItem mniGoto = new JMenuItem();
		private JSeparator sepDelete = new JSeparator();
		private JMenuItem mniReplace = new JMenuItem();
		private JMenuItem mniCut = new JMenuItem();
		private JMenuItem mniCopy = new JMenuItem();
		private JMenuItem mniUndo = new JMenuItem();
		private JMenuItem mniRenameHistory = new JMenuItem();
		private JMenuItem mniSchTransfer = new JMenuItem();
		private JSeparator sepPreferences = new JSeparator();
		private JMenuItem mniPreferences = new JMenuItem();
		private JMenuItem mniLicense = new JMenuItem();
		private JMenuItem mniAutoTest = new JMenuItem();
		private JMenuItem mniLaf = new JMenuItem();
		private JMenuItem mniExit = new JMenuItem();
		private JMenu mnuEdit = new JMenu();
		private JSeparator sepRedo = new JSeparator();
		private JMenuItem mniDelete = new JMenuItem();
		private JSeparator jSeparator1 = new JSeparator();
		private JMenuItem mniSave = new JMenuItem();
		private JMenuItem mniNewDatabase = new JMenuItem();
		private JSeparator jSeparator3 = new JSeparator();
		private JMenuItem mniRedo = new JMenuItem();
		private JMenu mnuDiagram = new JMenu();
		private JMenuItem mniDiagram = new JMenuItem();
		private JMenuItem mniCreateDiagram = new JMenuItem();
		private JMenu mnuTools = new JMenu();
		private JMenuItem mniDatabaseExplorer = new JMenuItem();
		private JMenuItem mniNavigator = new JMenuItem();
		private JMenuItem mniReverseEngineer = new JMenuItem();
		private JMenuItem mniForwardEngineer = new JMenuItem();
		private JMenuItem mniRevSync = new JMenuItem();
		private JMenuItem mniCreateDocumentation = new JMenuItem();
		private JSeparator sepToolsA = new JSeparator();
		private JMenuItem mniSqlComm = new JMenuItem();
		private JMenuItem mniTableDataViewer = new JMenuItem();
		private JMenuItem mniConnConfig = new JMenuItem();
		private JSeparator sepToolsB = new JSeparator();
		private JMenuItem mniOptions = new JMenuItem();
		private JMenu mnuWindow = new JMenu();
		private JMenuItem mniCascade = new JMenuItem();
		private JMenuItem mniMinimizeAll = new JMenuItem();
		private JMenuItem mniRestoreAll = new JMenuItem();
		/**
		 * Separator after the fixed Window menu items. updateOpenFrameMenu shows it only while
		 * frames are open.
		 */
		private JSeparator sepOpenFrame_ = new JSeparator();
		private JMenu mnuHelp = new JMenu();
		private JMenuItem mniHelpContents = new JMenuItem();
		private JMenuItem mniAbout = new JMenuItem();
		private JMenuItem mniRuntimeInfo = new JMenuItem();

		private JMenuItem mniTest = new JMenuItem("Test");

		private ZoomToolbar zoomToolbar_;

		private JToolBar tbarStandard;
		private JToolBar tbarServer;
		private JButton btnNew = new JButton();
		private JButton btnOpen = new JButton();
		private JButton btnSave = new JButton();
		private JButton btnCut = new JButton();
		private JButton btnCopy = new JButton();
		private JButton btnPaste = new JButton();
		private JButton btnUndo = new JButton();
		private JButton btnRedo = new JButton();
		private JButton btnFind = new JButton();
		private JButton btnReplace = new JButton();
		private JButton btnSqlComm = new JButton();
		private JButton btnConnCfg = new JButton();
		private JButton btnDbExplorer = new JButton();
		private JButton btnForewardEng = new JButton();
		private JButton btnReverseEng = new JButton();

		/**
		 * Panels kept after opening so updateDbRelatedFrames can give them a newly set database.
		 * They stay null until first opened.
		 */
		private ScriptExplorerPanel scriptExplorerPanel_;
		private DataViewerPanel dataViewerPanel_;
		private DocCtrlPanel docCtrlPanel_;
		private ConnCfgListPanel connCfgListPanel_;
		private RevSyncPanel revSyncPanel_;

		/**
		 * Created on first use. nvPanel_ is kept and reused by showNavigator.
		 */
		private NavigatorPanel nvPanel_ = null;
		private RenameMgrPanel renamePanel_ = null;
		private PreferencesPanel prefsPanel_ = null;
		private SchemaTransferHistoryPanel schTransferPanel_ = null;

		/**
		 * Shows, places and cascades internal frames on the desktop pane. It is created in the
		 * constructor after buildForm.
		 */
		private FrameDisplayCtrl frameDisplayCtrl_;

		/**
		 * The explorer panel. updateExplorerNode swaps its root node whenever the current database
		 * changes.
		 */
		private TreeExplorerPanel explorerPanel_;

		/**
		 * Root node for the current database, cleaned up before each replacement.
		 */
		private DatabaseNode dbRootNode_;

		/**
		 * Icon saved in the constructor and restored by resetIconImage.
		 */
		private Image mdiImage_;

		private Runtime runtime_ = Runtime.getRuntime();

		private SysUtil sysUtil_;

		/**
		 * True from the first notifyDirty until a successful save or a new setDatabase.
		 */
		private boolean dbDirty_;

		/**
		 * Set by validateCode and passed to the About and license panels.
		 */
		private SwingCodeMgr codeMgr_;

		private DataTypeSvr dataTypeSvr_;

		/**
		 * Rebuilt after login so the recent-file menu follows App's current file use manager.
		 */
		private RecentFileMenuMgr recentFileMenuMgr_;

		private ExportDiagramMenuMgr exportDiagramMenuMgr_;

		/**
		 * Tracks open internal frames. It is shared by the Window menu, the frame display
		 * controller, the zoom toolbar and the Ctrl+Tab frame selector.
		 */
		private BasicInternalFrameListener lisInternalFrame_;
		/**
		 * Static, so it is shared across instances and assigned anew in each initComponents call.
		 */
		private static JDesktopPane desktopPane;
		/**
		 * Theme controller from App, used to style the menu bar, the toolbars and each open-frame
		 * menu item.
		 */
		private SwingThemeCtrl themeCtrl_;

		private ActionListener lisNewDatabase;
		private ActionListener lisOpen;
		private ActionListener lisSave;
		private ActionListener lisSaveAs;
		private ActionListener lisExit;
		private ActionListener lisEditScript;
		private ActionListener lisDiagram;
		private ActionListener lisCreateDiagram;
		private ActionListener lisPreferences;
		private ActionListener lisLicense;
		private ActionListener lisRenameHistory;
		private ActionListener lisSchTransfer;
		private ActionListener lisLaf;
		private ActionListener lisAutoTest;
		private ActionListener lisLogin;
		private ActionListener lisLogout;
		private ActionListener lisDatabaseExplorer;
		private ActionListener lisNavigator;
		private ActionListener lisReverseEngineer;
		private ActionListener lisRevSync;
		private ActionListener lisForwardEngineer;
		private ActionListener lisCreateDocumentation;
		private ActionListener lisSqlComm;
		private ActionListener lisTableDataViewer;
		private ActionListener lisConnConfig;
		private ActionListener lisOptions;
		private ActionListener lisCascade;
		private ActionListener lisMinimizeAll;
		private ActionListener lisRestoreAll;
		private ActionListener lisHelpContents;
		private ActionListener lisAbout;
		private ActionListener lisRuntimeInfo;
		private ActionListener lisTest;

		private static Container contentPane;

		/**
		 * The user from App. It holds login state, options, saved bounds and code data.
		 */
		private DbUser user_;

		/**
		 * Moves selection to the next internal frame when the Ctrl+Tab dispatcher calls it.
		 */
		private FrameSelector frameSelector_;
	
	}
