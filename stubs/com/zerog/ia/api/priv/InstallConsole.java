/*
 * Stand-in for the installer runtime: holds the proxy that console actions read their
 * variables from. The installer (here the Launcher) sets it before creating a console action.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.InstallerProxy;

public class InstallConsole
{
    public static InstallerProxy cccp;
}
