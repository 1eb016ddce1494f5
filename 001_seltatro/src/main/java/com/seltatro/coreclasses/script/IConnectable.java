/*
 * Declares a component's connection lifecycle: open, close, query state and configure from an
 * IConnectionConfig.
 */
package com.seltatro.coreclasses.script;

public interface IConnectable{

    public static final String UPDATE_CONNECTION_CONFIGS = "UPDATE_CONNECTION_CONFIGS";

    public void openConnection() throws Exception;

    public void closeConnection() throws Exception;

    public boolean isConnected();

    public void setConnectionConfig(IConnectionConfig config) throws Exception;
}
