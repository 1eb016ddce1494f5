package com.seltatro.dbwrench.script.converter;

import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;

/**
 * Converts column data types between the model and one database engine: the DDL text of a
 * column's type, the model type of a type name read from the server, and the comparison of a
 * server column with a design column.
 */
public interface IDataTypeConverter {

    /** The data type text of the column as the engine writes it in DDL, for example VARCHAR(20). */
    String getDataTypeDmo(Column column);

    /** The model data type for a type name read from the server; an unknown name may become a custom type of the schema. */
    IDataType getDataType(Database db, Schema sch, String dtNm);

    /** True when the engine stores the two columns with the same data type. */
    boolean isEquivalent(Column inputCol, Column designCol);

    /** A copy of the input column with its data type as the engine gives it back. */
    Column getConverted(Column inputCol, Column designCol);
}
