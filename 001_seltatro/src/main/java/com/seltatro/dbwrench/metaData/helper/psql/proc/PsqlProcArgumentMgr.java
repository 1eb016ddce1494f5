/*
 * Turns the comma-separated name, type and mode strings of a PostgreSQL function's argument list
 * into PSqlProcArgument objects, built once in the constructor. buildArgObjects takes one of two
 * paths. Without a mode string, it pairs the names with typesStr. With one, it pairs names and
 * modes with allTypesStr. Both paths fill the shared arrays, and then collateValues joins them by
 * index into args. The filter methods then split args into table-mode arguments and the rest.
 */
package com.seltatro.dbwrench.metaData.helper.psql.proc;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class PsqlProcArgumentMgr {

    /**
     * Rebuilt by buildArgObjects and left empty, not null, when hasArguments is false.
     */
    private List<PSqlProcArgument> args;
    private final String nmsStr;
    private final String modesStr;
    private final String typesStr;
    private final String allTypesStr;

    /**
     * These stay null until a parse step fills them. A null nmsArray or modeArray makes
     * collateValues fall back to defaults.
     */
    private String[] nmsArray = null;
    private String[] typesArray = null;
    private String[] modeArray = null;
    private String[] allTypesArray = null;

    /**
     * The order is names, types, modes, then all-types, and the fourth is stored as allTypesStr.
     * PsqlProcBldr passes its strings in this same order.
     */
    public PsqlProcArgumentMgr(String nmsStr,
    							String typesStr, 
    							String modesStr, 
    							String argTypesStr) {
        this.nmsStr = nmsStr;
        this.modesStr = modesStr;
        this.typesStr = typesStr;
        this.allTypesStr = argTypesStr;
        buildArgObjects();
    }

    public List<PSqlProcArgument> getArguments() {
        return args;
    }

    private void buildArgObjects() {
        args = new ArrayList<>();
        if (!hasArguments()) {
            return;
        }
        // A null mode string selects the typesStr path. Any non-null mode string switches to
        // allTypesStr, and then typesArray stays null.
        if (modesStr == null) {
            buildConstructorOnlyArgs();
        }
        else {
            buildModeArgs();
        }
    }

    public boolean hasTableModeArgs() {
        for (PSqlProcArgument arg : args) {
            if (arg.isTableMode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when either type string passes Validator.isStringValid. Names or modes alone never
     * count as arguments.
     */
    public boolean hasArguments() {
        boolean hasTypes = Validator.isStringValid(typesStr);
        boolean hasAllTypes = Validator.isStringValid(this.allTypesStr);
        return (hasTypes || hasAllTypes);
    }

    /**
     * Returns a new list on each call, keeping the order of args. PsqlProcBldr uses it for the
     * parenthesised parameter list.
     */
    public List<PSqlProcArgument> getConstructorArgs() {
        List<PSqlProcArgument>constructorArgs = new ArrayList<>();
        for (PSqlProcArgument arg : args) {
            if (!arg.isTableMode()) {
                constructorArgs.add(arg);
            }
        }
        return constructorArgs;
    }

    public List<PSqlProcArgument> getTableArgs() {
        List<PSqlProcArgument>tableArgs = new ArrayList<>();
        for (PSqlProcArgument arg : args) {
            if (arg.isTableMode()) {
                tableArgs.add(arg);
            }
        }
        return tableArgs;
    }

    private void buildModeArgs() {
        parseNms();
        parseAllTypes();
        parseModes();
        collateValues();
    }

    private void buildConstructorOnlyArgs() {
        parseNms();
        parseTypes();
        collateValues();
    }

    /**
     * The count comes from whichever type array was parsed. A missing name becomes "" and a
     * missing mode becomes "u". For example, types "int4, text" with names "{a,b}" and no modes
     * give (a, int4, u) and (b, text, u).
     */
    private void collateValues() {
        boolean hasNms = nmsArray != null;
        boolean hasModes = modeArray != null;
        boolean usesAllTypes = allTypesArray != null;
        int argCount = usesAllTypes ? allTypesArray.length : typesArray.length;
        for (int i = 0; i < argCount; i++) {
            String nm = hasNms ? nmsArray[i] : "";
            String mode = hasModes ? modeArray[i] : "u";
            String type = usesAllTypes ? allTypesArray[i] : typesArray[i];
            PSqlProcArgument argument = new PSqlProcArgument(nm, type, mode);
            args.add(argument);
        }        
    }

    private void parseNms() {
        // Braces are stripped from names and modes before splitting, so "{a, b}" becomes ["a",
        // "b"]. Type strings are split as they are.
        nmsArray = nmsStr != null ?  splitTrimStr(removeBraces(nmsStr)) : null;
    }

    private void parseTypes() {
        typesArray = splitTrimStr(typesStr);
    }

    private void parseAllTypes() {
        allTypesArray = splitTrimStr(this.allTypesStr);
    }

    private void parseModes() {
        modeArray = splitTrimStr(removeBraces(modesStr));
    }

    private String removeBraces(String str) {
        return StrHelper.removeEnclosingChars(str, "{", "}").trim();
    }

    private String[] splitTrimStr(String str) {
        // String.split drops trailing empty pieces, so "a, b," yields two entries. An empty piece
        // in the middle is kept as "".
        String[] tempArray = str.split(",");
        for (int i = 0; i < tempArray.length; i++) {
            tempArray[i] = tempArray[i].trim();
        }
        return tempArray;
    }
}
