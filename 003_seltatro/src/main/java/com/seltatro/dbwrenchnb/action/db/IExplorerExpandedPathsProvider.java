package com.seltatro.dbwrenchnb.action.db;

import java.util.List;

/**
 * Supplies the tree paths currently expanded in the explorer, as strings.
 */
public interface IExplorerExpandedPathsProvider {
    /**
     * Provides a list of expanded tree paths.
     *
     * @return the expanded paths
     */
    public List<String> getExpandedPaths();
}
