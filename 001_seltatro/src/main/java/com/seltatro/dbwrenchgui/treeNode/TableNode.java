/*
 * Represents one database table as a tree node whose children are folders for its columns, its own
 * foreign keys, the foreign keys in the parent relation, its indexes and its triggers, added in
 * that order. The constructor caches the table, its schema, that schema's database and the
 * application command chain, then builds the folders at once. The table must therefore already
 * belong to a schema that has a database. Each folder pairs its child nodes with a table driver
 * for the same table and receives the same command chain. Edits go through the owning schema as
 * collector, and the edit and property panels are static fields that are repointed at this table
 * on each request.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.coregui.treeNode.FolderNode;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.diagram.DbwNodeCmdBldr;
import com.seltatro.dbwrenchgui.panel.TableDetailsPanel;
import com.seltatro.dbwrenchgui.table.ColumnTableDriver;
import com.seltatro.dbwrenchgui.table.ForeignKeyTableDriver;
import com.seltatro.dbwrenchgui.table.IndexTableDriver;
import com.seltatro.dbwrenchgui.table.TriggerTableDriver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class TableNode extends AbstractBasicTreeNode {
    /**
     * Every field must be set before addChildNodes runs, because building the folders reads
     * table_, db_ and cmdChain_.
     */
    public TableNode(Table table){
        this.table_ = table;
        this.schema_ = table_.getSchema();
        this.db_ = schema_.getDb();
        this.cmdChain_ = App.getCommandChain();
        super.setNodeCmdBldr(DbwNodeCmdBldr.getInstance());
        super.setUserObject(table_);
        super.setName(table_.getName());
        this.addChildNodes();
    }

    @Override
    protected void addChildNodes(){
        List columnNodes = new ArrayList();
        List fkNodes = new ArrayList();
        List indexNodes = new ArrayList();
        List triggerNodes = new ArrayList();

        // The four kinds are merged into one list and then sorted into per-kind lists by each
        // object's map name, so an object whose map name matches none of the four class names gets
        // no node.
        List items = table_.values(Column.getClassName());
        items.addAll(table_.values(ForeignKey.getClassName()));
        items.addAll(table_.values(Index.getClassName()));
        items.addAll(table_.values(Trigger.getClassName()));

        for(Iterator it = items.iterator(); it.hasNext(); ){
            Object obj = it.next();
            String className = ((Identifiable) obj).getMapName();
            if(className.equals(Column.getClassName())){
                columnNodes.add(new ColumnNode((Column) obj, table_));
            }
            if(className.equals(ForeignKey.getClassName())){
                fkNodes.add(new ForeignKeyNode((ForeignKey) obj));
            }
            if(className.equals(Index.getClassName())){
                indexNodes.add(new IndexNode((Index) obj, table_));
            }
            if(className.equals(Trigger.getClassName())){
                triggerNodes.add(new TriggerNode((Trigger) obj, table_));
            }
        }

        //Columns
        ITableDriver columnDriver = new ColumnTableDriver(table_);
        // The folder title is looked up by resource key, and both the driver and the child nodes
        // are built from the same table.
        this.add(new FolderNode(App.getRes("display.plural.Column"), columnNodes,
                columnDriver, cmdChain_));
        //FK's

        this.addFkNodesDisp();

        //Indexes
        ITableDriver indexDriver = new IndexTableDriver(table_);
        this.add(new FolderNode(App.getRes("display.plural.Index"), indexNodes,
                indexDriver, cmdChain_));
        //Triggers
        ITableDriver triggerDriver = new TriggerTableDriver(table_);
        this.add(new FolderNode(App.getRes("display.plural.Trigger"), triggerNodes,
                triggerDriver, cmdChain_));
    }

    /**
     * The folder for this table's own keys is added first, so it sits above the parent-relation
     * folder in the tree.
     */
    private void addFkNodesDisp(){
        // 1: this table's own foreign keys, 0: keys in the parent relation
        this.addFkNodes(1);
        this.addFkNodes(0);
    }

    /**
     * Foreign keys come from the database's foreign key utility, filtered by relation, rather than
     * from the table. Relation 1 gets a fixed title and any other value gets the parent-relation
     * title from resources. The same relation is passed to the driver, so the folder's table view
     * lists the same keys as its child nodes.
     */
    private void addFkNodes(int relation){
        List fkNodes = new ArrayList();
        List fks = db_.getFkUtil().getFksForTable(table_,
                relation);
        for(Iterator it = fks.iterator(); it.hasNext(); ){
            fkNodes.add(new ForeignKeyNode((ForeignKey) it.next()));
        }
        String title = relation==1 ? "Foreign Keys" :
                App.getResource("foreignKey.relation.parent.plural");

        ITableDriver driver = new ForeignKeyTableDriver(table_,
                new Integer(relation));
        this.add(new FolderNode(title, fkNodes, driver, cmdChain_));
    }

    @Override
    public Collector getCollector(){
        // Edits made from the tree are applied through this collector, so changes to a table go to
        // its owning schema.
        return table_.getSchema();
    }

    @Override
    public ImageIcon getIcon(String key){
        // All three tree states use the same table icon; any other key yields null, and a null key
        // throws on equals.
        ImageIcon icon = null;
        if(key.equals("ClosedIcon"))
            icon = Icons.TABLE;
        else if(key.equals("LeafIcon"))
            icon = Icons.TABLE;
        else if(key.equals("OpenIcon"))
            icon = Icons.TABLE;
        return icon;
    }
    
    public Identifiable getIdf(){
        return table_;
    }

    @Override
    public JPanel getEditPanel(){
        // The panel is static and shared by all table nodes: the one TableDetailsPanel.
        table__.setTable(table_);
        // The returned panel stays bound to this table only until another table node asks for it.
        return table__;
    }

    @Override
    public JPanel getPropertyPanel(){
        // Applies the same repointing as getEditPanel, using the second static TableDetailsPanel
        // field.
        tblProp__.setTable(table_);
        return tblProp__;
    }

    private Table table_;
    private Schema schema_;
    private Database db_;
    private CommandChain cmdChain_;

    private static TableDetailsPanel table__ = TableDetailsPanel.getInstance();
    private static TableDetailsPanel tblProp__ = TableDetailsPanel.getInstance();
}
