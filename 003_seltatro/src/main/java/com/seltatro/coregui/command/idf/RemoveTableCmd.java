/*
 * Removes one table from its schema together with its diagram glyphs and the foreign keys that
 * point to it. It records what it took so that undo can put it back. execute removes the table's
 * glyph from every diagram that holds one, keying each by diagram name. It then collects each
 * foreign key whose parent table matches this table's dot-notation name, removes those keys from
 * their child tables, and finally removes the table from its schema. undo restores the table, then
 * the foreign keys, then the glyphs. The record fields stay null until execute runs.
 */
package com.seltatro.coregui.command.idf;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.LogUtil;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

public class RemoveTableCmd extends Command {

    private final Database db;
    private final Table table;
    /**
     * Maps each diagram name to the glyph removed from that diagram; it is rebuilt on every
     * execute.
     */
    private Map removedDiagramGlyphsMap = null;
    /**
     * Foreign keys whose parent is this table, each removed from its child table.
     */
    private List removedFks = null;
    private String cmdName;

    public RemoveTableCmd(Database db, Table table) {
        this.db = db;
        this.table = table;
        buildObject();

        setCommandChain(CommandChainMgr.getInstance().getCommandChain());
    }

    /**
     * Used by duplicate; it chains to the public constructor and then overwrites the records, so
     * the copy undoes the same removals.
     */
    private RemoveTableCmd(Database db, Table table, Map removedDiagramGlyphsMap,
            List removedFks) {
        this(db, table);

        this.removedDiagramGlyphsMap = removedDiagramGlyphsMap;
        this.removedFks = removedFks;
    }

    private void buildObject() {
        cmdName = "Remove Table";
        setProps();
    }

    @Override
    protected void execute() {
        String tableNm = table.getName();
        String tblDotNote = table.getDotNote();

        // build map of removed diagram-glyphs
        removedDiagramGlyphsMap = new HashMap();
        Diagram diagram;
        Iterator it = db.getDiagrams().iterator();
        while (it.hasNext()) {
            diagram = (Diagram) it.next();
            List glyphNames = diagram.getGlyphNames();
            // Glyphs are looked up by the table's dot-notation name, so both the membership test
            // and the removal use tblDotNote.
            if (glyphNames.contains(tblDotNote)) {
                DbTableGlyph glyph = (DbTableGlyph) diagram.getGlyph(tblDotNote);
                removedDiagramGlyphsMap.put(diagram.getName(), glyph);
                diagram.removeGlyph(tblDotNote);
            }
        }

        // collect removed fks
        removedFks = new ArrayList();
        it = db.getFkUtil().getAllFks().iterator();
        while (it.hasNext()) {
            ForeignKey fk = (ForeignKey) it.next();
            String parDotNote = fk.getParTbl().getDotNote();
            // The match ignores case, so "Sales.Orders" and "SALES.ORDERS" count as the same
            // table.
            if (parDotNote.equalsIgnoreCase(tblDotNote)) {
                removedFks.add(fk);
            }
        }

        // remove fks from child-tables
        it = removedFks.iterator();
        // Foreign keys are taken off their child tables before the table leaves its schema.
        while (it.hasNext()) {
            ForeignKey fk = (ForeignKey) it.next();
            Table chdTbl = fk.getChdTbl();
            chdTbl.remove(ForeignKey.getClassName(), fk.getName());
        }

        // A failure here is only logged; the glyphs and foreign keys stay removed and recorded.
        try {
            Schema schema = table.getSchema();
            schema.remove(Table.getClassName(), tableNm);

        } catch (Exception e) {
            LogUtil.logErr("RemoveTableCmd.err: " + e.getMessage());
        }
    }

    @Override
    protected void undo() {
        // This relies on the table still holding its schema after removal.
        Schema schema = table.getSchema();
        // add table back to schema
        schema.add(table);

        // add fks back to their child tables
        Iterator it = removedFks.iterator();
        while (it.hasNext()) {
            ForeignKey fk = (ForeignKey) it.next();
            Table chdTbl = fk.getChdTbl();
            chdTbl.add(fk);
        }

        // add diagram glyphs back to diagrams
        it = removedDiagramGlyphsMap.keySet().iterator();
        // Each diagram is found again by name, so it must still exist under that name for the
        // glyph to be restored.
        while (it.hasNext()) {
            String diagramNm = (String) it.next();
            Diagram diagram = db.getDiagram(diagramNm);
            DbTableGlyph glyph =
                    (DbTableGlyph) removedDiagramGlyphsMap.get(diagramNm);
            diagram.addGlyph(glyph);
        }
    }

    @Override
    protected void setProps() {
        String display = getDoPrefix() + cmdName;
        putValue(Action.NAME, display);
        putValue(Action.SHORT_DESCRIPTION, display);
        putValue(Action.LONG_DESCRIPTION, display);
        // Sets R as the keyboard mnemonic for this action.
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_R);
    }

    @Override
    public Command duplicate() {
        Command cmdNew = new RemoveTableCmd(db, table, removedDiagramGlyphsMap,
                removedFks);
        cloneCommon(cmdNew);
        return cmdNew;
    }
}
