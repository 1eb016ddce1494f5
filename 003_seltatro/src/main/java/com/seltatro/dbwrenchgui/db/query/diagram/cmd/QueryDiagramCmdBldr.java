/*
 * Builds the right-click menu items for a query diagram. getCommands finds the glyph under the
 * point and returns items only when that glyph is a QueryTableGlyph. The items are SELECT All and
 * Remove, both built from the diagram's current selection rather than from the clicked glyph
 * alone. GuiHelper turns each command into a menu item, and the command is attached to the
 * application command chain. The diagram is set at construction and can be replaced through
 * setDiagram.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.cmd;

import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.db.query.command.direct.Column.SelectAllQueryColumnsCmd;
import com.seltatro.dbwrenchgui.db.query.command.direct.table.RemoveQueryTableCmd;
import com.seltatro.dbwrenchgui.db.query.command.direct.table.RemoveQueryTablesCmd;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.dbwrenchgui.db.query.objects.table.QueryTableFromGlyphExtractor;
import com.seltatro.sketch.command.IDiagramCmdBldr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

public final class QueryDiagramCmdBldr implements IDiagramCmdBldr {

    private Diagram diagram;
    private final DbQuery query;

    public QueryDiagramCmdBldr(final DbQuery query, final Diagram diagram) {
        setDiagram(diagram); // Always set at constructor. Two ways to add.
        this.query = query;
    }

    @Override
    public List<JMenuItem> getCommands(final Point pt) {
        List<JMenuItem> cmds = new ArrayList<JMenuItem>();

        // A click on empty space returns an empty list, so no menu items are offered.
        Glyph clickedGlyph = diagram.getGlyphContainingPoint(pt);

        if (clickedGlyph == null) {
            return cmds;
        }

        double level = diagram.getRenderConfig().getZoomLevel();
        // Zooms the point by the reciprocal of the zoom level, so at level 2.0 the factor passed
        // is 0.5.
        Point pntUnZoomed = Zoomer.zoom(pt, 1.0 / level);

        boolean isClickedGlyphQueryGlyph = isClickedGlyphQueryGlyph(clickedGlyph);

        if (isClickedGlyphQueryGlyph) {
            cmds = getTableGlyphCmds(clickedGlyph, pntUnZoomed);
        }
        return cmds;
    }

    //converts selected glyphs to query-tables
    private List<QueryTable> extractQueryTablesFromGlyphs(final List selectedGlyphs) {
        QueryTableFromGlyphExtractor extractor = new QueryTableFromGlyphExtractor();
        return extractor.getQueryTables(selectedGlyphs);
    }

    private boolean isClickedGlyphQueryGlyph(final Glyph glyph) {
        boolean isClickedGlyphQueryGlyph = glyph instanceof QueryTableGlyph;

        return isClickedGlyphQueryGlyph;
    }

    private List<JMenuItem> getTableGlyphCmds(final Glyph clickedGlyph, final Point pntUnZoomed) {
        List<JMenuItem> cmds = new ArrayList<JMenuItem>();
        //if one or multiple glyphs
        cmds.add(getSelectAllCmd());
        cmds.add(getRemoveCmd());
        return cmds;

    }

    public JMenuItem getRemoveCmd() {
        // Uses the current selection, which can differ from the glyph that was clicked.
        List selectedGlyphs = diagram.getSelectedGlyphs(false);
        JMenuItem mni = new JMenuItem("Remove");
        mni.setMnemonic(KeyEvent.VK_R);
        // This disabled placeholder is what gets returned when nothing is selected or when a
        // single selected glyph is not a table glyph.
        mni.setEnabled(false);

        Command cmd = null;

        int selectedSize = selectedGlyphs.size();

        if (selectedSize == 1 && selectedGlyphs.get(0) instanceof QueryTableGlyph) {
            // A single selected glyph is only removable when it is a QueryTableGlyph.
            QueryTableGlyph glyph = (QueryTableGlyph) selectedGlyphs.get(0);
            cmd = new RemoveQueryTableCmd(glyph.getQueryTable());

            mni = GuiHelper.getMenuItemFromCmd(cmd);

        } else if (selectedSize > 1) {
            // With several glyphs selected, the extractor converts them to query tables and a
            // single command removes them all.
            List<QueryTable> queryTables = extractQueryTablesFromGlyphs(selectedGlyphs);

            cmd = new RemoveQueryTablesCmd(queryTables);
            mni = GuiHelper.getMenuItemFromCmd(cmd);
        }

        if (cmd != null) {
            //note, you need to set the commandChain so the Listeners get the event
            cmd.setCommandChain(App.getCommandChain());
        }

        return mni;
    }

    @Override
    public void setDiagram(final Diagram diagram) {
        // Replacing the diagram changes which glyphs later menus inspect; the query stays fixed.
        this.diagram = diagram;
    }

    private JMenuItem getSelectAllCmd() {
        List selectedGlyphs = diagram.getSelectedGlyphs(false);
        JMenuItem mni = new JMenuItem("SELECT All");
        mni.setMnemonic(KeyEvent.VK_A);
        mni.setEnabled(false);

        Command cmd = null;

        int selectedSize = selectedGlyphs.size();

        // Built for any selection size, even an empty one; the extractor decides which selected
        // glyphs become query tables.
        List<QueryTable> queryTables = extractQueryTablesFromGlyphs(selectedGlyphs);
        cmd = new SelectAllQueryColumnsCmd(query, queryTables);
        mni = GuiHelper.getMenuItemFromCmd(cmd);

        if (cmd != null) {
            //note, you need to set the commandChain so the Listeners get the event
            cmd.setCommandChain(App.getCommandChain());
        }

        return mni;
    }
}
