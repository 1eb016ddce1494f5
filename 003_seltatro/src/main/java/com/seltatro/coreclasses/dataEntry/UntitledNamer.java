package com.seltatro.coreclasses.dataEntry;

import java.util.List;

public final class UntitledNamer implements IDefaultNamer {
    public String getNextName(List names) {
        // Searches downward from the list size for the highest existing "untitled_<n>" name
        // and returns the name with the next number that is not already in use.
        boolean found = false;
        // For an empty list the search loop is skipped, i stays -1, and the result is
        // "untitled_0".
        int eol = names.size();
        int i = eol-1;
        while (!found && (i >= 0)) {
            String findStr = PREFIX + "_" + i;
            if (names.contains(findStr)) {
                found = true;
            } else {
                i--;
            }
        }
        
        // For example, {"untitled_0", "untitled_2"} finds i = 0, and "untitled_1" is free, so it
        // is returned.
        int nextId = i+1;
        while (names.contains(PREFIX + "_" + nextId)) {
            nextId++;
        }
        return PREFIX + "_" + nextId;
    }

    public static final String PREFIX = "untitled";
}
