package com.seltatro.coregui.query;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.element.IId;
import com.seltatro.coreclasses.element.IdGroup;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.query.IQueryParameterCtrl;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.button.IdCheckBox;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.util.FileHelper;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** 
 * Gives a visual display of the query parameters, one titled group of
 * check boxes per IdGroup.
 */
public final class QueryParameterPanel 
  extends JPanel
  implements ITitled, ISized {
  
  private IQueryParameterCtrl queryParameterCtrl_; 
  private JPanel mainPanel_;
  private Map groupPanelsMap = new HashMap();
  private Map checkBoxesMap_ = new HashMap();
  private SwingThemeCtrl themeCtrl_;
  private boolean displayIdFlag_ = false;

  
  public QueryParameterPanel(IQueryParameterCtrl queryParameterCtrl) {
    queryParameterCtrl_ = queryParameterCtrl;
    themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
    setupGui();
  } // end of constructor


  /**
   * Get list of IdGroup objects that contain the selected IIds (and those
   * whose check box has no text). There is one group for each group of
   * the query parameter control.
   *
   * @return List ( of IdGroup objects)
   */
  public List getValuesSelectedInGroups() {
    List inGroups = new ArrayList();

    Iterator allGroups =  queryParameterCtrl_.getIdGroups().iterator();
    while ( allGroups.hasNext() ) {
      IdGroup allGroup = (IdGroup) allGroups.next();

      List selectedIds = new ArrayList();
      // look at each Id in all groups to see if it is selected
      Iterator groupIds = allGroup.getIds().iterator();
      while (groupIds.hasNext() ) {
        IId id = (IId) groupIds.next();
        // Every id of a control group is expected to have a box in the map from addGroupPanel; a
        // missing one fails on the isSelected call.
        IdCheckBox checkBox = (IdCheckBox) checkBoxesMap_.get(id.getName());
        if (checkBox.isSelected() ) {
          selectedIds.add(id);
        }
        if (checkBox.getText().equals("")){
          selectedIds.add(id);
        }
      }

      IdGroup inGroup = new IdGroup(allGroup.getName(), allGroup.getAbbr(),
                              allGroup.getDisplayName(), selectedIds);
      inGroups.add(inGroup);
    }

    return inGroups;
  } // end of getValuesSelectedInGroups()

  public void setDisplayIdFlag(boolean displayIdFlag) {
    displayIdFlag_ = displayIdFlag;
  }


  ////////////// Private methods /////////////////////


  /**
   * Layout the GUI
   *
   */
  private void setupGui() {
    layoutPanel();
  }

  /**
   * layoutPanel
   */
  private void layoutPanel() {    
    mainPanel_ = new JPanel(new FlowLayout());
    add(mainPanel_);
    themeCtrl_.process(mainPanel_);
        
    addGroupPanels();

  } // end of layoutPanel()

  /**
   * addGroupPanels into which the checkboxes will be added
   */
  private void addGroupPanels() {
    // Add a new panel for each group
    Iterator it = queryParameterCtrl_.getIdGroups().iterator();
    while (it.hasNext() ) {
      IdGroup group = (IdGroup) it.next();
      addGroupPanel(group);
    }

  }


  /**
   * AddGroupPanel - create a jpanel with a border as determined by the
   * number of check boxes based.
   *
   * @param idGroup IdGroup
   */
  private void addGroupPanel(IdGroup idGroup) {
    int count = idGroup.getIdCount();

    // create a panel and add it to the main panel
    JPanel panel = new JPanel();
    // Rows are count - 1 for one column; a group of one id gives 0 rows, which GridLayout treats
    // as any number, and a group of no ids gives -1 rows, which GridLayout rejects.
    panel.setLayout(new GridLayout(count - 1, 1));
    Iterator it = idGroup.getIds().iterator ();
    while ( it.hasNext () ) {
      IId id = (IId) it.next();
      IdCheckBox checkBox = new IdCheckBox(id);
      // The map is keyed by name, so a name repeated across groups keeps only the last box.
      checkBoxesMap_.put( id.getName(), checkBox);
      if(!id.getName().equals("")) {
          panel.add(checkBox);
      }
      themeCtrl_.process(checkBox);
    }
    panel.setBorder(BorderFactory.createTitledBorder(idGroup.getDisplayName()));
        
    themeCtrl_.process(panel);
    mainPanel_.add(panel);
  } // end of addGroupPanel()

  /**
   * Return a list of the names of the selected checkboxes
   *
   * @return List
   */
  public List getSelectedNames() {
    List names = new ArrayList();
    Iterator it = checkBoxesMap_.values().iterator ();
    while ( it.hasNext() ) {
      IdCheckBox checkBox = (IdCheckBox) it.next();
      if (checkBox.isSelected() ) {
        names.add( checkBox.getId().getName() );
      }
    }

    return names;
  }

  public void selectCheckBoxes( List idGroups, boolean selectFlag) {

    Iterator groups = idGroups.iterator();

    while (groups.hasNext() ) {
      IdGroup idGroup = (IdGroup) groups.next();
      Iterator ids = idGroup.getIds().iterator();
      while (ids.hasNext() ) {
        IId id = (IId) ids.next();
        selectCheckBox(id.getName(), selectFlag );
      }
    }
  }
  /**
   * Select/unselect all of the check boxes.
   *
   * @param selectFlag boolean
   */
  public void selectAllCheckBoxes( boolean selectFlag) {
    Iterator it = checkBoxesMap_.values().iterator ();
    while ( it.hasNext() ) {
      IdCheckBox checkBox = (IdCheckBox) it.next();
      checkBox.setSelected(selectFlag);
    }
  }

  /**
   * Select or unselect the checkboxes whose names are in the list.
   *
   * @param names List
   * @param selectFlag boolean
   */
  public void selectCheckBoxesByName( List names, boolean selectFlag) {
    Iterator it = names.iterator();
    while (it.hasNext() ) {
      String checkBoxName = (String) it.next();
      selectCheckBox(checkBoxName, selectFlag);
    }

  }

  /**
   * A name not in the map is treated as a programming error and raised through StrHelper rather
   * than ignored.
   */
  private void selectCheckBox( String checkBoxName, boolean selectFlag) {
    Object obj = checkBoxesMap_.get(checkBoxName);
    if (obj != null) {
      JCheckBox checkBox = (JCheckBox) obj;
      checkBox.setSelected(selectFlag);
    }
    else {
      StrHelper.throwProgExcept("Map does not contain check box: " +
                                    checkBoxName);
    }

  }

  /////////////// Implementer of ISized interface ///////////////////

  public Rectangle getPreferredBounds() {
    return new Rectangle(50, 50, 650, 500);
  }

  /////////////// Methods required by ITitled ///////////////////////////////
  public ImageIcon getIcon() {
    return Icons.TABLE;
  }
  public String getToolTip() {
    return getTitle();
  }
  public String getTitle() {
    return FileHelper.getRes("query.parameter.set.title");
  }

} // end of class
