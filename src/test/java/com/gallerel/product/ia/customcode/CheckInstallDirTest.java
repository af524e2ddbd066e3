/*
 * Runs CheckInstallDir against a fresh proxy and checks the variables it leaves. It sets
 * WARN_NON_EMPTY_INSTALL_DIR and NON_EMPTY_INSTALL_DIR_MESSAGE for a missing, an empty and a
 * non-empty install directory. For a non-empty directory in GUI mode, it also loads the chosen
 * features and install set from the session log under conf.
 */
package com.gallerel.product.ia.customcode;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.priv.Launcher;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckInstallDirTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Launcher.run creates the action by class name, prints its status message and calls install
     * with this proxy. The proxy's variables can then be read back.
     */
    private InstallerProxy run(File installDir, String ui) throws Exception
    {
        InstallerProxy ip = new InstallerProxy();
        ip.setVariable("USER_INSTALL_DIR", installDir.getPath());
        ip.setVariable("INSTALLER_UI", ui);
        Launcher.run(CheckInstallDir.class.getName(), ip);
        return ip;
    }

    @Test
    public void missingOrEmptyDirClearsTheWarning() throws Exception
    {
        InstallerProxy ip = run(new File(temp.getRoot(), "missing"), "GUI");
        assertEquals("false", ip.substitute("$WARN_NON_EMPTY_INSTALL_DIR$"));
        assertEquals("Install directory does not exist.", ip.substitute("$NON_EMPTY_INSTALL_DIR_MESSAGE$"));

        // newFolder creates the directory, so this case is an existing but empty one, unlike the
        // missing path above.
        ip = run(temp.newFolder("empty"), "GUI");
        assertEquals("false", ip.substitute("$WARN_NON_EMPTY_INSTALL_DIR$"));
        assertEquals("Install dir is empty", ip.substitute("$NON_EMPTY_INSTALL_DIR_MESSAGE$"));
    }

    @Test
    public void nonEmptyDirLoadsTheLoggedFeatures() throws Exception
    {
        File dir = temp.newFolder("app");
        new File(dir, "conf").mkdirs();
        // This is the log the action reads from the install directory: one session with install
        // set Typical and the two components core and docs.
        FileWriter log = new FileWriter(new File(dir, "conf/installsession_log.xml"));
        log.write("<installer><session><installset>Typical</installset>"
            + "<component><name>core</name></component><component><name>docs</name></component>"
            + "</session></installer>");
        log.close();

        InstallerProxy ip = run(dir, "GUI");
        assertEquals("true", ip.substitute("$WARN_NON_EMPTY_INSTALL_DIR$"));
        assertEquals("", ip.substitute("$NON_EMPTY_INSTALL_DIR_MESSAGE$"));
        // The component names are joined with commas in logged order, and
        // CHOSEN_INSTALL_FEATURE_NUM counts them, giving 2 here.
        assertEquals("core,docs", ip.substitute("$CHOSEN_INSTALL_FEATURE_LIST$"));
        assertEquals("2", ip.substitute("$CHOSEN_INSTALL_FEATURE_NUM$"));
        assertEquals("Typical", ip.substitute("$CHOSEN_INSTALL_SET$"));

        // a silent install reads no log
        ip = run(dir, "Silent");
        assertEquals("true", ip.substitute("$WARN_NON_EMPTY_INSTALL_DIR$"));
        // A fresh proxy substitutes an unset variable as "", so this only passes if nothing set
        // CHOSEN_INSTALL_SET.
        assertEquals("", ip.substitute("$CHOSEN_INSTALL_SET$"));
    }
}
