/*
 * Declares an empty, deprecated final class with no members or behavior.
 */
package com.seltatro.dbwrenchgui.text.keystroke;

@Deprecated
public final class CodeCompleteKeyStrokeMapper
{
}
