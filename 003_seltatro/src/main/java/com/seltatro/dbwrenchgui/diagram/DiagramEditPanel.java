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
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.DbVerbosity;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.diagram.layout.RightAngleLinksRefreshChecker;
import com.seltatro.dbwrenchgui.diagram.props.ClickActionsEditPanel;
import com.seltatro.dbwrenchgui.diagram.props.LinkStrategyPanel;
import com.seltatro.dbwrenchgui.diagram.props.RectangleFillOptionPanel;
import com.seltatro.dbwrenchgui.diagram.props.ShowFkNmsEditPanel;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.glyph.rect.fill.IRectangleFill;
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
 * Singleton editor that adds a new diagram (when no diagram is set) or edits an existing one. Its
 * controls are built on the first setItems call and for each existing diagram; a new diagram
 * reuses them and only reloads their values.
 */
public class DiagramEditPanel extends JPanel
	implements DataEditor, ITitled
{
	/**
	 * The single instance is created eagerly, but its controls stay unbuilt until setItems runs,
	 * so getFontPanel and the tab getters must not be called before then.
	 */
	private static DiagramEditPanel instance__ = new DiagramEditPanel();

	private Database db_;
	private Diagram diagram_ = null;
	private JTabbedPane tabs_ = new JTabbedPane();
	private VerbosityPanel vbPanel_;
	private DisplayColumnsPanel displayColsPanel_;
	private LinkStrategyPanel linkStrategyPanel;
	private ShowFkNmsEditPanel fkNmsPanel;
	private ErNotationSelectPanel erNotationPanel;
	private RectangleFillOptionPanel rectangleFillPanel;
	private ClickActionsEditPanel clickActionsEditPanel;

	private JTextField txtName_ = new JTextField();
	private JComboBox cboFontSize_;
	private JLabel lblName_;
	private JLabel lblFontSize_;

	private boolean syncOnEdit_ = false;
	private IOptionMgr optionMgr_ = null;
	private SwingThemeCtrl themeCtrl_;

	private DiagramEditPanel()
	{
		super();
	}

	public static DiagramEditPanel getInstance()
	{
		return(instance__);
	}

	public JPanel getFontPanel()
	{
		JPanel fontPanel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		fontPanel.setLayout(gbl);

		int row = 0;
		GuiHelper.addGridbagPairFixed(lblFontSize_, cboFontSize_, gbc, fontPanel, row++);
		fontPanel.setBorder(BorderFactory.createTitledBorder("Font"));

		return(fontPanel);
	}

	public int getStrutHeight()
	{
		return(16);
	}

	/**
	 * Called by the diagram editor to populate the controls with the selected diagram.
	 *
	 * @param diagram a null value signals the edit panel is being used to create a new diagram.
	 *                Any non-null value will cause the edit panel to be populated with the given values.
	 * @param db database.
	 */
	public void setItems(Diagram diagram, Database db)
	{
		db_ = db;
		diagram_ = diagram;
		// buildControls reads diagram_ to seed the sub-panels, so db_ and diagram_ must be
		// assigned before initPanel.
		if (!panelIsInitalized || isDiagramSet())
		{
			// Build the panel lazily on first use, and afresh for each existing diagram, because
			// the sub-panels take a diagram's settings only when they are built.
			removeAll();
			tabs_.removeAll();
			initPanel();
		}

		refresh();
	}

	private RenderConfig getRenderConfig()
	{
		return(diagram_.getRenderConfig());
	}

	private void initPanel()
	{
		buildControls();
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		// The option manager is taken from the current user on every first build, which replaces
		// any manager passed to setOptionMgr earlier.
		this.optionMgr_ = App.getUser().getOptionMgr("diagram.option.mgr");
		setupGui();
		loadData();
		buildListeners();
		panelIsInitalized = true;
	}

	public void refresh()
	{
		loadData();
	}

	/**
	 * Set the option manager for this edit panel.
	 * The option manager supplies the defaults used for new diagrams.
	 * @param optionMgr option manager.
	 */
	public void setOptionMgr(IOptionMgr optionMgr)
	{
		// loadData touches the controls, so calling this before setItems has built the panel fails
		// on the null sub-panels.
		this.optionMgr_ = optionMgr;
		loadData();
	}

	/**
	 * Set the sync-on-edit flag.
	 * @param sync true to sync; false, otherwise.
	 */
	public void setSyncOnEdit(boolean sync)
	{
		syncOnEdit_ = sync;
	}

	private void buildListeners()
	{
	}

	private boolean isDiagramSet()
	{
		return(diagram_ != null);
	}

	/**
	 * Setup the gui for the editor.
	 */
	private void setupGui()
	{
		layoutComponents();
		setCosmetics();
		setNames();
		addListeners();
	}

	/**
	 * Build all of the gui controls and do no processing
	 * other than loading the components.
	 */
	private void buildControls()
	{
		String div = "";
		lblName_ = new JLabel("Name" + div);
		lblFontSize_ = new JLabel("Font Size" + div);

		Vector vSizes = new Vector();
		vSizes.add("6");
		vSizes.add("7");
		vSizes.add("8");
		vSizes.add("9");
		vSizes.add("10");
		vSizes.add("11");
		vSizes.add("12");
		vSizes.add("13");
		vSizes.add("14");
		vSizes.add("16");
		vSizes.add("18");
		vSizes.add("20");
		vSizes.add("24");
		vSizes.add("28");
		vSizes.add("32");
		vSizes.add("36");
		vSizes.add("40");
		vSizes.add("44");
		vSizes.add("48");
		vSizes.add("52");
		vSizes.add("56");
		vSizes.add("60");
		vSizes.add("64");
		vSizes.add("68");

		cboFontSize_ = new JComboBox(vSizes);

		DiagramProps props = new DiagramProps();
		LinkStrategy strategy = null;
		boolean clickActionsOn = true;

		// Each existing diagram passed to setItems seeds these constructors. A new diagram keeps
		// the controls last built and gets the stored defaults that loadData reloads.
		if (isDiagramSet())
		{
			props = diagram_.getDiagramProps();
			strategy = getRenderConfig().getLinkStrategy();
			clickActionsOn = getRenderConfig().getClickActionsOn();
		}

		// The verbosity panel always starts from a fresh default config. The diagram's own
		// verbosity is applied afterwards in loadData.
		DbVerbosity verbosity = new DbVerbosity();
		vbPanel_ = new VerbosityPanel(verbosity);
		displayColsPanel_ = new DisplayColumnsPanel(props);
		this.linkStrategyPanel = new LinkStrategyPanel(db_, strategy);
		fkNmsPanel = new ShowFkNmsEditPanel(props.getShowFkNames());
		this.erNotationPanel = new ErNotationSelectPanel(props.getErNotation());
		this.clickActionsEditPanel = new ClickActionsEditPanel(clickActionsOn);
		this.rectangleFillPanel = new RectangleFillOptionPanel(props.getDbTableRectangleFill());
	}

	/**
	 * Layout all of the components in their proper gui container.
	 */
	private void layoutComponents()
	{
		buildTabPanel();

		setLayout(new BorderLayout());
		add(getNamePanel(), BorderLayout.NORTH);
		add(tabs_, BorderLayout.CENTER);
		GuiHelper.addEmptyBorder(this);
	}

	/**
	 * Layout all the components in the tabbed panel.
	 */
	private void buildTabPanel()
	{
		tabs_.add(getDisplayPanel(), "Display");
		tabs_.add(getRelationsPanel(), "Relations");
		tabs_.add(getMiscPanel(), "Misc");
	}

	/**
	 * Get the panel for managing the name of the diagram.
	 * @return name panel.
	 */
	private JPanel getNamePanel()
	{
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);

		int row = 0;
		GuiHelper.addGridbagPair(lblName_, txtName_, gbc, panel, row++);

		return(panel);
	}

	/**
	 * Get the display panel with the column and verbosity options.
	 * @return display panel.
	 */
	private JPanel getDisplayPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(displayColsPanel_);
		panel.add(Box.createVerticalStrut(4));
		panel.add(vbPanel_);

		panel.add(Box.createVerticalGlue());

		GuiHelper.addEmptyBorder(panel);
		return(panel);
	}

	/**
	 * Get the misc panel containing font size and other options.
	 * @return misc panel.
	 */
	private JPanel getMiscPanel()
	{
		int strutHeight = getStrutHeight();
		JPanel panel = new JPanel(new BorderLayout());
		// The BorderLayout passed to the constructor is replaced here, so the panel stacks its
		// children vertically.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getFontPanel());
		panel.add(Box.createVerticalStrut(strutHeight));
		panel.add(this.clickActionsEditPanel);
		panel.add(Box.createVerticalStrut(strutHeight));
		panel.add(this.rectangleFillPanel);

		// The fixed strut pads the bottom of the tab with 150 pixels in place of glue.
		panel.add(Box.createVerticalStrut(150));

		GuiHelper.addEmptyBorder(panel);

		return(panel);
	}

	/**
	 * Get the relations panel.
	 * @return relations panel.
	 */
	private JPanel getRelationsPanel()
	{
		int strutHeight = getStrutHeight();
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(this.linkStrategyPanel);
		panel.add(Box.createVerticalStrut(strutHeight));
		panel.add(this.erNotationPanel);
		panel.add(Box.createVerticalStrut(strutHeight));
		panel.add(fkNmsPanel);

		panel.add(Box.createVerticalStrut(150));

		GuiHelper.addEmptyBorder(panel);
		return(panel);
	}

	private void loadData()
	{
		if (isDiagramSet())
		{
			txtName_.setText(diagram_.getName());

			RenderConfig rc = getRenderConfig();
			DbVerbosity verbosity = (DbVerbosity) rc.getVerbosityConfig();
			vbPanel_.setVerbosityConfig(verbosity);

			String fontSizeStr = Integer.toString(rc.getFont().getSize());
			// The size must match one of the combo's string entries, such as "11"; a size not in
			// the list leaves the selection unchanged.
			cboFontSize_.setSelectedItem(fontSizeStr);

			clickActionsEditPanel.setClickActionsEnabled(rc.getClickActionsOn());

			linkStrategyPanel.setSelectedLinkStrategy(this.diagram_.getRenderConfig().getLinkStrategy());
		}
		else
		{
			// default values...
			txtName_.setText("");
			DbVerbosity vb = new DbVerbosity(); // set vb defaults below...
			int fontSize = 11;
			String strategyStr = "Primary Key to Foreign Key Column";

			// Now set defaults from last run...
			if (optionMgr_ != null)
			{
				// Defaults from the last saved run replace the hard-coded ones only when an option
				// manager exists. Without one, the verbosity and font size 11 stay as set above.
				vb = getLastVbConfig();
				fontSize = optionMgr_.getIntValue("diagram.default.font.size");
			}

			displayColsPanel_.loadOptMgrSettings();
			fkNmsPanel.loadOptMgrSettings();
			this.erNotationPanel.loadOptMgrSettings();
			vbPanel_.setVerbosityConfig(vb);
			cboFontSize_.setSelectedItem(Integer.toString(fontSize));
			this.clickActionsEditPanel.setClickActionsEnabled(true);
			this.rectangleFillPanel.loadOptMgrSettings();
		}
	}

	/**
	 * Build a verbosity config from the stored options.
	 * @return vb config.
	 */
	private DbVerbosity getLastVbConfig()
	{
		TreeMap map = new TreeMap();
		map.put(DbVerbosity.getKeyAutoNumber(), getBoolValue("diagram.show.autonum"));
		// The check flag is always stored as false, whatever was saved before.
		map.put(DbVerbosity.getKeyCheck(), new Boolean(false));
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
		return(vb);
	}

	private Boolean getBoolValue(String key)
	{
		return(new Boolean(optionMgr_.getBoolValue(key)));
	}

	/**
	 * Do all cosmetics for controls. This keeps the UI cleaner during initialization method.
	 */
	private void setCosmetics()
	{
		cboFontSize_.setPrototypeDisplayValue("000");
		txtName_.setToolTipText("");
		themeCtrl_.process(this);
	}

	/**
	 * Set the names for all components.
	 */
	private void setNames()
	{
		setName("DiagramEditPanel");
		lblName_.setName("lblName");
		txtName_.setName("txtName");
		vbPanel_.setName("vbPanel");
		cboFontSize_.setName("cboFontSize");
	}

	/**
	 * Add all listeners for controls on the gui.
	 */
	private void addListeners()
	{
	}

	/**
	 * Get the diagram from currently populated data and run validation.
	 *
	 * @return diagram with datafields populated.
	 */
	public Diagram getDiagram()
	{
		validateData();
		return(diagram_);
	}

	/**
	 * Get current diagram as it was set with no additional actions.
	 *
	 * @return diagram.
	 */
	public Diagram getDiagramAsIs()
	{
		return(diagram_);
	}

	/**
	 * {@inheritDoc}
	 */
	public Identifiable getDataObject()
	{
		return(getDiagram());
	}

	/**
	 * {@inheritDoc}
	 */
	public Rectangle getPreferredBounds()
	{
		return(new Rectangle(500, 50, 420, 480));
	}

	/**
	 * chances are you should never call this directly, just call validate data
	 * SyncData will throw an exception if data cannot be synced
	 * @throws Exception
	 */
	private void syncData() throws Exception
	{
		// get the gui info
		String newName = txtName_.getText();
		// A name made only of spaces passes this check, because only the exact empty string is
		// rejected.
		if (newName.equals(""))
		{
			throw new Exception("A diagram name must be specified.");
		}

		// Remember the old link strategy so links can be refreshed if it changes
		LinkStrategy oldStrategy = (diagram_ != null) ? diagram_.getRenderConfig().getLinkStrategy() : null;
		LinkStrategy strategy = linkStrategyPanel.getStrategy();

		Font newFont = extractNewFont();

		// load data from defaults or current diagram
		double zmLevel = (isDiagramSet()) ? diagram_.getZoom().getLevel() : 1.0;

		// Set new config
		DbVerbosity vbConfig = (DbVerbosity) vbPanel_.getDataObject();
		// if we are adding a new diagram, we'd want to create a new rc otherwise, we should set the old rc
		// with the new stuff from the controls
		RenderConfig rc = (isDiagramSet()) ? getRenderConfig() : new RenderConfig(1.0);
		rc.set(new Zoom(zmLevel));
		rc.set(vbConfig);
		rc.setLinkStrategy(strategy);
		rc.setFont(newFont);
		rc.setClickActionsOn(this.clickActionsEditPanel.getClickActionsEnabled());

		// Get new properties
		DiagramProps newProps = displayColsPanel_.getDiagramProps();
		newProps.setShowFkNames(fkNmsPanel.getShowFkNmsFlag());

		IErNotation erNotation = this.erNotationPanel.getErNotation();
		newProps.setErNotation(erNotation);

		IRectangleFill dbTableRectangleFill = this.rectangleFillPanel.getRectangleFill();
		newProps.setDbTableRectangleFill(dbTableRectangleFill);

		if (isDiagramSet())
		{
			// Props are replaced before the rename check, so a duplicate-name failure still leaves
			// the new props on the diagram.
			diagram_.setDiagramProps(newProps);

			String currentName = diagram_.getName();
			if (!currentName.equals(newName))
			{
				// This throwaway diagram exists only to test the new name for duplicates in the
				// collector. verifyNoDups is expected to throw if the name is taken, so the rename
				// is skipped.
				Diagram nameTestDiagram = new Diagram(newName);
				BasicCollector.verifyNoDups(db_, diagram_, nameTestDiagram);

				db_.rename(diagram_, currentName, newName);
			}
		}
		else
		{
			Diagram newDiagram = new Diagram(newName, rc, new ArrayList());
			newDiagram.setDiagramProps(newProps);
			ITestResult dupResult = BasicCollector.checkNotDuplicateAdd(db_, diagram_, newDiagram);
			if (!dupResult.getPassed())
			{
				throw new Exception(dupResult.getDetail());
			}

			// The new diagram is held only in this panel. Adding it to the database is left to the
			// caller of getDiagram.
			diagram_ = newDiagram;
		}

		// Save the user's options.
		storeOptions(strategy, newFont, vbConfig, newProps, erNotation, dbTableRectangleFill);

		// The old strategy was read before the controls were applied, so the checker can compare
		// the before and after states.
		new RightAngleLinksRefreshChecker().checkRefreshLinks(oldStrategy, strategy, diagram_);

		diagram_.refresh();

		// Reload the controls from the updated diagram
		loadData();
	}

	/**
	 * @return a dataentry result, results may contain exception details.
	 */
	public ITestResult validateData()
	{
		ITestResult result = null;
		try
		{
			// Any exception from syncData becomes a failed result carrying its message. For an
			// existing diagram the controls are then reloaded from the partly updated diagram.
			syncData();
			result = new DataEntryResult(true);
		}
		catch (Exception e)
		{
			LogUtil.logMsg(this, "Error: " + e.getMessage());
			result = new DataEntryResult(false, e.getMessage());
			if (isDiagramSet())
			{
				loadData();
			}
		} // end try

		return(result);
	}

	private Font extractNewFont()
	{
		// default
		int fontSize = 11;

		// If something unexpectedly happens to the ui, revert to the default font

		try
		{
			// A null selection also lands in the catch block, where the log message itself calls
			// toString on null and throws.
			fontSize = Integer.parseInt(cboFontSize_.getSelectedItem().toString());
		}
		catch (Exception e)
		{
			LogUtil.logErr("DiagramEditPanel couldn't parse font size: " + cboFontSize_.getSelectedItem().toString());
			// relax, default to 11
		}
		// The font size comes from the combo, but the family and style are always plain Verdana.
		Font newFont = new Font("Verdana", Font.PLAIN, fontSize);

		return(newFont);
	}

	private void storeOptions(LinkStrategy strategy, Font font, DbVerbosity vbCfg, DiagramProps props, IErNotation erNotation, IRectangleFill dbTableRectangleFill)
	{
		if (this.optionMgr_ != null)
		{
			// Throws if the strategy panel returns no strategy.
			int strategyId = strategy.getStrategyId();
			this.optionMgr_.setIntValue("diagram.default.strategy", strategyId);

			this.optionMgr_.setIntValue("diagram.default.font.size", font.getSize());

			// The all-columns flag is written twice, and the second write stores the same value.
			storeBoolOpt("diagram.show.all.cols", props.getShowAllColumns());
			storeBoolOpt("diagram.show.autonum", vbCfg.getShowFlag(DbVerbosity.getKeyAutoNumber()));
			storeBoolOpt("diagram.show.all.cols", props.getShowAllColumns());
			storeBoolOpt("diagram.show.comment", vbCfg.getShowFlag(DbVerbosity.getKeyComment()));
			storeBoolOpt("diagram.show.datatype", vbCfg.getShowFlag(DbVerbosity.getKeyDataType()));
			storeBoolOpt("diagram.show.default", vbCfg.getShowFlag(DbVerbosity.getKeyDefault()));
			storeBoolOpt("diagram.show.enum", vbCfg.getShowFlag(DbVerbosity.getKeyEnum()));
			storeBoolOpt("diagram.show.fk.cols", props.getShowFkColumns());
			storeBoolOpt("diagram.show.fk.nms", props.getShowFkNames());
			storeBoolOpt("diagram.show.length", vbCfg.getShowFlag(DbVerbosity.getKeyLength()));
			storeBoolOpt("diagram.show.name", vbCfg.getShowFlag(DbVerbosity.getKeyColumName()));
			storeBoolOpt("diagram.show.null", vbCfg.getShowFlag(DbVerbosity.getKeyNullable()));
			storeBoolOpt("diagram.show.pk.cols", props.getShowPkColumns());
			storeBoolOpt("diagram.show.schema", vbCfg.getShowFlag(DbVerbosity.getKeySchemaName()));
			storeBoolOpt("diagram.show.signed", vbCfg.getShowFlag(DbVerbosity.getKeySigned()));

			// Both values are saved by name. loadOptMgrSettings in the matching panels reads them
			// back when the next diagram is created.
			this.storeTextOpt("diagram.er.notation", erNotation.getName());
			this.storeTextOpt("diagram.db.table.rectangle.fill", dbTableRectangleFill.getName());
		}
		else
		{
			LogUtil.logErr("DiaEditPanel.optMgr is NULL");
		}
	}

	private void storeTextOpt(String key, String value)
	{
		this.optionMgr_.setTextValue(key, value);
	}

	private void storeBoolOpt(String key, boolean bool)
	{
		this.optionMgr_.setBoolValue(key, bool);
	}

	/**
	 * Update notification; does nothing.
	 *
	 * @param chain update chain.
	 */
	public void update(UpdateChain chain)
	{
	}

	/**
	 * Get the title for the diagram editor.
	 * @return title.
	 */
	public String getTitle()
	{
		StringBuffer sb;
		// The title says "add" while no diagram is set. Once a new diagram passes validation, the
		// title switches to "edit".
		if (diagram_ == null)
		{
			sb = new StringBuffer(ResMgr.getRes("add.label"));
		}
		else
		{
			sb = new StringBuffer(ResMgr.getRes("edit.label"));
		}

		sb.append(" " + App.getRes("diagram"));
		return(sb.toString());
	}

	/**
	 * {@inheritDoc}
	 */
	public String getToolTip()
	{
		return(getTitle());
	}

	/**
	 * Get the icon that will be used for this object.
	 * @return icon
	 */
	public ImageIcon getIcon()
	{
		return(Icons.DIAGRAM);
	}

	/**
	 * Stays false until initPanel finishes, and nothing resets it to false.
	 */
	private boolean panelIsInitalized;

	public Collector getCollector()
	{
		return(db_);
	}
}
