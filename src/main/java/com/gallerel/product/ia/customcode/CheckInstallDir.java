package com.gallerel.product.ia.customcode;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Class checks if the selected installation directory is empty or not.
 * if it is not empty, then it reads in install data and installed features
 * from the new configuration directory and populates the IA variables
 * accordingly
 */
public class CheckInstallDir extends CustomCodeAction {
    static Logger log = Logger.getLogger(CheckInstallDir.class);
    private String errorFlag = "$WARN_NON_EMPTY_INSTALL_DIR$";
    private String errorMessage = "$NON_EMPTY_INSTALL_DIR_MESSAGE$";
    private InstallerProxy ip = null;
    
    public CheckInstallDir() {
    }

    /**
     * The proxy is stored before checkInstallDir runs because both helpers read it from the field.
     * Installed components are loaded only when the directory already holds files.
     */
    public void install(InstallerProxy ip) {
        log.debug("Checking for installed components...");
        this.ip = ip;
        if (checkInstallDir())
            getInstalledComponents();
    }

    public void getInstalledComponents() {
        // In silent mode no install log is read, so nothing is loaded from an existing
        // installation.
        if (ip.substitute("$INSTALLER_UI$").toLowerCase().equals("silent"))
            return;
        LoadInstallLogData installLog = new LoadInstallLogData();
        installLog.install(ip);
    }

    /**
     * Check if the installation directory exists and is not empty.
     * If it is missing or empty, clear the warning flag, set a message
     * and return false.
     * @return      true if the directory exists and is not empty
     */
    public boolean checkInstallDir() {
        // The warning flag starts as "true". Only the empty and missing cases below reset it, so a
        // non-empty directory, or a path that cannot be listed such as a file, leaves it "true" and
        // leaves the message variable untouched.
        ip.setVariable(errorFlag, "true");
        File userInstallDir = new File(ip.substitute("$USER_INSTALL_DIR$"));
        System.out.println("Checking for existing installation in: " + userInstallDir);
        if (userInstallDir.exists()) {
            File[] fileList = userInstallDir.listFiles();
            if (null != fileList && fileList.length == 0) {
                setIAVariables(false, "Install dir is empty");
                return false;
            } else
                return true;
        } else {
            setIAVariables(false, "Install directory does not exist.");
            return false;
        }
    }

    /**
     * abstraction for setting the IA variables we need
     *
     * @param   isError indicated true/false for the error/succes flag
     * @param   message a message to set for the message variable
     */
    private void setIAVariables(boolean isError, String message) {
        // Both variables are always written. This class only passes false, so the flag ends as
        // "false" and the message gives the reason.
        String flag = "true";
        if (!isError)
            flag = "false";
        ip.setVariable(errorFlag, flag);
        ip.setVariable(errorMessage, message);
    }

    public void uninstall(UninstallerProxy up) {
    }

    public java.lang.String getInstallStatusMessage() {
        return "Checking for existing install...";
    }

    public java.lang.String getUninstallStatusMessage() {
        return "Checking for existing install...";
    }
}
// end of class CheckInstallDir
