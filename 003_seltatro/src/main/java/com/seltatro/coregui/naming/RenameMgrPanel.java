/*
 * Shows the rename groups held by a RenameMgr and the renames in the selected group, and lets the
 * user delete a group. The panel observes the manager, so any manager notification clears the
 * details and reloads the group list. Selecting a group fills read-only fields and a table of its
 * renames and records it as the group the delete button acts on. The list's selection listener is
 * detached while the list is reloaded and reattached afterwards, which keeps reload-time selection
 * changes from repeatedly rebuilding the details.
 */
package com.seltatro.coregui.naming;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.rename.Rename;
import com.seltatro.coreclasses.rename.RenameChain;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The Rename manager displays all renames events recorded.  This renaming information is used
 * for scripting Forward engineering scripts.
 *
 */
public class RenameMgrPanel extends JPanel implements IObserver, ITitled, ISized, IStorable {
    
    private RenameMgr mgr_;
    /**
     * The group whose details are shown; null when nothing is shown, which makes deleteChain
     * report an error instead of deleting.
     */
    private RenameChain displayedChain_ = null;
    private JTable renamesGrid_ = new JTable();
    private JList chainsList_ = new JList();
    private DefaultTableModel tableModel_ = new DefaultTableModel();
    private DefaultListModel listModel_ = new DefaultListModel();

    private JScrollPane gridScroll_;
    
    private JLabel lblCurrNm_ = new JLabel("Current Name");
    private JLabel lblObjType_ = new JLabel("Object Type");
    private JLabel lblContainerObjType_ = new JLabel("Container Type");
    private JLabel lblContainerNm_ = new JLabel("Container Name");
    private JLabel lblRenameEvents_ = new JLabel("Rename Events");
    private JTextField txtObjType_ = new JTextField();
    private JTextField txtCurrNm_ = new JTextField();
    private JTextField txtContainerObjType_ = new JTextField();
    private JTextField txtContainerNm_ = new JTextField();
    private JButton btnDeleteChain_ = new JButton("Delete Group");

    private ListSelectionListener lisList_;

    private SwingThemeCtrl themeCtrl_;
    
    /**
     * Column order here must match the order refreshChainDetails fills each row: old name, new
     * name, rename id.
     */
    private String[] headers_ = { "Old Name", "New Name", "Rename Id" };


    //title for the frame
    /**
     * The Rename History Frame Title.
     */
    public static final String TITLE = "Rename History";
    
    /**
     * The fixed storage identifier returned by getStorageName.
     */
    public static final String CLAZZ = "RenameMgrPanel";
    
    /**
     * Set the manager
     * @param mgr the manager
     */
    public RenameMgrPanel(final RenameMgr mgr) {
        // Theme control is needed by setupGui, and addListeners must run before setRenameMgr so
        // that the first load can reattach the list listener and the initial selection fills the
        // details.
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        setupGui();
        addListeners();
        setRenameMgr(mgr);
    }
    
    /**
     * Set the manager
     * @param mgr
     */
    public void setRenameMgr(final RenameMgr mgr) {
        mgr_ = mgr;
        // Registers this panel as an observer, so update refreshes it on later manager changes.
        mgr_.addObserver(this);
        refresh();
    }

    private void setupGui() {
        // Layout comes first because it creates gridScroll_, which setCosmetics passes to the
        // theme control.
        layoutComponents();
        setCosmetics();
        setNames();
    }

    
    private void loadData() {
        // Detached so that emptying and refilling the model does not run refreshChainDetails for
        // intermediate selection changes.
        chainsList_.removeListSelectionListener(lisList_);
        // The selection is saved before the model is emptied, since removing all elements clears
        // it.
        Object lastObj = (chainsList_.getSelectedValue() != null) ? chainsList_.getSelectedValue() : null;
        
        listModel_.removeAllElements();
        Iterator it = mgr_.getRenameChains().iterator();
        while (it.hasNext()) {
            RenameChain chain = (RenameChain)it.next();
            listModel_.addElement(chain);
        }
        
        //restore the old selection event, force it so it can fetch new values
        chainsList_.addListSelectionListener(lisList_);
        // After reattaching, a previous selection is restored by value, and otherwise the first
        // group is selected when there is one; a selection change here fires lisList_, which
        // rebuilds the details. An empty manager leaves the list unselected and the details
        // cleared.
        if (lastObj != null) {
            chainsList_.setSelectedValue(lastObj, true);
        } else {
            if (! listModel_.isEmpty()) {
                chainsList_.setSelectedIndex(0);
            }
        }
    }
    
    /**
     * Refresh the manager.
     */
    private void refresh() {
        // Details are cleared first so a group that no longer loads is not left on screen;
        // loadData then reselects and refills them.
        clearDetails();
        loadData();
    }
    
    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(getHeaderPanel(), "North");
        add(getCenterPanel(), "Center");
    }

    private XpHeaderPanel getHeaderPanel() {
        return new XpHeaderPanel("Renaming of a table or column is tracked",
                        "This rename history is used to construct rename DDL statements in forward engineer scripts.");
    }
    
    private JPanel getCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
       // The group list sits on the left and the selected group's details fill the rest.
       panel.add(getChainListPanel(), "West");
       panel.add(getChainDetailsPanel(), "Center");
       GuiHelper.addBodyPanelBorder(panel);
        return panel;
    }
    
    private JPanel getChainListPanel() {
        JPanel panel = new JPanel();
        chainsList_.setModel(listModel_);
        
        panel.setLayout(new BorderLayout(4, 4));
        panel.add(new JScrollPane(chainsList_), "Center");
        panel.add(getDeleteBtnPanel(), "South");
        
        GuiHelper.setTitledBorderBuffered(panel, "Rename Groups");
        return panel;
    }
    
    private JPanel getChainDetailsPanel() {
        JPanel panel = new JPanel();
        renamesGrid_.setModel(tableModel_);

        panel.setLayout(new BorderLayout(4, 4));
        panel.add(getChainLabelsPanels(), "North");
        panel.add(getRenameGridPanel(), "Center");
        
        GuiHelper.setTitledBorderBuffered(panel, "Rename Group Details");
        return panel;
    }
    
    private JPanel getRenameGridPanel() {
        JPanel panel = new JPanel();
        renamesGrid_.setModel(tableModel_);
        gridScroll_ = new JScrollPane(renamesGrid_);
        
        panel.setLayout(new BorderLayout(4, 4));
        panel.add(lblRenameEvents_, "North");
        panel.add(gridScroll_, "Center");
      
        return panel;
    }
    
    private JPanel getChainLabelsPanels() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);
        int row = 0;

        // The row argument advances from 0 to 3, one label and field pair per row.
        GuiHelper.addGridbagPairPadded(lblCurrNm_, txtCurrNm_, gbc, panel, row++);
        GuiHelper.addGridbagPairPadded(lblObjType_, txtObjType_, gbc, panel, row++);
        GuiHelper.addGridbagPairPadded(lblContainerObjType_, txtContainerObjType_, gbc, panel, row++);
        GuiHelper.addGridbagPairPadded(lblContainerNm_, txtContainerNm_, gbc, panel, row++);
                
        return panel;
    }

    
    private JPanel getDeleteBtnPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // The glue pushes the delete button to the right edge of the panel.
        panel.add(Box.createGlue());
        panel.add(btnDeleteChain_);
        
        return panel;
    }
    
    
    private void addListeners() {
        lisList_ = new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                // Any selection change, including deselection, rebuilds the details from the
                // current selection.
                refreshChainDetails();
            }};            
        chainsList_.addListSelectionListener(lisList_);
        btnDeleteChain_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteChain();
            }});
    }
    
    private void refreshChainDetails() {
        // Clearing first means a null selection leaves empty fields, an empty table and no
        // displayed group.
        clearDetails();
        Object selectedObj = chainsList_.getSelectedValue();
        if (selectedObj != null) {
            RenameChain chain = (RenameChain)selectedObj;
            displayedChain_ = chain;
            txtCurrNm_.setText(chain.getLatestName());
            txtObjType_.setText(chain.getObjClassNm());
            txtContainerObjType_.setText(chain.getParentClassNm());
            txtContainerNm_.setText(chain.getParentNm());
            
            List renames = chain.getRenames();
            
            //create data
            Object[][] dataVector = new Object[renames.size()][headers_.length];
            int row = 0;
            Iterator it = renames.iterator();
            while (it.hasNext()) {
                int col = 0;
                Rename rnm = (Rename)it.next();
                dataVector[row][col++] = rnm.getOldName();
                dataVector[row][col++] = rnm.getNewName();
                // The id is boxed so the table model can hold it as an object.
                dataVector[row][col++] = new Integer(rnm.getId());
                
                row++;
            }
            tableModel_.setDataVector(dataVector, headers_);
            GuiHelper.optimizeTableColumnWidths(renamesGrid_, 600);
        }
    }
    
    private void clearDetails() {
        displayedChain_ = null;
        Object[][] dataVector = new Object[0][0];
        // A zero-row array with the headers keeps the column titles while emptying the table.
        tableModel_.setDataVector(dataVector, headers_);
        txtCurrNm_.setText("");
        txtObjType_.setText("");
        txtContainerObjType_.setText("");
        txtContainerNm_.setText("");
    }
    
    private void deleteChain() {
        if (displayedChain_ != null) {
            // Nothing changes unless the user confirms; on yes the group is removed from the
            // manager, the details cleared and the list reloaded.
            boolean yesHit = GuiMessageHelper.showYesNoMsg(null, "Confirm Delete", "Are you sure you want to delete the rename group: \n       " + displayedChain_.toString()); 
            if (yesHit) {
                mgr_.removeChain(displayedChain_);
                clearDetails();
                loadData();
            }
        } else {
            // Reached when no group is shown, for example after a load that found no groups.
            GuiMessageHelper.showInputErrMsg(null, "Invalid Selection", "A rename group must be selected.");
        }
    }
    
    private void setNames() {
        setName("Rename History"); 
        txtCurrNm_.setName("txtCurrNm");
        txtObjType_.setName("txtObjType");
        txtContainerObjType_.setName("txtContainerObjType");
        txtContainerNm_.setName("txtContainerNm");
        renamesGrid_.setName("renamesGrid");
        chainsList_.setName("chainsList");
        btnDeleteChain_.setName("btnDeleteChain");
    }
    
    private void setCosmetics() {
        //table setup
        renamesGrid_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The grid is disabled and the text fields are read-only, so the panel only displays
        // history; single selection keeps at most one group's details on screen.
        renamesGrid_.setEnabled(false);
        
        txtCurrNm_.setEditable(false);        
        txtObjType_.setEditable(false);
        txtContainerObjType_.setEditable(false);
        txtContainerNm_.setEditable(false);
        
        chainsList_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        //set bold
        Font oldFont = lblRenameEvents_.getFont();
        lblRenameEvents_.setFont(new Font(oldFont.getFamily(), Font.BOLD, oldFont.getSize()));  
        
        //set disabled color        
        Color disableColor = themeCtrl_.getUneditColumnBackground();
        txtCurrNm_.setBackground(disableColor);
        txtObjType_.setBackground(disableColor);
        txtContainerObjType_.setBackground(disableColor);
        txtContainerNm_.setBackground(disableColor);
        
        btnDeleteChain_.setMnemonic('D');
        
        //theme manage all theme controlled components
        themeCtrl_.process(this);
        themeCtrl_.process(txtCurrNm_);
        themeCtrl_.process(txtObjType_);
        themeCtrl_.process(txtContainerObjType_);
        themeCtrl_.process(txtContainerNm_);
        themeCtrl_.process(renamesGrid_);
        themeCtrl_.process(gridScroll_);        
    }
    
    /**
     * Rename Manager has updated, must refresh.
     * @param chain the update chain
     */
    public void update(UpdateChain chain) {
        // Any notification refreshes, whatever the chain contains.
        refresh();
    }

    //################### ITitled #######################
    
    
    public ImageIcon getIcon() {
        // No icon is supplied for this panel.
        return null;
    }

    
    public Rectangle getPreferredBounds() {
        // Default bounds are 560 by 395 at the origin.
        final int defaultWidth = 560;
        return new Rectangle(0, 0, defaultWidth, 395);
    }

    
    public String getTitle() {
       return TITLE; 
    }
    
    public String getToolTip() {
        return getTitle(); 
    }

    /**
     * @return the storage id
     */
    public String getStorageName() {
        // The storage name is the fixed CLAZZ value, the same for every instance.
        return CLAZZ;
    }

}
