package com.seltatro.dbwrench.option;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrench.security.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Reaches the current user's option managers, and names the forward engineering option that
 * turns the scripting of each kind of object on or off.
 */
public final class OptMgrHelper {

    /**
     * The instance is built once when the class loads. The map is filled in the constructor and
     * only read after that.
     */
    private static final OptMgrHelper ref__ = new OptMgrHelper();

    /**
     * Each key is the getClassName() of a kind of object. For example, "Sequence" maps to
     * FOR_ENG_SEQS.
     */
    private final Map<String, String> forEngOptNms_ = new HashMap<>();

    private OptMgrHelper() {
        forEngOptNms_.put(ForeignKey.getClassName(), DbwOptionMgrSvr.FOR_ENG_FKS);
        forEngOptNms_.put(Schema.getClassName(), DbwOptionMgrSvr.FOR_ENG_SCHS);
        forEngOptNms_.put(Sequence.getClassName(), DbwOptionMgrSvr.FOR_ENG_SEQS);
        forEngOptNms_.put(Proc.getClassName(), DbwOptionMgrSvr.FOR_ENG_PROCS);
        forEngOptNms_.put(Trigger.getClassName(), DbwOptionMgrSvr.FOR_ENG_TRGS);
        forEngOptNms_.put(Index.getClassName(), DbwOptionMgrSvr.FOR_ENG_IDXS);
        forEngOptNms_.put(View.getClassName(), DbwOptionMgrSvr.FOR_ENG_VIEWS);
        forEngOptNms_.put(UniqueConstraint.getClassName(), DbwOptionMgrSvr.FOR_ENG_UC);
    }

    public static OptMgrHelper getIntance() {
        return ref__;
    }

    /** The user's option manager of that name. */
    public IOptionMgr getOptionMgr(String mgrNm) {
        // The current user is looked up on every call, so no option manager is kept here.
        return App.getUser().getOptionMgr(mgrNm);
    }

    /** The forward engineering option of the kind of object (its class name), or null for a kind without one. */
    public String getForEngOptionNm(String clzNm) {
        return forEngOptNms_.get(clzNm);
    }
}
