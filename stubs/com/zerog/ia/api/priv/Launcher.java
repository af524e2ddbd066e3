/*
 * Stand-in for the installer runtime: plays the installer's part for one custom code class.
 *
 *   Launcher <custom code class> [NAME=VALUE ...]
 *
 * sets the variables, runs the action as the installer would, and prints every variable as
 * NAME=value at the end.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.InstallerProxy;

import java.util.Iterator;
import java.util.Map;

public class Launcher
{
    public static void main(String[] args) throws Exception
    {
        if (args.length == 0)
        {
            System.err.println("usage: Launcher <custom code class> [NAME=VALUE ...]");
            System.exit(2);
        }
        InstallerProxy proxy = new InstallerProxy();
        for (int i = 1; i < args.length; i++)
        {
            int equals = args[i].indexOf('=');
            if (equals < 1)
            {
                System.err.println("not NAME=VALUE: " + args[i]);
                System.exit(2);
            }
            proxy.setVariable(args[i].substring(0, equals), args[i].substring(equals + 1));
        }
        run(args[0], proxy);
        for (Iterator it = proxy.getVariables().entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry variable = (Map.Entry) it.next();
            System.out.println(variable.getKey() + "=" + variable.getValue());
        }
    }

    /**
     * Creates the custom code class by name and runs it against the proxy: install for an
     * action, setup and, when setup allows it, executeConsoleAction for a console action.
     */
    public static void run(String className, InstallerProxy proxy) throws Exception
    {
        Class actionClass = Class.forName(className);
        if (CustomCodeConsoleAction.class.isAssignableFrom(actionClass))
        {
            // a console action reads its variables while it is created
            InstallConsole.cccp = proxy;
            CustomCodeConsoleAction action = (CustomCodeConsoleAction) actionClass.getDeclaredConstructor().newInstance();
            // setup returns false when the action is not to be run
            if (action.setup())
                action.executeConsoleAction();
        }
        else
        {
            CustomCodeAction action = (CustomCodeAction) actionClass.getDeclaredConstructor().newInstance();
            System.out.println(action.getInstallStatusMessage());
            action.install(proxy);
        }
    }
}
