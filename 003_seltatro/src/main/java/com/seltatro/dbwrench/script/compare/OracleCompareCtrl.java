package com.seltatro.dbwrench.script.compare;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Trigger;

/**
 * Returns differences between two Oracle databases.
 *
 */
public class OracleCompareCtrl extends BasicDbmsCompareCtrl
{

    /**
     * Constructs the controller with parameters
     * @param config The JDBC configuration of the compared DBMS.
     */
    public OracleCompareCtrl(final JdbcConfig config)
    {
        // The false argument is passed through to BasicDbmsCompareCtrl. Its meaning is defined by
        // that constructor.
        super(config, false);
    }

    /**
     * Returns the difference result if the specified column objects are equivalent or have differences.
     * Refer to super for more information.
     * @param colPair Pair of Column objects to be compared.
     * @param collPair Pair of Table objects associated with the columns.
     * @return The difference result.
     */
    @Override
    protected CompareResult isColumnEquiv(final IIdfPair colPair, final ICollPair collPair)
    {
        final StringBuffer sb = new StringBuffer();

        // Both sides are dereferenced without a null check. This works only if the base class
        // routes one-sided pairs elsewhere before this method is reached.
        final Column colSrv = (Column) colPair.getSvrIdf();
        final Column colDesign = (Column) colPair.getDesignIdf();

        // Name
        this.compare(sb, IDbmsCompareCtrl.NAME, colSrv.getName(), colDesign.getName());

        // Data type
        this.compare(sb, IDbmsCompareCtrl.COL_DATA_TYPE, colSrv.getDataTypeDesc(),
                colDesign.getDataTypeDesc());

        // Length
        final boolean isStandardType = colSrv.getDataType().isStandardType();
        // Length is compared only for standard types. Other types may not report a comparable
        // length, so comparing it could produce false differences.
        if(isStandardType)
        {
            this.compare(sb, IDbmsCompareCtrl.COL_LENGTH, colSrv.getLengthStr(),
                    colDesign.getLengthStr());
        }

        // Scale (not compared when both sides are "0" or empty).
        if(! OracleCompareCtrl.isUndefinedTrivialCompare(colSrv.getScaleStr(),
                colDesign.getScaleStr()))
        {
            this.compare(sb, IDbmsCompareCtrl.COL_SCALE, colSrv.getScaleStr(),
                    colDesign.getScaleStr());
        }

        // Nullable
        this.compare(sb, IDbmsCompareCtrl.COL_NULLABLE, colSrv.getIsNullableDesc(), 
                colDesign.getIsNullableDesc());

        // Default
        this.compareColDefault(sb, colSrv.getDefault(), colDesign.getDefault());

        // ENUM Values
        this.compare(sb, IDbmsCompareCtrl.COL_ENUM_VALUES, colSrv.getEnumCsv(), 
                colDesign.getEnumCsv());

        // Comment - skipped when forward engineering.
        if(! this.getForForwardEngineer())
        {
            // Comments are not compared when forward engineering, so comment-only edits do not
            // produce a difference there.
            this.compare(sb, IDbmsCompareCtrl.COMM, colSrv.getComment(), colDesign.getComment());
        }

        return this.buildResult(colPair, collPair, sb);
    }

    /**
     * Returns the difference result if the specified Oracle foreign key objects are equivalent or have differences.
     * Refer to super for more information.
     * @param idfPair Pair of Identifiable objects to be compared.
     * @param collPair Pair of Collector objects to be compared.
     * @return The difference result.
     */
    @Override
    protected CompareResult isFkEquiv(final IIdfPair idfPair, final ICollPair collPair)
    {
        final StringBuffer sb = new StringBuffer();

        final ForeignKey fkSrv = (ForeignKey) idfPair.getSvrIdf();
        final ForeignKey fkDesign = (ForeignKey) idfPair.getDesignIdf();

        // Parent Table
        this.compare(sb, IDbmsCompareCtrl.FK_PAR_TBL, fkSrv.getParTbl().getName(),
                fkDesign.getParTbl().getName());

        // Child Table
        this.compare(sb, IDbmsCompareCtrl.FK_CHD_TBL, fkSrv.getChdTbl().getName(),
                fkDesign.getChdTbl().getName());

        // Parent Columns
        this.compare(sb, IDbmsCompareCtrl.FK_PAR_COL, fkSrv.getParentColumnsCsv(),
                fkDesign.getParentColumnsCsv());

        // Child Columns
        this.compare(sb, IDbmsCompareCtrl.FK_CHD_COL, fkSrv.getChildColumnsCsv(),
                fkDesign.getChildColumnsCsv());

        // Delete Action
        this.compare(sb, IDbmsCompareCtrl.FK_DEL_ACT, fkSrv.getDeleteActionStr(),
                fkDesign.getDeleteActionStr());

        return this.buildResult(idfPair, collPair, sb);
    }

    /**
     * Returns the difference result if the specified Oracle trigger objects are equivalent or have differences.
     * Refer to super for more information.
     * @param idfPair Pair of Identifiable objects to be compared.
     * @param collPair Pair of Collector objects to be compared.
     * @return The difference result.
     */
    @Override
    protected CompareResult isTriggerEquiv(final IIdfPair idfPair, final ICollPair collPair)
    {
        final StringBuffer sb = new StringBuffer();

        final Trigger trgSrv = (Trigger) idfPair.getSvrIdf();
        final Trigger trgDesign = (Trigger) idfPair.getDesignIdf();

        // SQL
        this.compare(sb, IDbmsCompareCtrl.TRG_SQL, trgSrv.getSql(), trgDesign.getSql());

        return this.buildResult(idfPair, collPair, sb);
    }

    /**
     * Determines if the specified values are of a 'trivial' value, which in Oracle means that
     * the value is 0 or an empty string, and if so considers the comparison trivial.
     * @param strA One value.
     * @param strB Another value.
     * @return whether to consider the comparison trivial.
     */
    public static boolean isUndefinedTrivialCompare(final String strA, final String strB)
    {
        // Either argument being null throws a NullPointerException. Callers must pass non-null
        // strings.
        final boolean aIsTrivial = strA.equals("0") || strA.equals("");
        final boolean bIsTrivial = strB.equals("0") || strB.equals("");
        // Both sides must be trivial. For example, "0" against "" is trivial, but "0" against "2"
        // is not, so that pair is still compared.
        final boolean isTrivial = aIsTrivial && bIsTrivial;

        if(isTrivial)
        {
            // Do not report trivial comparisons
            return true;
        }

        return false;
    }

}
