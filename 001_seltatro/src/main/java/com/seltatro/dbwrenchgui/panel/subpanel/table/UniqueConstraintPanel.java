package com.seltatro.dbwrenchgui.panel.subpanel.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.button.ButtonUtil;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.list.DualListPanel;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.UniqueConstraintNameBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListDataListener;

/**
 * Editor for one unique constraint of a table. A null constraint means a new one is being added.
 * With sync-on-edit on, each successful validation also pushes the change into the table as an
 * update command.
 */
public final class UniqueConstraintPanel extends JPanel implements DataEditor, ITitled {
  private Table table;
  private UniqueConstraint uniqueConstraint, newUniqueConstraint;
  private DualListPanel columnPanel_;
  private JLabel lblName_;
  private JTextField txtName_ = new JTextField("");
  private JButton btnAutoName_ = ButtonUtil.getAutonameBtn();
  private boolean syncOnEdit_ = false;
  private boolean startedUpdate_ = false;
  private ActionListener editSyncActionListener_;
  private ListDataListener editSyncListDataListener_;
  private InputVerifier verifier_;

  /**
   * Static, so every instance of this panel shares one remembered size, and a resize of one editor
   * carries over to the next.
   */
  private static ISizeStorable basicSizeStorable__ = new BasicSizeStorable(new Dimension(395, 390));

  public static final String LBL_USED_COLUMNS = "Columns In Constraint";
  public static final String LBL_NOT_USED_COLUMNS = "Available Columns";


  private static final String CLASS_NM = UniqueConstraint.getClassName();

  public UniqueConstraintPanel( Table table, UniqueConstraint uniqueConstraint ) {
    this.table = table;
    this.uniqueConstraint = uniqueConstraint;
    setupGui();
  }

  /**
   * Return the currently selected columns
   * @return List<Column>
   */
  private List<Column> getSelectedColumns(){
    List<Column> columns = new ArrayList<Column>();

    // Left list holds the columns in the constraint. Each name is looked up on the table, so the
    // list order becomes the column order.
    Object[] selectedColNms = columnPanel_.getLeftItems();
    for( int i=0; i<selectedColNms.length; i++ ){
      Column column = table.getColumn((String)selectedColNms[i]);
      columns.add(column);
    }
    return columns;
  }

  /**
   * Set up the components on the GUI.
   */
  private void setupGui(){
    buildComponents();
    layoutComponents();

    // Must run after buildComponents, since it fills the dual list built there. With syncOnEdit_
    // false here, no list listener is attached yet.
    loadData();

    setCosmetics();

    addListeners();
  }

  /**
   * Build all the required components.
   */
  private void buildComponents(){
    final String div="";
    lblName_ = new JLabel(FileHelper.getResource("name.label")+div);

    columnPanel_ = new DualListPanel( new ArrayList().toArray(),
      new ArrayList().toArray() );
  }

  /**
   * Intialize the edit controls with the data.
   */
  private void loadData(){
    if( uniqueConstraint != null )
      txtName_.setText(uniqueConstraint.getName());
    else
      txtName_.setText("");

    loadDualListData();
  }

  /**
   * Load the dual list panel with data.
   */
  private void loadDualListData(){

    //turn off sync on edit, since it is to loadData
    columnPanel_.removeListDataListener( editSyncListDataListener_ );

    // Columns already in the constraint go on the left. All other table columns go on the right,
    // so a name never shows in both lists.
    List usedColNms = uniqueConstraint==null ?
      new ArrayList(): StrHelper.getNamedNms(uniqueConstraint.getColumns());

    List remainColumnNames = new ArrayList(table.getKeys( Column.getClassName()));

    //remove used column names from notUsedColNames
    remainColumnNames.removeAll(usedColNms);

    columnPanel_.setData(usedColNms.toArray(), remainColumnNames.toArray());

    // Put the listener back only when syncing on edit, so that loading the data here does not
    // itself start a sync.
    if( syncOnEdit_ )
      columnPanel_.addListDataListener( editSyncListDataListener_ );
  }

  /**
   * Combine all the gui components into this panel.
   */
  private void layoutComponents(){
    GuiHelper.addEmptyBorder(this);

    setLayout(new BorderLayout(4,16));

    add(getNamePanel(), BorderLayout.NORTH);
    add(columnPanel_, BorderLayout.CENTER);
  }

  /**
   * Return a panel with the name label and text..
   * @return JPanel
   */
  private JPanel getNamePanel(){
    JPanel panel = new JPanel();

    panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));

    panel.add(lblName_);
    panel.add(Box.createHorizontalStrut(5));
    panel.add(txtName_);
    panel.add(Box.createHorizontalStrut(5));
    panel.add(btnAutoName_);

    return panel;
  }

  /**
   * Customize the look.
   */
  private void setCosmetics(){
    columnPanel_.setLeftLabel(LBL_USED_COLUMNS);
    columnPanel_.setRightLabel(LBL_NOT_USED_COLUMNS);
  }

  /**
   * Sync the gui data with the data.
   */
  private void syncData() throws Exception{
    String name = txtName_.getText();
    List<Column> columns = getSelectedColumns();

    // Built before anything changes. If the constructor or the duplicate check throws,
    // uniqueConstraint keeps its previous value.
    newUniqueConstraint = new UniqueConstraint(table, columns, name);
    BasicCollector.verifyNoDups(table, uniqueConstraint, newUniqueConstraint);

    if( syncOnEdit_ ) {
      if( uniqueConstraint != null ){
        // Set while our own update runs, so that update(UpdateChain) ignores the notification it
        // causes and does not reload the panel mid-edit.
        startedUpdate_ = true;

        UniqueConstraint oldUc = uniqueConstraint;

        uniqueConstraint = newUniqueConstraint;

        // Assigned before doUpdate so that any callback during the update already sees the new
        // constraint.
        UpdateInCollector.doUpdate(table, oldUc, uniqueConstraint,
          App.getCommandChain(), null);
      }
    }else
      uniqueConstraint = newUniqueConstraint;

    // Cleared only on success. If doUpdate throws, the flag stays true and later update() calls
    // are skipped.
    startedUpdate_ = false;
  }

  /**
   * Validate input data
   * @return ITestResult
   */
  public ITestResult validateData(){
    ITestResult result;
    try{
      syncData();
      result = new DataEntryResult(true);
    }catch(Exception e){
      // Failure becomes a result, not an exception. The message comes from the constructor, the
      // duplicate check or the update.
      result = new DataEntryResult(false, e.getMessage());
      //reset to original data
      if( uniqueConstraint != null )
        loadData();
    }
    return result;
  }

  /**
   * One of the elements in the table, for which this panel is displaying data,
   * has changed. The chain indicates what happened, and lets this know if the
   * the UniqueConstraint's data has changed. If so, then we need to reload the data.
   */
  public void update(UpdateChain chain ){
    if( !startedUpdate_ && chain.hasClassName(CLASS_NM) && uniqueConstraint != null ){

      // Looked up again by name, because the table may now hold a different object. If the name is
      // gone, the panel switches to "add" mode.
      if( table.getKeys(CLASS_NM).contains(uniqueConstraint.getName()) )
        uniqueConstraint = (UniqueConstraint) table.get(CLASS_NM, uniqueConstraint.getName() );
      else
        uniqueConstraint = null;
      loadData();
    }
  }

  /**
   * Return the tab title.
   * @return String
   */
  public String getTitle(){
    String title = uniqueConstraint==null ? FileHelper.getResource("add.label") :
      FileHelper.getResource("edit.label");
    return title + " " + App.getResource("uniqueConstraint.label");
  }

  /**
   * Return the tool tip.
   * @return String
   */
  public String getToolTip(){
    return getTitle();
  }

  /**
   * Return the component's icon to go along with the panel.
   * @return ImageIcon
   */
  public ImageIcon getIcon(){
    return Icons.UNIQUE_CONSTRAINT;
  }

  /**
   * Return the new unique Constraint to go with this editor.
   *
   * @return UniqueConstraint
   */
  public UniqueConstraint getUniqueConstraint(){
    // Always syncs from the GUI first. A failed validation is ignored here, and the last accepted
    // constraint, or null, is returned.
    validateData();
    return uniqueConstraint;
  }

  /**
   * Return the new dataObject to go with this editor.
   * @return Identifiable
   */
  public Identifiable getDataObject(){
    return( getUniqueConstraint() );
  }

   /**
   * Return the bounds for this dialog.
   * @return Rectangle
   */
  public Rectangle getPreferredBounds(){
    Rectangle rect = new Rectangle( basicSizeStorable__.getSize() );
    return rect;
  }

  public Dimension getSize(){
    return basicSizeStorable__.getSize();
  }

  public void setSize(Dimension d){
    basicSizeStorable__.setSize(d);
  }

  /**
   * Add listeners to this panel and its components.
   */
  private void addListeners(){
    btnAutoName_.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          setAutoName();
        }
      });
  }

  /**
   * Set the name to an automatically generated value.
   */
  public void setAutoName(){
    List<Column> cols = getSelectedColumns();

    // The name builder needs columns to work from, so it is not called with an empty list.
    if( cols.isEmpty() ){
      GuiMessageHelper.showInputErrMsg(null, "No Columns Specified",
        "At least one column must be specified before an unique constraint name can be generated.");
      return;
    }

    DbwNameBldrSvr bldrSvr = DbwNameBldrSvr.instance();
    UniqueConstraintNameBldr nameBldr = (UniqueConstraintNameBldr)
      bldrSvr.getNameBldr("UniqueConstraintNameBldr");

    try{
      // Placeholder name, used only so the builder can read the table and columns. It never
      // appears in the text field.
      UniqueConstraint sampleUC =
        new UniqueConstraint(table, cols, "tempName");

      String builtName = nameBldr.getFormedName(sampleUC);

      txtName_.setText(builtName);
    }catch(Exception e){
      GuiMessageHelper.showInputErrMsg(null, "Input Error", e.getMessage());
    }
  }

  public Collector getCollector(){
    return table;
  }

  /**
   * Set if whether data should be synced with actual object on each edit.
   * @param sync boolean
   */
  public void setSyncOnEdit( boolean sync ){
    syncOnEdit_ = sync;
  }
}
