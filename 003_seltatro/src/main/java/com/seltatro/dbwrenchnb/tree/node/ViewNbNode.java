/*
 * Leaf node for a database View under a Schema; the base class supplies the lookup and menus. The
 * default action and the edit entry both open a ViewEditPanel in ShowEditor.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;
import com.seltatro.dbwrenchnb.action.edit.ShowEditor;

import javax.swing.Action;

public class ViewNbNode extends IdentifiableNodeBase {

    private final View view;
    private final Schema schema;

    public ViewNbNode(final Schema schema, final View view) {
        super(schema, view);
        this.view = view;
        this.schema = schema;
        this.setDisplayName(view.getName());
        this.setIconBaseWithExtension("com/seltatro/coregui/images/ViewEc16.gif");
    }

    @Override
    public Identifiable getIdentifiable() {
        return this.view;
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
        // A fresh panel is built on every call. ShowEditor is given null as its second argument,
        // the same as in ProcNbNode.
        final ViewEditPanel editPanel = new ViewEditPanel(this.view);
        return new ShowEditor(editPanel, null);
    }
}
