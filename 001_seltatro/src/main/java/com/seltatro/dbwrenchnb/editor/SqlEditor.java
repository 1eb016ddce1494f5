package com.seltatro.dbwrenchnb.editor;

import com.seltatro.coreclasses.db.SqlResult;
import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.text.TextChangedMgr;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.coregui.text.FocusRestorer;
import com.seltatro.dbwrench.db.comm.ISqlResultObserver;
import com.seltatro.dbwrench.db.comm.SqlSender;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.sub.NbEditPanel;
import com.seltatro.nb8.topComponent.tools.QueryResultsTopComponent;
import com.seltatro.dbwrenchnb.server.conn.ConnChecker;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

import org.openide.windows.TopComponent;

/**
 * Editor window for SQL scripts: edits text, optionally backed by a file, and sends it through the
 * shared SqlSender. Observes both SQL progress (to toggle the execute button) and the edit panel
 * (to refresh the changed marker in the title).
 */
public class SqlEditor extends TopComponent implements ISqlResultObserver, IObserver {
	
	public static final String UNTITLED = "(untitled)";
	
	// Swing Components - main panel
	private JButton btnSaveFile_ = new JButton("Save File");
	private JButton btnExec_ = new JButton("Execute SQL");
	private JLabel lblStatus_ = new JLabel("");
	
	private NbEditPanel editPanel_;
	private JTextComponent txtComp_;
	
	// Data Objects
	private TextChangedMgr textChangedMgr_ = new TextChangedMgr();
	private SqlSender sqlSender_ = SqlSender.getInstance();
	private IFileUseMgr fileUseMgr_ = App.getFileUseMgr();

	// Members
	private java.io.File file_ = null;
	private FocusRestorer focusRestorer_;
	
	public static final String PREFERRED_ID = "SqlEditor";
	
	/**
	 * Order matters: the edit panel must exist before layout, cosmetics and the focus restorer use
	 * it, and setText runs last so the empty starting text counts as unchanged.
	 */
	public SqlEditor() {
		initPanel();
		layoutPanel();		
		setCosmetics();
		addListeners();
		attachSqlProcessObservers();
		refreshFileStrs(); // display name & tool tip
		buildFocusRestorer();
		
		setText("");
	}
	
	/**
	 * Explicitly sets the text of the edit panel.
	 * <b>This will affect has-text-changed indicator</b>.
	 * @param text The edit panel text.
	 */
	public final void setText(String text) {
		// Setting the panel text first and then recording it as the last text leaves the title
		// without a trailing * after a programmatic load.
		editPanel_.setText(text);
		// must reset last text here (listener won't be aware because text is set internally, not by user directly)
		textChangedMgr_.setLastText(text); 		
	}
	
	/**
	 * Loads the given file's contents to the edit panel.
	 * @param file The file to load.
	 */
	public void setFile(java.io.File file) {
		// The file is assigned before reading so the title and tooltip refresh below show its name
		// and path.
		file_ = file;
		setText(FileHelper.readFileToString(file_));
		refreshFileStrs();
	}
	
	/**
	 * Automatically called each time the component is activated.
	 */
	@Override
	protected void componentActivated() {
		// set self to be the active edit panel
		editPanel_.setTCActions(this);
	}
	
	/**
	 * Adds listeners to all relevant objects.
	 */
	private void addListeners() {
		btnExec_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				execSql();
			}
		});
		
		btnSaveFile_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
	}
	
	/**
	 * Attaches observers to receive sql events from SqlSender.
	 */
	private void attachSqlProcessObservers() {
		QueryResultsTopComponent resultsTC = getResultsTC();
		// Registers the shared results window, not this editor, with the sender. Each new editor
		// adds the results window again.
		sqlSender_.addSqlProcessObserver(resultsTC);
	}
	
	/**
	 * Clears the sql results window.
	 */
	private void clearResults() {
		QueryResultsTopComponent resultsTC = getResultsTC();
		resultsTC.clear();
	}
	
	/**
	 * Updates button enabled status.
	 */
	private void refresh() {
		// Execute is enabled only while the sender reports no SQL run in progress, so a second run
		// cannot start over a running one.
		btnExec_.setEnabled(sqlSender_.isFinished());
	}
	
	/**
	 * Updates name and tooltip of component.
	 */
	private void refreshFileStrs() {
		refreshTitle();
		refreshToolTip();
	} 
	
	/**
	 * Updates component's visual title,
	 * i.e "(untitled)" for no file set.
	 * File name if file is set.
	 * * appended to item if not saved.
	 */
	private void refreshTitle() {
		// Title rule: file name or "(untitled)", plus "*" when the panel text differs from the
		// last loaded or saved text.
		String title = isFileSet() ? file_.getName(): UNTITLED;
		// also append * if changed.
		 
		if(textChangedMgr_.getHasChanged(txtComp_.getText())) {
			title += "*";
		}
		setDisplayName(title);
	}
	
	/**
	 * Updates component's tooltip text.
	 * i.e "SQL Editor & Communicator" for no file set.
	 * File path if file is set.
	 */
	private void refreshToolTip() {
		String tip = isFileSet() ? file_.getPath() : "SQL Editor & Communicator";
		setToolTipText(tip);
	}
	
	/**
	 * Builds the focus restorer.
	 */
	private void buildFocusRestorer() {
		List<JComponent> comps = new ArrayList<JComponent>();
		comps.add(txtComp_);
		// Only the text component is listed, so focus returns there after the save button takes
		// it.
		focusRestorer_ = new FocusRestorer(comps);
	}
	
	/**
	 * Forces the sql results window to open and gain attention.
	 */
	private void showResultsWindow() {
		QueryResultsTopComponent resultsTC = getResultsTC();
		if(!resultsTC.isOpened()) {
			resultsTC.open();
		}
		resultsTC.requestActive();
		resultsTC.requestAttention(true);
	}

	/**
	 * Saves the editor panel text to 
	 * file. Will prompt user if no 
	 * file is set.
	 * Refreshes interface and notifies
	 * recently accessed files manager.
	 */
	private void save() {
		// check if file needs to be prompted
		if(checkFileSet()) {
			// file set - dont prompt
			FileHelper.saveStringToFile(txtComp_.getText(), file_);
			// Recorded after writing so the following title refresh drops the "*".
			textChangedMgr_.setLastText(txtComp_.getText()); // notify changed text manager
			refreshFileStrs();
			updateFileUseMgr(); // notify file use manager
			// Without this, focus would stay on the Save button after a click.
			focusRestorer_.restoreFocus(); // ensure cursor remains in same place
		}
	}
	
	/**
	 * Ensures the file is set. Prompts if necessary.
	 * @return True iff the file is set upon exit
	 * of this method.
	 */
	private boolean checkFileSet() {
		// Returns false when no file is set and the save prompt is cancelled (null), so nothing is
		// written.
		boolean isSet = false;
		
		// check if file already set
		if(isFileSet()) { 
			isSet = true;
		} else {
			// not set - prompt
			File promptFile = GuiMessageHelper.promptForSaveFile(getDefaultPromptFile());
			
			if(promptFile != null) {
				isSet = true;
				// The prompted file stays as this editor's file, so later saves do not prompt
				// again.
				file_ = promptFile; // assign prompted file.
			}	
		}
		return isSet;
	}
	
	/**
	 * Gets the default prompt file to
	 * position dialog window at.
	 * Determined by most recently accessed
	 * file if manager set, otherwise
	 * empty file. Set to file_ instead
	 * if file_ is set.
	 * @return The file as described.
	 */
	private File getDefaultPromptFile() {
		File defaultFile;
		
		// Without a file use manager the prompt starts from an empty-path file.
		if(fileUseMgr_ != null) {
			defaultFile = fileUseMgr_.getDefaultFile("SqlScript", null); 
		} else {
			defaultFile = new File("");
		}
		
		File mgrFile = defaultFile;
		// An already set file takes priority over the manager's suggestion.
		File pathFile = file_ != null ? file_ : mgrFile;
	
		return pathFile;
	}
	
	/**
	 * Updates file use manager
	 * with the current file (must be set).
	 */
	private void updateFileUseMgr() {
		// Skipped silently when no file use manager exists; the file is only recorded under the
		// "SqlScript" category.
		if(fileUseMgr_ != null) {
			fileUseMgr_.addRecentFile("SqlScript", file_, true);
		}
	}
	
	/**
	 * Gets the sql results top comp
	 * @return The sql results top comp
	 * singleton instance.
	 */
	private QueryResultsTopComponent getResultsTC() {
		return QueryResultsTopComponent.findInstance();
	}
	
	/**
	 * Executes the editor's content
	 * against the current connection
	 * (or selected part of content if text
	 * is selected).
	 */
	private void execSql() {
		// Results are cleared and the window shown even when the connection check fails and
		// nothing is sent.
		clearResults();
		showResultsWindow();
		
		// send sql
		JdbcConfig currentCfg = ConnMgr.getInstance().getCurrentCfg();
		
		if(ConnChecker.isConfigValid(currentCfg)) {
			String sqlText = getSendText();		
			// The execute button and status label are handed to the sender, which drives them
			// during the run.
			sqlSender_.sendSql(btnExec_, lblStatus_, sqlText);
		} 
	}
	
	/**
	 * Gets text from the edit panel.
	 * Will return selected text if possible,
	 * otherwise all text.
	 * @return As described.
	 */
	private String getSendText() {
		String selectedText = editPanel_.getSelectedText();
		String sendText;
		
		// Only a non-empty selection counts: with no selection or an empty one, the whole text is
		// sent.
		if(selectedText != null && selectedText.length() > 0) {
			sendText = selectedText;
		} else {
			// else we just use all text
			sendText = editPanel_.getText();
		}
		
		return sendText;
	}
	
	/**
	 * Initializes main panel.
	 */
	private void initPanel() {
		initEditor();
	}
	
	/**
	 * Initializes edit panel.
	 */
	private void initEditor() {
		editPanel_ = new NbEditPanel(false);
		txtComp_ = editPanel_.getTextComponenet();
		
		// Edit panel changes reach update(), which refreshes the title's "*" marker.
		editPanel_.addObserver(this);
	}
	
	/**
	 * Lays out dialog components.
	 */
	private void layoutPanel() {
		setLayout(new BorderLayout());
		
		add(getHeaderPanel(), BorderLayout.NORTH);
		add(editPanel_, BorderLayout.CENTER);
		add(getSouthPanel(), BorderLayout.SOUTH);
	}
	
	/**
	 * Gets the header panel.
	 * @return The header panel.
	 */
	private JPanel getHeaderPanel() {
		return new XpHeaderPanel("SQL Editor & Communicator", "Send SQL statements to the server");
	}
	
	/**
	 * Gets lower buttons panel.
	 * @return The panel.
	 */
	private JPanel getSouthPanel() {
		JPanel panel = new JPanel();
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		panel.add(new JSeparator());
		panel.add(getBtnPanel());
		
		return panel;
	}
	
	/**
	 * Gets the button panel.
	 * @return The button panel.
	 */
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		panel.add(lblStatus_);
		
		// label on left and rest of comps on right..
		panel.add(Box.createGlue());
		
		panel.add(btnExec_);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(btnSaveFile_);
		
		// pad the panel with an empty border..
		Border border = BorderFactory.createEmptyBorder(5, 10, 5, 10);
		
		panel.setBorder(border);
		
		return panel;
	}
	
	/**
	 * Sets component cosmetics.
	 */
	private void setCosmetics() {
		refreshTitle();
		refreshToolTip();
		
		// Icon..
		setIcon(Icons.SQL_COMM.getImage());
		
		btnSaveFile_.setMnemonic(KeyEvent.VK_S);
		btnSaveFile_.setIcon(Icons.SAVE_AS);
		btnExec_.setMnemonic(KeyEvent.VK_X);
		btnExec_.setIcon(Icons.EXECUTE);
	}
	
	/**
	 * Checks if the file is set.
	 * @return True iff the file is set,
	 * i.e file_ != null.
	 */
	private boolean isFileSet() {
		return file_ != null;
	}
	
	/**
	 * Sets dummy text to this kits edit area.
	 */
	private void setDummyText() {
		String text = 
				"INSERT INTO public.account \n" +
				"(id, descr, insert_by_id, update_by_id, insert_time, update_time)\n" +
				"VALUES (1, 'myAcct', 1, 1, now(), now());\n" +
				"DELETE FROM public.account WHERE id = 1;";

		setText(text);
	}
	
	@Override
	public int getPersistenceType() {
		// Editors are never restored across sessions; unsaved text is lost on exit.
		return TopComponent.PERSISTENCE_NEVER;
	}
	
	@Override
	protected String preferredID() {
        return "SqlEditor";
    }
	
    //////////////////////////////////////////////////////////////
    // SqlProcess Observer Methods (results used to set results window)

	@Override
	public void setCmdCount(int cmdCount) {
		// currently unused...
	}

	/**
	 * Called as each result arrives; re-checks whether the run has finished to re-enable Execute.
	 */
	@Override
	public void updateResult(SqlResult result, int resultIdx) {
		// update btn enabled-disabled when more results posted
		refresh();
	}

	@Override
	public void updateGeneral() {
		// same as above...
		refresh();
	}

	@Override
	public void update(UpdateChain chain) {
		// Only the title depends on text changes; the tooltip depends on the file alone.
		refreshTitle();
	}
}
