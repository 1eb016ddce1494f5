/*
 * Declares an empty public class that has no fields or methods.
 */
package com.seltatro.dbwrenchgui.command.props;

public class UpdateDiagramSettingsPrompt {
}
