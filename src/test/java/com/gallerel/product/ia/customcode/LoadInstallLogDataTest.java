/*
 * Writes an install session log into a temporary INSTALL_LOG_DESTINATION and runs
 * LoadInstallLogData on it. It then checks the merged feature list, count and install set.
 * Components are counted once in first-seen order, differing install sets become "Custom", and a
 * log with no components or that cannot be read sets none of the three.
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

public class LoadInstallLogDataTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Each call writes into a fresh folder, and the log is expected directly in
     * INSTALL_LOG_DESTINATION, with no conf subfolder.
     */
    private InstallerProxy load(String log) throws Exception
    {
        File dir = temp.newFolder();
        FileWriter writer = new FileWriter(new File(dir, "installsession_log.xml"));
        writer.write(log);
        writer.close();
        InstallerProxy ip = new InstallerProxy();
        ip.setVariable("INSTALL_LOG_DESTINATION", dir.getPath());
        Launcher.run(LoadInstallLogData.class.getName(), ip);
        return ip;
    }

    @Test
    public void componentsCountOnceAndMixedSetsGiveCustom() throws Exception
    {
        // The first session has Typical with a, and the second has Minimal with b and a repeated.
        InstallerProxy ip = load("<installer>"
            + "<session><installset>Typical</installset><component><name>a</name></component></session>"
            + "<session><installset>Minimal</installset><component><name>b</name></component>"
            + "<component><name>a</name></component></session></installer>");
        // The repeated a counts once: the list is "a,b" in first-seen order and the count is 2.
        assertEquals("a,b", ip.substitute("$CHOSEN_INSTALL_FEATURE_LIST$"));
        assertEquals("2", ip.substitute("$CHOSEN_INSTALL_FEATURE_NUM$"));
        // Typical and Minimal differ, so the set becomes Custom.
        assertEquals("Custom", ip.substitute("$CHOSEN_INSTALL_SET$"));
    }

    @Test
    public void oneSetLoggedTwiceIsKept() throws Exception
    {
        InstallerProxy ip = load("<installer>"
            + "<session><installset>Typical</installset><component><name>a</name></component></session>"
            + "<session><installset>Typical</installset></session></installer>");
        // The second session has no components but the same set, so Typical stands.
        assertEquals("Typical", ip.substitute("$CHOSEN_INSTALL_SET$"));
    }

    @Test
    public void logThatCannotBeCreatedSetsNothing() throws Exception
    {
        // newFile creates a plain file, so the destination is not a folder and no log can be read
        // from or created in it.
        File notADirectory = temp.newFile();
        InstallerProxy ip = new InstallerProxy();
        ip.setVariable("INSTALL_LOG_DESTINATION", notADirectory.getPath());
        Launcher.run(LoadInstallLogData.class.getName(), ip);
        // The three variables are substituted together, so "" proves that each is unset or empty.
        assertEquals("", ip.substitute("$CHOSEN_INSTALL_FEATURE_LIST$$CHOSEN_INSTALL_FEATURE_NUM$$CHOSEN_INSTALL_SET$"));
    }

    @Test
    public void noComponentsSetsNothing() throws Exception
    {
        // An install set alone is not enough: without components, not even CHOSEN_INSTALL_SET is
        // set.
        InstallerProxy ip = load("<installer><session><installset>Typical</installset></session></installer>");
        assertEquals("", ip.substitute("$CHOSEN_INSTALL_FEATURE_LIST$$CHOSEN_INSTALL_FEATURE_NUM$$CHOSEN_INSTALL_SET$"));
    }
}
