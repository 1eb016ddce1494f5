package com.seltatro.dbwrenchgui.autoTest;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.bldr.DbTableLayoutDisp;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.diagram.TreeExplorerPanel;
import com.seltatro.dbwrenchgui.treeNode.TreePanel;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Fills the open database through the database explorer's model: adds diagrams, the sample
 * tables (placed on a diagram), keys, views, procedures and sequences, and opens the default
 * schema's node, pausing after each step so the explorer and diagram show it.
 */
public class DbExplorerDroid extends BasicDroid {
  private JDesktopPane desktopPane_;

  public DbExplorerDroid(JComponent mouseBaseComp) {
    setMouseBaseComp(mouseBaseComp);
  }

  public void setDesktopPane(JDesktopPane desktopPane) {
    desktopPane_ = desktopPane;
  }

  /** Adds a diagram of the sample diagram's name, as the new diagram prompt does. */
  public void addEmptyDiagram(Diagram diagram) {
    // Only the name is taken from the sample; the added diagram starts with no glyphs.
    getDb().add(new Diagram(diagram.getName(), new RenderConfig(1.0), new ArrayList()));
    delayFoxTrot(AutoTestPanel.RENDER_DELAY_SHORT);
  }

  /** Adds the table to the default schema and lays its glyph out at the point of the diagram. */
  public void addTableUseDiagram(Diagram diagram, Table table, Point p) {
    getDefaultSchema().add(table);
    // The sample diagram stands only for a name: the diagram laid out is the open database's
    // diagram of that name, so addEmptyDiagram must have added it first.
    new DbTableLayoutDisp().layoutTables(getDiagram(diagram), Collections.singletonList(table), p);
    delayFoxTrot(AutoTestPanel.RENDER_DELAY_SHORT);
  }

  /** Adds the key to its child table; the diagram then draws the link. */
  public void addFkUseDiagram(Diagram diagram, ForeignKey fk) {
    fk.getChdTbl().add(fk);
    getDiagram(diagram).refresh();
    delayFoxTrot(AutoTestPanel.RENDER_DELAY_SHORT);
  }

  /** Opens the schemas folder (row 1) and the default schema below it (row 2). */
  public void expandDefaultSchemaNode() {
    JInternalFrame frame = GuiHelper.getFrame(desktopPane_, TreeExplorerPanel.TITLE);
    TreePanel treePanel = (TreePanel) findComponent(frame, "TreePanel");
    // Row 1 goes first, because row 2 exists only once the schemas folder is open.
    treePanel.expandRow(1);
    treePanel.expandRow(2);
    delayFoxTrot(AutoTestPanel.RENDER_DELAY_SHORT);
  }

  public void addViews(Schema schema) {
    addAll(schema, View.getClassName());
  }

  public void addProcs(Schema schema) {
    addAll(schema, Proc.getClassName());
  }

  public void addSequences(Schema schema) {
    addAll(schema, Sequence.getClassName());
  }

  private void addAll(Schema source, String mapName) {
    Schema target = getDefaultSchema();
    // Iterates a copy of the source's objects, so the loop does not run over the live collection
    // while the target grows, even when source and target are one schema.
    for (Iterator it = new ArrayList(source.values(mapName)).iterator(); it.hasNext(); ) {
      target.add((com.seltatro.coreclasses.interfaces.Identifiable) it.next());
      // The short pause after each object lets the explorer show it appear.
      delayFoxTrot(AutoTestPanel.KEY_STROKE_DELAY);
    }
    delayFoxTrot(AutoTestPanel.RENDER_DELAY_SHORT);
  }

  private Database getDb() {
    return App.getDb();
  }

  private Schema getDefaultSchema() {
    // The default schema is the database's first schema.
    return getDb().getFirstSchema();
  }

  /** The open database's diagram of the sample diagram's name. */
  private Diagram getDiagram(Diagram diagram) {
    return getDb().getDiagram(diagram.getName());
  }
}
