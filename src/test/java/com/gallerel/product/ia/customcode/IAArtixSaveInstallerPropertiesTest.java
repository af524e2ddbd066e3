/*
 * Checks the properties file that IAArtixSaveInstallerProperties writes from the installer's
 * variables. With a quoted file name and a quoted folder, it expects the four installer values
 * plus three fixed silent-mode entries. With neither set, it expects artix.installer.properties in
 * USER_HOME.
 */
package com.gallerel.product.ia.customcode;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.priv.Launcher;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IAArtixSaveInstallerPropertiesTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Properties.load reads the file as ISO 8859-1. The stream is closed only on success, which is
     * acceptable for a test.
     */
    private Properties load(File file) throws Exception
    {
        Properties properties = new Properties();
        FileInputStream in = new FileInputStream(file);
        properties.load(in);
        in.close();
        return properties;
    }

    @Test
    public void quotedNameInSelectedPathGetsTheInstallersValues() throws Exception
    {
        File dir = temp.newFolder("selected");
        InstallerProxy ip = new InstallerProxy();
        // Both the name and the path are wrapped in double quotes. The file is then expected at
        // dir/my.properties, so the quotes must be removed before the path is built.
        ip.setVariable("USER_INPUT_INSTALLER_PROPERTIES_FILE", "\"my.properties\"");
        ip.setVariable("PATH_OF_SELECTED_FILE", "\"" + dir.getPath() + "\"");
        ip.setVariable("USER_INSTALL_DIR", "/opt/app");
        ip.setVariable("JDK_HOME", "/opt/jdk");
        ip.setVariable("SET_PATH", "1");
        ip.setVariable("CHOSEN_INSTALL_FEATURE_LIST", "core,docs");
        Launcher.run(IAArtixSaveInstallerProperties.class.getName(), ip);

        Properties saved = load(new File(dir, "my.properties"));
        assertEquals("/opt/app", saved.getProperty("USER_INSTALL_DIR"));
        assertEquals("/opt/jdk", saved.getProperty("JDK_HOME"));
        assertEquals("1", saved.getProperty("SET_PATH"));
        assertEquals("core,docs", saved.getProperty("CHOSEN_INSTALL_FEATURE_LIST"));
        assertEquals("true", saved.getProperty("SILENT_ACCEPT_LICENSE_AGREEMENT"));
        assertEquals("silent", saved.getProperty("INSTALLER_UI"));
        assertEquals("No", saved.getProperty("USER_INPUT_SAVE_PROPERTIES_YES_NO"));
        // Seven entries are expected: the four variables set above plus the three fixed ones.
        // Nothing else set on the proxy is saved.
        assertEquals(7, saved.size());
    }

    @Test
    public void noNameOrPathSavesTheDefaultFileInTheUsersHome() throws Exception
    {
        InstallerProxy ip = new InstallerProxy();
        // USER_INPUT_INSTALLER_PROPERTIES_FILE and PATH_OF_SELECTED_FILE are both left unset, so
        // the default name under USER_HOME is expected.
        ip.setVariable("USER_HOME", temp.getRoot().getPath());
        ip.setVariable("USER_INSTALL_DIR", "/opt/app");
        Launcher.run(IAArtixSaveInstallerProperties.class.getName(), ip);

        assertEquals("/opt/app", load(new File(temp.getRoot(), "artix.installer.properties")).getProperty("USER_INSTALL_DIR"));
    }
}
