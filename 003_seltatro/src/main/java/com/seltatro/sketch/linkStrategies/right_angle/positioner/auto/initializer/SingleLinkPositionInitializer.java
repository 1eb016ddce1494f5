/*
 * Re-runs automatic right-angle positioning for the one link between a parent and a child table,
 * in each diagram of the database that uses the right-angle link strategy. For each such diagram
 * it finds both table glyphs and skips the diagram if either table is not drawn there. It then
 * looks up the link for the child's foreign key to the parent and passes a one-element LinkBoxPair
 * list to a shared LinkAutoPositionInitializer.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.initializer;

import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoPositionInitializer;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;

import java.util.ArrayList;
import java.util.List;

public final class SingleLinkPositionInitializer {

    public void initializeLinkPosition(Database db, Table parentTable, Table childTable) {
        // Created once and reused for every matching diagram.
        LinkAutoPositionInitializer linkAutoPositionInitializer = new LinkAutoPositionInitializer();
        for (Diagram diagram : db.getDiagramsGen()) {
            if (diagram.getRenderConfig().isRightAngleLinkStrategy()) {
                DbTableGlyph parentGlyph = (DbTableGlyph) diagram.getGlyph(parentTable.getDotNote());
                DbTableGlyph childGlyph = (DbTableGlyph) diagram.getGlyph(childTable.getDotNote());
                if (parentGlyph == null || childGlyph == null) {
                    continue;
                }
                // The child table must hold a foreign key to the parent; a null result fails at
                // fk.getDotNote().
                ForeignKey fk = childTable.getForeignKeyByParentTable(parentTable.getDotNote());
                Link link = diagram.getLink(fk.getDotNote());
                LinkBoxPair linkBoxPair = new LinkBoxPair(link);
                linkBoxPair.setChildBox(childGlyph.getDiagramBox());
                linkBoxPair.setParentBox(parentGlyph.getDiagramBox());
                // Only this pair is passed, so the batch initializer works on this one link for
                // the diagram.
                List<LinkBoxPair> linkBoxPairs = new ArrayList<>();
                linkBoxPairs.add(linkBoxPair);
                linkAutoPositionInitializer.initializeLinkPositions(linkBoxPairs);
            }
        }
    }
}
