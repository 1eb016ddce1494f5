package com.seltatro.dbwrench.jdbc;

import com.seltatro.coreclasses.interfaces.Identifiable;

import java.text.DateFormat;

/**
 * A column data type: a standard JDBC type (DataType) or a type the user made in a schema
 * (CustomType). Types sort by name.
 */
public interface IDataType extends Identifiable, Comparable {

    /** The java.sql.Types value of the type, or the id of a custom type. */
    int getId();

    /**
     * When false, reverse engineering gives a column of this type a null length.
     */
    boolean isLengthUsed();

    boolean isLengthRequired();

    /**
     * When false, reverse engineering gives a column of this type a null scale.
     */
    boolean isScaleUsed();

    boolean isScaleRequired();

    /** The format of a value of a date-like type, else null. */
    DateFormat getFormmatter();

    String getLengthUnitsDesc();

    String getScaleUnitsDesc();

    Integer getDefaultLength();

    Integer getDefaultScale();

    boolean isIntegerLikeType();

    boolean isNumberLikeType();

    boolean isDateLikeType();

    boolean isStringLikeType();

    boolean isBooleanLikeType();

    boolean isBlobLikeType();

    boolean isGeometricType();

    boolean isInternetType();

    /** True for a standard JDBC type, false for a custom type. */
    boolean isStandardType();
}
