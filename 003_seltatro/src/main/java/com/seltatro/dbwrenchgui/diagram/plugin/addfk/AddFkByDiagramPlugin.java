/*
 * Diagram plugin that lets the user pick a parent table for a new foreign key from a fixed child
 * table glyph. Hovering over another table glyph shows a PotentialFkGlyph preview through
 * getDrawables. A mouse press while a preview exists runs AddFkFromPk on the shared command chain.
 * Escape, or that press, ends the plugin by clearing the preview and detaching it from the panel.
 */
package com.seltatro.dbwrenchgui.diagram.plugin.addfk;

import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.AddFkFromPk;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.interfaces.IDiagramPlugin;
import com.seltatro.sketch.j2d.DiagramPanel;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AddFkByDiagramPlugin implements IDiagramPlugin {

    private final DbTableGlyph childGlyph;
    private final DiagramPanel diagramPanel;
    /**
     * Null whenever no candidate parent is under the pointer; getDrawables and processMouseDown
     * both depend on this.
     */
    private PotentialFkGlyph potentialFkGlyph;


    public AddFkByDiagramPlugin(DiagramPanel diagramPanel, DbTableGlyph childGlyph) {

        this.childGlyph = childGlyph;
        this.diagramPanel = diagramPanel;
    }

    @Override
    public Collection<IDrawable> getDrawables() {
        List<IDrawable> drawables = new ArrayList<>();

        if (isPotentialFkGlyphSet()) {
            drawables.add(potentialFkGlyph);
        }

        return drawables;
    }

    @Override
    public void processOverGlyph(Glyph overGlyph) {

        // Hovering over the child itself keeps any current preview. Anything that is not a
        // DbTableGlyph, null included, clears it.
        if (overGlyph instanceof DbTableGlyph) {
            DbTableGlyph parentGlyph = (DbTableGlyph) overGlyph;

            if (!parentGlyph.equals(childGlyph)) {
                updatePotentialFkGlyph(parentGlyph);
            }
        } else {
            clear();
        }
    }

    /**
     * Lets the preview restore the parent glyph's selection and highlight before the preview is
     * dropped.
     */
    private void clear() {

        if (isPotentialFkGlyphSet()) {

            potentialFkGlyph.clear();
        }

        potentialFkGlyph = null;
    }

    private boolean isPotentialFkGlyphSet() {

        return potentialFkGlyph != null;
    }

    private void updatePotentialFkGlyph(DbTableGlyph parentGlyph) {

        // An existing preview is re-targeted in place; only a newly built preview marks its parent
        // as selected in the green scheme.
        if (isPotentialFkGlyphSet()) {

            potentialFkGlyph.setParentTableGlyph(parentGlyph);

        } else {
            potentialFkGlyph = new PotentialFkGlyph(parentGlyph, childGlyph);
        }
    }

    @Override
    public void processKeyPressed(KeyEvent keyEvent) {

        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {

            exitPlugin();
        }
    }


    @Override
    public void processMouseDown() {

        // A press with no candidate under the pointer is ignored, and the plugin stays active.
        if (isPotentialFkGlyphSet()) {

            Table childTable = childGlyph.getTable();
            Table parentTable = potentialFkGlyph.getParentTableGlyph().getTable();

            AddFkFromPk cmd = new AddFkFromPk(childTable.getSchema().getDb(),
                                              childTable,
                                              parentTable,
                                              CommandChainMgr.getCmdChain());
            cmd.actionPerformed(null);

            exitPlugin();           //exit the plugin after
            // either success or abort
        }
    }

    private void exitPlugin() {
        clear();

        diagramPanel.setPlugin(null);
    }


}
