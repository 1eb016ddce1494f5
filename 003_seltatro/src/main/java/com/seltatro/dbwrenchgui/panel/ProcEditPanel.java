package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.dataEntry.IDefaultNamer;
import com.seltatro.coreclasses.dataEntry.UntitledNamer;
import com.seltatro.coreclasses.display.IPanelContainer;
import com.seltatro.coreclasses.element.IIdfAsIs;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.AddToCollector;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.dataEntry.CloseChecker;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.display.ISpaceConservable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.sub.NbEditPanel;
import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public final class ProcEditPanel extends JPanel
		implements DataEditor, IObserver, ICloseVerify, IDataEditPanel, ISizeStorable, IFocusable, ISpaceConservable, IRefreshable, IIdfAsIs{
	//Hidden properties
	/** Current instance of the {@link Schema} object associated with this Editor.*/
	private Schema schema_;
	/** Current instance of {@link Proc} that is associated with this editor. Can be null
	 * set to null when the user is adding a new Procedure.*/
	private Proc lastProc_ = null;
	/** New or modified Proc. Updated after each call to {@link #validateData()}.*/
	private Proc proc_ = null;
	/** Class name of a procedure, used as key when querying the schema.*/
	private final String className_ = Proc.getClassName();
	/** Reference to panelContainer that contains this when floating.*/
	private IPanelContainer panelContainer_;
	/** Size of this container, for persistent storage when floating between states.
	 * Initialised to 500x500.*/
	private static ISizeStorable basicSizeStorable__ = new BasicSizeStorable(new Dimension(500, 500));
	//Controls
	/** Panel containing Procedure editing components.*/
	private JPanel mainEditPanel_;
	/** Label for Procedure Name.*/
	private JLabel lblName_;
	/** Procedure Name display, parsed from the source code.*/
	private final JTextField txtName_ = new JTextField("");
	/** Label for Comment entry.*/
	private JLabel lblComment_;
	/** Comment entry, optional.*/
	private final JTextField txtComment_ = new JTextField("");
	/** Label for Source Code entry.*/
	private JLabel lblSrc_;
	/** Note describing parsing of Source Code.*/
	private final JTextPane txtNote_ = new JTextPane();
	/** Text panel for editing stored procedure's source code.*/
	private DbwEditor editor;
	/** Header panel describing this editor.*/
	private XpHeaderPanel header_;

	//Control helpers
	/** Button to display naming help to the user.*/
	private final JButton btnHelp_ = new JButton(Icons.QUESTION_SMALL);
	/** Default procedure naming scheme.*/
	private final IDefaultNamer namer_ = new UntitledNamer();
	//Other
	private boolean startedUpdate_ = false;
	/** Flag to conserve UI space, used when contained panel is floating.*/
	private boolean conserveSpace_ = false;
	private int objId_ = -1; //-1 is Invalid Id
	//Colour
	private SwingThemeCtrl themeCtrl_;

    /**
     * Construct a new Proc editor with initial proc
     * @param proc The Procedure to be edited by this panel
     */
    public ProcEditPanel(Proc proc){
		//Initialise Gui controls
		buildControls();
		//Set Proc. if null, user is adding new Proc
		setProc(proc);
		//Initialise rest of panel
		init();
	}

	/**
	 * Construct a new Proc editor with no initial proc
	 * @param schema The Schema that the proc to be edited will belong to
	 */
	public ProcEditPanel(Schema schema){
		//Initialise Gui controls
		buildControls();
		//Set Proc. if null, user is adding new Proc
		schema_ = schema;
		setProc(null);
		//Initialise rest of panel
		init();
	}

	/**
	 * Reassigns the edited Proc and reloads every entry control from it. When proc is null,
	 * schema_ must already be set, because it is used below for the observer and for the default
	 * name.
	 */
	public void setProc(Proc proc){
		lastProc_ = proc;
		
		if (lastProc_ != null){
			// A non-null Proc brings its own schema, which replaces any schema passed to the other
			// constructor.
			schema_ = lastProc_.getSchema();
			objId_ = schema_.getId(lastProc_);
		}
		else{
			// -1 makes refresh() skip the schema lookup, so a panel that is adding a new Proc
			// never reloads from the schema.
			objId_ = -1; //invalid id, no proc is set
		}
		
		// Observing the schema lets update() follow renames or deletions of lastProc_ made
		// elsewhere.
		schema_.addObserver(this); //listen for name changes to proc_
		loadData();
		
		//Set Dirty and title
		updateDirty();
	}

    private void init(){
        // The theme controller is needed by buildMainPanel() and setCosmetics(), so it is assigned
        // before setupGui().
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        setupGui();

        buildFocusRestorer();
    }

    /**
     * Build list of controls that are to be restored to focus when the app is switched back to.
     */
    private void buildFocusRestorer() {

		List comps = new ArrayList();

		comps.add(txtComment_);
    }

    public void setSyncOnEdit(boolean sync) {
	}

	/**
	 * Transfer object focus to relevant control
	 */
    public void transferFocus() {
		txtComment_.requestFocus();
    }

    /**
	 * Configure GUI Bolierplate
	 */
	private void setupGui(){
		layoutComponents();
		setCosmetics();
		setNames();
		addListeners();
	}

	/**
	 * Initialise Gui controls
	 */
	private void buildControls(){
		String div = "";
		//Procedure Name Label
		lblName_ = new JLabel(App.getResource("proc.name.label") + div);
		//Source Code Label
		lblSrc_ = new JLabel("Source Code" + div);
		//Comment Text
        lblComment_ = new JLabel("Comment" + div);
		//Note about source code help
		txtNote_.setText("Procedure Name is parsed from Source Code, see the Help tab for more details");
		// Copies the panel background at construction time, so the note reads as a label rather
		// than an input box.
		txtNote_.setBackground(this.getBackground());
		txtNote_.setEditable(false);
		txtNote_.setForeground(Color.BLACK);
        //Component to edit sql text
        editor = new DbwEditor();
        // The editor reports source changes to update(), where they refresh the dirty title.
        editor.addObserver(this);
    }

    /**
	 * Load data from the current Proc into gui entry controls
	 */
	private void loadData(){
	    //Proc must exist
		if (lastProc_ != null){
			//Set Comment Text field
			txtComment_.setText(lastProc_.getComment());
			//set text
			editor.setText(lastProc_.getSrc());
		}
		else{
		    //Proc doesn't exist yet
			txtComment_.setText("");
			editor.setText("");
		}
		
		updateTxtName();
	}

	/**
	 * Configure Gui Layout populate panels with controls and add to editor panel
	 */
	private void layoutComponents(){
		//Build Subpanels
        buildMainPanel();
		//Main Panel
		setLayout(new BorderLayout());
		refreshDisplay();
	}

    /**
     * Refresh edit panel. Set Proc to the object in the schema with the current object id
     */
    @Override
    public void refresh(){
        Identifiable idf;

        // The id is checked against the schema first, so a removed object is not fetched.
        if (objId_ >= 0 && schema_.contains(objId_)){
            idf = schema_.getIdf(objId_);

            if (idf instanceof Proc){
                setProc((Proc)idf);
            }
            else{
                // A non-Proc at this id is logged and the current data is kept.
                String msg = idf == null ? "null" : idf.getClass().getName();
                LogUtil.logErr("ProcEditPan.Refresh: expected Proc but was: " + msg);
            }



            loadData();
        }
    }

    /**
     * Refresh components on panel to reflect current setting of space conservation status
     */
    private void refreshDisplay(){
        // Components are removed and added again each time, so toggling space conservation never
        // leaves a stale header.
        removeAll();

        if (!conserveSpace_){
            //add header
            add(header_, BorderLayout.NORTH);
        }

        //add main Panel
        add(mainEditPanel_, BorderLayout.CENTER);

        setBorders();
    }

	/**
	 * Construct main panel for procedure data entry
	 */
	private void buildMainPanel(){
		//Main edit panel
        JPanel namePanel = new JPanel();
        JPanel textPanel = new JPanel();
        //Empty panel for spacing
        JPanel spacePanel = new JPanel();

        //header
        initHeaderPanel();
		//Name and comment
		buildNamePanel(namePanel);
        //Text panel
        buildTextPanel(textPanel);

        mainEditPanel_ = new JPanel();

        themeCtrl_.process(namePanel);
        themeCtrl_.process(textPanel);

        //main edit panel
		mainEditPanel_.setLayout(new BorderLayout(0, 4));
        mainEditPanel_.add(namePanel, BorderLayout.NORTH);
        mainEditPanel_.add(textPanel, BorderLayout.CENTER);
	}

	private void initHeaderPanel(){
        // The title is fixed when the panel is built. It does not change after the first save of a
        // new Proc.
        String hdrTitle = StrHelper.getAddOrEditText(lastProc_) + App.getResource("proc.label");
        header_ = new XpHeaderPanel(hdrTitle, null);
    }

    /**
     * Set borders of sub panels according to space conservation status, called by {@link #refreshDisplay()}
     */
    private void setBorders(){
		if (conserveSpace_){
			//Remove Borders
			mainEditPanel_.setBorder(null);
			GuiHelper.addEmptyBorder(this);
		}
		else{
			//Add Borders
            GuiHelper.addReducedBodyPanelBorder(mainEditPanel_);
            setBorder(null);
		}
	}

    /**
     * Display help for naming of new or modified procedures
     */
    private void showNameHelp(){
		String title = "Procedure Naming Help";

		String msg = "In DbWrench procedure names are parsed from the 'Source Code' of the procedure.\n"
				+ "This is done to prevent one name being specified in the name field\n"
				+ "and a different name being specified in the 'Source Code'.\n\n"
				+ "When a name is successfully parsed it is displayed in the 'Procedure Name' field,\n"
				+ "a generic name is displayed until then. A parse is attempted each time\n'Save' is clicked.\n\n"
				+ "PostgreSQL Parsing:\n"
				+ "Parses between the end of 'create function' and the end of the next ')'.\n\n"
				+ "Microsoft SQL Server Parsing:\n"
				+ "Parses between the end of 'create proc' or 'create procedure' and the end of the next word.\n\n"
				+ "MySQL Parsing:\n"
				+ "Uses a combination of both the above methods. Uses the PostgreSQL method for functions \n"
				+ "and the SQL Server method for procedures.";

		GuiMessageHelper.showOptionPaneMsg(null, title, msg, JOptionPane.INFORMATION_MESSAGE);

    }

    /**
     * Add name, comment panel to <i>namePanel</i>
     */
    private void buildNamePanel(JPanel panel){
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		panel.setLayout(gbl);

		int row = 0;

		GuiHelper.addGridbagPair(lblName_, getNameSubPanel(), gbc, panel, row++);
		GuiHelper.addGridbagPair(lblComment_, txtComment_, gbc, panel, row++);
	}

    /**
     * Generate panel that contains Procedure Name txt field, and help button
     */
    private JPanel getNameSubPanel(){
    	JPanel panel = new JPanel();
    	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    	panel.add(txtName_);
    	panel.add(Box.createHorizontalStrut(25));
    	panel.add(btnHelp_);
    	return panel;
	}
    
    /**
	 * Construct panel for Sql editing and syntax highlighting and add to input
	 * <i>textPanel</i>
	 */
	private void buildTextPanel(JPanel textPanel){
		textPanel.setLayout(new BorderLayout());
		//Add the Source Code Label
        textPanel.add(lblSrc_, BorderLayout.NORTH);
		//source editor
        textPanel.add(editor, BorderLayout.CENTER);
	}

	/**
	 * Set internal names of controls and self
	 */
	private void setNames(){
		setName("ProcEditPanel");
		lblName_.setName("lblName");
		txtName_.setName("txtName");
        txtComment_.setName("txtComment");
		lblSrc_.setName("lblSqlText");
        editor.setName("srcTextPanel");
	}

	/**
	 * Apply required cosmetic effects
	 */
	private void setCosmetics(){
		txtName_.setEditable(false);
		txtName_.setToolTipText("Procedure names are not editable. They are parsed from the source code.");
		themeCtrl_.process(this);
		themeCtrl_.process(lblName_);
		themeCtrl_.process(txtName_);
        themeCtrl_.process(lblComment_);
        themeCtrl_.process(txtComment_);
		themeCtrl_.process(lblSrc_);
		// The help button gets the name field's minimum size so that the row keeps its height.
		btnHelp_.setMinimumSize(txtName_.getMinimumSize());
    }

	/**
	 * Add required listeners
	 */
	private void addListeners(){
        addListenersGetFocus();
		txtComment_.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e){}

            public void keyReleased(KeyEvent e){
                // The dirty state is rechecked on key release, after the typed character is
                // already in the field.
                updateDirty();
            }

            public void keyTyped(KeyEvent e){}
        });
        btnHelp_.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				showNameHelp();
			}
		});
    }

    /**
     * Add focus listeners to controls. Currently adds none.
     */
    private void addListenersGetFocus(){
    }

	private void updateTxtName(){
		//Set text
		String name;
		if (lastProc_ != null){
			//Use existing name
			name = lastProc_.getName();
		}
		else{
			//Use default name
			name = getDefaultName();
		}
		
		txtName_.setText(name);
		
		
	}
	
	private String getDefaultName(){
		// The schema's key collection is copied into a list so the namer can pick a name not
		// already used by a Proc.
		List<String> currentNames = new ArrayList<String>(schema_.getKeys(className_));
		return namer_.getNextName(currentNames);
	}
	
	/**
	 * Get Proc target of the data entry panel
	 */
	public Proc getProc(){
		return (Proc)getDataObject();
	}

    /**
     * Get Proc target of the data entry panel
     * @return Proc created by entered source or currently associated with this object if entered source is same
     */
    @Override
    public Identifiable getDataObject(){
        //Update and Validate test result
        validateData();
        return proc_;
    }

    /**
     * Get Proc as it is currently in the database
     * @return Proc associated with this entry panel, or null if user is currently adding a new Proc
     */
	public Identifiable getObjectAsIs(){
		return lastProc_;
	}

    /**
     * Get Proc as it is currently in the database
     * @return Proc associated with this entry panel, or null if user is currently adding a new Proc
     */
    public Identifiable getIdfAsIs(){
        return getObjectAsIs();
    }

	/**
	 * Get preferred bounds of panel
	 */
	public Rectangle getPreferredBounds(){
		return new Rectangle(basicSizeStorable__.getSize());
	}
	
	/**
	 * Validate entered data, build and set Proc_
	 */
	public ITestResult validateData(){
		//Get Entered Sql text
		String src = editor.getText();
		//Get Entered Comment
		String comment = txtComment_.getText();
		//Get last set default name
		String defaultName = txtName_.getText();
		//Default passing result
		ITestResult result = new DataEntryResult(true);
		
		//Try to create new Proc.
		Proc newProc = src.length() > 0 ? new Proc(src, comment, defaultName) : null;
		
		// Only empty source is rejected here. Any non-empty text gets as far as the duplicate
		// check.
		if (newProc == null){
			result = new DataEntryResult(false, "Invalid Text", "The source code for a procedure can not be empty");
			return result;
		}
		
		// The current Proc as it is goes into the duplicate check alongside the new one. On
		// failure the result is returned and proc_ keeps its previous value.
		result = BasicCollector.verifyNoDupsNoException(schema_, lastProc_, newProc);
		if (!result.getPassed()){
			//error, Proc already exists
			return result;
		}
		
		//Assign current schema
		newProc.setSchema(schema_);
		
		//Success
		proc_ = newProc;
		return result;
	}

	private void checkMySqlCmmUpdated(){
		if (proc_ != null){
			txtComment_.setText(proc_.getComment());
		}
	}
	/**
	 * Update dirty properties when new dirty informed is received
	 */
	public void update(UpdateChain chain){
		//If Dirty updated, call updateDirty()
		if (chain.hasClassName(Boolean.class.getName())){
			updateDirty();
		}

		//If sql Proc change does not occur during this panel's save
		if (!startedUpdate_ && chain.hasClassName(className_)){
			//change to lastProc_
			if (lastProc_ != null){
				//Get Proc with updated name
				if (schema_.getKeys(className_).contains(lastProc_.getName())){
					// lastProc_ is looked up again by its current name to pick up the instance now
					// held by the schema.
					lastProc_ = (Proc)schema_.get(className_, lastProc_.getName());
				}
				else{
					//proc deleted (or something weird), set to null.
					lastProc_ = null;
				}

				loadData();
			}
		}

		//Editor change, update dirty state
		if (chain.hasClassName(NbEditPanel.class.getName())){
			updateDirty();
		}
	}

	/**
	 * Generate title based on current state of edit panel. Appends 'dirty' '*' to
	 * the base title if edit panel data is dirty.
	 */
	public String getTitle(){
		StringBuilder sb = new StringBuilder(getBasicTitle());

		if (isDirty()){
			sb.append("*");
		}

		return sb.toString();
	}

	private String getBasicTitle(){
		String raw;
		// getProc() runs validateData(), so each title refresh (every comment key release)
		// rebuilds a Proc from the entered text. While the text is invalid the title comes from
		// the last valid proc_, or "Add Proc" if there is none.
		if (getProc() != null){
			raw =  getProc().getName();
		}
		else{
			raw = "Add Proc";
		}

		// Long names are cut to 35 characters so the tab title stays short. The dirty '*' is
		// appended after cutting, so it is never cut off.
		return StrHelper.getTruncated(raw, 35);
	}

	/**
	 * Update title when dirty flag is updated
	 */
	private void updateDirty(){
		if (panelContainer_ != null){
			panelContainer_.setTitle(getTitle());
		}
	}

	/**
	 * Allow close if data has been committed
	 */
	public boolean allowClose(){
		// An empty name is passed when no Proc has been saved yet.
		String procName = lastProc_ != null ? lastProc_.getName() : "";
		//Check that changes have been committed
		CloseChecker checker = new CloseChecker(isDirty(), procName);
		checker.doCheck();

		// If the user chooses to save, the save runs first. If the save does not pass, the
		// panel stays open so the edits are kept.
		if (checker.getDoSave()){
			if (!save().getPassed()){
				GuiMessageHelper.showOptionPaneMsg(null, "Save Failed",
						"The procedure could not be saved. Check the source code and the procedure name.",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		return checker.getAllowClose();
	}

	/**
	 * Checks to see if current data matches with lastProc. If there are any
	 * differences then returns true. If lastProc is null then true if any data
	 * has been entered at all.
	 */
	public boolean isDirty(){
		boolean dirty = false;
		String nm = txtName_.getText();
		String cmm = txtComment_.getText();
		String src  = editor.getText();

		// An existing Proc is dirty if the displayed name, the comment or the source differs from
		// it. Checks stop at the first difference.
		if (lastProc_ != null){
			boolean match = true;
			// The name is read from the read-only name field. That field only changes through
			// updateTxtName(), so a source edit that renames the Proc counts as dirty only through
			// the source comparison.
			if (!lastProc_.getName().equals(nm)){
				match = false;
			}
			else if (!lastProc_.getComment().equals(cmm)){
				match = false;
			}
            else{
				String lastSrc = lastProc_.getSrc();
				if (!lastSrc.equals(src)){
					match = false;
				}
			}
			if (!match){
				dirty = true;
			}
		}
		else{
			//Proc must exist to have dirty components, any data added before Proc created is considered dirty
			if (Validator.isStringValid(cmm)){
				dirty = true;
			}
			else{
				if (Validator.isStringValid(src)){
					dirty = true;
				}
			}
		}
		return dirty;
	}

	/**
	 * Get collector that contains objects produced by this data editor
	 */
	public Collector getCollector(){
		return schema_;
	}

    /**
     * Get icon chosen to represent tab associated with this object
     */
    public ImageIcon getIcon(){
        return Icons.PROC;
    }

    /**
     * Get tool tip for tab associated with this object
     */
    public String getToolTip(){
        return "Edit Procedure";
    }

    /**
     * Inspect entered data and if valid update in current Collector
     * @return Result of data entry and validation check
     */
    public ITestResult save(){
		// Re-entry guard: saving fires schema notifications, and a nested save started from them
		// would validate and commit the same data a second time.
		if (startedUpdate_){
			//save has already begun based on this data, do not start another
			return new DataEntryResult();
		}
		
		// validateData() also sets proc_. The branches below rely on proc_ holding the Proc that
		// was just validated.
		ITestResult result = validateData();
		
		if (result.getPassed()){
			//If no previous Sql Proc, add new
			startedUpdate_ = true;
			
			if (lastProc_ == null){
				Command addCmd = new AddToCollector(schema_, proc_);
				addCmd.setCommandChain(App.getCommandChain());
				addCmd.actionPerformed(null);
			}
			else{
				boolean autoSave = false;
				UpdateInCollector.doUpdate(schema_, lastProc_, proc_, App.getCommandChain(), null, autoSave);
			}
			
			// This must come before updateTxtName() and updateDirty(). Those then show the name
			// parsed from the source and compare against the saved Proc, so the title loses its
			// '*'.
			lastProc_ = proc_;
			//Update window text if need be
			updateTxtName();
			// Shows the comment as it ends up on the saved Proc, in case constructing it changed
			// the entered comment.
			checkMySqlCmmUpdated();
			updateDirty();
			// If validation fails, the flag is never set, so a failed save leaves the panel able
			// to save again.
			startedUpdate_ = false;
		}
		
		return result;
	}

	/**
	 * Set the panel container containing this panel
	 */
	public void setPanelContainer(IPanelContainer panelContainer){
		panelContainer_ = panelContainer;
	}

	/**
	 * Get size as interpreted from temporarily stored size value.
	 */
	public Dimension getSize(){
		// This returns the stored size shared by all instances, not the component's current
		// on-screen size.
		return basicSizeStorable__.getSize();
	}

	/**
	 * Set stored value. This is used to hold value when panel is floating.
	 */
	public void setSize(Dimension size){
		basicSizeStorable__.setSize(size);
	}

	/**
	 * Get flag to conserve space. This is a transient property used to allow panel temporarily removes border components such as header,
	 * column to allow for more complex entry components of the panel to have more vertical space
	 */
	public boolean getConserveSpace(){
		return conserveSpace_;
	}

	/**
	 * Set flag to conserve space. This is a transient property used to allow panel temporarily removes border components such as header,
	 * column to allow for more complex entry components of the panel to have more vertical space
	 */
	public void setConserveSpace(boolean conserveSpace){
		// While conserving space the comment and source are read-only, as well as the header being
		// hidden.
		conserveSpace_ = conserveSpace;
		boolean editable = !conserveSpace;
		editor.setEditable(editable);
		txtComment_.setEditable(editable);
		
		refreshDisplay();
	}

}
