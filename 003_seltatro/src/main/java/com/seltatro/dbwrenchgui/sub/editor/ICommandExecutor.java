/*
 * Contract of three parameterless void operations that every implementor must supply.
 */
package com.seltatro.dbwrenchgui.sub.editor;

public interface ICommandExecutor
{
    void executeCommand();
    void executeAllCommands();
    void showFind();
}
