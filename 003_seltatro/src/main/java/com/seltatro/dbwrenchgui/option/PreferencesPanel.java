/*
 * Builds a preferences view with a single-selection list of section names on the left and a center
 * area that shows the panel for the chosen name. The constructor builds every section panel first
 * and stores each one in panelsMap_ under a display string. It then fills the list with the same
 * strings in its own display order. A selection listener looks up the chosen string in the map and
 * swaps that panel into centerPanel_. The interface methods return fixed values for the title,
 * icon, tooltip, bounds and storage name.
 */
package com.seltatro.dbwrenchgui.option;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.IOptionMgrSvr;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.AddRemoveContainer;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.option.FilePathPanel;
import com.seltatro.coregui.option.OptionEditPanel;
import com.seltatro.coregui.option.UserOptionMgr;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.coregui.table.AbbreviationTableDriver;
import com.seltatro.coregui.table.TablePanel;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrench.template.ColumnTemplateSvr;
import com.seltatro.dbwrenchgui.naming.DbwNameBldrSvrPanel;
import com.seltatro.dbwrenchgui.security.SecurityPanel;
import com.seltatro.dbwrenchgui.template.ColumnTemplateListPanel;
import com.seltatro.sketch.prefs.diagram.DiagramPrefPanel;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class PreferencesPanel extends JPanel implements ISized, IErgonomicPanel, IStorable{
    /**
     * Supplies the option managers, the column template service and the user for the security,
     * file path and abbreviation panels, so it must be set before buildPanel runs.
     */
    private DbUser user_;
    
    private JList jlist_;
    private JPanel centerPanel_;
    private JLabel lblTitle_ = new JLabel();
    private DefaultListModel listModel_;
    private DataTypePrefPanel dataTypePrefPanel_;
    private DiagramPrefPanel diagramPrefsPanel;
    /**
     * Keys are the section name constants; every string added to listModel_ needs a matching entry
     * here, or setSubPanel gets null for that selection.
     */
    private Map panelsMap_ = new HashMap();
    
    public static final String TITLE = ResMgr.getRes("edit.preferences");
    /**
     * Returned by getStorageName as the key this panel is stored under.
     */
    public static final String CLAZZ = "PreferencesPanel";
    
    /**
     * Each of these strings is a list entry, a panelsMap_ key and the text set on lblTitle_, so
     * changing one changes all three uses.
     */
    private static final String SECURITY_NM = "Security";
    private static final String FILE_PATH_NM = "File Paths";
    private static final String DATATYPE_NM = "Data Types";
    private static final String DIAGRAMS_NM = "Diagrams";
    private static final String ABBR_NM = "Abbreviations";
    private static final String NAME_CONVENT_NM = "Naming Conventions";
    private static final String COL_TEMPLATES_NM = "Column Templates";
    private static final String EDIT_OPT_NM = "Query Editor";
    private static final String GRID_OPT_NM = "Query Results";
    private static final String DB_EXPLORER_OPT_NM = "Database Explorer";
    private static final String FOR_ENG_OPT_NM = "Forward Engineering";
    private static final String TBL_DATA_VW_NM = "Table Data Viewer";
    private static final String PSQL_NM = "PostgreSQL";
    
    /**
     * jlist_ only exists after buildPanel, so listeners must be added afterwards. Selecting index
     * 0 last fires the new listener and shows the first listed section, Column Templates, instead
     * of the blank placeholder.
     */
    public PreferencesPanel(DbUser user){
        user_ = user;
        buildPanel();
        addListeners();
        setNames();
        jlist_.setSelectedIndex(0);
    }
    
    private void buildPanel(){
        buildSubPanels();
        initList();
        
        // The empty JPanel is only a placeholder until the first selection replaces it.
        centerPanel_ = new JPanel(new BorderLayout(4, 4));        
        centerPanel_.add(new JPanel(), BorderLayout.CENTER);
        
        setLayout(new BorderLayout(12, 4));        
        add(getHeaderPanel(), BorderLayout.NORTH);
        add(getMainPanel(), BorderLayout.CENTER);
    }
    
    private void buildSubPanels(){
        ITableDriver abbrDriver = new AbbreviationTableDriver(user_);
        TablePanel abbrTablePanel = new TablePanel(abbrDriver);
        AddRemoveContainer abbrContainer = new AddRemoveContainer(abbrTablePanel, HeaderPanel.HD_MED_ID);
        // The user doubles as the option manager server, and each manager is fetched by its string
        // key.
        IOptionMgrSvr mgrSvr = user_;
        IOptionMgr editOptionMgr = mgrSvr.getOptionMgr("editor.option.mgr");
        IOptionMgr gridOptionmgr = mgrSvr.getOptionMgr("result.option.mgr");
        IOptionMgr dbExpOptMgr = mgrSvr.getOptionMgr("db.explorer.option.mgr");
        IOptionMgr forEngOptMgr = mgrSvr.getOptionMgr("forward.engineer.option.mgr");
        IOptionMgr dataTypeOptMgr = mgrSvr.getOptionMgr("data.type.opt.mgr");
        IOptionMgr tblDataVwOptMgr = mgrSvr.getOptionMgr("tbl.data.view.opt.mgr");
        IOptionMgr psqlOptMgr = mgrSvr.getOptionMgr("psql.opt.mgr");
        ColumnTemplateSvr colTemplateSvr = user_.getColumnTemplateSvr();
        
        // DataTypePrefPanel takes the concrete UserOptionMgr, so this cast throws
        // ClassCastException if the data type manager is another IOptionMgr type.
        dataTypePrefPanel_ = new DataTypePrefPanel((UserOptionMgr)dataTypeOptMgr);     
        diagramPrefsPanel = new DiagramPrefPanel();
        
        panelsMap_.put(SECURITY_NM, new SecurityPanel(user_));
        panelsMap_.put(FILE_PATH_NM, new FilePathPanel(user_));
        panelsMap_.put(ABBR_NM, abbrContainer);
        panelsMap_.put(NAME_CONVENT_NM, new DbwNameBldrSvrPanel());
        panelsMap_.put(EDIT_OPT_NM, new OptionEditPanel(editOptionMgr));
        panelsMap_.put(GRID_OPT_NM, new OptionEditPanel(gridOptionmgr));
        panelsMap_.put(DB_EXPLORER_OPT_NM, new OptionEditPanel(dbExpOptMgr, true));
        panelsMap_.put(FOR_ENG_OPT_NM, new OptionEditPanel(forEngOptMgr, true));
        panelsMap_.put(DATATYPE_NM, dataTypePrefPanel_);
        panelsMap_.put(DIAGRAMS_NM, diagramPrefsPanel);
        panelsMap_.put(COL_TEMPLATES_NM, new ColumnTemplateListPanel(colTemplateSvr));
        panelsMap_.put(TBL_DATA_VW_NM, new OptionEditPanel(tblDataVwOptMgr));
        panelsMap_.put(PSQL_NM, new OptionEditPanel(psqlOptMgr));
    }
    
    /**
     * The order of addElement calls sets the on-screen order, which does not depend on the map,
     * since a HashMap keeps no order.
     */
    private void initList(){
        listModel_ = new DefaultListModel();
        listModel_.addElement(COL_TEMPLATES_NM);
        listModel_.addElement(NAME_CONVENT_NM);
        listModel_.addElement(DATATYPE_NM);
        listModel_.addElement(FOR_ENG_OPT_NM);
        listModel_.addElement(DB_EXPLORER_OPT_NM);
        listModel_.addElement(DIAGRAMS_NM);
        listModel_.addElement(ABBR_NM);
        listModel_.addElement(GRID_OPT_NM);
        listModel_.addElement(EDIT_OPT_NM);
        listModel_.addElement(TBL_DATA_VW_NM);
        listModel_.addElement(PSQL_NM);
        listModel_.addElement(FILE_PATH_NM);
        listModel_.addElement(SECURITY_NM);
        jlist_ = new JList(listModel_);
        // The cell width comes from this prototype ("Forward Engineering" plus four spaces)
        // instead of from measuring every entry, so a longer name added later may be clipped.
        jlist_.setPrototypeCellValue(FOR_ENG_OPT_NM + "    ");
        // With single selection, getSelectedValue in setSubPanel returns the one chosen name.
        jlist_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    private JPanel getMainPanel(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(new JScrollPane(jlist_));
        panel.add(centerPanel_);
        return panel;
    }
    
    private XpHeaderPanel getHeaderPanel(){
        return new XpHeaderPanel("User Preferences", "Preferences and options for DbWrench");
    }
    
    private void addListeners(){
        jlist_.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent evt){
                setSubPanel();
            }
        });
    }
    
    /**
     * Called on each selection change. It looks up the panel by its name, clears centerPanel_ and
     * adds that panel.
     */
    private void setSubPanel(){
        String panelName = (String)(jlist_.getSelectedValue());
        JPanel subPanel = (JPanel)panelsMap_.get(panelName);
        lblTitle_.setText(panelName);
        centerPanel_.removeAll();
        centerPanel_.add(subPanel, BorderLayout.CENTER);
        // After the children change, the panel must lay out again and redraw, or the old section
        // stays on screen.
        centerPanel_.invalidate();
        centerPanel_.revalidate();
        centerPanel_.repaint();
    }
    
    private void setNames(){
        this.setName(TITLE);
        jlist_.setName("jlist");
        lblTitle_.setName("lblTitle");
    }
    
    @Override
	public JButton getDefaultButton() {
		// Null means this view sets no default button.
		return null;
	}

	@Override
	public ImageIcon getIcon() {
		return Icons.PREFERENCES;
	}

	@Override
	public String getTitle() {
		return TITLE;
	}

	@Override
	public String getToolTip() {
		return getTitle();
	}

	@Override
	public Rectangle getPreferredBounds() {
		// Asks for x=200, y=200, width=300 and height=250.
		return new Rectangle(200, 200, 300, 250);
	}

	@Override
	public String getStorageName() {
		return CLAZZ;
	}
}
