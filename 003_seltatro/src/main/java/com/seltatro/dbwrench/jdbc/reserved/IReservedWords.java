/*
 * Declares a single-method contract that supplies reserved words as a list of strings.
 */
package com.seltatro.dbwrench.jdbc.reserved;

import java.util.List;

public interface IReservedWords {
    List<String> getReservedWords();
}
