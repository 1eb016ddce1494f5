/*
 * Builds the command lists offered on tree nodes for database objects. The public getCommands
 * dispatches on the runtime type of the node's object to a private overload. It casts the
 * collector to that object's parent: Schema for tables, views, procs and sequences; Table for
 * columns, indexes, triggers and foreign keys; Database for schemas and diagrams. Most overloads
 * pair an update prompt backed by an edit panel with a remove prompt. Tables, views, procs and
 * sequences also get a change-schema prompt. View, proc and diagram editors are shared instances
 * that are pointed at the current object on each request.
 */
package com.seltatro.dbwrenchgui.diagram;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.prompt.PromptCollectionAdd;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.coregui.command.prompt.PromptDataEditDlg;
import com.seltatro.coregui.command.prompt.PromptRename;
import com.seltatro.coregui.command.prompt.PromptRenameIdf;
import com.seltatro.coregui.treeNode.INodeCmdBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.ColumnSortPanelCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.command.PromptChangeSchema;
import com.seltatro.dbwrenchgui.command.PromptRemoveTableCmd;
import com.seltatro.dbwrenchgui.command.PromptSchemaUpdate;
import com.seltatro.dbwrenchgui.command.RemoveSchCmd;
import com.seltatro.dbwrenchgui.panel.ColumnEditPanel;
import com.seltatro.dbwrenchgui.panel.ColumnSortPanel;
import com.seltatro.dbwrenchgui.panel.ForeignKeyPanel;
import com.seltatro.dbwrenchgui.panel.IndexEditPanel;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;
import com.seltatro.dbwrenchgui.panel.SchemaEditPanel;
import com.seltatro.dbwrenchgui.panel.SequenceEditPanel;
import com.seltatro.dbwrenchgui.panel.TriggerEditPanel;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;
import com.seltatro.dbwrenchgui.table.ForeignKeyTableDriver;
import com.seltatro.sketch.core.Diagram;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tree node commands for database objects.
 */
@Deprecated
public final class DbwNodeCmdBldr implements INodeCmdBldr {
    /**
     * Both are read from App once, when the single instance is built; later changes in App are not
     * picked up here.
     */
    private CommandChain cmdChain_ = null;
    private DbUser user_ = null;

    private static DbwNodeCmdBldr instance__ = null;
    /**
     * Created on the first view or proc request and reused afterwards, with setView or setProc
     * retargeting the panel at the object being edited.
     */
    private static ViewEditPanel viewEditPanel__ = null;
    private static ProcEditPanel procEditPanel__ = null;

    /**
     * Private so that getInstance is the only way to obtain a builder.
     */
    private DbwNodeCmdBldr() {
        cmdChain_ = App.getCommandChain();
        user_ = App.getUser();
    }

    /**
     * Creates the instance on the first call. App must already hold its command chain and user at
     * that point, because the constructor captures them.
     */
    public static DbwNodeCmdBldr getInstance() {
        if (instance__ == null) {
            instance__ = new DbwNodeCmdBldr();
        }
        return instance__;
    }

    /**
     * Types are tested in order, and an unrecognized object yields an empty list. Each cast
     * assumes the collector is the node's parent of the expected type; any other collector type
     * throws ClassCastException.
     */
    public List getCommands(Collector collector, Object userObject) {
        List commands = new ArrayList();

        if (userObject instanceof Table) {
            commands = getCommands(collector, (Table)userObject);
        } else if (userObject instanceof Database) {
            commands = this.getCommands((Database)userObject);
        } else if (userObject instanceof Schema) {
            commands = this.getCommands((Database)collector, (Schema)userObject);
        } else if (userObject instanceof Column) {
            commands = this.getCommands((Table)collector, (Column)userObject);
        } else if (userObject instanceof Index) {
            commands = this.getCommands((Table)collector, (Index)userObject);
        } else if (userObject instanceof Trigger) {
            commands = this.getCommands((Table)collector, (Trigger)userObject);
        } else if (userObject instanceof ForeignKey) {
            commands = this.getCommands((Table)collector, (ForeignKey)userObject);
        } else if (userObject instanceof View) {
            commands = this.getCommands((Schema)collector, (View)userObject);
        } else if (userObject instanceof Proc) {
            commands = this.getCommands((Schema)collector, (Proc)userObject);
        } else if (userObject instanceof Sequence) {
            commands = this.getCommands((Schema)collector, (Sequence)userObject);
        } else if (userObject instanceof Diagram) {
            commands = this.getCommands((Database)collector, (Diagram) userObject);
        }

        return commands;
    }

    /**
     * Builds a table's menu in this order: add foreign key, rename, sort columns, remove, change
     * schema. The collector must be the table's owning Schema.
     */
    private List getCommands(Collector coll, Table table) {
        List commands = new ArrayList();

        Schema schema = (Schema)coll;
        ITableDriver driver = new ForeignKeyTableDriver(table, new Integer(1));

        // The driver's editor for a null argument becomes the form used by the add-foreign-key
        // prompt.
        DataEditor dataEditor = driver.getDataEditor(null);

        Command cmd = new PromptCollectionAdd(coll, ForeignKey.getClassName(), dataEditor);
        cmd.putValue("SmallIcon", Icons.FK_ADD);
        cmd.setCommandChain(cmdChain_);
        commands.add(cmd);


        // Rename takes its chain straight from App rather than from cmdChain_, and is routed
        // through the database's rename manager.
        PromptRenameIdf promptRnmCmd
            = new PromptRenameIdf(schema, table, table.getName(), App.getCommandChain());
        promptRnmCmd.setRenameMgr(schema.getDb().getRenameMgr());
        commands.add(promptRnmCmd);

        Database db = schema.getDb();

        ColumnSortPanelCtrl ctrl = new ColumnSortPanelCtrl(db, table);
        ColumnSortPanel sortPanel = new ColumnSortPanel(ctrl);
        PromptDataEditDlg sortCmd = new PromptDataEditDlg(sortPanel);
        sortCmd.setName("Sort Columns");
        // The mnemonic is the character code of 'S' (83) boxed as an Integer.
        sortCmd.putValue("MnemonicKey", new Integer('S'));
        commands.add(sortCmd);

        PromptRemoveTableCmd removeCmd = new PromptRemoveTableCmd(schema.getDb());
        // Removal identifies the table by its dot-notation name rather than by the object.
        removeCmd.setIdfDotNote(table.getDotNote());
        commands.add(removeCmd);

        // Change-schema takes a list, here holding just this table.
        List items = new ArrayList();
        items.add(table);
        PromptChangeSchema changeSchCmd = new PromptChangeSchema(schema.getDb(), items);
        commands.add(changeSchCmd);

        return commands;
    }

    /**
     * Database nodes offer only a rename, run on the builder's command chain.
     */
    private List getCommands(Database db) {
        List commands = new ArrayList();

        PromptRename cmdRnm = new PromptRename(db, db.getName());
        cmdRnm.setCommandChain(cmdChain_);
        commands.add(cmdRnm);

        return commands;
    }


    private List getCommands(Table table, Trigger trigger) {
        List commands = new ArrayList();

        DataEditor dataEditor = new TriggerEditPanel(trigger, table);

        commands.add(new PromptCollectionUpdate(table, trigger, dataEditor));
        commands.add(new PromptCollectionRemove(table, Trigger.getClassName(), trigger.getName()));

        return commands;
    }

    private List getCommands(Table table, Column column) {
        List commands = new ArrayList();

        DataEditor dataEditor = new ColumnEditPanel(column, table);
        PromptCollectionUpdate promptUpd = new PromptCollectionUpdate(table, column, dataEditor);
        // Column edits use the database's rename manager, reached through the table's schema.
        promptUpd.setRenameMgr(table.getSchema().getDb().getRenameMgr());
        commands.add(promptUpd);

        commands.add(new PromptCollectionRemove(table, Column.getClassName(), column.getName()));

        return commands;
    }

    private List getCommands(Table table, Index index) {
        List commands = new ArrayList();

        DataEditor dataEditor = new IndexEditPanel(index, table);

        commands.add(new PromptCollectionUpdate(table, index, dataEditor));
        commands.add(new PromptCollectionRemove(table, Index.getClassName(), index.getName()));

        return commands;
    }

    private List getCommands(Database db, Schema schema) {
        List commands = new ArrayList();

        new SchemaEditPanel(schema);
        commands.add(new PromptSchemaUpdate(schema));

        // The schema to remove is identified by its name.
        RemoveSchCmd removeCmd = new RemoveSchCmd(db);
        removeCmd.setIdfDotNote(schema.getName());
        removeCmd.setCommandChain(cmdChain_);
        commands.add(removeCmd);

        return commands;
    }

    /**
     * A foreign key is updated against the database but removed from the owning table.
     */
    private List getCommands(Table tbl, ForeignKey fk) {
        List commands = new ArrayList();
        Database db = tbl.getSchema().getDb();
        DataEditor dataEditor = new ForeignKeyPanel(fk, db);

        commands.add(new PromptCollectionUpdate(db, fk, dataEditor));
        commands.add(new PromptCollectionRemove(tbl, ForeignKey.getClassName(), fk.getName()));
        
        return commands;
    }
    
    private List getCommands(Schema schema, View view) {
        List commands = new ArrayList();

        // The first view creates the shared panel; later views reuse it via setView, so every
        // update prompt for views holds the same editor.
        if (viewEditPanel__ == null) {
            viewEditPanel__ = new ViewEditPanel(view);
        } else {
            viewEditPanel__.setView(view);
        }
        DataEditor dataEditor = viewEditPanel__;
        
        commands.add(new PromptCollectionUpdate(schema, view, dataEditor));
        commands.add(new PromptCollectionRemove(schema, View.getClassName(), view.getName()));
        
        List items = new ArrayList();
        items.add(view);
        PromptChangeSchema changeSchCmd = new PromptChangeSchema(schema.getDb(), items);
        commands.add(changeSchCmd);
        
        return commands;
    }

    private List getCommands(Schema schema, Proc proc) {
        List commands = new ArrayList();

        // Same sharing scheme as the view panel, retargeted with setProc.
        if (procEditPanel__ == null) {
            procEditPanel__ = new ProcEditPanel(proc);
        } else {
            procEditPanel__.setProc(proc);
        }
        DataEditor dataEditor = procEditPanel__;

        commands.add(new PromptCollectionUpdate(schema, proc, dataEditor));
        commands.add(new PromptCollectionRemove(schema, Proc.getClassName(), proc.getName()));

        List items = new ArrayList();
        items.add(proc);
        PromptChangeSchema changeSchCmd = new PromptChangeSchema(schema.getDb(), items);
        commands.add(changeSchCmd);

        return commands;
    }

    private List getCommands(Schema schema, Sequence sequence) {
        List commands = new ArrayList();
        // Unlike views and procs, sequences get a new edit panel on each request.
        DataEditor dataEditor = new SequenceEditPanel(sequence);

        commands.add(new PromptCollectionUpdate(schema, sequence, dataEditor));
        commands.add(new PromptCollectionRemove(schema, Sequence.getClassName(), sequence.getName()));

        List items = new ArrayList();
        items.add(sequence);
        PromptChangeSchema changeSchCmd = new PromptChangeSchema(schema.getDb(), items);
        commands.add(changeSchCmd);

        return commands;
    }

    /**
     * The diagram editor is a shared instance reset with setItems on each call. Options come from
     * the user's option manager under a fixed key, only when App supplied a user.
     */
    private List getCommands(Database db, Diagram diagram) {
        List commands = new ArrayList();

        DiagramEditPanel dataEditor = DiagramEditPanel.getInstance();
        dataEditor.setItems(diagram, db);
        if (user_ != null) {
            String key = "diagram.option.mgr";
            dataEditor.setOptionMgr(user_.getOptionMgr(key));
        }
        
        commands.add(new PromptCollectionUpdate(db, diagram, dataEditor));
        commands.add(new PromptCollectionRemove(db, Diagram.getClassName(), diagram.getName()));
        
        return commands;
    }
    
}
