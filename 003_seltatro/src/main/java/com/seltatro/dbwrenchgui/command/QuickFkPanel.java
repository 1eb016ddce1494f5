/*
 * Lets the user pick a parent table and adds a foreign key from it to a fixed child table in one
 * step. The list shows either every table in the database or, when a diagram is supplied and the
 * filter box is ticked, only the tables drawn on that diagram. The filter's state is read from and
 * written back to the user's diagram options. The OK listener or a double-click runs an
 * AddFkFromPk command. Success is judged by comparing the child's foreign-key count with the count
 * taken at construction. On success the new link's position is initialized and the parent dialog
 * is closed.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.option.BooleanOption;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.initializer.SingleLinkPositionInitializer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;

public class QuickFkPanel extends JPanel implements ITitled, ISized, IFocusable, KeyListener, ISizeStorable{
   private DbUser user_ = null;
   private final Database db_;
   private final Diagram diagram_;
   /**
    * Child table that receives the new foreign key; it is fixed for the life of the panel.
    */
   private final Table chdTbl_;
   private DefaultListModel listModel_;
   private JDialog parentDlg_;
   /**
    * Child foreign-key count taken once at construction; checkFkAdded compares the current count
    * against it to tell whether the add command actually created a key.
    */
   private final int chdFkCount_;

   private final JTextPane txtHelp_ = new JTextPane();
   /**
    * Replaced in buildControls by a list bound to listModel_; its entries are schema-bracketed
    * table name strings that addQuickFk resolves back to tables.
    */
   private JList lstTables_ = new JList();
   private final JLabel lblTables_ = GuiHelper.getTitleLabel("Parent Table");
   private JCheckBox chkOnlyDiaTbls_;

   private XpHeaderPanel headerPanel_;
   private final IOptionMgr diagramOptMgr_;
   /**
    * Built in addListeners and handed out by getOkListener so the owning dialog can attach it to
    * its own OK button; the panel itself never registers it.
    */
   private ActionListener lisOk_;
   
   public QuickFkPanel(DbUser user, Database db, Diagram diagram, Table chdTbl){
      user_ = user;
      db_ = db;
      diagram_ = diagram;
      chdTbl_ = chdTbl;
      // The diagram option manager both supplies the initial state of the diagram-only filter and
      // stores the new value whenever the checkbox is toggled.
      diagramOptMgr_ = user_.getOptionMgr("diagram.option.mgr");
      chdFkCount_ = chdTbl_.size(ForeignKey.getClassName());
      setupGui();
   }
   
   public ActionListener getOkListener(){
      return lisOk_;
   }
   
   public int getListItemCount(){
      return lstTables_.getModel().getSize();
   }

   public void setParentDlg(JDialog parentDlg){
      this.parentDlg_ = parentDlg;
   }

   /**
    * Order matters: buildControls creates the checkbox and list that every later step uses, and it
    * fills the list only after the checkbox exists because updateListDisplay reads its state.
    */
   private void setupGui(){
      buildControls();
      layoutComponents();
      setCosmetics();
      setNames();
      addListeners();
   }
   
   private void buildControls(){
      headerPanel_ = new XpHeaderPanel(getTitle(), "Select a parent table from which to add the foreign key");

      // The checkbox takes its label and initial checked state from the stored option, so a new
      // panel starts with the choice last saved.
      BooleanOption filterOpt = (BooleanOption)diagramOptMgr_.getOption(BooleanOption.clazz(), 
         "diagram.quick.fk.dia.tbls.only");
      boolean filterValue = (boolean)filterOpt.getValue();
      String filterStr = filterOpt.getLabel();
      chkOnlyDiaTbls_ = new JCheckBox(filterStr, filterValue);

      listModel_ = new DefaultListModel();
      lstTables_ = new JList(listModel_);
      updateListDisplay();
   }

   private void layoutComponents(){
      setLayout(new BorderLayout(4,4));
      add(headerPanel_, BorderLayout.NORTH);
      add(getBodyPanel(), BorderLayout.CENTER);
   }

   private JPanel getBodyPanel(){
      JPanel panel = new JPanel(new BorderLayout(4,4));
      panel.add(getListPanel(), BorderLayout.CENTER);
      
      // With no diagram the filter has nothing to filter against, so the checkbox is left out of
      // the layout.
      if (isDiagramSet()){
         panel.add(getCheckBoxPanel(), BorderLayout.SOUTH);
      }

      GuiHelper.addBodyPanelBorder(panel);
      return panel;
   }

   private JPanel getListPanel(){
      JPanel panel = new JPanel(new BorderLayout(4,2));
      panel.add(lblTables_, BorderLayout.NORTH);
      panel.add(new JScrollPane(lstTables_), BorderLayout.CENTER);
      GuiHelper.addEmptyBorder(panel);
      return panel;
   }

   private JPanel getCheckBoxPanel(){
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      panel.add(Box.createHorizontalStrut(8));
      panel.add(chkOnlyDiaTbls_);
      return panel;
   }

   private void addListeners(){
      // filter
      ActionListener lisFilter = new ActionListener(){
         @Override
         public void actionPerformed(ActionEvent evt){
            // Refreshes the list from the new checkbox state first, then persists that state so
            // the next panel built starts the same way.
            updateListDisplay();
            diagramOptMgr_.setBoolValue("diagram.quick.fk.dia.tbls.only", 
               chkOnlyDiaTbls_.isSelected());
         }
      };
      chkOnlyDiaTbls_.addActionListener(lisFilter);

      // ok
      lisOk_ = new ActionListener(){
         @Override
         public void actionPerformed(ActionEvent evt){
            // Only the OK path warns about an empty selection; double-click reaches addQuickFk
            // only when the click maps to a row.
            if (checkSelected(true)){
               addQuickFk();
            }
         }
      };

      // double-click
      MouseListener mouseLis = new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e){
            if (e.getClickCount() == 2){
               // locationToIndex returns -1 on an empty list, so a double-click there does
               // nothing; on a non-empty list it returns the row nearest the point.
               int index = lstTables_.locationToIndex(e.getPoint());
               if (index >= 0){
                  addQuickFk();
               }
            }
         }
      };
      lstTables_.addMouseListener(mouseLis);

      // keep the selection visible while typing
      lstTables_.addKeyListener(this);
   }
   
   private void setNames(){
      lstTables_.setName("lstTables");
      chkOnlyDiaTbls_.setName("chkOnlyDiaTbls");
   }
   
   private void setCosmetics(){
      txtHelp_.setBackground(getBackground());
      txtHelp_.setForeground(Color.BLACK);
      txtHelp_.setEditable(false);
      lstTables_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      chkOnlyDiaTbls_.setMnemonic('d');
   }

   /**
    * Clears the model before refilling it so toggling the filter replaces the entries rather than
    * appending to them.
    */
   private void updateListDisplay(){
      listModel_.clear();
      Iterator it = getTableNms().iterator();
      while (it.hasNext()){
         listModel_.addElement(it.next());
      }
   }

   private boolean checkSelected(boolean warn){
      boolean selected = false;
      int selIdx = lstTables_.getSelectedIndex();
      if (selIdx >= 0){
         selected = true;
      }
      if ((warn)&&(!selected)){
         GuiMessageHelper.showInputErrMsg(null, 
            "Invalid Selection", "A parent table must be selected.");
      }
      return selected;
   }

   private void addQuickFk(){
      if (checkSelected(false)){
         // The selected string is a schema-bracketed name from getTableNms, which the database
         // maps back to the parent Table.
         String strBracket = (String)lstTables_.getSelectedValue();
         Table parTbl = db_.getTableFromSchemaBracket(strBracket);
         CommandChain cmdChain = CommandChainMgr.getInstance().getCommandChain();
         AddFkFromPk cmd = new AddFkFromPk(db_, chdTbl_, parTbl, cmdChain);
         // The command is run directly with a null event and reports no result, so success is
         // inferred from the key count below; if no key was added the dialog stays open.
         cmd.actionPerformed(null);
         if (checkFkAdded()){
            checkInitalizeLink(parTbl, chdTbl_);
            closeParentDlg();
         }
      }
   }
   
   private void checkInitalizeLink(Table parentTable, Table childTable){
      new SingleLinkPositionInitializer().initializeLinkPosition(db_, parentTable, childTable);
   }
   
   private void closeParentDlg(){
      if (parentDlg_ != null){
         parentDlg_.setVisible(false);
         parentDlg_.dispose();
      }      
   }
      
   private boolean checkFkAdded(){
      int currentFkCount = chdTbl_.size(ForeignKey.getClassName());
      return currentFkCount > chdFkCount_;
   }
   
   private List getTableNms(){
      // Diagram-only names are used only when the box is ticked and a diagram exists; with a null
      // diagram, all tables are listed whatever the stored option says.
      boolean useDiagramOnlyNms = (chkOnlyDiaTbls_.isSelected()&&(isDiagramSet()));
      List tblNms;
      if (useDiagramOnlyNms){
         tblNms = getDiagramOnlyTblNms();
      } else {
         tblNms = getAllTblNms();
      }
      return tblNms;
   }

   private List getDiagramOnlyTblNms(){
      List nms = new ArrayList();
      Iterator glyphsIt = diagram_.getOnlyGlyphs().iterator();
      while (glyphsIt.hasNext()){
         Object obj = glyphsIt.next();
         // Only table glyphs contribute names; other glyph types on the diagram are skipped.
         if (obj instanceof DbTableGlyph){
            DbTableGlyph glyph = (DbTableGlyph)obj;
            nms.add(glyph.getTable().getSchemaBracket());
         }
      }
      // Sorted ignoring case, so "dbo.alpha" comes before "dbo.Zeta"; the all-tables list keeps
      // whatever order the database returns.
      Collections.sort(nms, String.CASE_INSENSITIVE_ORDER);
      return nms;
   }

   private List getAllTblNms(){
      return db_.getAllTableNmsOptionBrackets();
   }

   private boolean isDiagramSet(){
      return (diagram_!=null);
   }

   @Override
   public void transferFocus(){
      lstTables_.requestFocus();
   }
   
   @Override
   public Rectangle getPreferredBounds(){
      // Places the stored size at origin 0,0, which gives 560 by 425 until setSize changes it.
      return new Rectangle(basicSizeStorable__.getSize());
   }
   
   @Override
   public ImageIcon getIcon(){
      return Icons.FK_ADD;
   }

   @Override
   public String getTitle(){
      return "Add Quick Foreign Key";
   }
   
   @Override
   public String getToolTip(){
      return getTitle();
   }

   @Override
   public java.awt.Dimension getSize(){
      // Returns the shared stored size, not the component's current on-screen size.
      return basicSizeStorable__.getSize();
   }

   @Override
   public void setSize(Dimension size){
      basicSizeStorable__.setSize(size);
   }
   
   @Override
   public void keyPressed(KeyEvent keyEvent){
   }

   @Override
   public void keyReleased(KeyEvent keyEvent){
   }

   @Override
   public void keyTyped(KeyEvent keyEvent){
      // this is so that keyboard keeps selected indx visible so it doesnt parcel out off the bottom...
      lstTables_.ensureIndexIsVisible(lstTables_.getSelectedIndex());
   }

   /**
    * Static, so every panel instance reads and writes this one size.
    */
   private static final ISizeStorable basicSizeStorable__ 
      = new BasicSizeStorable(new Dimension(560, 425));

}
