/*
 * Checks that install session logs accumulate and can be read back. SaveInstallLogData extends
 * InstallLogData to add one session per run. The test runs it twice into the same install dir,
 * parses the file to count sessions under one root, then lets LoadInstallLogData merge them into
 * proxy variables.
 */
package com.gallerel.product.ia.customcode;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.priv.Launcher;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class InstallLogDataTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Logs one session with the install set and features chosen.
     */
    public static class SaveInstallLogData extends InstallLogData
    {
        public void install(InstallerProxy ip)
        {
            // The base install runs first, before this method uses document, defaultPath and
            // defaultFilename.
            super.install(ip);
            Element session = document.createElement(getSessionName());
            createElement(session, "installset", ip.substitute("$CHOSEN_INSTALL_SET$"));
            Element component = createElement(session, "component", null);
            // The whole feature list goes into a single name element, so each run logs one
            // component: "core", then "docs".
            createElement(component, "name", ip.substitute("$CHOSEN_INSTALL_FEATURE_LIST$"));
            addSessionToLog(session);
            // The test expects this to resolve to conf/installsession_log.xml under
            // USER_INSTALL_DIR.
            saveLogFile(defaultPath + File.separator + defaultFilename);
        }
    }

    @Test
    public void sessionsAreSavedUnderOneRootAndReadBack() throws Exception
    {
        InstallerProxy ip = new InstallerProxy();
        ip.setVariable("USER_INSTALL_DIR", temp.getRoot().getPath());
        ip.setVariable("CHOSEN_INSTALL_SET", "Typical");
        ip.setVariable("CHOSEN_INSTALL_FEATURE_LIST", "core");
        Launcher.run(SaveInstallLogData.class.getName(), ip);
        ip.setVariable("CHOSEN_INSTALL_FEATURE_LIST", "docs");
        // The second run must add to the first run's file rather than replace it, since two
        // sessions are expected below.
        Launcher.run(SaveInstallLogData.class.getName(), ip);

        File log = new File(temp.getRoot(), "conf/installsession_log.xml");
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(log).getDocumentElement();
        assertEquals("installer", root.getNodeName());
        assertEquals(2, root.getElementsByTagName("session").getLength());

        // Both sessions logged Typical, so the set is kept. The two single components are merged
        // into "core,docs".
        Launcher.run(LoadInstallLogData.class.getName(), ip);
        assertEquals("core,docs", ip.substitute("$CHOSEN_INSTALL_FEATURE_LIST$"));
        assertEquals("Typical", ip.substitute("$CHOSEN_INSTALL_SET$"));
    }
}
