/*
 * An undoable command that adds a table to a schema together with its glyph on a diagram. The
 * first execute opens a table-add dialog. If OK is hit, it adds the returned table to the schema
 * chosen there and places a new glyph at the stored point. Once table_ is set, execute puts the
 * same table and glyph back instead of prompting. Undo removes the table by its remembered name
 * and deletes its glyph.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrench.template.ColumnTemplateSvr;
import com.seltatro.dbwrenchgui.panel.TableAddPanel;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.util.LogUtil;

import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.Action;

public final class AddNewTableGlyph
    extends Command {
    private String name_;
    private Database db_;
    private DbUser user_;
    private ColumnTemplateSvr templateSrv_;
    private IOptionMgr dbOptMgr_;
    private Point p_;
    private Schema sch_;
    private String tblNm_;
    private Table table_;
    private Glyph glyph_;
    private Diagram diagram_;
    /**
     * Collection key that undo passes to the schema's remove.
     */
    private String mapName_ = Table.getClassName();

    public AddNewTableGlyph(Database db, Schema sch, DbUser user,
                            Diagram diagram, Point p) {
        this(db, user, diagram, p, sch, null, Command.getStateDo());
        return;
    }

    private AddNewTableGlyph(Database db, DbUser user,
                             Diagram diagram, Point p, Schema sch,
                             String tableName, int state) {
        db_ = db;
        user_ = user;
        diagram_ = diagram;
        p_ = p;
        tblNm_ = tableName;
        sch_ = sch;
        name_ = App.getRes("add.new.table.label");
        setState(state);
        setProps();
        setCommandChain(CommandChainMgr.getCmdChain());
        return;
    }

    private void setTable(Table tbl) {
        table_ = tbl;
        return;
    }

    private void setGlyph(Glyph glyph) {
        glyph_ = glyph;
        return;
    }

    /**
     * The copy carries the table and glyph, so executing it takes the re-add path instead of
     * prompting again.
     */
    public Command duplicate() {
        AddNewTableGlyph cmdNew =
            new AddNewTableGlyph(db_, user_, diagram_, p_,
                                 sch_, tblNm_, getStateDo());
        cmdNew.setTable(table_);
        cmdNew.setGlyph(glyph_);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    protected void execute() {
        if (table_ != null) {
            readdTable();
        }
        else {
            promptAddTable();
        }
        return;
    }

    private void readdTable() {
        sch_.add(table_);
        // Only a passing add selects the glyph; otherwise the result is shown as an input error.
        ITestResult rslt = diagram_.addGlyph(glyph_);
        if (rslt.getPassed()) {
            diagram_.setSelectedGlyph(glyph_.getName());
        }
        else {
            GuiMessageHelper.showInputErrMsg(null, rslt);
        }
        return;
    }

    private void promptAddTable() {
        TableAddPanel dataEditor = new TableAddPanel(sch_, user_, db_);
        EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, dataEditor);
        dataEditor.setParentDialog(dlg);
        dlg.setVisible(true);

        // When the dialog is cancelled, table_ and tblNm_ stay null, so a later undo only logs.
        if (dlg.getOkHit()) {
            table_ = (Table)dataEditor.getDataObject();
            tblNm_ = table_.getName();
            Schema schOut = dataEditor.getSchema();
            schOut.add(table_);
            // The dialog may return a different schema; storing it here makes undo and re-add use
            // the schema the table was actually added to.
            sch_ = schOut;
            // The stored point is converted with getDiagramPt before the glyph is placed there.
            Point zoomedPt = diagram_.getDiagramPt(p_);
            glyph_ = new DbTableGlyph(zoomedPt, table_, diagram_);
            diagram_.addGlyph(glyph_);
            diagram_.setSelectedGlyph(glyph_.getName());
        }
        return;
    }

    protected void setProps() {
        String display;

        display = getDoPrefix() + name_;

        putValue(Action.NAME, display);
        putValue(Action.SHORT_DESCRIPTION, display);
        putValue(Action.LONG_DESCRIPTION, display);
        putValue(Action.SMALL_ICON, Icons.ADD);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_T));
        return;
    }

    /**
     * Looks the table up by tblNm_, removes it under mapName_ and removes the glyph named by the
     * table's getDotNote value. Any exception is printed and shown as an application error.
     */
    protected void undo() {
        if (tblNm_ != null) {
            try {
                Table removeTbl = sch_.getTable(tblNm_);
                sch_.remove(mapName_, removeTbl.getName());
                diagram_.removeGlyph(removeTbl.getDotNote());
            }
            catch (Exception e) {
                e.printStackTrace();
                GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
            }
        }
        else {
            LogUtil.logMsg("AddNewTableGlyph.undo: Tried undo for null tbl: " +
                           sch_.getName() + "." + tblNm_);
        }
        return;
    }

}
