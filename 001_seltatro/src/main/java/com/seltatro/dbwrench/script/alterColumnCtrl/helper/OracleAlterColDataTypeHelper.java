package com.seltatro.dbwrench.script.alterColumnCtrl.helper;

import com.seltatro.dbwrench.jdbc.IDataType;

/**
 * Decides which Oracle type changes the Oracle checker accepts without recreating the column.
 */
public class OracleAlterColDataTypeHelper {

    public OracleAlterColDataTypeHelper(){}

    /**
     * Checks if two data types can be altered between each other.
     * Note: The order of the parameters doesn't make a difference
     * @param dataTypeOld The old/current data type
     * @param dataTypeNew The new data type
     * @return True if con be altered without needing to drop and recreate.
     */
    public boolean areAlterableTypes(IDataType dataTypeOld, IDataType dataTypeNew){




        // Both types must fall in the same group. A char type to a time type, or the reverse,
        // returns false.
        if(getBothAreCharTypes(dataTypeOld, dataTypeNew)){
            return true;
        }

        if(getBothAreTimeTypes(dataTypeOld, dataTypeNew)){
            return true;
        }



        // Any pair outside the char and time groups, including numeric types, counts as not
        // alterable.
        return false;
    }

    /**
     * Checks if both parameters are a character sets.
     * @param dataTypeOld The old/current data type
     * @param dataTypeNew The new data type
     * @return True if both are character types.
     */
    private boolean getBothAreCharTypes(IDataType dataTypeOld, IDataType dataTypeNew){
        boolean oldIscharType = isCharType(dataTypeOld);
        boolean newIscharType = isCharType(dataTypeNew);

        return oldIscharType && newIscharType;
    }

    /**
     * Check if is char type
     * @param dataType Data type to be checked.
     * @return True if the type id is one of the character type ids.
     */
    private boolean isCharType(IDataType dataType){
        // Membership depends only on the numeric id, so a type with a different id is never
        // treated as a char type.
        int typeId = dataType.getId();

        if(typeId == 1){
            return  true;
        }

        if(typeId == 781){
            return true;
        }

        if(typeId == 12){
            return true;
        }

        if(typeId == 782){
            return true;
        }

        return false;
    }

    /**
     * Checks if both parameters are Date or TimeStamp data types.
     * @param dataTypeOld The old/current data type
     * @param dataTypeNew The new data type
     * @return True if both are Date or Timestamp types.
     */
    private boolean getBothAreTimeTypes(IDataType dataTypeOld, IDataType dataTypeNew){

        boolean oldIsTimeType = isTimeType(dataTypeOld);
        boolean newIsTimeType = isTimeType(dataTypeNew);

        return oldIsTimeType && newIsTimeType;
    }

    /**
     * Check if the data type is Date or Timestamp
     * @param dataType Data type to be checked.
     * @return True if the type id is the Date (91) or Timestamp (93) id.
     */
    private boolean isTimeType(IDataType dataType){
        // Only ids 91 and 93 count as time types. A type with any other id returns false.
        int typeId = dataType.getId();

        if(typeId == 91){
            return true;
        }

        if(typeId == 93){
            return  true;
        }

        return false;
    }
}
