package com.seltatro.dbwrench.db.name;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.dbwrench.security.App;

/**
 * Gives the names shown to the user for the kinds of model objects, read from the application's
 * resources by map (class) name: "display.name.Table" is "Table", "display.plural.Table" is
 * "Tables".
 */
public final class DbDisplayNmSvr {

    public String getDisplayName(String mapName) {
        // For the map name "Table" the key is DISPLAY_NAME_PATH followed by "Table".
        return App.getResource(Collector.DISPLAY_NAME_PATH + mapName);
    }

    public String getDisplayPlural(String mapName) {
        return App.getResource(Collector.DISPLAY_PLURAL_PATH + mapName);
    }
}
