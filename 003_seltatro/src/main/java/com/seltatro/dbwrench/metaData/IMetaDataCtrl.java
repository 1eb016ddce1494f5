package com.seltatro.dbwrench.metaData;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.dbwrench.object.Database;

/**
 * Reads the catalogue of a database server into a model (reverse engineering). Observers are
 * told of each step: the status and the milestone descriptions say what is being read.
 */
public interface IMetaDataCtrl extends IObservable {

    /** Reads the whole server database into a new model. */
    Database reverseEngineer() throws Exception;

    /** Reads only what a sync after forward engineering compares; may give null where not supported. */
    Database revEngForSync() throws Exception;

    /** The version of the server, or null when it can not be told. */
    Version getDbmsVersion() throws Exception;

    /** The last milestone: the item read or the error met. */
    String getMilestoneDesc();

    /** The current step. */
    String getStatusDesc();

    /** True when an error was met while reading. */
    boolean getWasError();
}
