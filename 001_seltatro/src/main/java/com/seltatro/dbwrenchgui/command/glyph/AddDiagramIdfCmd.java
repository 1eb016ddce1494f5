/*
 * Adds a new note or zone to a diagram after the user fills it in through a modal edit dialog. The
 * map name picks both the edit panel and the icon. When OK is pressed, the edited object goes to a
 * separate `AddToCollector` command that runs at once on the current chain, and the new glyph is
 * then selected. `setOrigin` must be called before `execute` to take effect, because the point is
 * given to the panel only when the editor is built. `undo` is empty, so any undo of the add comes
 * through the inner command.
 */
package com.seltatro.dbwrenchgui.command.glyph;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.element.IQualifiedNm;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.idf.AddToCollector;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.object.Zone;
import com.seltatro.sketch.panel.NoteEditPanel;
import com.seltatro.sketch.panel.ZoneEditPanel;

import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

/** Single command for adding a new item like a 'Note' or a 'Zone' or whatever,
 * gets added to the diagram. */
public final class AddDiagramIdfCmd extends Command {
    private Diagram diagram_;
    private String name_;
    private Identifiable addedIdf_ = null;
    private Point origin_ = new Point(0,0);
    private String mapNm_;
    /** Ctor. */
    public AddDiagramIdfCmd(Diagram diagram, String mapNm) {
        // This delegation runs `init` while `mapNm_` is still null, so `init` is called again
        // below to rebuild the name and properties with the real map name.
        this(diagram, null, Command.getStateDo());
        mapNm_ = mapNm;
        init();
    }

    /** Ctor, for duplicate operation. */
    private AddDiagramIdfCmd(Diagram diagram, Identifiable idf, int state) {
        diagram_ = diagram;
        addedIdf_ = idf;
        // A copy made by `duplicate` takes its map name from the stored object when one is
        // present.
        if (idf != null) {
            mapNm_ = idf.getMapName();
        }

        setState(state);
        init();
    }

    private void init() {
        String displayNm = diagram_.getDisplayName(mapNm_);
        name_ = "Add " + displayNm;
        setProps();
    }

    public void setOrigin(Point pt) { origin_ = pt; }

    /** Duplicate command. */
    public Command duplicate() {
        // The copy starts in the undo state rather than the do state.
        Command cmdNew = new AddDiagramIdfCmd(diagram_, addedIdf_, getStateUndo());
        this.cloneCommon(cmdNew);
        return cmdNew;
    }

    protected void execute() {
        DataEditor dataEditor = getDataEditor();
        EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(),
                true, dataEditor);
        dlg.setVisible(true);
        if (dlg.getOkHit()) {
            Identifiable idf = dataEditor.getDataObject();
            addIdf(idf);

            /** Select glyph that was added. */
            String glyphNm = (idf instanceof IQualifiedNm) ?
                    ((IQualifiedNm) idf).getQN() : idf.getName();
            // Qualified objects are looked up by their qualified name and all others by their
            // plain name, matching the name used for the glyph.
            diagram_.setSelectedGlyph(glyphNm);
        }
    }

    private void addIdf(Identifiable idf) {
        Command addCommand = new AddToCollector(diagram_, idf);
        addCommand.setCommandChain(CommandChainMgr.getCmdChain());
        // A null event runs the inner add command straight away.
        addCommand.actionPerformed(null);
    }

    protected void undo() {
        // Not used.
    }

    protected void setProps() {
        String display = getDoPrefix() + name_;
        putValue(NAME, display);
        putValue(SHORT_DESCRIPTION, display);
        putValue(LONG_DESCRIPTION, display);
        putValue(SMALL_ICON, getIcon());
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
    }

    private DataEditor getDataEditor() {
        DataEditor editor = null;
        // When the map name matches neither the note nor the zone class name, this returns null.
        if (mapNm_.equals(Note.getClassName())) {
            editor = new NoteEditPanel(null, diagram_);
            ((NoteEditPanel) editor).setOrigin(origin_);
        } else if (mapNm_.equals(Zone.getClassName())) {
            editor = new ZoneEditPanel(null, diagram_);
            ((ZoneEditPanel) editor).setOrigin(origin_);
        }
        return editor;
    }

    private ImageIcon getIcon() {
        ImageIcon icon = Icons.NOTE;
        // The null check covers the first `init` pass from the public constructor, where `mapNm_`
        // is not yet set; in that case the note icon is used.
        if (mapNm_ != null && mapNm_.equals(Zone.getClassName())) {
            icon = Icons.ZONE;
        }
        return icon;
    }
}
