/*
 * Represents a Table in the tree, with children from TableChildren and, via the base class, the
 * schema/table pair in its lookup. It observes the table so renames refresh the label. It replaces
 * the base single-selection menu with a longer one: details, data, column sort, clone, remove,
 * change schema, four SQL-preview actions and an InDiagramPopup entry. The table itself is the
 * drag payload. Multi-selection menus still come from the base class.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.DbwCommandFactory;
import com.seltatro.dbwrench.command.provider.Nb8ActionBuilderProvider;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.sql.show.EShowSqlType;
import com.seltatro.dbwrench.sql.show.IShowTableSqlActionBuilder;
import com.seltatro.dbwrenchgui.command.PromptChangeSchema;
import com.seltatro.dbwrenchgui.command.PromptRemoveTableCmd;
import com.seltatro.dbwrenchgui.command.table.PromptCloneTable;
import com.seltatro.dbwrenchgui.command.table.PromptTableDetails;
import com.seltatro.dbwrenchgui.command.table.ShowTableDataTC;
import com.seltatro.dbwrenchnb.tree.children.TableChildren;
import com.seltatro.dbwrenchnb.tree.popup.InDiagramPopup;

import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * nb node responsible for representing a Table
 */
public class TableNbNode extends IdentifiableNodeBase implements IObserver {

    private final Table table;
    private final Schema schema;

    public TableNbNode(final Schema schema, final Table table) {
        super(new TableChildren(table), schema, table);
        this.table = table;
        this.schema = schema;
        // Registration follows the assignment of table, which update() reads.
        this.table.addObserver(this);
        this.setDisplayName(table.getName());
        this.setIconBaseWithExtension("com/seltatro/coregui/images/TblEc14.gif");
    }

    @Override
    public Action[] getSingleSelectionActions() {
        // The two null entries act as separators in the NetBeans popup menu. They split the edit
        // commands, the SQL previews and the diagram entry.
        return new Action[]{this.getTableDetailsCmd(), this.getTableDataCmd(), this.getSortColCmd(), this.getCloneTableCmd(), this.getRemoveCmd(), this.getChangeSchemaCmd(), null, this.getShowSqlAction(EShowSqlType.CREATE), this.getShowSqlAction(EShowSqlType.INSERT), this.getShowSqlAction(EShowSqlType.UPDATE), this.getShowSqlAction(EShowSqlType.DELETE), null, new InDiagramPopup(this)
        };
    }

    @Override
    public Action getEditCmd() {
        // Edit reuses the table details prompt, so anything asking for the edit command opens the
        // same dialog as the first menu entry.
        return this.getTableDetailsCmd();
    }

    @Override
    public Identifiable getIdentifiable() {
        return this.table;
    }

    @Override
    public Collector getCollector() {
        return this.schema;
    }

    private AbstractAction getShowSqlAction(final EShowSqlType showSqlType) {
        // The builder is fetched from the provider singleton on each call, then asked for one
        // action per SQL type. The menu makes four calls: CREATE, INSERT, UPDATE and DELETE.
        final IShowTableSqlActionBuilder actionBuilder = Nb8ActionBuilderProvider.getInstance().getBuilder();
        return actionBuilder.buildAction(this.table, showSqlType);
    }

    private Command getRemoveCmd() {
        final PromptRemoveTableCmd cmd = new PromptRemoveTableCmd(this.schema.getDb());
        // The table is named by its dot notation, and removal shows a warning first. This path
        // replaces the base class's PromptCollectionRemove for tables.
        cmd.setIdfDotNote(this.table.getDotNote());
        cmd.setShowWarning(true);
        return cmd;
    }

    public Transferable drag() throws IOException {
        // This compiles only because Table is itself a Transferable, so the model object is handed
        // over directly.
        return this.table;
    }

    private Action getSortColCmd() {
        return DbwCommandFactory.getSortColumnCmd(this.table);
    }

    private Action getChangeSchemaCmd() {
        final List items = new ArrayList();
        items.add(this.table);
        return new PromptChangeSchema(this.schema.getDb(), items);
    }

    @Override
    public void update(final UpdateChain chain) {
        this.setDisplayName(this.table.getName());
    }

    private Action getCloneTableCmd() {
        return new PromptCloneTable(this.table, null);
    }

    private Action getTableDetailsCmd() {
        return new PromptTableDetails(this.table);
    }

    private Action getTableDataCmd() {
        return new ShowTableDataTC(this.table);
    }

}
