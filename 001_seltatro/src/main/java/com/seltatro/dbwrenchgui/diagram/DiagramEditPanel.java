/*
 * A single shared Swing panel that edits a diagram's name, font size, column verbosity, relation
 * display and click-action settings, or gathers them for a new diagram. setItems stores the
 * diagram and database, rebuilds the Display, Relations and Misc tabs through initPanel when
 * needed, and then loadData fills the controls. The values come from the diagram's RenderConfig,
 * or from option-manager defaults when no diagram is set. getDiagram and getDataObject run
 * validateData, which calls syncData to read the controls and to rename or create the diagram
 * after a duplicate check. It then saves the choices as defaults and reloads the controls. Because
 * one instance serves every edit, the fields carry over between calls.
 */
package com.seltatro.dbwrenchgui.diagram;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.DbVerbosity;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.diagram.props.ClickActionsEditPanel;
import com.seltatro.dbwrenchgui.diagram.props.LinkStrategyPanel;
import com.seltatro.dbwrenchgui.diagram.props.ShowFkNmsEditPanel;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.j2d.VerbosityPanel;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;
import com.seltatro.sketch.relation.panel.ErNotationSelectPanel;
import com.seltatro.sketch.xml.DiagramProps;
import com.seltatro.util.LogUtil;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Singleton panel for creating a diagram or editing its display settings.
 */
public class DiagramEditPanel extends JPanel implements DataEditor, ITitled
{
	/**
	 * Built eagerly with no controls: every control except txtName_ and tabs_ stays null until
	 * setItems runs initPanel, so setItems must come before any other use.
	 */
	private static DiagramEditPanel instance__ = new DiagramEditPanel(); // singleton
	
	/**
	 * db_ is the collection that renames and new diagrams are checked against for duplicates;
	 * diagram_ being null means the panel is in create mode.
	 */
	private Database db_;
	private Diagram diagram_ = null;
	

	// Controls
	
	private JTabbedPane tabs_ = new JTabbedPane();

	private VerbosityPanel vbPanel_;
	private DisplayColumnsPanel displayColsPanel_;
	private LinkStrategyPanel linkStrategyPanel;
	private ShowFkNmsEditPanel fkNmsPanel;

	private ErNotationSelectPanel erNotationPanel;
	private ClickActionsEditPanel clickActionsEditPanel;

	private JTextField txtName_ = new JTextField();

	private JComboBox cboFontSize_;
	private JLabel lblName_;
	
	private JLabel lblFontSize_;

	/**
	 * When true, a rename is also pushed into db_ as an UpdateInCollector command on the shared
	 * command chain; otherwise only diagram_ is replaced.
	 */
	private boolean syncOnEdit_ = false;
	/**
	 * Source of defaults for new diagrams and target of storeOptions; when null, both are skipped.
	 * initPanel overwrites it with the user's manager on every rebuild.
	 */
	private IOptionMgr optionMgr_ = null;
	private SwingThemeCtrl themeCtrl_;


	/**
	 * Set only at the end of initPanel; together with isDiagramSet it decides whether setItems
	 * rebuilds the controls.
	 */
	private boolean panelIsInitalized;


	private DiagramEditPanel()
	{
	}


	public static DiagramEditPanel getInstance(){
		return instance__;
	}

    /**
     * Places the font-size label and combo in a titled grid-bag panel; buildControls must have run
     * first, and each call makes a new panel.
     */
    public JPanel getFontPanel()
    {
	    JPanel fontPanel = new JPanel();
	    GridBagLayout gbl = new GridBagLayout();
	    GridBagConstraints gbc = new GridBagConstraints();
	    fontPanel.setLayout(gbl);
	    
	    int row = 0;
	    GuiHelper.addGridbagPairFixed(lblFontSize_, cboFontSize_, gbc, fontPanel, row++);
	    fontPanel.setBorder(BorderFactory.createTitledBorder("Font"));
	    
	    return fontPanel;    	
    }

	/**
	 * Vertical gap in pixels between the sub-panels of the Relations and Misc tabs.
	 */
	public int getStrutHeight() {
		return 16;
	}






	/**
	 * The diagram and database are set before initPanel, which builds the sub-panels from them on
	 * first use and again for each existing diagram; otherwise only the control values reload.
	 */
	public void setItems(Diagram diagram, Database db)
	{
		db_ = db;
		diagram_ = diagram;
		
		// The singleton is constructed empty, so controls are built lazily on first use, and
		// afresh for each existing diagram, because the sub-panels take its settings only when built.
		if(!panelIsInitalized || isDiagramSet()){
			// Both containers are cleared before rebuilding, because buildTabPanel adds three new
			// tabs and layoutComponents adds new children on every call.
			removeAll();
			tabs_.removeAll();
			initPanel();
		}
		// When no rebuild happens, as with setItems(null, db) after the first use, this alone
		// resets the control values.
		refresh();
	}




	//todo: encapsulate!
	private RenderConfig getRenderConfig()
	{
		// Valid only when diagram_ is non-null; every caller checks isDiagramSet first.
		return diagram_.getRenderConfig();
	}



	private void initPanel()
	{
		// Order matters: controls are built from diagram_ first, themeCtrl_ must exist before
		// setupGui applies it, and optionMgr_ must be set before loadData reads defaults.
		buildControls();

		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		optionMgr_ = App.getUser().getOptionMgr("diagram.option.mgr");		
		setupGui();

		loadData();
		buildListeners();

		panelIsInitalized = true;
	}

	public void refresh(){
		loadData();
	}

	public void setOptionMgr(IOptionMgr optionMgr){
		optionMgr_ = optionMgr;
		loadData();
	}
	public void setSyncOnEdit(boolean sync){
		syncOnEdit_ = sync;
	}



	private void buildListeners()
	{	
	}




	private boolean isDiagramSet(){
		return (diagram_ != null);
	}




	private void setupGui()
	{
		layoutComponents();
		setCosmetics();
		setNames();
		addListeners();
	}




	private void buildControls()
	{
		String div = "";

		lblName_ = new JLabel("Name" + div);
		lblFontSize_ = new JLabel("Font Size" + div);
		

		// Sizes are stored as strings because loadData selects by string; for a size outside 6–13,
		// such as 14, the non-editable combo ignores setSelectedItem and keeps its current
		// selection.
		Vector vSizes = new Vector();
		vSizes.add("6");
		vSizes.add("7");
		vSizes.add("8");
		vSizes.add("9");
		vSizes.add("10");
		vSizes.add("11");
		vSizes.add("12");
		vSizes.add("13");
		cboFontSize_ = new JComboBox(vSizes);

		
		// With no diagram, the sub-panels get fresh DiagramProps, a null strategy and click
		// actions on; with a diagram, they get its own props, strategy and click flag, fixed at
		// construction.
		DiagramProps props = new DiagramProps();
		LinkStrategy strategy = null;
		boolean clickActionsOn = true;
		
		if(isDiagramSet()){
			props = diagram_.getDiagramProps();
			strategy = getRenderConfig().getLinkStrategy();
			clickActionsOn = getRenderConfig().getClickActionsOn();
		}
		
		
		// The verbosity panel starts from a default config, and loadData then sets the real one.
		DbVerbosity verbosity = new DbVerbosity();
		vbPanel_ = new VerbosityPanel(verbosity);

		displayColsPanel_ = new DisplayColumnsPanel(props);
		linkStrategyPanel = new LinkStrategyPanel(db_, strategy);
		fkNmsPanel = new ShowFkNmsEditPanel(props.getShowFkNames());
		erNotationPanel = new ErNotationSelectPanel(props.getErNotation());
		clickActionsEditPanel = new ClickActionsEditPanel(clickActionsOn);
	}




	private void layoutComponents()
	{
		buildTabPanel();


		setLayout(new BorderLayout());
		add(getNamePanel(), BorderLayout.NORTH);
		add(tabs_, BorderLayout.CENTER);
		GuiHelper.addEmptyBorder(this);
	}


	


	

	

	private void buildTabPanel()
	{

		// Tab order here is the order shown to the user.
		tabs_.add(getDisplayPanel(), "Display");
		tabs_.add(getRelationsPanel(), "Relations");
		tabs_.add(getMiscPanel(), "Misc");
	}




	private JPanel getNamePanel()
	{
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);

		int row = 0;
		GuiHelper.addGridbagPair(lblName_, txtName_, gbc, panel, row++);

		return panel;
	}








		private JPanel getDisplayPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(displayColsPanel_);
	    panel.add(Box.createVerticalStrut(4));
		panel.add(vbPanel_);
		panel.add(Box.createVerticalGlue());

		GuiHelper.addEmptyBorder(panel);
		return panel;
	}








		private JPanel getMiscPanel()
	{
	    final int strutHeight = getStrutHeight();
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(getFontPanel());
		panel.add(Box.createVerticalStrut(strutHeight));
		panel.add(clickActionsEditPanel);
		// Fixed 150-pixel strut that pads the bottom of the tab.
		panel.add(Box.createVerticalStrut(150));

		GuiHelper.addEmptyBorder(panel);
		return panel;
	}





	private JPanel getRelationsPanel()
	{
	    final int strutHeight = getStrutHeight();
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		panel.add(linkStrategyPanel);
		panel.add(Box.createVerticalStrut(strutHeight));
		panel.add(erNotationPanel);
		panel.add(Box.createVerticalStrut(strutHeight));
		panel.add(fkNmsPanel);
		panel.add(Box.createVerticalStrut(150));


		GuiHelper.addEmptyBorder(panel);
		return panel;
	}



	// data stuff

	private void loadData()
	{
		// An existing diagram supplies the name, verbosity, font size and click flag; the
		// link-strategy, column, FK-name and ER-notation panels keep what they were built with.
		if(this.isDiagramSet()){
			txtName_.setText(diagram_.getName());
			RenderConfig rc = getRenderConfig();

			DbVerbosity verbosity = (DbVerbosity)rc.getVerbosityConfig();
			vbPanel_.setVerbosityConfig(verbosity);
			
			// The integer size becomes the matching combo item, so 11 becomes "11".
			String fontSizeStr = Integer.toString(rc.getFont().getSize());
			cboFontSize_.setSelectedItem(fontSizeStr);
			clickActionsEditPanel.setClickActionsEnabled(rc.getClickActionsOn());
		}else{
			txtName_.setText("");
			
			// set default
			DbVerbosity vb = new DbVerbosity();
			// Hard defaults, used as they stand when there is no option manager.
			int fontSize = 9;			
			String strategyStr = "Primary Key to Foreign Key Column";			
			if(optionMgr_ != null){
				// With an option manager, the last values written by storeOptions become the
				// starting point, so a new diagram begins with the previous choices.
				vb = this.getLastVbConfig();
				fontSize = optionMgr_.getIntValue("diagram.default.font.size");
			}

			displayColsPanel_.loadOptMgrSettings();
			fkNmsPanel.loadOptMgrSettings();
			erNotationPanel.loadOptMgrSettings();
			
			
			vbPanel_.setVerbosityConfig(vb);
			
			cboFontSize_.setSelectedItem(Integer.toString(fontSize));
			
			
			clickActionsEditPanel.setClickActionsEnabled(true);
		}
	}


	/**
	 * Builds a verbosity config from the same option keys that storeOptions writes, pairing each
	 * DbVerbosity key with its stored flag.
	 */
	private DbVerbosity getLastVbConfig()
	{
		TreeMap map = new TreeMap();
		//todo: may want to add more values...
		map.put(DbVerbosity.getKeyAutoNumber(), getBoolValue("diagram.show.autonum"));
		map.put(DbVerbosity.getKeyCheck(), new Boolean(false)); // dont display these
		map.put(DbVerbosity.getKeyComment(), getBoolValue("diagram.show.comment"));
		map.put(DbVerbosity.getKeyDataType(), getBoolValue("diagram.show.datatype"));
		map.put(DbVerbosity.getKeyDefault(), getBoolValue("diagram.show.default"));
		map.put(DbVerbosity.getKeyEnum(), getBoolValue("diagram.show.enum"));		
		map.put(DbVerbosity.getKeyLength(), getBoolValue("diagram.show.length"));		
		map.put(DbVerbosity.getKeyColumName(), getBoolValue("diagram.show.name"));
		map.put(DbVerbosity.getKeyNullable(), getBoolValue("diagram.show.null"));		
		map.put(DbVerbosity.getKeySchemaName(), getBoolValue("diagram.show.schema"));
		map.put(DbVerbosity.getKeySigned(), getBoolValue("diagram.show.signed"));
		
		DbVerbosity vb = new DbVerbosity(map);
		return vb;
	}


	/**
	 * Assumes optionMgr_ is non-null; it is only reached through getLastVbConfig, which loadData
	 * calls inside a null check.
	 */
	private Boolean getBoolValue(String key){
		return new Boolean(optionMgr_.getBoolValue(key));
	}








	// cosmetics, listeners, and validation on exit



	private void setCosmetics()
	{
		cboFontSize_.setPrototypeDisplayValue("000"); // makes it wider
		txtName_.setToolTipText("");
		// The theme is applied after layout so that it reaches every sub-panel in the tree.
		themeCtrl_.process(this);
	}








	private void setNames()
	{
		// Fixed component names let code look these controls up by name.
		setName("DiagramEditPanel");
		lblName_.setName("lblName");
		txtName_.setName("txtName");
		vbPanel_.setName("vbPanel");
		cboFontSize_.setName("cboFontSize");
	}








	private void addListeners()
	{
	}








	// public functions


	public Diagram getDiagram()
	{
		// The validation result is not used here; if syncing fails, the previous diagram_ is
		// returned, which is null in create mode.
		this.validateData();
		return diagram_;
	}




	/**
	 * Returns the current diagram without reading the controls or validating.
	 */
	public Diagram getDiagramAsIs(){
		return diagram_;
	}


	public Identifiable getDataObject()
	{
		// DataEditor entry point, so it also syncs the controls into the diagram.
		return getDiagram();
	}




	public Rectangle getPreferredBounds()
	{
		// Suggested window bounds: x 500, y 50, width 420, height 480.
		return new Rectangle(500,50, 420, 480); // x, y, w, h
	}







	/**
	 * Reads every control, applies the result to the diagram or to a new one, saves the choices as
	 * option defaults, refreshes the diagram and reloads the controls; any exception message
	 * becomes the validation detail.
	 */
	private void syncData()
	throws Exception
	{
		String newName = txtName_.getText();
		// Only a completely empty name is rejected; a name of spaces passes.
		if(newName.equals("")){
			throw new Exception("A diagram name must be specified.");
		}
		
		
		LinkStrategy strategy = linkStrategyPanel.getStrategy();
		
		Font newFont = extractNewFont();
		
		// Keeps the current zoom when editing; a new diagram starts at level 1.0.
		double zmLevel = (isDiagramSet()) ? diagram_.getZoom().getLevel() : 1.0d;
		
		
		DbVerbosity vbConfig = (DbVerbosity) vbPanel_.getDataObject();
		// When editing, this is the diagram's own RenderConfig and is changed in place, so a
		// renamed copy shares the same settings.
		RenderConfig rc = (isDiagramSet()) ? getRenderConfig() : new RenderConfig(1.0);
		rc.set(new Zoom(zmLevel));
		rc.set(vbConfig);
		rc.setLinkStrategy(strategy);
		rc.setFont(newFont);
		rc.setClickActionsOn(clickActionsEditPanel.getClickActionsEnabled());
		
		
		// Column-display props come from their panel, and the FK-name flag and ER notation are
		// then merged into the same object.
		DiagramProps newProps = displayColsPanel_.getDiagramProps();
		boolean f = fkNmsPanel.getShowFkNmsFlag();
		newProps.setShowFkNames(f);
		
		IErNotation erNotation = erNotationPanel.getErNotation();
		newProps.setErNotation(erNotation);

		if(this.isDiagramSet())
		{
			// update diagram
			diagram_.setDiagramProps(newProps);


			// A rename builds a new Diagram with the same glyphs and config, checks it against
			// db_, optionally swaps it in through the command chain, then points diagram_ at it.
			if(!diagram_.getName().equals(newName))
			{//only re-check name if it was changed
				// if the diagram name changed then we need to build a new diagram
				Diagram newDiagram = new Diagram(newName, rc, diagram_.getOnlyGlyphs());
				newDiagram.setDiagramProps(newProps);
				// make sure new diagram doesn't exist
				BasicCollector.verifyNoDups(db_, diagram_, newDiagram);
				if(syncOnEdit_)
				{
					Command cmd = new UpdateInCollector(db_, diagram_, newDiagram);
					cmd.setCommandChain(CommandChainMgr.getCmdChain());
					cmd.actionPerformed(null);
				}				
				diagram_ = newDiagram;
			}
		}else{
		    // create new diagram
			Diagram newDiagram = new Diagram(newName, rc, new ArrayList());
			newDiagram.setDiagramProps(newProps);
			ITestResult dupResult = BasicCollector.checkNotDuplicateAdd(db_, diagram_, newDiagram);
			if(!dupResult.getPassed()){
				throw new Exception(dupResult.getDetail());
			}
			
			diagram_ = newDiagram;
		}
		
		
		// finally store the view options
		this.storeOptions(strategy, newFont, vbConfig, newProps, erNotation);
		
		// refresh the diagram
		diagram_.refresh();
		
		// now get back in sync
		loadData();
	}


	public ITestResult validateData()
	{
		ITestResult result;
		// Any exception from syncData becomes a failed result; in edit mode the controls are then
		// reloaded from the diagram, while in create mode the typed values stay so the user can
		// correct them.
		try{
			syncData();
			result = new DataEntryResult(true);
		}catch(Exception e){
			result = new DataEntryResult(false, e.getMessage());
			if(this.isDiagramSet()){
				this.loadData();
			}
		}

		return result;
	}


	private Font extractNewFont()
	{
		// Falls back to size 9 and logs if the selection does not parse; a selection of "12" gives
		// plain Verdana at 12 points.
		int fontSize = 9;
		try{
    	    fontSize = Integer.parseInt(cboFontSize_.getSelectedItem().toString());
		}catch(Exception e){
			LogUtil.logErr("DiagramEditPanel couldn't parse font size: " + cboFontSize_.getSelectedItem().toString());
	    }

		Font newFont = new Font("Verdana", java.awt.Font.PLAIN, fontSize);
		return newFont;
	}



	private void storeOptions(LinkStrategy strategy, Font font, DbVerbosity vbCfg, DiagramProps props, IErNotation erNotation)
	{
		// Writes the keys that loadData and getLastVbConfig read back for the next new diagram;
		// strategy and erNotation must be non-null here.
		if(optionMgr_ != null)
		{
			int strategyId = strategy.getStrategyId();
			optionMgr_.setIntValue("diagram.default.strategy", strategyId);
			optionMgr_.setIntValue("diagram.default.font.size", font.getSize());
			
			this.storeBoolOpt("diagram.show.all.cols", props.getShowAllColumns());
			this.storeBoolOpt("diagram.show.autonum", vbCfg.getShowFlag(DbVerbosity.getKeyAutoNumber()));
			this.storeBoolOpt("diagram.show.all.cols", props.getShowAllColumns());
			this.storeBoolOpt("diagram.show.comment", vbCfg.getShowFlag(DbVerbosity.getKeyComment()));			
			this.storeBoolOpt("diagram.show.datatype", vbCfg.getShowFlag(DbVerbosity.getKeyDataType()));
			this.storeBoolOpt("diagram.show.default", vbCfg.getShowFlag(DbVerbosity.getKeyDefault()));			
			this.storeBoolOpt("diagram.show.enum", vbCfg.getShowFlag(DbVerbosity.getKeyEnum()));
			this.storeBoolOpt("diagram.show.fk.cols", props.getShowFkColumns());
			this.storeBoolOpt("diagram.show.fk.nms", props.getShowFkNames());	
			this.storeBoolOpt("diagram.show.length", vbCfg.getShowFlag(DbVerbosity.getKeyLength()));	
			this.storeBoolOpt("diagram.show.name", vbCfg.getShowFlag(DbVerbosity.getKeyColumName()));	
			this.storeBoolOpt("diagram.show.null", vbCfg.getShowFlag(DbVerbosity.getKeyNullable()));	
			this.storeBoolOpt("diagram.show.pk.cols", props.getShowPkColumns());	
			this.storeBoolOpt("diagram.show.schema", vbCfg.getShowFlag(DbVerbosity.getKeySchemaName()));	
			this.storeBoolOpt("diagram.show.signed", vbCfg.getShowFlag(DbVerbosity.getKeySigned()));

			// other diagram opts
			this.storeTextOpt("diagram.er.notation", erNotation.getName());
		}else{
		    // Without an option manager nothing is saved and the missing manager is only logged.
		    LogUtil.logErr("DiaEditPanel.optMgr is NULL");
		}
	}




	/**
	 * Both helpers assume optionMgr_ is non-null and are called only inside storeOptions' null
	 * check.
	 */
	private void storeTextOpt(String key, String value)
	{
		optionMgr_.setTextValue(key, value);
	}
	private void storeBoolOpt(String key, boolean bool)
	{
		optionMgr_.setBoolValue(key, bool);
	}







	public void update(UpdateChain chain)
	{
	}



	public String getTitle()
	{
		// Uses the add label in create mode and the edit label otherwise, followed by a space and
		// the diagram resource text.
		StringBuffer sb = (diagram_ == null)
						? new StringBuffer(ResMgr.getRes("add.label"))
		                : new StringBuffer(ResMgr.getRes("edit.label"));
		sb.append(" " + App.getRes("diagram"));
		return sb.toString();
	}

	public String getToolTip()
	{
		return this.getTitle();
	}

	public ImageIcon getIcon()
	{
		return Icons.DIAGRAM;
	}

	public Collector getCollector(){
		// The database given to setItems, which is the collection that names are checked against
		// for duplicates.
		return db_;
	}

}
