/*
 * Stand-in for the installer runtime: the base of an action run in console mode. The installer
 * creates it, then calls setup and, when setup returns true, executeConsoleAction.
 */
package com.zerog.ia.api.pub;

public abstract class CustomCodeConsoleAction
{
    public abstract boolean setup();

    public abstract void executeConsoleAction() throws PreviousRequestException;
}
