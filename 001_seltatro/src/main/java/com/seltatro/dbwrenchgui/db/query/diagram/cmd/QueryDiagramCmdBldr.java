/*
 * Builds the context-menu items for a query diagram. getCommands returns nothing unless the click
 * lands on a query table glyph. In that case it offers "SELECT All" and "Remove" items. Both items
 * are built from the diagram's current selection, not from the clicked glyph alone. Each item
 * wraps a Command that is attached to the application's command chain.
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

    /**
     * Not final, because setDiagram can swap the diagram these menus read from.
     */
    private Diagram diagram;
    private final DbQuery query;

    public QueryDiagramCmdBldr(DbQuery query, Diagram diagram) {
        setDiagram(diagram);
        this.query = query;
    }

    @Override
    public List<JMenuItem> getCommands(Point pt) {
        List<JMenuItem> cmds = new ArrayList<>();
        Glyph clickedGlyph = diagram.getGlyphContainingPoint(pt);
        // A click on empty space yields an empty menu.
        if (clickedGlyph == null) {
            return cmds;
        }

        double level = diagram.getRenderConfig().getZoomLevel();
        // Scales the click point by the reciprocal of the zoom level; at level 2.0 the factor is
        // 0.5.
        Point pntUnZoomed = Zoomer.zoom(pt, 1 / level);

        boolean isClickedGlyphQueryGlyph = isClickedGlyphQueryGlyph(clickedGlyph);
        // Glyphs of any other type, such as link glyphs, also yield an empty menu.
        if (isClickedGlyphQueryGlyph) {
            cmds = getTableGlyphCmds(clickedGlyph, pntUnZoomed);
        }
        return cmds;
    }

    private List<QueryTable> extractQueryTablesFromGlyphs(List selectedGlyphs) {
        QueryTableFromGlyphExtractor extractor = new QueryTableFromGlyphExtractor();
        return extractor.getQueryTables(selectedGlyphs);
    }

    private boolean isClickedGlyphQueryGlyph(Glyph glyph) {
        return glyph instanceof QueryTableGlyph;
    }

    private List<JMenuItem> getTableGlyphCmds(Glyph clickedGlyph, Point pntUnZoomed) {
        List<JMenuItem> cmds = new ArrayList<>();
        JMenuItem mni = getSelectAllCmd();
        cmds.add(mni);
        mni = getRemoveCmd();
        cmds.add(mni);
        return cmds;
    }

    public JMenuItem getRemoveCmd() {
        // Works from the whole current selection, not from the point that was clicked.
        List selectedGlyphs = diagram.getSelectedGlyphs(false);
        JMenuItem mni = new JMenuItem("Remove");
        mni.setMnemonic(KeyEvent.VK_R);
        // This disabled placeholder is what gets returned when nothing is selected, or when the
        // single selected glyph is not a query table.
        mni.setEnabled(false);

        Command cmd = null;
        int selectedSize = selectedGlyphs.size();

        if (selectedSize == 1 && selectedGlyphs.get(0) instanceof QueryTableGlyph) {
            // A single selected glyph is only removable when it is a QueryTableGlyph.
            QueryTableGlyph glyph = (QueryTableGlyph)selectedGlyphs.get(0);
            cmd = new RemoveQueryTableCmd(glyph.getQueryTable());
            // Replaces the placeholder with an item built from the command.
            mni = GuiHelper.getMenuItemFromCmd(cmd);

        } else if (selectedSize > 1) {
            // With more than one glyph selected, the whole selection goes to the extractor, which
            // collects the query tables to remove.
            List<QueryTable> queryTables = extractQueryTablesFromGlyphs(selectedGlyphs);
            cmd = new RemoveQueryTablesCmd(queryTables);
            mni = GuiHelper.getMenuItemFromCmd(cmd);
        }

        if (cmd != null) {
            // Attaches the command to the application-wide command chain.
            cmd.setCommandChain(App.getCommandChain());
        }
        return mni;
    }

    /**
     * @param diagram the diagram to set
     */
    public void setDiagram(Diagram diagram) {
        this.diagram = diagram;
    }

    private JMenuItem getSelectAllCmd() {
        List selectedGlyphs = diagram.getSelectedGlyphs(false);
        JMenuItem mni = new JMenuItem("SELECT All");
        mni.setMnemonic(KeyEvent.VK_A);

        mni.setEnabled(false);
        Command cmd = null;
        int selectedSize = selectedGlyphs.size();
        // Built for any selection size, including an empty one; the query tables found are passed
        // on with the query.
        List<QueryTable> queryTables = extractQueryTablesFromGlyphs(selectedGlyphs);
        cmd = new SelectAllQueryColumnsCmd(query, queryTables);
        // The disabled item made above is replaced here by one built from the command.
        mni = GuiHelper.getMenuItemFromCmd(cmd);
        if (cmd != null) {
            cmd.setCommandChain(App.getCommandChain());
        }
        return mni;
    }

}
