/*
 * Describes connection settings as read-only getters: server, port, credentials, driver class,
 * connection string, SSL flag and extra Properties. Through IIconable it also exposes an icon.
 */
package com.seltatro.coreclasses.script;

import com.seltatro.coreclasses.interfaces.IIconable;

import java.util.Properties;

public interface IConnectionConfig extends IIconable{

    public static final String GENERIC_SRV = "[Generic]";

    public String getConnectionString();

    public String getDriverClassName();

    public String getServer();

    public String getUserName();

    public String getPassword();

    public int getPort();

    public Properties getProps();

    public String getObjectInstanceName();

    public boolean getSSL();
}
