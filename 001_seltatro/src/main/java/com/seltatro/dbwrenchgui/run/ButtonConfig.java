/*
 * Keeps one static table from a short name to a menu text, an optional icon, a mnemonic and an
 * optional accelerator, filled once when the class loads. Each set method strips the component
 * name's prefix, fetches that entry and applies the parts that suit its kind: menus take text and
 * mnemonic, menu items also take icon and accelerator, and tool bar buttons take icon and tool
 * tip. The getName methods hand out the same keys the table was filled with, so callers can build
 * names that the lookup will find. An unknown name throws before the component is changed.
 */
package com.seltatro.dbwrenchgui.run;

import com.seltatro.coregui.Icons;

import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Names, texts, icons, mnemonics and accelerators of the main window's menus, menu items and tool
 * bar buttons. A component's name is a type prefix ("mnu", "mni", "btn") plus one of the names
 * below; the set methods look a component's settings up by that name, so they run after the names
 * are set.
 */
public final class ButtonConfig {

	/**
	 * Keyed by the name without prefix, and written only by def from the static block, so after
	 * class loading it is only read; a second def of the same key would replace the first entry.
	 */
	private static final Map<String, Config> CONFIGS = new HashMap<String, Config>();
	/**
	 * Two pixels on every side, one instance passed to each tool bar button.
	 */
	private static final Insets TOOL_BAR_MARGIN = new Insets(2, 2, 2, 2);

	static {
		// Top-level menus: none has an accelerator, and setMenuProps reads only text and mnemonic,
		// so the Diagram icon given here is not used on a menu by this class.
		def("File", "File", null, KeyEvent.VK_F, null);
		def("Edit", "Edit", null, KeyEvent.VK_E, null);
		def("Diagram", "Diagram", Icons.DIAGRAM, KeyEvent.VK_D, null);
		def("Tools", "Tools", null, KeyEvent.VK_T, null);
		def("Window", "Window", null, KeyEvent.VK_W, null);
		def("Help", "Help", null, KeyEvent.VK_H, null);

		// ctrl(...) makes a Ctrl+key accelerator; a null accelerator leaves the item without one,
		// because setMenuItemProps skips null.
		def("New", "New Database", Icons.NEW, KeyEvent.VK_N, ctrl(KeyEvent.VK_N));
		def("Open", "Open...", Icons.OPEN, KeyEvent.VK_O, ctrl(KeyEvent.VK_O));
		def("Save", "Save", Icons.SAVE, KeyEvent.VK_S, ctrl(KeyEvent.VK_S));
		def("SaveAs", "Save As...", Icons.SAVE_AS, KeyEvent.VK_A, null);
		def("License", "License...", Icons.SECURITY, KeyEvent.VK_I, null);
		def("RenameHistory", "Rename History", null, KeyEvent.VK_H, null);
		def("SchemaTransfer", "Schema Transfer History", null, KeyEvent.VK_T, null);
		def("Laf", "Look and Feel...", null, KeyEvent.VK_K, null);
		def("AutoTest", "Auto Test...", null, KeyEvent.VK_T, null);
		def("Login", "Login...", Icons.CONNECT, KeyEvent.VK_L, null);
		def("Logout", "Logout", Icons.DISCONNECT, KeyEvent.VK_G, null);
		def("Exit", "Exit", Icons.EXIT, KeyEvent.VK_X, null);

		// Mnemonic and accelerator need not share a key: Cut's mnemonic is T while its accelerator
		// is Ctrl+X.
		def("Undo", "Undo", Icons.UNDO, KeyEvent.VK_U, ctrl(KeyEvent.VK_Z));
		def("Redo", "Redo", Icons.REDO, KeyEvent.VK_R, ctrl(KeyEvent.VK_Y));
		def("Cut", "Cut", Icons.CUT, KeyEvent.VK_T, ctrl(KeyEvent.VK_X));
		def("Copy", "Copy", Icons.COPY, KeyEvent.VK_C, ctrl(KeyEvent.VK_C));
		def("Paste", "Paste", Icons.PASTE, KeyEvent.VK_P, ctrl(KeyEvent.VK_V));
		// Modifiers of 0 bind the bare Delete key, with no Ctrl.
		def("Delete", "Delete", Icons.DELETE, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		def("Find", "Find...", Icons.FIND, KeyEvent.VK_F, ctrl(KeyEvent.VK_F));
		def("Replace", "Replace...", Icons.REPLACE, KeyEvent.VK_E, ctrl(KeyEvent.VK_H));
		def("Goto", "Go To...", null, KeyEvent.VK_G, ctrl(KeyEvent.VK_G));
		def("Preferences", "Preferences...", Icons.PREFERENCES, KeyEvent.VK_F, null);

		// None of these entries has an accelerator.
		def("CreateDiagram", "Create Diagram...", Icons.DIAGRAM, KeyEvent.VK_C, null);
		def("DatabaseExplorer", "Database Explorer", Icons.DB_EXPL, KeyEvent.VK_E, null);
		def("Navigator", "Navigator", Icons.NAVIGATOR, KeyEvent.VK_N, null);
		def("ReverseEngineer", "Reverse Engineer...", Icons.FROM_SERVER, KeyEvent.VK_R, null);
		def("ForwardEngineer", "Forward Engineer...", Icons.TO_SERVER, KeyEvent.VK_F, null);
		def("RevSync", "Reverse Synchronize...", Icons.REV_SYNC, KeyEvent.VK_S, null);
		def("ConnConfig", "Connections...", Icons.CONN_CFG, KeyEvent.VK_O, null);
		def("SqlComm", "SQL Communicator", Icons.SQL_COMM, KeyEvent.VK_Q, null);
		def("CreateDocs", "Create Documentation...", Icons.DB_DOC, KeyEvent.VK_D, null);
		def("TableDataViewer", "Table Data Viewer", Icons.TABLE_DATA_VIEWER, KeyEvent.VK_V, null);
		def("Options", "Options...", Icons.OPTIONS, KeyEvent.VK_P, null);

		def("Cascade", "Cascade", Icons.CASCADE, KeyEvent.VK_C, null);
		def("MinimizeAll", "Minimize All", null, KeyEvent.VK_M, null);
		def("RestoreAll", "Restore All", null, KeyEvent.VK_R, null);
		// F1 with no modifier opens the help contents.
		def("HelpContents", "Help Contents", Icons.HELP_CONTENTS, KeyEvent.VK_H, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		def("About", "About...", Icons.ABOUT, KeyEvent.VK_A, null);
		def("RuntimeInfo", "Runtime Information...", null, KeyEvent.VK_I, null);
	}

	/**
	 * Only static members, so no instance is ever made.
	 */
	private ButtonConfig() {
	}

	/**
	 * A menu keeps a text it was given already (the File menu's comes from the resources).
	 */
	public static void setMenuProps(JMenu menu) {
		// getConfig throws for an unknown name before the menu is touched.
		Config config = getConfig(menu.getName());
		// Both null and an empty string count as no text yet; any other text is kept.
		if (menu.getText() == null || menu.getText().length() == 0) {
			menu.setText(config.text_);
		}
		// The mnemonic is always overwritten, even when the text was kept.
		menu.setMnemonic(config.mnemonic_);
	}

	public static void setMenuItemProps(JMenuItem mni) {
		Config config = getConfig(mni.getName());
		// Text and icon are always replaced; a null icon in the table removes any icon the item
		// had.
		mni.setText(config.text_);
		mni.setIcon(config.icon_);
		mni.setMnemonic(config.mnemonic_);
		// Without an accelerator in the table, one already set on the item stays.
		if (config.accelerator_ != null) {
			mni.setAccelerator(config.accelerator_);
		}
	}

	/**
	 * Tool bar buttons show only their icon; the text becomes the tool tip.
	 */
	public static void setToolBarButtonProps(JButton btn) {
		Config config = getConfig(btn.getName());
		// The text is emptied so only the icon shows; the same text goes to the tool tip instead.
		btn.setText("");
		btn.setIcon(config.icon_);
		btn.setToolTipText(config.text_);
		// Clicking the button does not take keyboard focus from the component that has it.
		btn.setFocusable(false);
		btn.setMargin(TOOL_BAR_MARGIN);
	}

	/**
	 * The settings of a component name: its type prefix (the first three letters) is dropped.
	 */
	private static Config getConfig(String componentName) {
		// Drops the first three characters whatever they are: "mniSaveAs" and "btnSaveAs" both
		// find the SaveAs entry. A name shorter than three characters throws
		// StringIndexOutOfBoundsException, and a null name throws NullPointerException.
		Config config = CONFIGS.get(componentName.substring(3));
		if (config == null) {
			throw new IllegalArgumentException("ButtonConfig has no settings for " + componentName);
		}
		return config;
	}

	/**
	 * Only called from the static block; a repeated name overwrites the earlier entry.
	 */
	private static void def(String name, String text, ImageIcon icon, int mnemonic, KeyStroke accelerator) {
		CONFIGS.put(name, new Config(text, icon, mnemonic, accelerator));
	}

	/**
	 * For example ctrl(KeyEvent.VK_Z) gives Ctrl+Z, built with the extended modifier mask.
	 */
	private static KeyStroke ctrl(int keyCode) {
		return KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK);
	}

	/**
	 * Each returns a table key without its prefix; the caller adds "mnu", "mni" or "btn" when
	 * naming the component.
	 */
	public static String getNameFile() { return "File"; }
	public static String getNameEdit() { return "Edit"; }
	public static String getNameDiagram() { return "Diagram"; }
	public static String getNameTools() { return "Tools"; }
	public static String getNameWindow() { return "Window"; }
	public static String getNameHelp() { return "Help"; }
	public static String getNameNew() { return "New"; }
	public static String getNameOpen() { return "Open"; }
	public static String getNameSave() { return "Save"; }
	public static String getNameSaveAs() { return "SaveAs"; }
	public static String getNameLicense() { return "License"; }
	public static String getNameRenameHistory() { return "RenameHistory"; }
	public static String getNameSchemaTransfer() { return "SchemaTransfer"; }
	public static String getNameLaf() { return "Laf"; }
	public static String getNameAutoTest() { return "AutoTest"; }
	public static String getNameLogin() { return "Login"; }
	public static String getNameLogout() { return "Logout"; }
	public static String getNameExit() { return "Exit"; }
	public static String getNameUndo() { return "Undo"; }
	public static String getNameRedo() { return "Redo"; }
	public static String getNameCut() { return "Cut"; }
	public static String getNameCopy() { return "Copy"; }
	public static String getNamePaste() { return "Paste"; }
	public static String getNameDelete() { return "Delete"; }
	public static String getNameFind() { return "Find"; }
	public static String getNameReplace() { return "Replace"; }
	public static String getNameGoto() { return "Goto"; }
	public static String getNamePreferences() { return "Preferences"; }
	public static String getNameCreateDiagram() { return "CreateDiagram"; }
	public static String getNameDatabaseExplorer() { return "DatabaseExplorer"; }
	public static String getNameNavigator() { return "Navigator"; }
	public static String getNameReverseEngineer() { return "ReverseEngineer"; }
	public static String getNameForwardEngineer() { return "ForwardEngineer"; }
	public static String getNameRevSync() { return "RevSync"; }
	public static String getNameConnConfig() { return "ConnConfig"; }
	public static String getNameSqlComm() { return "SqlComm"; }
	public static String getNameCreateDocs() { return "CreateDocs"; }
	public static String getNameTableDataViewer() { return "TableDataViewer"; }
	public static String getNameOptions() { return "Options"; }
	public static String getNameCascade() { return "Cascade"; }
	public static String getNameMinimizeAll() { return "MinimizeAll"; }
	public static String getNameRestoreAll() { return "RestoreAll"; }
	public static String getNameHelpContents() { return "HelpContents"; }
	public static String getNameAbout() { return "About"; }
	public static String getNameRuntimeInfo() { return "RuntimeInfo"; }

	/**
	 * Immutable settings of one name; icon and accelerator may be null, text and mnemonic are
	 * always given.
	 */
	private static final class Config {
		private final String text_;
		private final ImageIcon icon_;
		private final int mnemonic_;
		private final KeyStroke accelerator_;

		Config(String text, ImageIcon icon, int mnemonic, KeyStroke accelerator) {
			text_ = text;
			icon_ = icon;
			mnemonic_ = mnemonic;
			accelerator_ = accelerator;
		}
	}
}
