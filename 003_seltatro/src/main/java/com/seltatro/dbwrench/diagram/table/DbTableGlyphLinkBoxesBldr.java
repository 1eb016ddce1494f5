/*
 * Turns the foreign keys of the given table glyphs into pairs of parent and child boxes for the
 * automatic right-angle link positioner. getLinkBoxes asks FkUtil for the relations of each
 * glyph's table. It keeps only keys whose dot note names a link in the diagram and passes each
 * match to createLinkBoxPair. That method finds both table glyphs by their own dot notes and fills
 * the pair through setDiagramBoxes.
 */
package com.seltatro.dbwrench.diagram.table;

import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.element.FkUtil;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.core.box.DiagramBox;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds linkBoxes to go with the DbTableGlyphs.
 *
 */
public final class DbTableGlyphLinkBoxesBldr {
    public DbTableGlyphLinkBoxesBldr() {
    }

    /**
     * Nothing here removes duplicates, so a key that FkUtil returns for two of the given tables
     * adds one pair for each table.
     */
    public List<LinkBoxPair> getLinkBoxes(Diagram diagram, List<DbTableGlyph> dbTableGlyphs) {
        List<LinkBoxPair> linkBoxPairs = new ArrayList<>();

        Database db = LookupUtil.getLookupDb();
        FkUtil fkUtil = new FkUtil(db);

        for (DbTableGlyph tableGlyph : dbTableGlyphs) {
            Table table = tableGlyph.getTable();
            List<ForeignKey> fks = fkUtil.getAllRelationsForTable(table);

            for (ForeignKey fk: fks) {
                String fkName = fk.getDotNote();
                Link fkLink = diagram.getLink(fkName);
                // A key with no link under its dot note is not drawn in this diagram, so it is
                // skipped.
                if (fkLink == null) {
                    continue;
                }

                LinkBoxPair linkBoxPair = createLinkBoxPair(fkLink, fk, diagram);
                if (linkBoxPair != null) {
                    linkBoxPairs.add(linkBoxPair);
                }
            }
        }

        return linkBoxPairs;
    }

    public LinkBoxPair createLinkBoxPair(Link fkLink, ForeignKey fk, Diagram diagram) {
        // The cast requires every link found under a foreign key's dot note to be a
        // ForeignKeyGlyph; any other link type throws ClassCastException.
        ForeignKeyGlyph fkGlyph = (ForeignKeyGlyph) fkLink;

        LinkBoxPair linkBoxPair = new LinkBoxPair(fkGlyph);

        Table parentTable = fk.getParTbl();
        Table childTable = fk.getChdTbl();

        DbTableGlyph parentTableGlyph = (DbTableGlyph) diagram.getGlyph(parentTable.getDotNote());
        DbTableGlyph childTableGlyph = (DbTableGlyph) diagram.getGlyph(childTable.getDotNote());

        // If either the parent or the child table has no glyph in this diagram, the result is
        // null, and getLinkBoxes drops it.
        if (parentTableGlyph == null || childTableGlyph == null) {
            return null;
        }

        setDiagramBoxes(linkBoxPair, parentTableGlyph, childTableGlyph);

        return linkBoxPair;
    }

    public void setDiagramBoxes(LinkBoxPair linkBoxPair, DbTableGlyph parentTableGlyph, DbTableGlyph childTableGlyph) {
        // Each box pairs the glyph's name with the bounds it reports at this moment, so pairs
        // built before glyphs move hold the old positions.
        DiagramBox parentBox = new DiagramBox(parentTableGlyph.getName(), parentTableGlyph.getBounds2D());
        linkBoxPair.setParentBox(parentBox);

        DiagramBox childBox = new DiagramBox(childTableGlyph.getName(), childTableGlyph.getBounds2D());
        linkBoxPair.setChildBox(childBox);
    }
}
