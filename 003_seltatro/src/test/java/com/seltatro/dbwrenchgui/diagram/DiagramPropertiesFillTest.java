/*
 * Drives the Diagram Properties dialog as a user would, through UserAction helpers on the event
 * thread. It checks the table fill chosen there by painting the diagram to an image and reading
 * one pixel inside the Engine box. It also saves and reopens the model to see that the fill is
 * kept, checks that two diagrams edited through the dialog keep their own settings, that each
 * diagram node of the explorer tree edits its own diagram, and that the link strategy panel offers
 * the stored default. The saved model goes to the tmp folder inherited from StartedApp.
 */
package com.seltatro.dbwrenchgui.diagram;

import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.diagram.DbDrawableOrderer;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.diagram.props.LinkStrategyPanel;
import com.seltatro.dbwrenchgui.treeNode.DatabaseNode;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.glyph.rect.fill.BasicRectangleFill;
import com.seltatro.sketch.glyph.rect.fill.IRectangleFill;
import com.seltatro.sketch.j2d.DiagramPanel;
import com.seltatro.sketch.linkStrategies.OffsetDirect;
import com.seltatro.sketch.treeNode.DiagramNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import org.junit.Test;

/**
 * Diagram Properties, from the diagram background's popup menu: the table fill chosen there
 * redraws the table boxes and is saved with the model.
 */
public class DiagramPropertiesFillTest extends StartedApp {

    /** The colour halfway down the Engine table's box, between its column rows and its border. */
    private static int engineBodyColour(Diagram diagram) {
        // A fresh panel sized to its preferred size, so the whole diagram fits the image.
        DiagramPanel panel = new DiagramPanel(diagram, new DbDrawableOrderer());
        Dimension size = panel.getPreferredSize();
        panel.setSize(size);
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = img.createGraphics();
        // Painted straight onto the image's graphics, so no window is shown.
        panel.paintComponent(g2);
        g2.dispose();
        Rectangle2D engine = diagram.getGlyph(DataGenSketch.SCH_NM + "." + DataGenSketch.ENGINE_NM).getBounds2D();
        // x is 5 pixels left of the box's right edge and y is its centre, both truncated to whole
        // pixels.
        return img.getRGB((int) engine.getMaxX() - 5, (int) engine.getCenterY());
    }

    /** Diagram Properties from the popup of the diagram's background: picks the fill, may rename, OK. */
    private static void editProperties(Diagram diagram, final String fill, final String newName) throws Exception {
        Rectangle2D all = diagram.getBounds2D();
        Action props = null;
        // The popup is asked for 20 pixels beyond the bottom-right corner of all glyphs, so the
        // point hits the background and the popup offers the diagram's own commands.
        for (Object cmd : new DiagramCmdBldr(diagram).getCommands(new Point((int) all.getMaxX() + 20, (int) all.getMaxY() + 20))) {
            if (cmd instanceof Action && "Diagram Properties".equals(((Action) cmd).getValue(Action.NAME))) {
                props = (Action) cmd;
            }
        }
        final Action propsCmd = props;
        final String oldName = diagram.getName();
        final JDialog dlg = (JDialog) UserAction.start(propsCmd).dialog();
        // The fill combo is told apart from other combos by its IRectangleFill items.
        final JComboBox fills = find(dlg, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof IRectangleFill);
        try {
            assertNotNull("Diagram Properties offers no table fill", fills);
            // The dialog is changed only on the event thread.
            onEdt(() -> {
                for (int i = 0; i < fills.getItemCount(); i++) {
                    // Fills are matched by their toString text, such as Basic.
                    if (fill.equals(fills.getItemAt(i).toString())) {
                        fills.setSelectedIndex(i);
                    }
                }
                if (newName != null) {
                    // The name field is found as the text field showing the diagram's current
                    // name.
                    find(dlg, JTextField.class, t -> oldName.equals(t.getText())).setText(newName);
                }
                // Clicking the default button acts as OK and applies the choices.
                dlg.getRootPane().getDefaultButton().doClick();
            });
        } finally {
            // Disposed in finally, so a failed assertion leaves no dialog open.
            onEdt(dlg::dispose);
        }
    }

    @Test
    public void chosenFillRedrawsTheTablesAndIsSavedWithTheModel() throws Exception {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        LookupUtil.postDb(db);
        Diagram diagram = db.getDiagram(DataGenSketch.DIAGRAM_A_NAME);
        // By default only the header and footer bands take the table's colour.
        assertEquals(Color.WHITE.getRGB(), engineBodyColour(diagram));

        // With the Basic fill the whole box takes the Engine table's colour, and keeps it when the
        // diagram is renamed later.
        editProperties(diagram, "Basic", null);
        // The sampled pixel now shows the Engine table's colour, green.
        assertEquals(Color.GREEN.getRGB(), engineBodyColour(diagram));
        // The second edit keeps Basic and also sets the name to overview.
        editProperties(diagram, "Basic", "overview");
        assertEquals("overview", diagram.getName());
        assertEquals(Color.GREEN.getRGB(), engineBodyColour(diagram));

        db.setFolder(tmp.getRoot().getPath());
        db.setFileName("filled");
        db.write();
        // Reopened by the new name, so the rename was saved as well.
        Diagram reopened = Database.fromFile(new File(db.getFilePath())).getDiagram("overview");
        assertEquals(BasicRectangleFill.NAME, reopened.getDiagramProps().getDbTableRectangleFill().getName());
        assertEquals(Color.GREEN.getRGB(), engineBodyColour(reopened));
    }

    @Test
    public void eachDiagramKeepsItsOwnPropertiesThroughTheSharedPanel() throws Exception {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        LookupUtil.postDb(db);
        Diagram a = db.getDiagram(DataGenSketch.DIAGRAM_A_NAME);
        Diagram b = db.getDiagram(DataGenSketch.DIAGRAM_B_NAME);
        // Opposite values, so a panel that carried one diagram's setting into the other would be
        // caught.
        a.getDiagramProps().setShowFkNames(true);
        b.getDiagramProps().setShowFkNames(false);

        // Diagram Properties of one diagram, then of the other, each left as shown and OK
        editProperties(a, a.getDiagramProps().getDbTableRectangleFill().toString(), null);
        editProperties(b, b.getDiagramProps().getDbTableRectangleFill().toString(), null);

        assertTrue(a.getDiagramProps().getShowFkNames());
        assertFalse(b.getDiagramProps().getShowFkNames());
    }

    @Test
    public void eachDiagramNodeOfTheTreeEditsItsOwnDiagram() throws Exception {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        LookupUtil.postDb(db);
        // the Diagrams folder of the explorer tree, after the Schemas folder
        TreeNode diagrams = onEdt(() -> new DatabaseNode(db, App.getUser()).getChildAt(1));
        // The sample data holds two diagrams.
        assertEquals(2, diagrams.getChildCount());
        for (int i = 0; i < diagrams.getChildCount(); i++) {
            DiagramNode node = (DiagramNode) diagrams.getChildAt(i);
            // onEdt returns the value computed on the event thread; each node's edit panel must
            // hold the very diagram object of that node.
            assertSame(node.getUserObject(), onEdt(() -> ((DiagramEditPanel) node.getEditPanel()).getDiagramAsIs()));
        }
    }

    @Test
    public void newDiagramOffersTheStoredDirectLines() {
        // 0 is the id of the centred single line, which the panel offers as Table Direct.
        App.getUser().getOptionMgr("diagram.option.mgr").setIntValue("diagram.default.strategy", 0);
        // The option is stored before the panel is built, so the panel must read it rather than
        // use a fixed default.
        assertTrue(new LinkStrategyPanel(DataGenSketch.getDatabaseAndDiagramData(), null).getStrategy() instanceof OffsetDirect);
    }
}
