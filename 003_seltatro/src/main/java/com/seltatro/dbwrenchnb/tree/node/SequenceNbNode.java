/*
 * Leaf node for a Sequence under a Schema, relying on the base class for its lookup and menus. The
 * default action and the edit entry both open a SequenceEditPanel through an update prompt on the
 * schema.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrenchgui.panel.SequenceEditPanel;

import javax.swing.Action;

public class SequenceNbNode extends IdentifiableNodeBase {

    private final Sequence sequence;
    private final Schema schema;

    public SequenceNbNode(final Schema schema, final Sequence sequence) {
        super(schema, sequence);
        this.sequence = sequence;
        this.schema = schema;
        this.setDisplayName(sequence.getName());
        this.setIconBaseWithExtension("com/seltatro/coregui/images/sequence16.gif");
    }

    @Override
    public Action getPreferredAction() {
        return this.getEditCmd();
    }

    @Override
    public Command getEditCmd() {
        final DataEditor dataEditor = new SequenceEditPanel(this.sequence);
        return new PromptCollectionUpdate(this.schema, this.sequence, dataEditor);
    }

    @Override
    public Identifiable getIdentifiable() {
        return this.sequence;
    }

    @Override
    public Collector getCollector() {
        return this.schema;
    }
}
