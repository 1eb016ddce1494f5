package com.seltatro.dbwrenchgui.diagram;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.display.ColorGrouping;
import com.seltatro.coreclasses.display.IColorable;
import com.seltatro.coreclasses.system.OsUtil;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.DbwCommandFactory;
import com.seltatro.coregui.command.prompt.PromptCollectionAdd;
import com.seltatro.coregui.command.prompt.PromptDataEditDlg;
import com.seltatro.coregui.command.prompt.PromptSetColor;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.command.provider.Nb8ActionBuilderProvider;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.ColumnSortPanelCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrench.sql.show.EShowSqlType;
import com.seltatro.dbwrench.sql.show.IShowTableSqlActionBuilder;
import com.seltatro.dbwrenchgui.command.AddNewTableGlyph;
import com.seltatro.dbwrenchgui.command.PromptQuickFk;
import com.seltatro.dbwrenchgui.command.ViewTableDataCmd;
import com.seltatro.dbwrenchgui.command.glyph.AddDiagramIdfCmd;
import com.seltatro.dbwrenchgui.command.props.UpdateDiagramSettings;
import com.seltatro.dbwrenchgui.command.query.mni.CreateQueryMniBldr;
import com.seltatro.dbwrenchgui.command.table.PromptCloneTable;
import com.seltatro.dbwrenchgui.command.table.PromptTableDetails;
import com.seltatro.dbwrenchgui.command.table.ShowTableDataTC;
import com.seltatro.dbwrenchgui.panel.ColumnEditPanel;
import com.seltatro.dbwrenchgui.panel.ColumnSortPanel;
import com.seltatro.dbwrenchgui.panel.ForeignKeyPanel;
import com.seltatro.sketch.command.IDiagramCmdBldr;
import com.seltatro.sketch.command.RemoveGlyphFromDiagram;
import com.seltatro.sketch.command.RemoveGlyphs;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.glyph.NoteGlyph;
import com.seltatro.sketch.glyph.ZoneGlyph;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.object.Zone;
import com.seltatro.sketch.support.clipboard.CopyGlyphs;
import com.seltatro.sketch.support.clipboard.CutGlyphs;
import com.seltatro.sketch.support.clipboard.PasteGlyphs;
import com.seltatro.util.ResMgr;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Builds the context menu items for the diagrams.
 */
public final class DiagramCmdBldr implements IDiagramCmdBldr {

  private Diagram diagram_;
  private CommandChain cmdChain_;
  private DbUser user_ = null;

  private long previousTime_;
  private ForeignKeyPanel fkPanel_;
  private Database db;

  /**
   * Constructs this object with the given diagram.
   *
   * @param diagram the parent diagram component.
   */
  public DiagramCmdBldr(final Diagram diagram) {
    setDiagram(diagram);
    cmdChain_ = App.getCommandChain();

    user_ = App.getUser();
  }

  /**
   * Specifies the diagram component that houses the glyphs.
   *
   * @param diagram the parent component.
   */
  @Override // IDiagramCmdBldr
  public void setDiagram(final Diagram diagram) {
    diagram_ = diagram;
  }

  /**
   * This is the default menu for a selected glyph when it is not a table glyph or a foreign key
   * glyph. The menu includes the ability to change its colors, to remove it and to cut, copy and
   * paste glyphs.
   *
   * @param pntUnZoomed the location in diagram coordinates where the user clicked the mouse.
   * @return the list of command menu items for the context menu.
   */
  private List getBasicGlyphCmds(final Point pntUnZoomed) {
    List cmds = new ArrayList();

    List colorCmds = getColorCmds();
    cmds.addAll(colorCmds);

    cmds.add(getRemoveCmd());
    cmds.add(new JSeparator());

    cmds.addAll(getCutCopyPasteItems(pntUnZoomed));

    return cmds;
  }


  private List getFkCmds(final Point pntUnZoomed) {
    List cmds = new ArrayList();

    ForeignKeyGlyph fkGlyph = diagram_.getSelectedForeignKeyGlyph();
    if (fkGlyph != null) {
      ForeignKey fk = fkGlyph.getFk();
      cmds.add(DbwCommandFactory.getEditFkCmd(getDb(), fk.getParTbl(), fk));

      cmds.add(DbwCommandFactory.getRemoveFkCmd(fk.getChdTbl(), fk, true));
    }

    cmds.addAll(getColorCmds());

    return cmds;
  }

  /**
   * This is the default menu for a selected table glyph in a diagram. Included in the pop-up menu
   * are commands such as viewing the table data or changing the color of the glyph. Other commands
   * in the pop-up menu include: adding a new column, or linking a table as a child to another
   * table.
   *
   * @param clickedGlyph the table glyph that was clicked.
   * @param pntUnZoomed the location in diagram coordinates where the user clicked the mouse.
   * @return the list of command menu items for the context menu.
   */
  private List getDbTableGlyphCmds(final Glyph clickedGlyph, final Point pntUnZoomed) {
    List cmds = new ArrayList();

    Table table = getTableFromGlyph(clickedGlyph);

    cmds.add(getTableDetailsCmd(table));

    cmds.add(getTableDataCmd(table));
    // These builders take the db field, so getCommands must have set it before this menu is built.
    cmds.add(getColumnSortCmd(db, clickedGlyph));

    cmds.add(getQuickFkCmd(db, clickedGlyph));

    cmds.add(getCloneTableCmd(clickedGlyph));

    cmds.add(getRemoveCmd());
    cmds.add(new JSeparator());
    cmds.add(getAddColumnCmd(db, clickedGlyph, cmdChain_));
    cmds.add(getAddFkCmd(clickedGlyph));

    List colorCmds = getColorCmds();
    cmds.addAll(colorCmds);

    cmds.add(new JSeparator());
    cmds.addAll(getSQLCmds(table));
    cmds.add(new JSeparator());
    cmds.addAll(getCutCopyPasteItems(pntUnZoomed));
    return cmds;
  }


  /**
   * This is the default right-click menu for a diagram. Included in the pop-up menu are commands
   * such as adding new tables, notes and zones. Finally commands to cut, copy and paste glyphs and
   * to specify the diagram settings are included.
   *
   * @param pt         the location where the user clicked the mouse, used to place a new table.
   * @param pntUnZoomed the location in diagram coordinates where the user clicked the mouse.
   * @return the list of command menu items for the context menu.
   */
  private List getDiagramSpecificCmds(final Point pt, final Point pntUnZoomed) {
    List cmds = new ArrayList();
    cmds.add(getAddTableGlyphCmd(db, pt));

    cmds.add(getAddDiagramIdfCmd(pntUnZoomed, Note.getClassName(),
            KeyEvent.VK_N, getAltMask()));
    cmds.add(getAddDiagramIdfCmd(pntUnZoomed, Zone.getClassName(),
            KeyEvent.VK_Z, getAltMask()));
    cmds.add(new JSeparator());
    cmds.addAll(getCutCopyPasteItems(pntUnZoomed));
    cmds.add(new JSeparator());

    UpdateDiagramSettings diaCmd = new UpdateDiagramSettings(diagram_);
    cmds.add(diaCmd);

    return cmds;
  }

  private Database getDb() {
    return LookupUtil.findDb();
  }

  private Table getTableFromGlyph(final Glyph clickedGlyph) {
    // Precondition: the glyph must be a DbTableGlyph, or the cast throws ClassCastException;
    // callers check isClickedGlyphDbTableGlyph first, except getDbTableGlyphCmds, which is reached
    // only after that check.
    DbTableGlyph childTableGlyph = (DbTableGlyph) clickedGlyph;
    return childTableGlyph.getTable();
  }

  private boolean isClickedGlyphDbTableGlyph(Glyph glyph) {
    return (glyph != null && glyph instanceof DbTableGlyph);
  }

  private boolean isClickedGlyphFkGlyph(Glyph glyph) {
    return (glyph != null && glyph instanceof ForeignKeyGlyph);
  }

  private void logElapse(final String msg) {
    long current = System.currentTimeMillis();
    // The elapsed time is computed and the baseline advanced, but the message and elapsed value
    // are not used.
    long elapsed = current - previousTime_;
    previousTime_ = current;
  }

  @Override
  public List getCommands(final Point pt) {
    // Resets the timing baseline that logElapse measures against, so elapsed times are relative to
    // the start of this menu build.
    previousTime_ = System.currentTimeMillis();

    List cmds = new ArrayList();

    Glyph clickedGlyph = diagram_.getGlyphContainingPoint(pt);
    boolean isClickedGlyphDbTableGlyph = isClickedGlyphDbTableGlyph(clickedGlyph);
    boolean isFkGlyph = isClickedGlyphFkGlyph(clickedGlyph);
    boolean isOtherGlyph = (clickedGlyph != null);

    double level = diagram_.getRenderConfig().getZoomLevel();
    // Click points arrive in zoomed screen space; dividing by the zoom level maps them back to
    // diagram coordinates. At zoom 2.0 a click at (300, 200) becomes (150, 100). A zero zoom level
    // would give an infinite scale factor.
    Point pntUnZoomed = Zoomer.zoom(pt, 1.0 / level);

    // The database is looked up again on every menu build and stored in the field, because several
    // builders below read the field rather than calling getDb() themselves.
    db = getDb();

    // The order of these checks matters: table and foreign key glyphs are tested before the
    // generic null check, since any non-null glyph would otherwise fall into the basic glyph menu.
    if (isClickedGlyphDbTableGlyph) {
      cmds = getDbTableGlyphCmds(clickedGlyph, pntUnZoomed);
    } else if (isFkGlyph) {
      cmds = getFkCmds(pntUnZoomed);
    } else if (isOtherGlyph) {
      // it is not a table glyph nor an fk glyph.
      cmds = getBasicGlyphCmds(pntUnZoomed);
    } else {
      // With nothing under the click, the raw point is passed for placing a new table, while
      // notes, zones and paste use the unzoomed point.
      cmds = getDiagramSpecificCmds(pt, pntUnZoomed);
    }

    return cmds;
  }

  /**
   * Determines all of the colors used by the glyphs of the database's diagrams and builds a menu of
   * the colors so that the user can copy a color from a glyph to apply to the selected glyphs.
   *
   * @return the color menu for the context menu.
   */
  public List getColorCmds() {
    // The selection is captured now, when the menu is built, so the color command applies to the
    // glyphs selected at that moment.
    List colorables = diagram_.getSelectedGlyphs(true);

    List cmds = new ArrayList();

    // this code builds the data for the cmd
    List currentColors = getColorGroupings(getDb());

    CommandChain cmdChain = App.getCommandChain();
    // this creates the cmd but does not execute it until the menu item is selected
    PromptSetColor cmd
            = new PromptSetColor(colorables, "MainBox", currentColors, cmdChain);

    cmd.putValue(Action.MNEMONIC_KEY, new Integer('B'));
    // The diagram observes the command, presumably so it can repaint after a color change.
    cmd.setObserver(diagram_);
    JMenuItem mni = GuiHelper.getMenuItemFromCmd(cmd);
    cmds.add(mni);
    return cmds;
  }

  /**
   * Creates a menu for adding a table to the current diagram.
   *
   * @param db this database for the current database for the table glyph to represent.
   * @param pt the position to place the new table glyph.
   * @return the menu to add a new table to the current diagram.
   */
  private JMenuItem getAddTableGlyphCmd(Database db, Point pt) {

    Command cmd = new AddNewTableGlyph(db, null, user_, diagram_, pt);
    cmd.putValue(Action.SMALL_ICON, Icons.TABLE_ADD);
    JMenuItem mni = GuiHelper.getMenuItemFromCmd(cmd);

    // Alt-modified shortcuts come from OsUtil so the modifier can differ by platform.
    mni.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, getAltMask()));
    return mni;
  }

  public static int getAltMask() {
    return OsUtil.getAltMask();
  }

  /**
   * Adds a new diagram identifier (note/zone).
   *
   * @param pt        the location of the pop-up menu click.
   * @param mapNm     the class name of the glyph to add.
   * @param vk        the key shortcut for the command.
   * @param modifiers the modifiers of the key shortcut.
   * @return the menu item for adding a new identifier to the diagram.
   */
  private JMenuItem getAddDiagramIdfCmd(Point pt, String mapNm, int vk, int modifiers) {
    AddDiagramIdfCmd cmd = new AddDiagramIdfCmd(diagram_, mapNm);
    // The origin is the unzoomed click point, so the new note or zone lands where the user clicked
    // regardless of zoom.
    cmd.setOrigin(pt);
    JMenuItem mni = GuiHelper.getMenuItemFromCmd(cmd);

    mni.setAccelerator(KeyStroke.getKeyStroke(vk, modifiers));
    return mni;
  }

  /**
   * Menu item for adding a new column to a table. If the selected glyph is not a table glyph the
   * menu item will be disabled. Otherwise, to execute this command, the user will be prompted for
   * the column details such as name, data type and other properties.
   *
   * @param db           the database that this table glyph is for.
   * @param clickedGlyph the table glyph that belongs to the table that will have the new column.
   * @param cmdChain     the command chain for the command.
   * @return the menu item for adding a new column to a table.
   */
  public JMenuItem getAddColumnCmd(Database db, Glyph clickedGlyph, CommandChain cmdChain) {
    // The item starts disabled with an explanatory tooltip. It is replaced by an enabled command
    // item only when a table glyph was clicked, and the accelerator is applied afterwards so both
    // cases get it.
    JMenuItem mni = new JMenuItem(ResMgr.getRes("add.label") + " " + App.getRes("column.label"));
    mni.setToolTipText(App.getRes("enabled.if.table.selected.msg"));
    mni.setEnabled(false);

    if (isClickedGlyphDbTableGlyph(clickedGlyph)) {
      Table table = ((DbTableGlyph) clickedGlyph).getTable();

      DataEditor colPanel_ = new ColumnEditPanel(null, table);

      Command cmd = new PromptCollectionAdd(table, Column.getClassName(), colPanel_);
      cmd.putValue(Action.SMALL_ICON, Icons.COLUMN_ADD);
      cmd.putValue(Action.MNEMONIC_KEY, new Integer('C'));
      mni = GuiHelper.getMenuItemFromCmd(cmd);
    }

    mni.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, getAltMask()));
    return mni;
  }

  /**
   * Menu item for adding a foreign key to a table. If the selected glyph is not a table glyph the
   * menu item will be disabled. Otherwise, to execute this command, the user will be prompted for
   * the foreign key details such as the parent table and child respective column names.
   *
   * @param clickedGlyph the table glyph that belongs to the table that will have the new foreign
   *                     key.
   * @return the menu item for adding a foreign key to a table.
   */
  public JMenuItem getAddFkCmd(final Glyph clickedGlyph) {
    JMenuItem mni = new JMenuItem("Add Foreign Key");
    mni.setMnemonic(KeyEvent.VK_F);
    mni.setEnabled(false);

    if (isClickedGlyphDbTableGlyph(clickedGlyph)) {
      Table table = getTableFromGlyph(clickedGlyph);
      // The foreign key panel is created once and reused across menus. On reuse it is pointed at
      // the current database and refreshed, so it does not keep state from an earlier table or
      // database.
      if (fkPanel_ == null) {
        fkPanel_ = new ForeignKeyPanel(null, getDb());
      } else {
        fkPanel_.setDatabase(getDb());
        fkPanel_.setForeground(null);
        fkPanel_.refresh();
      }
      // The child table is set on every call, after the panel is created or refreshed, so the
      // prompt always targets the table that was clicked.
      fkPanel_.setChildTable(table);

      // Unlike the column command, the new foreign key is added to the database collection rather
      // than to the table.
      Command cmd = new PromptCollectionAdd(getDb(), ForeignKey.getClassName(), fkPanel_);
      cmd.setCommandChain(cmdChain_);
      cmd.putValue(Action.SMALL_ICON, Icons.FK_ADD);
      mni = GuiHelper.getMenuItemFromCmd(cmd);
      mni.setMnemonic(KeyEvent.VK_F);
    } else {
      mni.setToolTipText(App.getRes("enabled.if.table.selected.msg"));
    }

    mni.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, getAltMask()));
    return mni;
  }

  private JMenuItem getQuickFkCmd(final Database db, final Glyph clickedGlyph) {
    JMenuItem mni = new JMenuItem("Add Quick Foreign Key");

    mni.setEnabled(false);
    if (isClickedGlyphDbTableGlyph(clickedGlyph)) {
      Table chdTbl = getTableFromGlyph(clickedGlyph);
      PromptQuickFk cmd = new PromptQuickFk(user_, db, diagram_, chdTbl);
      mni = GuiHelper.getMenuItemFromCmd(cmd);
    }

    // The mnemonic and accelerator are applied after the item may be replaced, so the enabled
    // command item keeps them.
    mni.setMnemonic(KeyEvent.VK_Q);
    mni.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, getAltMask()));
    return mni;
  }

  private JMenuItem getCloneTableCmd(final Glyph clickedGlyph) {
    JMenuItem mni = new JMenuItem("Clone Table");
    mni.setEnabled(false);

    if (isClickedGlyphDbTableGlyph(clickedGlyph)) {
      Table table = getTableFromGlyph(clickedGlyph);
      PromptCloneTable cmd = new PromptCloneTable(table, diagram_);
      mni = GuiHelper.getMenuItemFromCmd(cmd);
    }

    // Only a mnemonic is set; this item has no accelerator.
    mni.setMnemonic(KeyEvent.VK_L);
    return mni;
  }

  /**
   * Command for removing one or more glyphs (table, text, zones, etc.) from the diagram.
   *
   * @return the menu item for removing glyphs from the diagram.
   */
  public JMenuItem getRemoveCmd() {
    // Passing false, unlike the color menu's true, selects a different glyph list; the remove
    // command acts on whatever that call returns at menu-build time.
    List selectedGlyphs = diagram_.getSelectedGlyphs(false);

    JMenuItem mni = new JMenuItem("Remove Glyph");
    mni.setMnemonic(KeyEvent.VK_R);
    mni.setEnabled(false);
    mni.setToolTipText("No Glyphs Selected");

    Command cmd = null;
    final int selectedSize = selectedGlyphs.size();

    // One selected glyph uses the single-glyph remove command and several use the batch command.
    // With none selected, the disabled placeholder item is kept.
    if (selectedSize == 1) {
      Glyph glyph = (Glyph) selectedGlyphs.get(0);
      cmd = new RemoveGlyphFromDiagram(diagram_, glyph, Command.getStateDo());
      mni = GuiHelper.getMenuItemFromCmd(cmd);

    } else if (selectedSize > 1) {
      cmd = new RemoveGlyphs(diagram_, selectedGlyphs, Command.getStateDo());
      mni = GuiHelper.getMenuItemFromCmd(cmd);
    }

    // The command chain and icon are set after the menu item is built from the command; since the
    // command is the item's action, these later settings still apply to the item.
    if (cmd != null) {
      cmd.setCommandChain(App.getCommandChain());
      cmd.putValue(Action.SMALL_ICON, Icons.REMOVE_GLYPH);
    }
    // The Ctrl+Delete accelerator is set in every case, including on the disabled placeholder.
    mni.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
    return mni;
  }

  public List<JMenuItem> getCutCopyPasteItems(final Point pt) {
    List<JMenuItem> cmds = new ArrayList<JMenuItem>();
    cmds.add(GuiHelper.getMenuItemFromCmd(new CutGlyphs()));
    cmds.add(GuiHelper.getMenuItemFromCmd(new CopyGlyphs()));
    // Paste takes the click point so pasted glyphs are placed relative to where the menu was
    // opened.
    cmds.add(GuiHelper.getMenuItemFromCmd(new PasteGlyphs(pt)));

    return cmds;
  }

  // +++ not used
  public JMenuItem getViewDataCmd(final Glyph clickedGlyph) {
    String text = ResMgr.getRes("table.data.view");
    JMenuItem mni = new JMenuItem(text);
    mni.setMnemonic(KeyEvent.VK_V);
    mni.setEnabled(false);

    if (isClickedGlyphDbTableGlyph(clickedGlyph)) {
      Table table = getTableFromGlyph(clickedGlyph);

      // this creates the cmd but does not execute it until the menu item is selected
      Command cmd = new ViewTableDataCmd(table);
      cmd.putValue(Action.SMALL_ICON, Icons.TABLE_DATA_VIEWER);
      mni = GuiHelper.getMenuItemFromCmd(cmd);
    } else {
      mni.setToolTipText(App.getRes("enabled.if.table.selected.msg"));
    }

    mni.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_DOWN_MASK
            | InputEvent.SHIFT_DOWN_MASK));
    return mni;
  }

  public JMenuItem getColumnSortCmd(Database db, final Glyph clickedGlyph) {
    String text = App.getRes("sort.columns");
    JMenuItem mni = new JMenuItem(text);
    mni.setMnemonic(KeyEvent.VK_S);
    mni.setEnabled(false);

    if (isClickedGlyphDbTableGlyph(clickedGlyph)) {
      Table table = getTableFromGlyph(clickedGlyph);

      // this creates the controller for the cmd
      ColumnSortPanelCtrl ctrl = new ColumnSortPanelCtrl(db, table);
      // this creates the panel for the cmd
      ColumnSortPanel panel = new ColumnSortPanel(ctrl);

      // this creates the cmd but does not execute it until the menu item is selected
      Command cmd = new PromptDataEditDlg(panel);
      mni = GuiHelper.getMenuItemFromCmd(cmd);
      // The mnemonic and text are set again because the item built from the command replaces the
      // original one.
      mni.setMnemonic(KeyEvent.VK_S);
      mni.setText(text);
    } else {
      mni.setToolTipText(App.getRes("enabled.if.table.selected.msg"));
    }

    return mni;
  }

  private List getColorGroupings(Database db) {
    Set linkColors = new HashSet();
    Set tableColors = new HashSet();
    Set noteColors = new HashSet();
    Set zoneColors = new HashSet();

    // Sets drop duplicate colors, so each color is offered once per group. Iteration order of a
    // HashSet is unspecified, so swatch order can vary between menu builds.
    for (Iterator itDia = db.values(Diagram.getClassName()).iterator(); itDia.hasNext(); ) {
      Diagram diagram = (Diagram) itDia.next();
      for (Iterator itGlyphs = diagram.getAllGlyphs().iterator(); itGlyphs.hasNext(); ) {
        Object obj = itGlyphs.next();
        // The checks are independent ifs rather than else-ifs, so a glyph of more than one
        // matching type would add its color to each group.
        if (obj instanceof DbTableGlyph) {
          DbTableGlyph tableGlyph = (DbTableGlyph) obj;
          Color color = tableGlyph.getColor("MainBox");
          tableColors.add(color);
        }

        if (obj instanceof ForeignKeyGlyph) {
          ForeignKeyGlyph fkGlyph = (ForeignKeyGlyph) obj;
          Color color = fkGlyph.getColor("MainBox");
          linkColors.add(color);
        }

        if (obj instanceof NoteGlyph) {
          // Notes and zones are read through IColorable; a glyph that passes the instanceof test
          // but does not implement it would throw ClassCastException here.
          addColorUsed(noteColors, obj);
        }
        if (obj instanceof ZoneGlyph) {
          addColorUsed(zoneColors, obj);
        }

      }
    }

    // Groups are added in a fixed order (tables, relations, notes, zones), which sets their order
    // in the color prompt. Empty groups are still added.
    List groupings = new ArrayList();
    groupings.add(new ColorGrouping(new ArrayList(tableColors), "Table Colors",
            "The following colors have been used for table glyph colors: "));
    groupings.add(new ColorGrouping(new ArrayList(linkColors), "Relation Colors",
            "The following colors have been used for relation colors: "));

    groupings.add(getColorGrouping(noteColors, "Note", "note"));
    groupings.add(getColorGrouping(zoneColors, "Zone", "zone"));

    return groupings;
  }

  private void addColorUsed(Set colorSet, Object colorableObj) {
    IColorable colorable = (IColorable) colorableObj;
    Color color = colorable.getColor("MainBox");
    colorSet.add(color);
  }

  private ColorGrouping getColorGrouping(Set colors, String titlePart, String descPart) {
    String title = titlePart + " Colors";
    String desc = "The following colors have been used for " + descPart + " glyphs.";
    return new ColorGrouping(new ArrayList(colors), title, desc);
  }

  private JMenuItem getCreateQueryCmd() {
    return new CreateQueryMniBldr().getCreateQueryMni(diagram_, db);
  }

  private Action getTableDetailsCmd(Table table) {
    return new PromptTableDetails(table);
  }

  public Action getTableDataCmd(Table table) {
    return new ShowTableDataTC(table);
  }


  private List<JMenuItem> getSQLCmds(Table table) {
    List<JMenuItem> menuItems = new ArrayList<>();

    menuItems.add(getShowSqlMenuItem(table, EShowSqlType.CREATE));
    menuItems.add(getShowSqlMenuItem(table, EShowSqlType.INSERT));
    menuItems.add(getShowSqlMenuItem(table, EShowSqlType.UPDATE));
    menuItems.add(getShowSqlMenuItem(table, EShowSqlType.DELETE));

    return menuItems;
  }

  private JMenuItem getShowSqlMenuItem(Table table, EShowSqlType showSqlType) {
    // A builder is fetched from the provider for every SQL item; each of the four statement kinds
    // gets its own action.
    IShowTableSqlActionBuilder actionBuilder = Nb8ActionBuilderProvider.getInstance().getBuilder();
    return new JMenuItem(actionBuilder.buildAction(table, showSqlType));
  }


}
