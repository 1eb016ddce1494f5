/*
 * An undoable command that links a child table to a parent table's primary key. Execute first
 * checks that the parent has a non-empty key and that no foreign key from that parent to this
 * child exists yet. It then builds one column-add command per key column the child must gain,
 * followed by one foreign-key add, and runs them in that order. Undo fires the stored sub-commands
 * in reverse with the undo state.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.idf.AddToCollector;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.FkNameBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.ResMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

public final class AddFkFromPk
    extends Command
    implements Comparable {
    // Attributes
    private String name_;
    private Database db_;

    private Table childTable_;
    private Table parentTable_;
    private PrimaryKey parentPk_;
    /**
     * One pair per parent key column, holding the parent column name and the child column it maps
     * to. getAddPkColumnsCmds fills it, and getFkAddCmd reads it, so the key cannot be built
     * before it is filled.
     */
    private List pkColNms_ = new ArrayList();
    /**
     * Stays null until execute passes both checks. It is shared with copies made by duplicate, so
     * their undo reverses the same commands.
     */
    private List subCmds_;
    private FkNameBldr fkNmBldr_;
    private CommandChain cmdChain_;

    public AddFkFromPk(Database db, Table childTable,
                       Table parentTable, CommandChain cmdChain) {
        this(db, childTable, parentTable, cmdChain, null, Command.getStateDo());
        return;
    }

    private AddFkFromPk(Database db, Table childTable,
                        Table parentTable, CommandChain cmdChain,
                        List subCmds, int state) {
        db_ = db;
        childTable_ = childTable;
        parentTable_ = parentTable;
        parentPk_ = parentTable_.getPrimaryKey();
        cmdChain_ = cmdChain;
        subCmds_ = subCmds;

        fkNmBldr_ = (FkNameBldr) DbwNameBldrSvr.instance().getNameBldr("FkNameBldr");
        String tblDisplayNm = parentTable_.getSchemaBracket();
        setName(tblDisplayNm);

        setState(state);
        setProps();
        return;
    }

    public void setName(String name) {
        name_ = name;
        setProps();
        return;
    }

    public String getName() {
        return name_;
    }

    /**
     * Orders by name with String.compareTo, so case matters; a null or non-AddFkFromPk argument
     * compares as equal (0).
     */
    public int compareTo(Object obj) {
        int cmpVal;

        if (obj == null) {
            return 0;
        }
        if (!(obj instanceof AddFkFromPk)) {
            return 0;
        }
        AddFkFromPk other = (AddFkFromPk) obj;
        String otherNm = other.getName();

        cmpVal = getName().compareTo(otherNm);

        return cmpVal;
    }

    /**
     * The copy is named with the quick-add label, ": " and the parent's schema-qualified name,
     * rather than the bare name the constructor sets.
     */
    public Command duplicate() {
        AddFkFromPk cmdNew =
            new AddFkFromPk(db_, childTable_, parentTable_,
                            cmdChain_, subCmds_, Command.getStateDo());
        cloneCommon(cmdNew);
        String tblDisplayNm = parentTable_.getSchemaBracket();
        String longName = App.getRes("foreignKey.add.quick.label") + ": " + tblDisplayNm;
        cmdNew.setName(longName);
        return cmdNew;
    }


    @SuppressWarnings("unchecked")
	protected void execute() {
        List addPkColumnCmds;
        Command addFkCmd;

        if (isParentPkValid()) {
            if (!getFkAlreadyExists()) {
                subCmds_ = new ArrayList();

                addPkColumnCmds = getAddPkColumnsCmds();
                // A null entry means a column copy failed and its error was already shown, so
                // execute returns with subCmds_ empty and runs nothing.
                if (addPkColumnCmds.contains(null)) {
                    return;
                }
                if (!addPkColumnCmds.isEmpty()) {
                    subCmds_.addAll(addPkColumnCmds);
                }

                // If the key cannot be built, no sub-command runs, so the queued column adds are
                // not applied either.
                addFkCmd = getFkAddCmd();
                if (addFkCmd != null) {
                    subCmds_.add(getFkAddCmd());
                    setCommandChain(cmdChain_);

                    Iterator it = subCmds_.iterator();
                    while (it.hasNext()) {
                        Object obj = (Object)it.next();
                        Command cmd = (Command) obj;
                        cmd.actionPerformed(null);
                    }
                }
            }
            else {
                String msg = App.getRes("err.foreignkey.exists.for.parent") + ": " + parentTable_.getName();
                String title = ResMgr.getRes("command.invalid.label");
                GuiMessageHelper.showInputErrMsg(null, title, msg);
            }
        }
        else {
            String msg = App.getRes("err.foreignkey.pk.req") + " (" + parentTable_.getName() + ")";
            String title = ResMgr.getRes("command.invalid.label");
            GuiMessageHelper.showInputErrMsg(null, title, msg);
        }
        return;
    }

    protected void undo() {
        // Remove in opposite order.
        int start = subCmds_.size() - 1;
        for (int i = start; i >= 0; i--) {
            Command cmd = (Command)subCmds_.get(i);
            // Each sub-command is set to the undo state before it is fired, and the reverse order
            // removes the foreign key before the columns it uses.
            cmd.setState(Command.getStateUndo());
            cmd.actionPerformed(null);
        }
        return;
    }

    /**
     * Rereads the parent's key and is true only when the key exists and has at least one column.
     * getAddPkColumnsCmds iterates those columns and getFkAddCmd reads the first pair, so both
     * rely on this check.
     */
    public boolean isParentPkValid() {
        boolean ok = false;

        parentPk_ = parentTable_.getPrimaryKey();
        if (parentPk_ != null) {
            if (!parentPk_.getKeyColumnNames().isEmpty()) {
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Looks at the foreign keys getFksForTable returns for the parent with argument 0. It stops at
     * the first one whose child table name equals this child's, ignoring case, so any key between
     * these two tables blocks a new one.
     */
    public boolean getFkAlreadyExists() {
        boolean exists = false;
        String newChildTableName = childTable_.getName();

        Iterator it = db_.getFkUtil().getFksForTable(parentTable_, 0).iterator();
        while (it.hasNext() && exists == false) {
            ForeignKey fk = (ForeignKey) it.next();
            String existsChildTableName = fk.getChdTbl().getName();
            if (existsChildTableName.equalsIgnoreCase(newChildTableName)) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * A placeholder key named tempFk lets the name builder form a name. The real key is then built
     * with that name and wrapped in an add command on the child table. Any exception is shown as
     * an input error, and null is returned.
     */
    private Command getFkAddCmd() {
        Command addFkCmd = null;
        ForeignKey tempFk;

        try {            
            Cardinality parentCardi = ForeignKey.getDefaultCardinality(0);
            Cardinality childCardi = ForeignKey.getDefaultCardinality(1);
            List parentCols = StringPair.getItemList(pkColNms_, 1);
            String parentLinkColNm = (String)parentCols.get(0);
            tempFk = new ForeignKey("tempFk", parentTable_, childTable_,
                pkColNms_, 3, 3,
                "", parentCardi, childCardi, parentLinkColNm);
            String fkName = fkNmBldr_.getFormedName(tempFk);
            ForeignKey newFk = new ForeignKey(fkName, parentTable_, childTable_,
                pkColNms_, 3, 3,
                "", parentCardi, childCardi, parentLinkColNm);
            addFkCmd = new AddToCollector(childTable_, newFk);
        }
        catch (Exception e) {
            String title = ResMgr.getRes("command.invalid.label");
            GuiMessageHelper.showInputErrMsg(null, title, e.getMessage());
        }
        return addFkCmd;
    }

    @SuppressWarnings("unchecked")
	private List getAddPkColumnsCmds() {
        List cmds = new ArrayList();
        pkColNms_ = new ArrayList();
        boolean foundRegularCol;
        boolean foundPkCol;
        String childColumnName;
        String parentColumnName;
        String childPkColName;

        ArrayList childPkCols = (childTable_.getPrimaryKey() != null) ?
            childTable_.getPrimaryKey().getKeyColumnNames() : new ArrayList();

        Iterator itParent = parentPk_.getKeyColumnNames().iterator();
        while (itParent.hasNext()) {
            foundRegularCol = false;
            foundPkCol = false;
            parentColumnName = (String)itParent.next();
            childColumnName = null;

            Iterator itChild = childTable_.getKeys(Column.getClassName()).iterator();
            // The scan stops at the first matching regular column, leaving childColumnName holding
            // that name for the pair below; a match that is a child key column does not stop it.
            while (itChild.hasNext() && !foundRegularCol) {
                // Does child table have any column with same name?
                childColumnName = (String)itChild.next();
                if (parentColumnName.equalsIgnoreCase(childColumnName)) {

                    // Is it a primary key column?
                    foundPkCol = false;
                    Iterator itChildPk = childPkCols.iterator();
                    while (itChildPk.hasNext()) {
                        childPkColName = (String)itChildPk.next();
                        if (childPkColName.equalsIgnoreCase(parentColumnName)) {
                            foundPkCol = true;
                        }
                    }
                    if (!foundPkCol) {
                        foundRegularCol = true;
                    }
                }
            }

            if (foundPkCol) {
                String seperator = fkNmBldr_.getSeparator();
                String newChildColName = parentTable_.getName() + seperator + parentColumnName;
                cmds.add(getPkColumnAddCommand(parentColumnName, newChildColName));
                pkColNms_.add(new StringPair(new String(parentColumnName), new String(newChildColName)));
            }
            else if (!foundRegularCol) {
                cmds.add(getColumnAddCmd(parentColumnName));
                pkColNms_.add(new StringPair(new String(parentColumnName), new String(parentColumnName)));
            }
            else {
                pkColNms_.add(new StringPair(new String(parentColumnName), new String(childColumnName)));
            }
        }

        return cmds;
    }

    /**
     * Copies the parent column's type, length, scale, comment, signed flag and enum list under the
     * same name, always optional and never a key column. On an exception it shows the error and
     * returns null, which execute treats as failure.
     */
    private Command getColumnAddCmd(String parentColumnName) {
        Column parentCol = parentTable_.getColumn(parentColumnName);
        Column copyCol;
        Command cmd = null;

        try {
            copyCol = new Column(
                parentCol.getName(),
                parentCol.getDataTypeId(),
                parentCol.getLength(),
                true,                    // Always optional.
                false,                   // Always a regular column.
                "",
                parentCol.getScale(),
                parentCol.getComment(),
                parentCol.getSignedFlag(),
                parentCol.getEnumCsv());

            cmd = new AddToCollector(childTable_, copyCol);
        }
        catch (Exception e) {
            GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
        }
        return cmd;
    }

    /**
     * Same copy as getColumnAddCmd but under newColumnName, used when the parent column's name
     * matches a child key column.
     */
    private Command getPkColumnAddCommand(String parentColumnName, String newColumnName) {
        Column parentCol = parentTable_.getColumn(parentColumnName);
        Column copyCol;
        Command cmd = null;

        try {
            copyCol = new Column(
                newColumnName,
                parentCol.getDataTypeId(),
                parentCol.getLength(),
                true,                    // Always optional.
                false,                   // Always a regular column.
                "",
                parentCol.getScale(),
                parentCol.getComment(),
                parentCol.getSignedFlag(),
                parentCol.getEnumCsv());

            cmd = new AddToCollector(childTable_, copyCol);
        }
        catch (Exception e) {
            GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
        }
        return cmd;
    }

    public String toString() {
        return getName();
    }

    protected void setProps() {
        String display;

        display = getDoPrefix() + name_;

        putValue(Action.NAME, display);
        putValue(Action.SHORT_DESCRIPTION, display);
        putValue(Action.LONG_DESCRIPTION, display);
        return;
    }


}
