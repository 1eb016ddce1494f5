/*
 * Holds an actionPerformed handler with an empty body, so invoking it has no effect.
 */
package com.seltatro.dbwrenchnb.menu.help;

import java.awt.event.ActionEvent;

public final class xxShowHelpContents {

    public void actionPerformed(ActionEvent e) {
    }
}
