package com.seltatro.dbwrench.jdbc;

import com.seltatro.dbwrench.security.App;

import java.text.DateFormat;

/**
 *  DBWrench represents data types with the DataType class.
 *
 */
public final class DataType implements IDataType {
    private int id_;
    private String desc_;

    public static final String CLZ = "DataType";
    public static final String CLZ_DISPLAY_PL = "Data Types";


    public DataType (int typeId, String desc) {
        id_ = typeId;
        desc_ = desc;
    }

    public boolean equals( Object o ) {
        if (o == null)
            return false;

        if ( o == this )
            return true;

        if ( !(o instanceof DataType))
            return false;

        DataType other = (DataType)o;

        // Only the id is compared, so the description plays no part in equality; hashCode is not
        // overridden alongside.
        if (other.getId() != this.getId())
            return false;

        return true;
    }

    public boolean isLengthUsed(){
        boolean used = false;
        // Length is used but optional for ids not also listed in isLengthRequired; every id there
        // is also in this list.
        if (id_ == -2 || id_ == -7 || id_ == 1 ||
                id_ == 3 || id_ == 2 ||
                id_ == 780 || id_ == -3 ||
                id_ == 12 || id_ == 781 ||
                id_ == 782 || id_ == 785 ||
                id_ == 722  || id_ == 724)
            used = true;
        return used;
    }

    public boolean isLengthRequired(){
        boolean required = false;
        if (id_ == -7 || id_ == 1 ||
                id_ == 722  || id_ == 724)
            required = true;
        return required;
    }

    public boolean isScaleUsed(){
        boolean used = false;
        if (id_ == 3 ||
                id_ == 2 || id_ == 780)
            used = true;
        return used;
    }

    public boolean isScaleRequired(){
        return false;
    }
    /**
     * Returns null for any id not listed, so callers must handle a type with no date or time
     * formatter.
     */
    public DateFormat getFormmatter(){
        DateFormat formatter = null;
        switch (id_){
            case 91: formatter = DateFormat.getDateInstance(); break;
            case 92: formatter = DateFormat.getTimeInstance(); break;
            case 93: formatter = DateFormat.getDateTimeInstance(); break;
            case 700: formatter = DateFormat.getDateTimeInstance(); break;
            case 772: formatter = DateFormat.getDateTimeInstance(); break;
            case 773: formatter = DateFormat.getTimeInstance(); break;

        }
        return formatter;
    }

    public String getLengthUnitsDesc(){
        String key = "length.desc.not.applicable";
        switch (id_){
            case -7: key = "length.desc.bits"; break;
            case -3: key = "length.desc.bits"; break;
            case -2: key = "length.desc.bits"; break;
            case 1: key = "length.desc.chars"; break;
            case 2: key = "length.desc.precision"; break;
            case 3: key = "length.desc.precision"; break;
            case 12 : key = "length.desc.chars"; break;
            case 722 : key = "length.desc.chars"; break;
            case 724 : key = "length.desc.chars"; break;
        }
        // The key defaults to the not-applicable entry, so ids not listed still resolve to a
        // resource string.
        return App.getRes(key);
    }
    public String getScaleUnitsDesc(){
        String key = "scale.desc.not.applicable";
        switch (id_){
            case 2: key = "scale.desc"; break;
            case 3: key = "scale.desc"; break;
        }
        return App.getRes(key);
    }

    public int getId() {
        return id_;
    }

    public String getIdStr() {
        return Integer.toString(id_);
    }

    public String toString() {
        return getDesc();
    }

    public String getDesc() {
        return desc_;
    }

    /**
     * Returns null for ids without a default, even some for which isLengthUsed is true, such as
     * 12.
     */
    public Integer getDefaultLength(){
        Integer defLength = null;
        switch (getId()){
            case -7: defLength = BasicTypesSvr.BIT_DEFAULT_LENGTH; break;
            case -2: defLength = BasicTypesSvr.BINARY_DEFAULT_LENGTH; break;
            case 1: defLength = BasicTypesSvr.CHAR_DEFAULT_LENGTH; break;
            case 2:  defLength = BasicTypesSvr.NUMERIC_DEFAULT_LENGTH;; break;
            case 3: defLength = BasicTypesSvr.DECIMAL_DEFAULT_LENGTH; break;
        }
        return defLength;
    }

    public Integer getDefaultScale(){
        Integer defLength = null;
        switch (getId()){
            case 2:  defLength = BasicTypesSvr.NUMERIC_DEFAULT_SCALE;; break;
            case 3: defLength = BasicTypesSvr.DECIMAL_DEFAULT_SCALE; break;
        }
        return defLength;
    }


    /**
     * Is Type an inherent integer key type?
     * @return true if integer like
     */
    public boolean isIntegerLikeType() {
        return (id_ == 4 || id_ == -6
                || id_ == 5  || id_ == 702 || id_ == -5);

    }

    /**
     * Every integer-like type is also number-like.
     */
    public boolean isNumberLikeType() {
        return isIntegerLikeType() || id_ == 2 || id_ == 3
                || id_ == 6 || id_ == 7 || id_ == 8 || id_ == 701
                || id_ == 780;

    }

    public boolean isDateLikeType() {
        return (id_ == 91 || id_ == 700 || id_ == 92 ||
                id_ == 93 );
    }


    public boolean isStringLikeType() {
        return id_ == 1 || id_ == 12
                || id_ == 703 || id_ == 710 || id_ == 711 || id_ == 712
                || id_ == 722 || id_ == 724 || id_ == 723 || id_ == 786
                || id_ == 781 || id_ == 782 || id_ == 731 || id_ == 729;
    }


    public boolean isBooleanLikeType() {
        return id_ == -7 || id_ == 16;
    }

    public boolean isBlobLikeType(){
        return id_ == 2004 || id_ == 760
                || id_ == 707 || id_ == 708 || id_ == 721
                || id_ == 709 || id_ == 783 || id_ == 784 || id_ == 785;
    }

    public boolean isGeometricType() {
        return id_ == 770 || id_ == 766 || id_ == 767
                || id_ == 761 || id_ == 769 || id_ == 771
                || id_ == 762;
    }

    public boolean isInternetType() {
        return id_ == 763 || id_ == 764 || id_ == 768;
    }

    public boolean isStandardType(){
        return true;
    }

    /**
     * Uses compareTo method of this class
     * @param obj object of same type
     * @return negative, zero or positive as this type's name sorts before, equal to or after obj's name
     */
    public int compareTo(Object obj) {
        return compareTo(this, obj);
    }

    /**
     * Convenience method
     * <p>
     * @param thisType DataType || CustomType
     * @param obj DataType || CustomType
     * @return negative, zero or positive as thisType's name sorts before, equal to or after obj's name;
     *         0 if obj is null or not an IDataType
     */
    public static int compareTo(IDataType thisType, Object obj) {
        // Null or non-IDataType arguments compare as equal (0) rather than throwing.
        if (obj == null)
            return 0;
        if (!(obj instanceof IDataType))
            return 0;
        IDataType other =(IDataType)obj;

        /**
         * Add name to the compare as we may have two types with same driver value. PostGreSQL and user defined types like this.
         */
        String thisNm = thisType.getName().toLowerCase();
        String otherNm = other.getName().toLowerCase();
        /**
         * Edge case between TEXT and TEXT(n) on a grid. Arbitrarily using ~ as it is higher character
         * in ASCII code than '(' on which it would otherwise sort.
         */
        thisNm = thisNm.replace('(','~');
        otherNm = otherNm.replace('(', '~');
        return (thisNm.compareTo(otherNm.toLowerCase()));
    }

    /**
     * Name and description are the same value; setName has no effect, so the name cannot be
     * changed through this class.
     */
    public String getName() {
        return getDesc();
    }

    /**
     * Created to satisfy interface.
     * @param newName
     */
    public void setName(String newName) {
    }

		public String getMapName() {
		return CLZ;
	}

    public String getDisplayClzNm(){
        return CLZ;
    }
    public String getDisplayClzPlural(){
        return CLZ_DISPLAY_PL;
    }
}
