package com.gallerel.product.ia.customcode;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Save IA variable settings to the Artix installer properties file.
 *
 */
public class IAArtixSaveInstallerProperties extends CustomCodeAction
{
    static Logger log = Logger.getLogger(IAArtixSaveInstallerProperties.class);
    private String defaultFilename = "artix.installer.properties";

    /*****************************************************
     * Constructor
     *****************************************************/
    public IAArtixSaveInstallerProperties()
    {
    }

    /*****************************************************
     * IA install method
     *****************************************************/
    public void install(InstallerProxy ip)
    {
        saveInstallerProperties (ip);
    }

    /*****************************************************
     * Save installer properties
     *****************************************************/
    public void saveInstallerProperties (InstallerProxy ip)
    {
        String
            defaultDir = ip.substitute("$USER_HOME$");

        String
            propFilename,
            propFilePath;
        StringBuffer propFilenameBuf =
            new StringBuffer (ip.substitute("$USER_INPUT_INSTALLER_PROPERTIES_FILE$"));

        StringBuffer propFilePathBuf =
            new StringBuffer (ip.substitute("$PATH_OF_SELECTED_FILE$"));

        // One double quote is stripped from each end, so a name typed as "my.properties" with its
        // quotes becomes my.properties, and a lone quote becomes empty. Quotes inside the name are
        // kept.
        if ( propFilenameBuf.length() > 0 )
        {
            if ( propFilenameBuf.charAt(0) == '\"' )
                propFilenameBuf.deleteCharAt(0);
            if ( propFilenameBuf.length() > 0 && propFilenameBuf.charAt(propFilenameBuf.length()-1) == '\"' )
                propFilenameBuf.deleteCharAt(propFilenameBuf.length()-1);
        }

        // The selected path gets the same quote stripping as the file name.
        if ( propFilePathBuf.length() > 0 )
        {
            if ( propFilePathBuf.charAt(0) == '\"' )
                propFilePathBuf.deleteCharAt(0);
            if ( propFilePathBuf.length() > 0 && propFilePathBuf.charAt(propFilePathBuf.length()-1) == '\"' )
                propFilePathBuf.deleteCharAt(propFilePathBuf.length()-1);
        }


        propFilename = propFilenameBuf.toString();
        propFilePath = propFilePathBuf.toString();

        System.out.println("$USER_INPUT_INSTALLER_PROPERTIES_FILE$: " + propFilename);
        System.out.println("$PATH_OF_SELECTED_FILE$: " + propFilePath);


        if ( propFilename.length() <= 0 )
        {
            // if we haven't been given a file, set it to "artix.installer.properties"
            propFilename = defaultFilename;
        }
        
        File propFile;
        // Resolution order: a selected path wins and the name is taken relative to it, so
        // x.properties with path /opt/cfg gives /opt/cfg/x.properties. Otherwise a bare name goes
        // to the user's home directory, and a name containing the separator is used as given.
        if (propFilePath.length() > 0 )
            propFile = new File (propFilePath, propFilename);
        else
            if ( propFilename.indexOf(File.separator) == -1 )
                // We've got neither a path nor a path separator
                // Save to the default dir.
                propFile = new File (defaultDir, propFilename);
            else
                // We've got a filename, and it looks like the separator's there, so assume
                // the user has been nice and supplied a full pathname w/in propFilename
                propFile = new File (propFilename);

        try
        {
            // An existing file is not an error here and is overwritten by the store below. Only an
            // IOException stops the method, with nothing written.
            propFile.createNewFile();
        }
        catch (IOException exc)
        {
            System.out.println("Unable to create "+propFile.getPath());
            return;
        }

        Properties artix_installer_properties = new Properties();

        artix_installer_properties.setProperty ("USER_INSTALL_DIR",ip.substitute("$USER_INSTALL_DIR$"));
        // The saved values describe a silent run: the license is accepted, INSTALLER_UI is silent,
        // and the save-properties question is answered No.
        artix_installer_properties.setProperty ("SILENT_ACCEPT_LICENSE_AGREEMENT","true");
        artix_installer_properties.setProperty ("JDK_HOME", ip.substitute("$JDK_HOME$"));
        artix_installer_properties.setProperty ("SET_PATH", ip.substitute("$SET_PATH$"));
        artix_installer_properties.setProperty ("INSTALLER_UI", "silent");

        // The substituted values are copied as the text IA gives at this point.
        artix_installer_properties.setProperty ("CHOSEN_INSTALL_FEATURE_LIST",ip.substitute("$CHOSEN_INSTALL_FEATURE_LIST$"));
        artix_installer_properties.setProperty ("USER_INPUT_SAVE_PROPERTIES_YES_NO", "No");

        try (FileOutputStream fos = new FileOutputStream( propFile ))
        {
            // Properties.store writes escaped key=value lines with a date header line. No comment
            // line is written because null is passed.
            artix_installer_properties.store( fos, null );
        }
        catch (IOException exc)
        {
            System.out.println("Unable to save installer properties");
            return;
        }

        System.out.println("Saved installer properties to: "+propFile.getPath());
    }


    /*****************************************************
     * IA uninstall
     *****************************************************/
    public void uninstall(UninstallerProxy up)
    {
        // don't uninstall saved properties file.
    }

    /*****************************************************
     * Return a status message for the IA install process
     * @return java.lang.String
     *****************************************************/
    public java.lang.String getInstallStatusMessage()
    {
        return "Saving Artix installer properties";
    }

    /*****************************************************
     * Return a status message for the IA uninstall process
     * @return java.lang.String
     *****************************************************/
    public java.lang.String getUninstallStatusMessage()
    {
        return "Removing Artix installer properties";
    }
}
