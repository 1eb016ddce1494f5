package com.seltatro.dbwrench.script.builder;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;

import java.util.List;

/**
 * Small helpers shared by the script builders. A builder returns null for "nothing to do", so
 * steps are added only when they are not null.
 */
public final class ScriptUtil {

    /**
     * Only static helpers; never instantiated.
     */
    private ScriptUtil() {
    }

    /** Adds the step (or script) to the script unless it is null. */
    public static void addNotNullStep(IScript script, IStep step) {
        if (step != null) {
            script.add(step);
        }
    }

    /** Adds the step to the list unless it is null. */
    public static void addIfNotNull(List steps, IStep step) {
        if (step != null) {
            steps.add(step);
        }
    }

    /**
     * The main step alone when there is no second step (for example no comment step), else a
     * script of that name holding both, the main step first.
     */
    public static IStep getAsScriptIfNeeded(IStep mainStep, IStep secondStep, String scriptNm) {
        // When the second step is null, the main step is returned unchanged, even if it is null.
        if (secondStep == null) {
            return mainStep;
        }
        IScript script = new BasicScript(scriptNm);
        // A null main step leaves a script holding only the second step.
        addNotNullStep(script, mainStep);
        script.add(secondStep);
        return script;
    }
}
