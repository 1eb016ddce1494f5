/*
 * Runs the application's startup and shutdown hooks for the NetBeans module. restored loads the
 * user, installs the shared command chain, forces small toolbar icons, and then defers the UI work
 * until the main window is ready. The deferred work sets the window title, hands the command chain
 * to the undo/redo toolbar, checks the licence and the EULA, and sets up the output tabs. The
 * user_ field loaded first is read later by the deferred licence and EULA checks, so loadDbUser
 * must run before initUI.
 */
package com.seltatro.dbwrenchnb.lifecycle;

import com.seltatro.coreclasses.auth.lic.LicensingCtrl;
import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.panel.EulaPanel;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.panel.lic.LicensingUI_Ctrl;
import com.seltatro.dbwrenchnb.menu.RecentFilesMenu;
import com.seltatro.dbwrenchnb.menu.UndoRedoToolbar;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.util.LogUtil;
import com.seltatro.util.OutputMgr;

import org.openide.LifecycleManager;
import org.openide.awt.ToolbarPool;
import org.openide.modules.ModuleInstall;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.WindowManager;

public class Installer extends ModuleInstall
{
	private static boolean userLoaded__	= false;
	private DbUser	user_;

	private static final String	DEMARC		= "**** ";
	private static final String MAIN_TITLE	= "DbWrench Database Design and Synchronization";

	@Override
	public void restored()
	{
		loadDbUser();
		setCommandChain();
		initSmallIcons();
		initUI();
	}

	/**
	 * Runs a single-threaded save check during shutdown and then checks the editor font. It
	 * returns the superclass's vote on whether closing may go on.
	 */
	@Override
	public boolean closing()
	{
		boolean superValue = super.closing();

		final boolean		useMultithreadedSave	= false;
		SetDb.getInstance().checkSave(useMultithreadedSave);

		initEditorFont();

		return superValue;
	}

	private static void initEditorFont()
	{
		final EditorFontInitializer	fontInitializer	= new EditorFontInitializer();
		fontInitializer.checkEditorFontSet();
	}

	private void exitApp()
	{
		LifecycleManager.getDefault().exit();
	}

	/**
	 * Forces 16-pixel toolbar icons. Any exception is logged and swallowed, so an icon problem
	 * never stops startup.
	 */
	private void initSmallIcons()
		throws IllegalArgumentException
	{
		try
		{
			final int PREF_ICON_SZ	= 16;

			final int currentSize	= ToolbarPool.getDefault().getPreferredIconSize();

			if (currentSize != PREF_ICON_SZ)
			{
				ToolbarPool.getDefault().setPreferredIconSize(PREF_ICON_SZ);
			}
		} catch (final Exception e)
		{
			LogUtil.logMsg("Installer.initSmallIcons.exception: " + e.getMessage());
		}
	}

	private void intentionalError()
	{
		//Throw null pointer exception.
		final String	str1	= null;
		str1.length();
	}

	private void loadDbUser()
	{
		App.startup(null, 0);
		user_	= App.getUser();
		setRecentFileMenuMgr();

		// setup database preferences
		final DataTypeSvr	dataTypeSvr_;
		dataTypeSvr_	= new DataTypeSvr(user_.getOptionMgr("data.type.opt.mgr"));
		StrHelper.getCsvList(dataTypeSvr_.getEnabledTypes());

		userLoaded__	= true;
	}

	private void initUI()
	{
		// Deferred until the window system is ready, because the main window, the toolbar and the
		// dialogs opened below need it. The licence check runs before the EULA prompt, and either
		// one can exit the application.
		WindowManager.getDefault().invokeWhenUIReady(new Runnable()
		{
			@Override
			public void run()
			{
				WindowManager.getDefault().getMainWindow().setTitle(MAIN_TITLE);

				UndoRedoToolbar.getInstance().setCommandChain(CommandChainMgr.getInstance().getCommandChain());

				validateCode();

				checkEula();
				initLogs();

			}
		});
	}

	private void setCommandChain()
	{
		final CommandChain	commandChain	= new CommandChain("ApplicationCmdChain");
		CommandChainMgr.getInstance().setCommandChain(commandChain);
		App.setCommandChain(CommandChainMgr.getInstance().getCommandChain());
	}

	private void setRecentFileMenuMgr()
	{
		final IFileUseMgr recentFileMenuMgr	= getFileUserMgr();
		RecentFilesMenu.getInstance().setFileUseMgr(recentFileMenuMgr);
	}

	/**
	 * Passing false to getIO reuses a tab of that name if one already exists. The log tab's writer
	 * becomes the target for OutputMgr messages.
	 */
	private void initLogs()
	{
		// Init a few IO tabs
		final String	importLogTabNm	= "Forward Engineer Log";

		IOProvider.getDefault().getIO(importLogTabNm, false);
		final InputOutput	ioDbWrenchLog	= IOProvider.getDefault().getIO("DbWrench Log", false);

		//Set DbWrench button messages to this io tab
		OutputMgr.getInstance().setWriter(ioDbWrenchLog.getOut());
	}

	private IFileUseMgr getFileUserMgr()
	{
		return App.getFileUseMgr();
	}

	/**
	 * The user is given to the licensing control before the licence test. A failed test exits the
	 * application, and a flag from the licensing UI can also open the licence window.
	 */
	private void validateCode()
	{
		LicensingCtrl.getInstance().setCodeStore(user_);
		final ITestResult result = LicensingUI_Ctrl.getInstance().hasOperableLicense();
		if (!result.getPassed())
		{
			exitApp();
		}
		if (LicensingUI_Ctrl.getInstance().getShowLicensePanel())
		{
			NbUtil.openActivateTc("LicenseInformationTopComponent");
		}
	}

	/**
	 * The EULA dialog is modal, so setVisible blocks until it closes. If the user did not accept,
	 * the application exits.
	 */
	private void checkEula()
	{
		if (!user_.getEulaAccepted())
		{
			// Show the Eula dialog.
			final EulaPanel	eulaPanel	= new EulaPanel(App.getEulaTextSvr(), user_);

			final CloseDialog			dlg			= new CloseDialog(null, true, eulaPanel, false);
			eulaPanel.setParentDialog(dlg);
			dlg.setResizable(false);
			dlg.setVisible(true);
			if (!eulaPanel.getEulaAccepted())
			{
				exitApp();
			}
		}
	}
}
