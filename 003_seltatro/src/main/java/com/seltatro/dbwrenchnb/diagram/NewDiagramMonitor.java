package com.seltatro.dbwrenchnb.diagram;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchnb.action.diagram.ShowDiagram;
import com.seltatro.sketch.core.Diagram;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Watches the open database and opens a diagram window for each diagram added to it.
 * The diagrams the database holds when it is set count as known; while disabled (e.g. during
 * a reverse engineer's diagram build) nothing is opened or recorded.
 */
public class NewDiagramMonitor implements IObserver {

    private Database db_;
    private boolean enabled_ = true;
    private Set<Diagram> knownDiagrams_ = Collections.newSetFromMap(new IdentityHashMap<Diagram, Boolean>());

    public void setDatabase(Database db) {
        if (db_ != null) {
            db_.removeObserver(this);
        }
        db_ = db;
        knownDiagrams_.clear();
        if (db_ != null) {
            knownDiagrams_.addAll(db_.getDiagramsGen());
            db_.setNewDiagramMonitor(this);
            db_.addObserver(this);
        }
    }

    public void setEnabled(boolean enabled) {
        enabled_ = enabled;
    }

    public boolean getEnabled() {
        return enabled_;
    }

    @Override
    public void update(UpdateChain chain) {
        if (!enabled_) {
            return;
        }
        List changeObjs = chain.getChangeObjects();
        if (changeObjs.isEmpty() || !(changeObjs.get(0) instanceof Diagram)) {
            return;
        }
        final Diagram diagram = (Diagram) changeObjs.get(0);
        // Only a diagram the database holds is shown; a removed one is forgotten.
        if (db_ == null || !db_.contains(Diagram.getClassName(), diagram.getName())
                || db_.getDiagram(diagram.getName()) != diagram) {
            knownDiagrams_.remove(diagram);
            return;
        }
        if (knownDiagrams_.add(diagram)) {
            // The window is opened on the event thread, whichever thread added the diagram.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    new ShowDiagram(diagram).actionPerformed(null);
                }
            });
        }
    }
}
