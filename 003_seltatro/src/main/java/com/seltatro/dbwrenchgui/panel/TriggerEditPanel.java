package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.display.IPanelContainer;
import com.seltatro.coreclasses.element.IIdfAsIs;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.AddToCollector;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.dataEntry.CloseChecker;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.display.ISpaceConservable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.coregui.text.FocusRestorer;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.sub.NbEditPanel;
import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;
import com.seltatro.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public final class TriggerEditPanel extends JPanel
implements DataEditor, IObserver, ISizeStorable, ITitled, IDataEditPanel, ISpaceConservable, IIdfAsIs{

	// the table that owns the trigger.
	private final Table table_;
	
	// the trigger built from the form by the last successful validation
	private Trigger trg_;
	// the trigger passed in (null for a new one), compared against in isDirty() and validateData()
	// this should get updated after every save
	private Trigger lastTrg_;
	
	// so we can update our text when data received
	private final String className_;
	
	/**
	 * Shared by every instance, so a size set on one panel applies to all trigger edit panels.
	 */
	private static final ISizeStorable basicSizeStorable__ = new BasicSizeStorable(new Dimension(450,450));
	
	private IPanelContainer panelContainer_;
/*=============================== Swing Components ================================*/
	
	// holds the form's contents, added to this in the center.
	private JPanel mainEditPanel_;
	// hold the header at the top.
	private XpHeaderPanel header_;
	private JLabel lblName_; 
	
	private final JLabel lblTable = new JLabel("Table");
	private final JTextField txtName_ = new JTextField("");
	private final JTextField txtTable = new JTextField("");
	private final JLabel lblEvent_ = new JLabel("On Event");
	private JCheckBox chkOnDelete_;
	private JCheckBox chkOnInsert_;
	private JCheckBox chkOnUpdate_;
	private JLabel lblSqlText_;
	private final JLabel lblOracleNote_ = new JLabel("(NOTE: The above switches are ignored for Oracle triggers. "
	+ "Instead specify those values below in the SQL Text.)");
	private DbwEditor editor;
	private final JLabel lblExec_ = new JLabel("Execute");
	private final JLabel lblForEach_ = new JLabel("For Each");
	private final JRadioButton rdoBefore_ = new JRadioButton("Before");
	private final JRadioButton rdoAfter_ = new JRadioButton("After");
	private final JRadioButton rdoRow_ = new JRadioButton("Row");
	private final JRadioButton rdoStatement_ = new JRadioButton("Statement");
	// holds the radio buttons that handle a Trigger executing before or after its event
	private final ButtonGroup grpExec_;
	// holds the radio buttons that handle a Trigger running for each row or the statement
	private final ButtonGroup grpForEach_;
	
	// set by calling code to save space by switching off the header panel and using
	// only the inner form with no border.
	private boolean conserveSpace_;
	
	private boolean startedUpdate_ = false;
	
	// used to make sure the Focus gets put back into the relevant text comp after refresh
	private FocusRestorer focusRestorer_;
	
	// used to theme various components
	private final SwingThemeCtrl themeCtrl_;
	
/*================================ Constructor ====================================*/
	
	public TriggerEditPanel(final Trigger currentTrigger, final Table table){
		// instantiate some final components
		grpExec_ = new ButtonGroup();
		grpForEach_ = new ButtonGroup();
		
		conserveSpace_ = false;
		lastTrg_ = currentTrigger;
		
		table_ = table;
		// The panel observes the table so triggers changed elsewhere are reloaded in update().
		table_.addObserver(this);
		
		className_ = Trigger.getClassName();
		
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		
		txtTable.setText(table.getName());
		
		// The editor is created inside setupGui, so it must run before the observer is added to
		// the editor.
		setupGui();
		editor.addObserver(this);
		// Built after setupGui because it holds the components created and named there.
		buildFocusRestorer();
		// panelContainer_ is still null here, so this sets no title; the title is updated again
		// once a container is set and the form changes.
		updateDirty();
	}
	
/*=============================== swing components *ONLY* ================================*/
	
	private void setupGui(){
		initComponents();
		buildControls();
        // Must follow buildControls: the layout adds labels, check boxes and the editor created
        // there.
        layoutComponents();
		// Runs after the button groups are filled, so selecting one radio button clears its
		// partner.
		loadData();
        setCosmetics();
		setNames();
		addListeners();
	}
	@Override
	public void setSyncOnEdit(boolean yes) {

	}
    private void buildControls() {
		final String div = "";
        lblName_ = new JLabel(App.getResource("trigger.name.label") + div);
		
		chkOnDelete_ = new JCheckBox(App.getResource("trigger.on.delete.label"));
		chkOnInsert_ = new JCheckBox(App.getResource("trigger.on.insert.label"));
		chkOnUpdate_ = new JCheckBox(App.getResource("trigger.on.update.label"));
        
        lblSqlText_ = new JLabel(App.getResource("trigger.sql.text.label") + div);
		editor = new DbwEditor();
		
		grpExec_.add(rdoBefore_);
		grpExec_.add(rdoAfter_);
		
		grpForEach_.add(rdoRow_);
		grpForEach_.add(rdoStatement_);
	}
    
    private void initHeaderPanel(){
		final String hdrTitle = StrHelper.getAddOrEditText(lastTrg_)
		+ App.getResource("trigger.label");
        
        header_ = new XpHeaderPanel(hdrTitle, null);
    }
	
	private void loadData(){
		if(lastTrg_ != null){
			txtName_.setText(lastTrg_.getName());
			chkOnDelete_.setSelected(lastTrg_.getFireOnDeleteFlag());
			chkOnInsert_.setSelected(lastTrg_.getFireOnInsertFlag());
			chkOnUpdate_.setSelected(lastTrg_.getFireOnUpdateFlag());
			rdoBefore_.setSelected(lastTrg_.getExecBefore());
			// Both buttons of each pair are set so the group always holds exactly one selection
			// that matches the trigger.
			rdoAfter_.setSelected(!lastTrg_.getExecBefore());
			rdoRow_.setSelected(lastTrg_.getForEachRow());
			rdoStatement_.setSelected(!lastTrg_.getForEachRow());
			editor.setText(lastTrg_.getSql());
		}else{
			// new Trigger
			txtName_.setText("");
			chkOnDelete_.setSelected(false);
			chkOnInsert_.setSelected(false);
			chkOnUpdate_.setSelected(false);
			// A new trigger defaults to After and Statement; isDirty relies on these defaults
			// counting as unchanged.
			rdoAfter_.setSelected(true);
			rdoStatement_.setSelected(true);
			editor.setText("");
		}
	}
	
	private void layoutComponents() {
        buildMainPanel();
        // use border layout as default
		setLayout(new BorderLayout());
		// Adds the header unless conserveSpace_ is set; it is safe to call again because it
		// removes all children first.
		refreshDisplay();
    }
	
	private void buildMainPanel(){
		final JPanel checkPanel = new JPanel();
		final JPanel textPanel = new JPanel();
		initHeaderPanel();
		buildCheckPanel(checkPanel);
		buildTextPanel(textPanel);
        
        mainEditPanel_ = new JPanel();

		// add some cosmetics from SwingThemeCtrl
		themeCtrl_.process(checkPanel);
		themeCtrl_.process(textPanel);
        // add components and set border layout
		final int inset = 4;
        // This border is replaced in setBorders, which runs from refreshDisplay.
        mainEditPanel_.setBorder(new EmptyBorder(new Insets(inset, inset, inset, inset)));
		mainEditPanel_.setLayout(new BorderLayout(4, 4));
        mainEditPanel_.add(checkPanel, BorderLayout.NORTH);
        mainEditPanel_.add(textPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Removes all components and re-adds with relevant border etc. 
	 * depending on the ConserveSpace property.
	 */
	private void refreshDisplay(){
		// Every child is removed first so switching conserve space never adds the header or main
		// panel twice.
		removeAll();
        if(!conserveSpace_)
		    add(header_, BorderLayout.NORTH);
        add(mainEditPanel_, BorderLayout.CENTER);
		setBorders();
	}

	private void buildCheckPanel(JPanel checkPanel){
			
			// gridbag vars
			final GridBagLayout gbl 	= new GridBagLayout();
			GridBagConstraints gbc 	= new GridBagConstraints();
			// add the label etc to the gbl/gbc
			checkPanel.setLayout(gbl);
            final int row = 0;

            GuiHelper.addGridbagPair(lblName_, txtName_, gbc, checkPanel, row);
				
          	GuiHelper.addGridbagPair(lblTable, txtTable, gbc, checkPanel, row + 1);
			// Three equal cells hold the Delete, Insert and Update check boxes on one row.
			final JPanel rowPanel = new JPanel(new GridLayout(1, 3));
			// style
			themeCtrl_.process(rowPanel);
				
			rowPanel.add(chkOnDelete_);
			rowPanel.add(chkOnInsert_);
			rowPanel.add(chkOnUpdate_);
			GuiHelper.addGridbagPair(lblEvent_, rowPanel, gbc, checkPanel, row + 2);
           GuiHelper.addGridbagPair(lblExec_, getExecRadioPanel(), gbc, checkPanel, row + 3);
           GuiHelper.addGridbagPair(lblForEach_, getForEachRadioPanel(), gbc, checkPanel, row + 4);
			// The empty label fills the label column so the note lines up with the fields.
			GuiHelper.addGridbagPair(new JLabel(), lblOracleNote_, gbc, checkPanel, row + 5);
			
			
	}
	
	private JPanel getExecRadioPanel(){
		final JPanel panel = new JPanel(new GridLayout(1, 3));
		panel.add(rdoBefore_);
		panel.add(rdoAfter_);
		// The empty third cell keeps the two radio buttons the same width as the check boxes above
		// them.
		panel.add(new JLabel(""));
		
		return panel;
	}
	
	
	private JPanel getForEachRadioPanel(){
		final JPanel panel = new JPanel(new GridLayout(1, 3));
		panel.add(rdoStatement_);
		panel.add(rdoRow_);
		panel.add(new JLabel(""));
		
		return panel;
	}
	
	
	private void buildTextPanel(JPanel textPanel){
		
		// setup data
		textPanel.setLayout(new BorderLayout());
		textPanel.add(lblSqlText_, BorderLayout.NORTH);
		textPanel.add(editor, BorderLayout.CENTER);
	}
	
	private void setBorders(){
		// set the correct border
		if(conserveSpace_){
			// In conserve space mode the inner border is dropped and a plain empty border goes on
			// the whole panel instead.
			mainEditPanel_.setBorder(null);
			GuiHelper.addEmptyBorder(this);
		}else
			GuiHelper.addBodyPanelBorder(mainEditPanel_);
	}
	
	private void setNames(){
		setName("TriggerEditPanel");
		
		lblName_.setName("lblName");
		txtName_.setName("txtName");
		
		lblEvent_.setName("lblEvent");
		
		chkOnDelete_.setName("chkOnDelete");
		chkOnInsert_.setName("chkOnInsert");
		chkOnUpdate_.setName("chkOnUpdate");
		
		lblSqlText_.setName("lblSqlText");
		
		editor.setName("sqlTextPanel");
		
		rdoAfter_.setName("rdoAfter");
		rdoBefore_.setName("rdoBefore");
		rdoRow_.setName("rdoRow");
		rdoStatement_.setName("rdoStatement");
	}
    
    private void setCosmetics(){
		themeCtrl_.process(this);
		
		// style for various important components
		themeCtrl_.process(lblName_);
		themeCtrl_.process(txtName_);
		themeCtrl_.process(chkOnDelete_);
		themeCtrl_.process(chkOnInsert_);
		themeCtrl_.process(chkOnUpdate_);
		
		themeCtrl_.process(lblSqlText_);
		themeCtrl_.process(editor);
		// set mnemonics
		chkOnDelete_.setMnemonic('D');
		chkOnInsert_.setMnemonic('I');
		chkOnUpdate_.setMnemonic('U');
		rdoBefore_.setMnemonic('B');
		rdoAfter_.setMnemonic('F');
		rdoStatement_.setMnemonic('T');
		rdoRow_.setMnemonic('R');
		// set other components
		lblOracleNote_.setForeground(Color.GRAY);
		lblTable.setEnabled(false);
		txtTable.setEnabled(false);
    }

	private void buildFocusRestorer(){
		// Only these components get focus back after a save; the SQL editor is left out.
		final List comps = new ArrayList();
		
		comps.add(txtName_);
		comps.add(chkOnDelete_);
		comps.add(chkOnInsert_);
		comps.add(chkOnUpdate_);
		comps.add(rdoAfter_);
		comps.add(rdoBefore_);
		comps.add(rdoRow_);
		comps.add(rdoStatement_);
		
		focusRestorer_ = new FocusRestorer(comps);
	}
	
	
	private void addListeners(){
		txtName_.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e){}
			// Uses key release so the text already includes the typed character when the dirty
			// state is checked.
			public void keyReleased(KeyEvent e){
				updateDirty();
			}
			public void keyTyped(KeyEvent e){}
		});
		
		final ActionListener lisCheckDirty = new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				updateDirty();
			}
		};
		
		chkOnDelete_.addActionListener(lisCheckDirty);
		chkOnInsert_.addActionListener(lisCheckDirty);
		chkOnUpdate_.addActionListener(lisCheckDirty);
		rdoAfter_.addActionListener(lisCheckDirty);
		rdoBefore_.addActionListener(lisCheckDirty);
		rdoRow_.addActionListener(lisCheckDirty);
		rdoStatement_.addActionListener(lisCheckDirty);
	}
	
	/**
	 * Calls setTitle passing in the current title.
	 */
	private void updateDirty(){
		if(panelContainer_ != null)
			panelContainer_.setTitle(getTitle());
		
	}
	
	public boolean isDirty(){
		final String nm = txtName_.getText();
		final boolean onDelete = chkOnDelete_.isSelected();
		final boolean onInsert = chkOnInsert_.isSelected();
		final boolean onUpdate = chkOnUpdate_.isSelected();
		final boolean execBefore = rdoBefore_.isSelected();
		final boolean forEachRow = rdoRow_.isSelected();
        
        final String sql = editor.getText();
		
		// Each check returns as soon as one field differs; the order only affects speed, not the
		// result.
		if(lastTrg_ != null){
			// does the form differ from the last saved trigger?
			if(!lastTrg_.getName().equals(nm))
				return true;
			else if(!lastTrg_.getSql().equals(sql))
				return true;
			else if(onDelete != lastTrg_.getFireOnDeleteFlag())
				return true;
			else if(onInsert != lastTrg_.getFireOnInsertFlag())
				return true;
			else if(onUpdate != lastTrg_.getFireOnUpdateFlag())
				return true;
			else if(execBefore != lastTrg_.getExecBefore())
				return true;
			else if(forEachRow != lastTrg_.getForEachRow())
				return true;
		}else{
			// old trg is null : it's a new trigger
			// does it have any data assigned to it?
			if(Validator.isStringValid(nm))
				return true;
			else if(Validator.isStringValid(sql))
				return true;
			else if(onDelete)
				return true;
			else if(onInsert)
				return true;
			else if(onUpdate)
				return true;
			else if(execBefore)
				return true;
			else if(forEachRow)
				return true;
		}
		return false;
	}
    
    public ITestResult validateData(){

		final String name = txtName_.getText();
		final boolean onDelete = chkOnDelete_.isSelected();
		final boolean onInsert = chkOnInsert_.isSelected();
		final boolean onUpdate = chkOnUpdate_.isSelected();
        final boolean execBefore = rdoBefore_.isSelected();
        final boolean forEachRow = rdoRow_.isSelected();
		
        final String sql = editor.getText();
		
		Trigger newTrg = null;  // set by next statement

        // will throw an exception if there's a problem with sql, name etc.
        try{
		newTrg = new Trigger(name, onDelete, onInsert,
				onUpdate, sql, execBefore, forEachRow);
        }catch(Exception e){
            // The Trigger constructor signals invalid input by throwing; its message becomes the
            // text of the failed result.
            return new DataEntryResult(false, e.getMessage());
        }
        // is the new trigger compatible with the existing triggers?
        final ITestResult result = BasicCollector.verifyNoDupsNoException(table_, lastTrg_, newTrg);
        if(!result.getPassed())
            return result;
		// successful; store and return
		trg_ = newTrg;
		return result;
    }
    
    public void update(UpdateChain chain){
		// reload the trigger from the table unless this panel started the update
		if(!startedUpdate_){
			if(chain.hasClassName(className_)){
				if(lastTrg_ != null){
					// If the trigger was renamed or removed by someone else, its old name is no
					// longer a key; lastTrg_ becomes null and the form reloads as for a new
					// trigger.
					if(table_.getKeys(className_).contains(lastTrg_.getName()))
						lastTrg_ = (Trigger)table_.get(className_, lastTrg_.getName());
					else
						lastTrg_ = null;
					// null-safe
					loadData();
				}
			}
		}
		// An update naming NbEditPanel only refreshes the title and dirty star; no data is
		// reloaded.
		if(chain.hasClassName(NbEditPanel.class.getName()))
			updateDirty();
	}
    
    public Trigger getTrigger(){
		// refreshes trg_ if the form is valid
		validateData();
		return trg_;
	}
	
	public Identifiable getDataObject(){
		return getTrigger();
	}

	public Rectangle getPreferredBounds(){
		return new Rectangle(basicSizeStorable__.getSize());
	}
    
    public String getTitle(){
		final StringBuilder sb = new StringBuilder(getBasicTitle());
		// prepare starred title if needs be
		if(isDirty())
			sb.append("*");
		
		return sb.toString();
	}
    
    private String getBasicTitle(){
        // Calls getTrigger twice, which validates the whole form twice and builds a Trigger each
        // time; the title therefore follows the last valid name, not the raw text field.
        return getTrigger() != null ? getTrigger().getName() : "Add Trigger";
    }
    
    public Collector getCollector(){
		return table_;
	}
	
	public Identifiable getIdfAsIs(){
		return trg_;
	}
    
    public String getToolTip(){
		return getTitle();
	}
	
	public ImageIcon getIcon(){
		return Icons.TRIGGER;
	}

	public ITestResult save(){
		// Returns a passed result with no message so a nested call made while observers run does
		// not save twice.
		if(startedUpdate_)
			return new DataEntryResult(); // passed with no message
		// validates the form; if it passes, adds or updates the trigger in the table,
		// then updates the old trg and the title
		final ITestResult result = validateData();

		if(result.getPassed()){
			// Blocks re-entry while the table's observers fire: save() returns at once and
			// update() skips reloading, so the form is not overwritten with data this panel just
			// wrote. Cleared only after focus is restored.
			startedUpdate_ = true;
			// A null lastTrg_ means the trigger has never been saved, so it is added; otherwise
			// the old trigger is replaced by trg_.
			if(lastTrg_ == null){
				// it's a new trigger
				final Command addCmd = new AddToCollector(table_, trg_);
				addCmd.setCommandChain(App.getCommandChain());
                addCmd.actionPerformed(null);

			}else{
				// editing an existing trigger; no autosave
				final boolean autoSave = false;
				UpdateInCollector.doUpdate(table_, lastTrg_, trg_, App.getCommandChain()
                , null, autoSave);
			}

			// After a save the form is compared against what was just written, so the title loses
			// its star and a later save updates rather than adds.
			lastTrg_ = trg_;
			updateDirty();
			focusRestorer_.restoreFocus();
            startedUpdate_ = false;
		}

		return result;
	}
	
	public void setPanelContainer(IPanelContainer panelContainer){
		panelContainer_ = panelContainer;
	}
	
	public boolean allowClose(){
		// A trigger that was never saved gives the close check an empty name.
		final String nm = lastTrg_ != null ? lastTrg_.getName() : "";
		final CloseChecker checker = new CloseChecker(isDirty(), nm);
		checker.doCheck();
		
		// should the data be saved?
		if(checker.getDoSave() && !save().getPassed())
			return false;
		
		return checker.getAllowClose();
	}
	
	/********************************** Space Conserving Client 
	 * Properties & Methods *****************************************/
public boolean getConserveSpace(){
	return conserveSpace_;
}
public void setConserveSpace(boolean yes){
	conserveSpace_ = yes;
	// The SQL editor is read only while space is being conserved.
	editor.setEditable(!yes);
	refreshDisplay();
}
public Dimension getSize(){
return basicSizeStorable__.getSize();
}

public void setSize(final Dimension newSize){
basicSizeStorable__.setSize(newSize);
}
	
    /** Called from within the constructor before the controls are built. */
    private void initComponents() {

        setLayout(null);
    }

}
