/*
 * Lets the user pick a parent table and adds a foreign key from it to a fixed child table. The
 * list shows either every table in the database or only the tables drawn on the diagram; a
 * checkbox switches between them, and its state is saved in the user's diagram option manager. OK
 * or a double-click runs AddFkFromPk for the selected parent table. The number of foreign keys on
 * the child table is counted when the panel is built, and the owning dialog closes only if that
 * count went up. The panel's preferred size is kept in a static store shared by every instance.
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

/**
 * Panel to do quick foreign key(s).  Lists the parent tables, either all of the
 * database's tables or only those in the relevant diagram.
 */
public class QuickFkPanel extends JPanel
      implements ITitled, ISized, IFocusable, KeyListener, ISizeStorable

{
   private DbUser user_ = null;
   private Database db_;
   private Diagram diagram_;
   private Table chdTbl_;
   private DefaultListModel listModel_;
   private JDialog parentDlg_;
   /**
    * Foreign key count of the child table when the panel was built; checkFkAdded compares the
    * current count against it.
    */
   private int chdFkCount_;
   /**
    * Must be set before setupGui, because buildControls reads the filter option from it.
    */
   private IOptionMgr diagramOptMgr_;
   private XpHeaderPanel headerPanel_;

   private JTextPane txtHelp_ = new JTextPane();
   /**
    * buildControls replaces this list with one backed by listModel_; layout, names and listeners
    * all run afterwards and so use the replacement.
    */
   private JList lstTables_ = new JList();
   private JLabel lblTables_ = GuiHelper.getTitleLabel("Parent Table");
   private JCheckBox chkOnlyDiaTbls_;
   private ActionListener lisOk_;

   private static final String CLAZZ = "QuickFkPanel";
   /**
    * Static, so a size saved by one panel is the starting size of the next; it begins at 490 by
    * 425.
    */
   private static ISizeStorable basicSizeStorable__ =
                                        new BasicSizeStorable(new Dimension(490, 425));

   public QuickFkPanel(DbUser user, Database db, Diagram diagram, Table chdTbl)
   {
      user_ = user;
      db_ = db;
      diagram_ = diagram;
      chdTbl_ = chdTbl;
      diagramOptMgr_ = user_.getOptionMgr("diagram.option.mgr");
      // Counted before any foreign key can be added, so the baseline stays correct.
      chdFkCount_ = chdTbl_.size(ForeignKey.getClassName());
      setupGui();
   }

   public ActionListener getOkListener()
   {
      return lisOk_;
   }

   public int getListItemCount()
   {
      return lstTables_.getModel().getSize();
   }

   public void setParentDlg(JDialog parentDlg)
   {
      parentDlg_ = parentDlg;
   }

   /**
    * Controls must exist before layout adds them and before names, cosmetics and listeners are
    * applied to them.
    */
   private void setupGui()
   {
      buildControls();
      layoutComponents();
      setCosmetics();
      setNames();
      addListeners();
   }

   private void buildControls()
   {
      headerPanel_ = new XpHeaderPanel(getTitle(),
                    "Select a parent table from which to add the foreign key");

      // Use only diagram tables
      BooleanOption filterOpt = (BooleanOption)
         diagramOptMgr_.getOption(BooleanOption.clazz(),
                                  "diagram.quick.fk.dia.tbls.only");
      // The checkbox starts from the stored option, so the panel opens in the mode the user last
      // chose.
      boolean filterValue = filterOpt.getValue();
      String filterStr = filterOpt.getLabel();
      chkOnlyDiaTbls_ = new JCheckBox(filterStr, filterValue);

      getTableNms();
      listModel_ = new DefaultListModel();
      lstTables_ = new JList(listModel_);
      // Runs after both the checkbox and the model exist, because getTableNms reads the checkbox
      // and this method fills the model.
      updateListDisplay();
   }

   private void layoutComponents()
   {
      setLayout(new BorderLayout(4, 4));
      add(headerPanel_, BorderLayout.NORTH);
      add(getBodyPanel(), BorderLayout.CENTER);
   }

   private JPanel getBodyPanel()
   {
      JPanel panel = new JPanel(new BorderLayout(4, 4));
      panel.add(getListPanel(), BorderLayout.CENTER);
      // The checkbox is shown only when there is a diagram; without one getTableNms ignores it
      // anyway.
      if (isDiagramSet())
         panel.add(getCheckBoxPanel(), BorderLayout.SOUTH);
      GuiHelper.addBodyPanelBorder(panel);
      return panel;
   }

   private JPanel getListPanel()
   {
      JPanel panel = new JPanel(new BorderLayout(4, 2));
      panel.add(lblTables_, BorderLayout.NORTH);
      panel.add(new JScrollPane(lstTables_), BorderLayout.CENTER);
      GuiHelper.addEmptyBorder(panel);
      return panel;
   }

   private JPanel getCheckBoxPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      panel.add(Box.createHorizontalStrut(8));
      panel.add(chkOnlyDiaTbls_);
      return panel;
   }

   private void addListeners()
   {
      ActionListener lisFilter = new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            // Refreshes the list, then saves the new checkbox state so later panels open with it.
            updateListDisplay();
            diagramOptMgr_.setBoolValue("diagram.quick.fk.dia.tbls.only",
                                        chkOnlyDiaTbls_.isSelected());
         }
      };
      chkOnlyDiaTbls_.addActionListener(lisFilter);

      lisOk_ = new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            // The OK path warns when no table is selected; the double-click path stays silent.
            if (checkSelected(true))
               addQuickFk();
         }
      };

      MouseListener mouseLis = new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            // JList.locationToIndex returns the nearest row, and -1 only when the list is empty,
            // so this guard mainly skips an empty list; addQuickFk then acts on the current
            // selection.
            if (e.getClickCount() == 2)
            {
               int index = lstTables_.locationToIndex(e.getPoint());
               if (index >= 0)
                  addQuickFk();
            }
         }
      };
      lstTables_.addMouseListener(mouseLis);
      lstTables_.addKeyListener(this);
   }

   private void setNames()
   {
      lstTables_.setName("lstTables");
      chkOnlyDiaTbls_.setName("chkOnlyDiaTbls");
   }

   private void setCosmetics()
   {
      txtHelp_.setBackground(getBackground());
      txtHelp_.setForeground(Color.BLACK);
      txtHelp_.setEditable(false);
      lstTables_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      chkOnlyDiaTbls_.setMnemonic('d');
   }

   private void updateListDisplay()
   {
      listModel_.clear();
      Iterator it = getTableNms().iterator();
      while (it.hasNext())
         listModel_.addElement(it.next());
   }

   /**
    * Check for selected table name
    * @param warn whether to show a message when nothing is selected
    * @return true if a table is selected
    */
   private boolean checkSelected(boolean warn)
   {
      boolean selected = false;
      // The list allows only single selection, so this is -1 or the one chosen row.
      int selIdx = lstTables_.getSelectedIndex();
      if (selIdx >= 0)
         selected = true;

      if (warn && (!selected))
         GuiMessageHelper.showInputErrMsg(
                 null, "Invalid Selection", "A parent table must be selected.");
      return selected;
   }

   private void addQuickFk()
   {
      if (checkSelected(false))
      {
         // List entries are schema bracket strings, and the database turns one back into its
         // Table.
         String strBracket = (String)lstTables_.getSelectedValue();
         Table parTbl = db_.getTableFromSchemaBracket(strBracket);
         CommandChain cmdChain = CommandChainMgr.getInstance().getCommandChain();
         AddFkFromPk cmd = new AddFkFromPk(db_, chdTbl_, parTbl, cmdChain);
         // Runs the command immediately on the current command chain, with a null event.
         cmd.actionPerformed(null);
         // Example: the child table had 2 foreign keys; if the command leaves 3, the dialog
         // closes, but if the user cancels inside the command the count stays 2 and the panel
         // stays open for another choice.
         if (checkFkAdded())
            closeParentDlg();
      }

   }

   private void closeParentDlg()
   {
      // Covers the case where no dialog was ever set, as when the panel is used outside
      // PromptQuickFk.
      if (parentDlg_ != null)
      {
         parentDlg_.setVisible(false);
         parentDlg_.dispose();
      }
   }

   /**
    * Check if the command to add the fk really did add the fk.  This accounts
    * for the possibility that the user cancels.
    * @return boolean
    */
   private boolean checkFkAdded()
   {
      int currentFkCount = chdTbl_.size(ForeignKey.getClassName());
      if (currentFkCount > chdFkCount_)
         return true;
      return false;
   }

   /**
    * Get table names, either only the diagram's or all of the database's,
    * depending on the checkbox and whether a diagram is set.
    * @return List table names
    */
   private List getTableNms()
   {
      List tblNms = new ArrayList();
      // Both conditions must hold: with no diagram the full database list is used even when the
      // stored option is on.
      boolean useDiagramOnlyNms =
         chkOnlyDiaTbls_.isSelected() && isDiagramSet();
      if (useDiagramOnlyNms)
         tblNms = getDiagramOnlyTblNms();
      else
         tblNms = getAllTblNms();
      return tblNms;
   }

   /**
    *  Diagram table names in schema bracket form, sorted case-insensitively.
    * @return List
    */
   private List getDiagramOnlyTblNms()
   {
      List nms = new ArrayList();
      DbTableGlyph glyph;
      Object obj;
      Iterator glyphsIt = diagram_.getOnlyGlyphs().iterator();
      while(glyphsIt.hasNext())
      {
         obj = glyphsIt.next();
         // Glyphs that are not table glyphs are skipped, so only tables drawn on the diagram
         // become choices.
         if (obj instanceof DbTableGlyph)
         {
            glyph = (DbTableGlyph)obj;
            nms.add(glyph.getTable().getSchemaBracket());
         }
      }
      // Example: "b.x" and "A.y" sort as "A.y", then "b.x".
      Collections.sort(nms, String.CASE_INSENSITIVE_ORDER);
      return nms;
   }

   /**
    *   All table names of the database, with schema brackets as provided
    *   by the database.
    *   @return List
    */
   private List getAllTblNms()
   {
      // Returned in the database's own order and not sorted again.
      return db_.getAllTableNmsOptionBrackets();
   }

   private boolean isDiagramSet()
   {
      return (diagram_ != null);
   }

   public void transferFocus()
   {
      lstTables_.requestFocus();
   }

   public Rectangle getPreferredBounds()
   {
      // A new Rectangle at origin 0,0 with the shared stored size, so the caller cannot change the
      // store through it.
      return new Rectangle(basicSizeStorable__.getSize());
}

   // ITitled
   public ImageIcon getIcon()
   {
      return Icons.FK_ADD;
   }

   public String getTitle()
   {
      return PromptQuickFk.DISPLAY;
   }

   public String getToolTip()
   {
      return getTitle();
   }

   // ISizeStorable
   public Dimension getSize()
   {
      // Overrides Component.getSize and returns the shared stored size, not this component's
      // current size.
      return basicSizeStorable__.getSize();
   }

   public void setSize(Dimension size)
   {
      // Overrides Component.setSize and only records the size in the shared store, for the next
      // panel that opens.
      basicSizeStorable__.setSize(size);
   }

   // KeyListener
   public void keyPressed(KeyEvent keyEvent)
   {
   }

   public void keyReleased(KeyEvent keyEvent)
   {
   }

   public void keyTyped(KeyEvent keyEvent)
   {
      // After each typed key, scrolls the list so the selected row is in view.
      lstTables_.ensureIndexIsVisible(lstTables_.getSelectedIndex());
   }
}
