package com.seltatro.sketch.linkStrategies.right_angle.calc.move;

import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.Link;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for calculating the links that could possibly be reshaped when any glyphs have been moved, links that are reshaped are links that involve a moved box as one
 * of their ends, while the other end of the link is a box that wasn't moved.
 */

public final class LinksReshapedByGlyphMoveCalc {

    /**
     * Returns a list of foreign key links that could possibly be reshaped when the parameter movedGlyphs have moved, links that could possibly reshape
     * are defined as those with one end moved, and the other end not moved.
     */
    public List<Link> getReshapedLinks(Diagram diagram, List<Glyph> movedGlyphs) {
        List<Link> affectedLinks = new ArrayList<>();
        List<DbTableGlyph> dbTableGlyphs = getDbTableGlyphs(movedGlyphs);
        List<String> movedTableNames = getMovedTableNames(dbTableGlyphs);
        List<Glyph> linkGlyphs = diagram.getLinkGlyphs();
        for (Glyph linkGlyph: linkGlyphs) {
            // Only foreign-key links are considered; other link glyphs are never returned.
            if (linkGlyph instanceof ForeignKeyGlyph) {
                ForeignKeyGlyph fkGlyph = (ForeignKeyGlyph) linkGlyph;
                ForeignKey fk = fkGlyph.getForeignKey();
                int fkTablesMovedCount = 0;
                String childTableName = fk.getChdTbl().getName();
                // Matching is by table name, so two tables sharing a name would count each other
                // as moved.
                if (movedTableNames.contains(childTableName)) {
                    fkTablesMovedCount++;
                }
                String parentTableName = fk.getParTbl().getName();
                if (movedTableNames.contains(parentTableName)) {
                    fkTablesMovedCount++;
                }
                // Links with both ends moved translate rigidly, and links with no end moved stay
                // put; only one moved end changes the shape.
                if (fkTablesMovedCount == 1) {
                    affectedLinks.add(fkGlyph);
                }
            }
        }
        return affectedLinks;
    }

    private List<DbTableGlyph> getDbTableGlyphs(List<Glyph> glyphs) {
        List<DbTableGlyph> dbTableGlyphs = new ArrayList<>();
        for (Glyph glyph: glyphs) {
            // Moved glyphs that are not tables contribute no names and cannot make a link count as
            // moved.
            if (glyph instanceof DbTableGlyph) {
                DbTableGlyph dbTableGlyph = (DbTableGlyph) glyph;
                dbTableGlyphs.add(dbTableGlyph);
            }
        }
        return dbTableGlyphs;
    }

    private List<String> getMovedTableNames(List<DbTableGlyph> dbTableGlyphs) {
        List<String> tableNames = new ArrayList<>();
        for (DbTableGlyph dbTableGlyph: dbTableGlyphs) {
            // Duplicate moved glyphs add the same name twice; this is harmless because the name
            // list is only checked with contains.
            String tableName = dbTableGlyph.getTableName();
            tableNames.add(tableName);
        }
        return tableNames;
    }
}
