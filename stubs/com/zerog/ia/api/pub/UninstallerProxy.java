/*
 * Stand-in for the installer runtime: the proxy handed to an action's uninstall. No action
 * here uses it, so it holds nothing.
 */
package com.zerog.ia.api.pub;

public class UninstallerProxy
{
}
