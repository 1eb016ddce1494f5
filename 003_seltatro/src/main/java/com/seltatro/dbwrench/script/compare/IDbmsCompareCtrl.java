package com.seltatro.dbwrench.script.compare;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;

/**
 * The interface for DBMS controllers that generate results from comparing database objects.
 *
 */
public interface IDbmsCompareCtrl
{

    /**
     * These strings are the property labels that compare() writes into the difference text.
     * Changing one changes the report wording.
     */
    String COMM = "Comment";

    /**
     * SQL, TRG_SQL and VIEW_SQL share the value "SQL", so the reports cannot tell these labels
     * apart by text.
     */
    String SQL = "SQL";

    /**
     * Common Index and Column property
     */
    String NAME = "Name";

    String TBL_OPTS = "Table Options";

	/**
	 * Column properties.
	 */

    String COL_DATA_TYPE = "Data Type";

    String COL_LENGTH = "Length";

    String COL_SCALE = "Scale";

    String COL_NULLABLE = "Nulls";

    String COL_AUTO_NUM = "Auto Num.";

    String COL_DEFAULT = "Default";

    String COL_SIGNED = "Signed";

    String COL_IS_ARRAY = "Is Array";

    String COL_ENUM_VALUES = "ENUM Values";

    /**
     * Primary key properties.
     */
    String PK_COLS = "Key Columns";

    /**
     * Index properties.
     */
    String IDX_COLS = "Indexed Columns";

    String UC_COLS = "Unique Columns";

    /**
     * Index flags are labelled separately from column properties, even though NAME is shared
     * between indexes and columns.
     */
    String IDX_UNIQUE = "Unique Flag";

    String IDX_CLUSTER = "Clustered Flag";

    String IDX_FULL_TEXT = "Full Text";

    String IDX_SPATIAL = "Spatial";

    /**
     * Index option text.
     */
    String IDX_OPTION_TEXT = "Option Text";

    /**
     * Foreign key properties.
     */

    String FK_PAR_TBL = "Parent Table";

    String FK_CHD_TBL = "Child Table";

    String FK_PAR_COL = "Parent Column(s)";

    String FK_CHD_COL = "Child Column(s)";

    String FK_DEL_ACT = "Delete Action";

    String FK_UPD_ACT = "Update Action";

    /**
     * Trigger properties.
     */

    String TRG_ON_DEL = "On Delete";

    String TRG_ON_INS = "On Insert";

    String TRG_ON_UPD = "On Update";

    String TRG_SQL = "SQL";

    String TRG_EXEC_WHEN = "Execute Before";

    String TRG_FOR_EACH = "For Each Row";

    /**
     * Proc properties.
     */

    String PROC_SRC = "Source Code";

    String PROC_BODY = "Source Body";

    String PROC_RET_TYPE = "Return Type";

    String PROC_LANG = "Language";

    /**
     * View properties
     */
    String VIEW_SQL = "SQL";

	/**
	 * Sequence properties.
	 */

    String SEQ_INCREMENT = "Increment";

    /**
     * Returns the difference result if the specified objects are equivalent or have differences.
     * @param idfPair Pair of Identifiable objects to be compared.
     * @param collPair Pair of Collector objects to be compared.
     * @return The difference result.
     */
    CompareResult isEquivalent(final IIdfPair idfPair, final ICollPair collPair);

}
