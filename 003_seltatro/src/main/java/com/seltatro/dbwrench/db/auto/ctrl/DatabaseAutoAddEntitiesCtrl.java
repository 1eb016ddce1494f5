/*
 * Forwards auto-add lifecycle calls, meaning immediate updates, post-script updates, rollback and
 * clear, to each control in a list held by one shared instance. The list holds only the sequence
 * control, added in the constructor, and every lifecycle method calls the same method on each
 * listed control in insertion order.
 */
package com.seltatro.dbwrench.db.auto.ctrl;

import com.seltatro.dbwrench.db.auto.sequence.AutoAddSequencesCtrl;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles any auto add functionality for a database by delegating
 * to the registered entity controls (currently sequences).
 *
 */
public final class DatabaseAutoAddEntitiesCtrl implements IAutoAddEntitiesCtrl {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DatabaseAutoAddEntitiesCtrl instance = new DatabaseAutoAddEntitiesCtrl();
    private AutoAddSequencesCtrl autoAddSequencesCtrl;
    private List<IAutoAddEntitiesCtrl> autoAddEntitiesCtrls;

    private DatabaseAutoAddEntitiesCtrl() {
        this.autoAddEntitiesCtrls = new ArrayList<>();
        this.autoAddSequencesCtrl = new AutoAddSequencesCtrl();
        // Registering here is what makes the sequence control receive the lifecycle calls.
        this.autoAddEntitiesCtrls.add(this.autoAddSequencesCtrl);
    }

    public static DatabaseAutoAddEntitiesCtrl getInstance() {
        return instance;
    }

    @Override
    public void doPostScriptUpdates() {
        for (IAutoAddEntitiesCtrl ctrl : autoAddEntitiesCtrls) {
            ctrl.doPostScriptUpdates();
        }
    }

    @Override
    public void rollbackUpdates() {
        for (IAutoAddEntitiesCtrl ctrl : autoAddEntitiesCtrls) {
            ctrl.rollbackUpdates();
        }
    }

    @Override
    public void clear() {
        for (IAutoAddEntitiesCtrl ctrl : autoAddEntitiesCtrls) {
            ctrl.clear();
        }
    }

    /**
     * Goes straight to the sequence control rather than through the list, since only it takes this
     * map.
     */
    public void setSequenceTableMap(Map<Sequence, Table> seqTableMap) {
        this.autoAddSequencesCtrl.setSequenceTableMap(seqTableMap);
    }

    @Override
    public void doImmediateUpdates() {
        for (IAutoAddEntitiesCtrl ctrl : autoAddEntitiesCtrls) {
            ctrl.doImmediateUpdates();
        }
    }
}
