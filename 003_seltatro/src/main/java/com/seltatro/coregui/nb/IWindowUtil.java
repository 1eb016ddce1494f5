package com.seltatro.coregui.nb;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coregui.command.Command;

/**
 * Window queries and commands that depend on the window system the app runs in.
 */
public interface IWindowUtil {
    /** The name of the diagram whose window is showing and selected; null when none is. */
    String getVisibleDiagramTC_Nm();

    /** A command that opens the editor in a window with this title. */
    Command getShowEditorCmd(DataEditor dataEditor, String title);
}
