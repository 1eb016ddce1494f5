/*
 * Leaf node for a stored procedure under a Schema. The base class provides the lookup and the
 * single- and multi-selection menus. This class opens a ProcEditPanel in ShowEditor for both the
 * default action and the edit entry of the single-selection menu.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;
import com.seltatro.dbwrenchnb.action.edit.ShowEditor;

import javax.swing.Action;

public class ProcNbNode extends IdentifiableNodeBase {

    private final Proc proc;
    /**
     * A separate copy from the base class's private field, needed here because getCollector
     * returns it.
     */
    private final Schema schema;

    public ProcNbNode(final Schema schema, final Proc proc) {
        super(schema, proc);
        this.proc = proc;
        this.schema = schema;
        this.setDisplayName(proc.getName());
        this.setIconBaseWithExtension("com/seltatro/coregui/images/ProcEc16.gif");
    }

    @Override
    public Identifiable getIdentifiable() {
        return this.proc;
    }

    @Override
    public Collector getCollector() {
        return this.schema;
    }

    public Action getPreferredAction() {
        return this.getEditCmd();
    }

    @Override
    public Action getEditCmd() {
        final ProcEditPanel editPanel = new ProcEditPanel(this.proc);
        return new ShowEditor(editPanel, null);
    }
}
