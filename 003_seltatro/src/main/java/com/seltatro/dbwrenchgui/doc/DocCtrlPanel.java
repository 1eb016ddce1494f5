/*
 * Provides the Swing panel for generating database documentation, with a destination folder field,
 * option checkboxes, a progress log and a create button. The panel finds the current Database
 * through LookupUtil and builds a DbDocCtrl for it. It observes both that controller and the
 * central lookup: controller notifications add milestones to the log, and database or lookup
 * changes rebuild the option manager, folder text, button states and checkbox values. Each
 * checkbox is named by its option key, so one shared listener writes clicks back into the
 * database's doc option manager. Create clears the log and hands the controller to a DocGenWorker,
 * which reports back through threadDone.
 */
package com.seltatro.dbwrenchgui.doc;

import com.seltatro.coreclasses.dataEntry.IChildComponent;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.BooleanOption;
import com.seltatro.coreclasses.option.IOption;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.doc.DbDocCtrl;
import com.seltatro.dbwrench.doc.DbDocOptionMgr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchnb.server.display.FadingStatusPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class DocCtrlPanel extends JPanel implements IObserver,  ITitled, IChildComponent, IStorable, IThreadObserver{

	private DbDocCtrl docCtrl_;
	private RootPaneContainer parentContainer_;
	private IOptionMgr optionMgr_;
	private String lastMileStone_ = "";
	private Database db_ = null;
	private String boolName_ = BooleanOption.clazz();

	private JButton btnCreate_ = new JButton("Create Documentation");
	private JButton btnFolder_ = new JButton("...");
	private JButton btnClear_ = new JButton("Clear");
	private JTextField txtFolder_ = new JTextField();
	/**
	 * Keys are option names such as "doc.tables"; the TreeMap orders them by key, so
	 * loadChkBoxData visits them alphabetically and not in layout order.
	 */
	private Map<String, JCheckBox> chkBoxesMap_ = new TreeMap<String, JCheckBox>();

	private DefaultListModel listModel_ = new DefaultListModel();
	private CentralLookup centralLookup_ = CentralLookup.getDefault();
	
	private JList lstProgress_ = new JList(listModel_);

	private FadingStatusPanel statusDisplayer = new FadingStatusPanel(FlowLayout.LEFT);
	
	private JLabel lblFolder_;
	private JScrollPane scrList_;

	private ActionListener lisOptionChk_;
	private SwingThemeCtrl themeCtrl_;

	public static final String CLAZZ = "DocCtrlPanel";
	public static final String TITLE = "Documentation";
	
	//==============================================================================
	//------------------------------------------------- CONSTRUCTION        ----------

	public DocCtrlPanel(){
		// The order matters: the label and scroll pane must exist before layout, setupGui must
		// create the checkboxes before initDocCtrl loads their values, and lookupDb must run
		// before initDocCtrl so the controller gets the current database.
		buildControls();
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		setupGui();
		lookupDb();
		initDocCtrl();
		enableBtns();
		centralLookup_.addObserver(this);
	}

	private void initDocCtrl(){
		docCtrl_ = new DbDocCtrl(db_);
		docCtrl_.addObserver(this);
		loadOptionMgr();
		refreshFolderText();
		loadChkBoxData();
	}

	/**
	 * Only the folder and create buttons depend on an open database; their tooltips explain why
	 * they are disabled.
	 */
	private void enableBtns(){
		boolean dbSet = isDbSet();
		btnFolder_.setEnabled(dbSet);
		btnCreate_.setEnabled(dbSet);

		if (dbSet){
			btnFolder_.setToolTipText("Specify Folder for Documentation Files");
			btnCreate_.setToolTipText("Create Documentation HTML Files");
		}
		else{
			btnFolder_.setToolTipText("No Database Open");
			btnCreate_.setToolTipText("No Database Open");
		}
	}

	private boolean isDbSet(){
		return (db_ != null);
	}

	private void loadOptionMgr(){
		optionMgr_ = isDbSet() ? db_.getDocOptionMgr() : null;
	}

	/**
	 * A milestone is added to the log only when it differs from the last one seen, so
	 * notifications such as A, A, B log just A and B; the status text and scroll position are
	 * refreshed on every call.
	 */
	private void refreshCtrlMsgs(){
		String newMileStone = docCtrl_.getMilestone();
		if (!newMileStone.equals(lastMileStone_)){
			lastMileStone_ = newMileStone;
			listModel_.addElement(lastMileStone_);
		}
		statusDisplayer.setStatusMsg(docCtrl_.getStatus());
		scrollLast();
	}

	/**
	 * Without a folder from the controller, the text field shows a placeholder message instead of
	 * a path.
	 */
	private void refreshFolderText(){
		File folder = docCtrl_.getFolder();
		String text = (folder != null) ? folder.getAbsolutePath() : "<no database open>";
		txtFolder_.setText(text);
	}
	
	

	//==============================================================================
	//------------------------------------------------- GUI METHODS         ----------

	private void setupGui(){
		buildListeners();
		layoutComponents();
		setCosmetics();
		setNames();
		addListeners();
	}

	private void buildControls(){
		String div = "";
		lblFolder_ = new JLabel("Folder" + div);
		scrList_ = new JScrollPane(lstProgress_);
	}

	/**
	 * This must be built before layoutComponents, because createCheckBox registers this listener
	 * on each new checkbox.
	 */
	private void buildListeners(){
		lisOptionChk_ = new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				// The checkbox name is its option key, set in createCheckBox. The typed folder is
				// pushed to the controller before the option is saved. With no database there is
				// no option manager, so the click changes only the checkbox.
				JCheckBox chkBox = (JCheckBox) e.getSource();
				String optionName = chkBox.getName();
				docCtrl_.setFolder(new File(txtFolder_.getText()));
				if (optionMgr_ != null)
					optionMgr_.setBoolValue(optionName, chkBox.isSelected());

			}
		};
	}

	/**
	 * The listener is removed and then added again so that repeated calls, one per database
	 * change, leave exactly one registration per checkbox. With no option manager, every box
	 * defaults to selected.
	 */
	private void loadChkBoxData(){
		Iterator it = chkBoxesMap_.values().iterator();
		while (it.hasNext()){
			JCheckBox chkBox = (JCheckBox) it.next();
			chkBox.removeActionListener(lisOptionChk_);
			boolean selected = (optionMgr_ != null) ? optionMgr_.getBoolValue(chkBox.getName()) : true;
			chkBox.setSelected(selected);
			chkBox.addActionListener(lisOptionChk_);
		}
	}
	
	private void layoutComponents(){
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(getNorthPanel());
		mainPanel.add(getProgressPanel());
		mainPanel.add(getCreateBtnPanel());
		GuiHelper.addEmptyBorder(mainPanel);
		
		setLayout(new BorderLayout(4, 4));

		add(mainPanel, BorderLayout.CENTER);
	}
	
	private JPanel getNorthPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getFolderPanel());
		panel.add(Box.createVerticalStrut(4));
		panel.add(getEntitesPanel());
		return panel;
	}
	
	private JPanel getFolderPanel(){
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);

		int row = 0;

		// Column weights of 10, 80 and 10 give most of the extra width to the folder text field.
		GuiHelper.buildGridBagConstraints(gbc, 0, row, 1, 1, 10, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(lblFolder_, gbc);

		GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 80, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(txtFolder_, gbc);

		GuiHelper.buildGridBagConstraints(gbc, 2, row, 1, 1, 10, 0);
		gbc.fill = GridBagConstraints.NONE;
		panel.add(btnFolder_, gbc);

		row++;
		// The overwrite-CSS checkbox goes in the second row under the text field, in column 1.
		GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 10, 0);
		gbc.fill = GridBagConstraints.NONE;
		createCheckBox("doc.overwrite.css");
		JCheckBox chkCss = chkBoxesMap_.get("doc.overwrite.css");
		panel.add(chkCss, gbc);
		
		GuiHelper.setTitledBorderBuffered(panel, "Destination Folder");
		

		return panel;
	}
	
	private JPanel getEntitesPanel(){
		// The nine entity checkboxes exactly fill the 3 by 3 grid, laid out row by row in the
		// order added.
		JPanel panel = new JPanel(new GridLayout(3, 3));
		
		addCheckBox(panel, "doc.tables");
		addCheckBox(panel, "doc.schemas");
		addCheckBox(panel, "doc.fks");
		addCheckBox(panel, "doc.procs");
		addCheckBox(panel, "doc.indexes");
		addCheckBox(panel, "doc.triggers");
		addCheckBox(panel, "doc.diagrams");
		addCheckBox(panel, "doc.views");
		addCheckBox(panel, "doc.sequences");
		
		int stdThick = 5;
		Border emptyBorder 	= BorderFactory.createEmptyBorder(2, 25, stdThick, stdThick);
		Border titledBorder = BorderFactory.createTitledBorder("Entities To Document");
		Border compBorder 	= BorderFactory.createCompoundBorder(titledBorder, emptyBorder);
		panel.setBorder(compBorder);
		
		return panel;
		
	}
	
	private void addCheckBox(JPanel panel, String optionNm){
		createCheckBox(optionNm);
		JCheckBox chkBox = chkBoxesMap_.get(optionNm);
		panel.add(chkBox); 
		
	}
	
	/**
	 * Creates a new checkbox for the specified Doc Option name and 
	 * adds it to the checkbox map
	 * @param optionName
	 * @return label
	 */
	private String createCheckBox(String optionName){
		// A temporary DbDocOptionMgr, built without a database, is used only to look up the
		// display label of the boolean option; the real values come later from the database's own
		// manager in loadChkBoxData.
		DbDocOptionMgr optionMgrLocal = new DbDocOptionMgr(null);
		IOption option = optionMgrLocal.getOption(boolName_, optionName);
		String display = option.getLabel();
		JCheckBox chk = new JCheckBox(display);
		chk.setName(optionName);
		chk.addActionListener(lisOptionChk_);
		chkBoxesMap_.put(optionName, chk);
		return display;
	}


	private JPanel getProgressPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(4, 4));
		panel.add(scrList_, BorderLayout.CENTER);
		GuiHelper.setTitledBorderBuffered(panel, "Log");

		return panel;
	}

	private JPanel getCreateBtnPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(statusDisplayer);
		panel.add(Box.createHorizontalGlue());
		panel.add(btnCreate_);

		return panel;
	}

	

	private void setCosmetics(){
		setPreferredSize(new Dimension(500, 500));
	}

	private void setNames(){
		setName("Documentation");
		btnFolder_.setName("btnFolder");
		btnCreate_.setName("btnCreate");
		btnClear_.setName("btnClear");
		txtFolder_.setName("txtFolder");
		lstProgress_.setName("lstProgress");

		btnCreate_.setMnemonic('D');
		btnClear_.setMnemonic('L');
	}

	
	
	// -----------------------------------------------
	// --------------- LISTENERS ---------------------
	// -----------------------------------------------


	private void addListeners(){
		btnFolder_.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e){
				promptFolder();
			}
		});
		btnCreate_.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e){
				createDocs();
			}
		});


	}

	private void clear(){
		listModel_.clear();
	}

	private void promptFolder(){
		JFileChooser chooser = new JFileChooser();
		// The chooser starts at whatever the field holds, which may be the placeholder text when
		// no database is open. Cancelling leaves the field unchanged.
		chooser.setCurrentDirectory(new File(txtFolder_.getText()));
		chooser.setDialogTitle("Select Documentation Folder");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int state = chooser.showDialog(GuiMessageHelper.getDefaultParent(), "Select Folder");
		File file = (state == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
		if (file != null)
			txtFolder_.setText(file.getAbsolutePath());
	}

	private void scrollLast(){
		JScrollBar vBar = scrList_.getVerticalScrollBar();
		// Setting the scrollbar to its maximum keeps the newest log entry in view.
		vBar.setValue(vBar.getMaximum());
	}

	private void scrollLastDisp(){
		// The scroll is queued on the Swing event thread, so it runs after events that are already
		// pending.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run(){
				scrollLast();
			}
		});
	}

	/**
	 * The log is cleared and the typed folder is pushed to the controller before the worker
	 * starts, so a run uses the current field text even if it was never chosen through the dialog.
	 */
	private void createDocs(){
		clear();
		docCtrl_.setFolder(new File(txtFolder_.getText()));
		DocGenWorker worker = new DocGenWorker();
		worker.setDisabledButton(btnCreate_);
		worker.setStatusDisplayer(statusDisplayer);
		worker.startDocCreation(docCtrl_, this);

	}

	// * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	// * * * * * * * * * * * * * * * * * *     IOBSERVER
	// * * * * * * * * * * * * * * * * * * * * * * * * * * * *

	// >---------------------> Observer Interface
	@Override
	public void update(UpdateChain chain){
		// The two checks are independent, so a single chain can both log controller progress and
		// trigger a database reload.
		if (chain.hasInteface(IDocCtrl.class.getName())){
			refreshCtrlMsgs();
		}
		if (chain.hasClassName(CentralLookup.class.getName()) || chain.hasClassName(Database.class.getName())){
			updateDb();
		}

	}
	
	/**
	 * lookupDb must come first, because each later step reads db_. The controller receives the new
	 * database before refreshFolderText reads its folder, and the option manager is reloaded
	 * before the checkboxes take their values from it.
	 */
	private void updateDb(){
		lookupDb();
		clear();
		docCtrl_.setDatabase(db_);		
		loadOptionMgr();
		refreshFolderText();
		enableBtns();
		loadChkBoxData();
	}
	
	private void lookupDb(){
		db_ = LookupUtil.findDb();
	}

	// >---------------------> ITitled Interface

	@Override
	public ImageIcon getIcon(){
		return Icons.DB_DOC;
	}

	@Override
	public String getTitle(){
		return TITLE;
	}

	@Override
	public String getToolTip(){
		return "Create Database Documentation";
	}

	// * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	// * * * * * * * * * * * * *     IChildComponent
	// * * * * * * * * * * * * * * * * * * * * * * * * * * * *	

	private void addParentListeners(){
		// With no parent container set, no cancel action is registered.
		if (parentContainer_ != null){
			GuiHelper.addContainerCancelAction(parentContainer_);
		}
	}

	@Override
	public void setParentContainer(RootPaneContainer parentContainer){
		this.parentContainer_ = parentContainer;
		addParentListeners();
	}	
	
	// * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	// * * * * * * * * * * * * * * 	     IStorable
	// * * * * * * * * * * * * * * * * * * * * * * * * * * * *	
	@Override
	public String getStorageName(){
		return CLAZZ;
	}

	@Override
	public void threadDone(SwingWorker threadWorker){
		// Called when the documentation worker finishes; it scrolls the log to the final entries.
		scrollLastDisp();
	}

}
