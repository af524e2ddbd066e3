/*
 * Stand-in for the installer runtime: the base of a custom code action, as the project's
 * actions use it. The installer creates the action by its class name and calls install.
 */
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction
{
    public abstract void install(InstallerProxy ip);

    public abstract void uninstall(UninstallerProxy up);

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
