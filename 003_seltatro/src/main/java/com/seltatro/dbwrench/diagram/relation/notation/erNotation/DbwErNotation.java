/*
 * Describes the program's default entity-relationship notation: it registers under NAME, shows
 * DESC_NM to users, supplies a new DbwJointShapeBldr for each call, and never dashes relation
 * lines whatever the cardinalities.
 */
package com.seltatro.dbwrench.diagram.relation.notation.erNotation;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr.DbwJointShapeBldr;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.notation.erNotation.BasicErNotation;

public class DbwErNotation extends BasicErNotation {

    public static final String NAME = "DbwErNotation";
    public static final String DESC_NM = "DbWrench Default";

    public DbwErNotation() {
        super();
        // The name set here is the key DbwErNotationFactory uses to register and look up this
        // notation.
        setName(NAME);
    }

    @Override
    public IJointShapeBldr getJointShapeBldr() {
        return new DbwJointShapeBldr();
    }

    /**
     * @return Description name of the ER notation
     */
    @Override
    public String getDescNm() {
        return DESC_NM;
    }

    @Override
    public boolean getDashLinesFlag(Cardinality cardinalityParent, Cardinality cardinalityChild) {
        return false;
    }


}
