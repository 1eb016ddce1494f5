/*
 * Shows the column templates held by a ColumnTemplateSvr as a checkbox list, with each box named
 * after its template and checked when that template is in use, beside Add, Edit and Delete buttons
 * and an up/down panel. Each action reads the selected list index and takes the template at the
 * same position in the service's current list. It then calls the service or a prompt command and
 * rebuilds the checkbox list from the service, so rows and templates stay matched by position. The
 * panel observes the service, so any update notice also rebuilds the list. Single clicks copy
 * every checkbox state back into the templates, and double clicks open the edit prompt.
 */
package com.seltatro.dbwrenchgui.template;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.prompt.PromptCollectionAdd;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.list.CheckList;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.coregui.panel.UpDownPanel;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.template.BasicColumnTemplate;
import com.seltatro.dbwrench.template.ColumnTemplateSvr;
import com.seltatro.dbwrench.template.IColumnTemplate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListModel;

/********************************************
 * List of column templates that can be activated or turned off,
 * edited, and deleted.
 *
 ********************************************/
public class ColumnTemplateListPanel extends JPanel implements ISized, IObserver {

  /////////////
  //VARIABLES
  /////////////
  private CheckList checkList_ = new CheckList();
  /**
   * The templates live in this service, and the panel's list rows are matched to them by index, so
   * both must keep the same order.
   */
  private ColumnTemplateSvr templateSrv_;
  private IOptionMgr dbOptionMgr_ = null;
  
  private JDialog parentDlg_;
  private UpDownPanel upDownPanel_; 
  private HeaderPanel header_;

  /**
   * Base spacing in pixels; the main layout's horizontal gap is five times this, giving 25 with
   * the value 5.
   */
  private int gap_;

  private JButton btnAdd_ = new JButton("Add"),
                  btnEdit_ = new JButton("Edit"),
                  btnDelete_ = new JButton("Delete");

  private JTextPane txtTemplatesDesc_ = new JTextPane();

  private ActionListener lisUp_,
                         lisDown_,
                         lisAdd_,
                         lisEdit_,
                         lisDelete_,
                         lisCheckBox_;

  /**
   * Set by moveUp or moveDown just before checkMovePassed reads it, so those calls must stay in
   * that order.
   */
  private ITestResult result_;

  /**
   * Passed to the add and edit prompt commands.
   */
  private CommandChain cmdChain_;

  /////////////////
  //CONSTRUCTORS
  /////////////////
  public ColumnTemplateListPanel(ColumnTemplateSvr templateSrv){
    templateSrv_ = templateSrv;
    // This must be set before setupGui, because the layout methods read it.
    gap_ = 5;
    setupGui();
    cmdChain_ = App.getCommandChain();
    // Once registered, any update the service sends reaches update, which rebuilds the checkbox
    // list.
    templateSrv_.addObserver(this); 
  }

  private void setupGui(){
    // createControls fills the list and header, and layoutComponents creates upDownPanel_.
    // setCosmetics, setNames and buildListeners all use upDownPanel_, so they must run after
    // layoutComponents.
    this.createControls();
    this.layoutComponents();
    this.setCosmetics();
    this.setNames();
    this.buildListeners();
  }

  private void createControls(){
    this.updateCheckList();
    header_ = new HeaderPanel("Column Templates",HeaderPanel.HD_MED_ID,false); 
    txtTemplatesDesc_.setText("Column templates are used to automatically add common columns to tables when they are created.");
  }

  private void updateCheckList(){

    // The list is rebuilt from scratch each time, with one checkbox per template in the service's
    // order.
    NamedList columnTemplates = templateSrv_.getTemplates();

    Object[] checkBoxes = new Object[columnTemplates.size()];

    Iterator it = columnTemplates.iterator();

    int i = 0;
    while(it.hasNext()){
      BasicColumnTemplate template = (BasicColumnTemplate) it.next();
      JCheckBox checkBox = new JCheckBox(template.getDisplayText());
      // The checkbox's component name is the template name, while its visible label is the display
      // text.
      checkBox.setName(template.getName());
      checkBoxes[i] = checkBox;
      // The box starts checked when the template is marked for use.
      checkBox.setSelected(template.getUseTemplate());
      i++;
    }
    checkList_.setListData(checkBoxes);
  }

  private void layoutComponents(){
    // With gap_ = 5 this gives a 25-pixel horizontal gap and a 5-pixel vertical gap.
    this.setLayout(new BorderLayout(5 * gap_,gap_));
    this.add(header_, BorderLayout.NORTH);
    this.add(this.getListUpDownPanel(), BorderLayout.CENTER);
    this.add(this.getBtnPanel(), BorderLayout.EAST); 
  }

  private JPanel getListUpDownPanel(){
    // The up/down panel is created here but placed in the button panel. getBtnPanel depends on it,
    // and layoutComponents calls this method first.
    upDownPanel_ = new UpDownPanel(); 

    JPanel panel = new JPanel(new BorderLayout(gap_,gap_));

    panel.add(txtTemplatesDesc_, BorderLayout.NORTH);
    panel.add(new JScrollPane(checkList_),BorderLayout.CENTER);

    return panel;
  }

  private JPanel getBtnPanel(){
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    Dimension gap = new Dimension(0,5);

    panel.add(btnAdd_);
    panel.add(Box.createRigidArea(gap));
    panel.add(btnEdit_);
    panel.add(Box.createRigidArea(gap));
    panel.add(btnDelete_);	
    panel.add(Box.createRigidArea(gap));
		
    // Together with the previous strut, this leaves 10 pixels above the up/down panel.
    panel.add(Box.createRigidArea(gap));
    panel.add(upDownPanel_);
    // The glue takes up leftover height, so the buttons stay packed at the top.
    panel.add(Box.createVerticalGlue());

    int EDGE = 4;
    panel.setBorder(GuiHelper.getEmptyBorder());

    return panel;
  }

  private void setCosmetics(){
    this.sizeButtons();

    Color panColor = this.getBackground();
    // A plain Color with the panel's RGB values is given to the read-only description pane so it
    // blends into the panel.
    Color panColorDup = new Color(panColor.getRed(),panColor.getGreen(),panColor.getBlue());
    txtTemplatesDesc_.setBackground(panColorDup);
    txtTemplatesDesc_.setEditable(false); 
    txtTemplatesDesc_.setForeground(Color.BLACK);

    btnAdd_.setToolTipText("Add new column template");
    btnEdit_.setToolTipText("Edit selected column template");
    btnDelete_.setToolTipText("Delete selected column template");

    btnAdd_.setMnemonic(KeyEvent.VK_A);
    btnEdit_.setMnemonic(KeyEvent.VK_E);
    btnDelete_.setMnemonic(KeyEvent.VK_D);
  }

  private void sizeButtons(){
    // All buttons are capped at the up/down buttons' maximum size, so the vertical BoxLayout
    // column has matching widths.
    Dimension commonSize = upDownPanel_.getUpDownButtonMaxSize();
    btnAdd_.setMaximumSize(commonSize);
    btnEdit_.setMaximumSize(commonSize);
    btnDelete_.setMaximumSize(commonSize);
    upDownPanel_.setButtonMaxSize(commonSize);
  }

  private void setNames(){
    checkList_.setName("checkList");
    upDownPanel_.setName("upDownPanel");
    btnAdd_.setName("btnAdd"); 
    btnEdit_.setName("btnEdit");
    btnDelete_.setName("btnDelete");
  }

  private void buildListeners(){
    lisUp_ = new ActionListener() { public void actionPerformed(ActionEvent e) { moveUp();}};
    upDownPanel_.setUpListener(lisUp_);

    lisDown_ = new ActionListener() { public void actionPerformed(ActionEvent e) { moveDown();}};
    upDownPanel_.setDownListener(lisDown_);

    lisAdd_ = new ActionListener() { public void actionPerformed(ActionEvent e) { addTemplate();}};
    btnAdd_.addActionListener(lisAdd_);

    lisEdit_ = new ActionListener() { public void actionPerformed(ActionEvent e) { editTemplate();}};
    btnEdit_.addActionListener(lisEdit_);

    lisDelete_ = new ActionListener() { public void actionPerformed(ActionEvent e) { deleteTemplate();}};
    btnDelete_.addActionListener(lisDelete_);

    checkList_.addMouseListener(new MouseAdapter(){
      public void mousePressed(MouseEvent me){
        // A double click also fires a press with count 1 first, so the use flags are synced before
        // the editor opens. A press with no selection shows the error message.
        if(me.getClickCount() == 1 && checkValidSelection()){
          updateUseSettings(null);
        }
        if(me.getClickCount() == 2 && checkValidSelection()){
          editTemplate();
        }
      }
    });
  }

  /**
   * The selected index is -1 when nothing is selected, which shows an error dialog and returns
   * false.
   */
  private boolean checkValidSelection(){
    int selectIdx = checkList_.getSelectedIndex();
    if(selectIdx < 0){
      GuiMessageHelper.showInputErrMsg(null, "Invalid Selection", "A column template must be selected");
      return false;
    }
    return true;
  }

  private void moveUp(){
    int selectIdx = checkList_.getSelectedIndex();
    // Example: with index 2 selected, a move that passes rebuilds the list and then reselects
    // index 1. A failed move shows the result as an error and leaves the rebuilt list unselected.
    if(checkValidSelection()==false) return;
    BasicColumnTemplate template = this.getSelectedTemplate();

    result_ = templateSrv_.moveUp(template);
    this.checkMovePassed(); 
    this.updateCheckList();
    if(result_.getPassed()) checkList_.setSelectedIndex(selectIdx-1);
  }

  private void moveDown(){
    int selectIdx = checkList_.getSelectedIndex();
    if(checkValidSelection()==false) return;
    BasicColumnTemplate template = this.getSelectedTemplate();
    boolean isSelected = template.getUseTemplate();

    result_ = templateSrv_.moveDown(template);
    this.checkMovePassed();
    this.updateCheckList();
    if(result_.getPassed()) checkList_.setSelectedIndex(selectIdx+1);
  }

  private BasicColumnTemplate getSelectedTemplate(){
    NamedList colTemplates = templateSrv_.getTemplates();
    int selectIdx = checkList_.getSelectedIndex();
		
    // The template is found by list position, which depends on the rows matching the service's
    // template order.
    return (BasicColumnTemplate)colTemplates.get(selectIdx);
  }

  private void checkMovePassed(){
    // The error dialog is built from the failed result.
    if(result_.getPassed()==false)
      GuiMessageHelper.showInputErrMsg(null, result_);
  }



  private void addTemplate(){
    // A null template gives the panel an empty form for a new template.
    ColumnTemplatePanel templatePanel = new ColumnTemplatePanel(templateSrv_, null); 
    PromptCollectionAdd cmd = new PromptCollectionAdd(templateSrv_, "ColumnTemplate", templatePanel);
    cmd.setCommandChain(cmdChain_);
    // The command runs directly with no event, and the list is rebuilt afterward to show any
    // change.
    cmd.actionPerformed(null);
    this.updateCheckList(); 
  }

  private void editTemplate(){
    if(checkValidSelection()==false) return; 
   
    BasicColumnTemplate template = this.getSelectedTemplate(); 

    ColumnTemplatePanel templatePanel = new ColumnTemplatePanel(templateSrv_, template);
    PromptCollectionUpdate cmd = new PromptCollectionUpdate(templateSrv_, template,templatePanel);
    cmd.setCommandChain(cmdChain_);
    cmd.actionPerformed(null);
    this.updateCheckList();
  }

  private void deleteTemplate(){
    if(checkValidSelection()==false) return; 
   
    BasicColumnTemplate template = this.getSelectedTemplate();
    // The removal is identified by the "ColumnTemplate" type key and the template's name.
    PromptCollectionRemove cmd = new PromptCollectionRemove(this.templateSrv_, "ColumnTemplate", template.getName());
    cmd.actionPerformed(null);
    this.updateCheckList();
  }

  /**
   * Every checkbox's state is written to the template at the same index, not only the one that was
   * clicked. The event argument is not read.
   */
  private void updateUseSettings(ActionEvent e){
    NamedList colTemplates = templateSrv_.getTemplates();

    ListModel model = checkList_.getModel();
    for(int i=0; i < model.getSize(); i++){
      JCheckBox chkBox = (JCheckBox) model.getElementAt(i);
      boolean isSelected = chkBox.isSelected();
			
      IColumnTemplate template = (IColumnTemplate) colTemplates.get(i);
      template.setUseTemplate(isSelected);
    }
  }
	
	
  @Override
  public Rectangle getPreferredBounds(){
    // The panel asks to be 420 by 280 pixels.
    return new Rectangle(420,280);
  }

	
  @Override
  public void update(UpdateChain chain) {
    // The chain's contents are ignored, and every notice rebuilds the whole list.
    this.updateCheckList();			
  }
}
