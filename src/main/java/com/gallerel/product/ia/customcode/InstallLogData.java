package com.gallerel.product.ia.customcode;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Write IA session data to a conf/installsession_log.xml file
 */
public class InstallLogData extends CustomCodeAction
{
    static Logger log = Logger.getLogger( InstallLogData.class );
    protected InstallerProxy ip = null;
    protected String defaultFilename = "installsession_log.xml";
    protected String defaultPath;
    /**
     * This stays null until install runs, and also if loading fails. The helper methods therefore
     * expect a successful install first.
     */
    protected Document document;
    private String rootName = "installer";
    private String sessionName = "session";

    public InstallLogData()
    {
    }

    /*****************************************************
     * Loads the session log from the install log
     * destination (default: <install dir>/conf)
     *****************************************************/
    public void install(InstallerProxy ip)
    {
        this.ip = ip;
        this.defaultPath = ip.substitute("$INSTALL_LOG_DESTINATION$");
        // An empty substitution means no destination was given, so the log goes under conf in the
        // install directory. For example, /opt/app gives /opt/app/conf/installsession_log.xml.
        if (0 == defaultPath.length())
        {
            this.defaultPath =
                ip.substitute("$USER_INSTALL_DIR$") + File.separator + "conf";
        }
        // This step only loads the log. Writing happens through saveLogFile.
        this.document = loadLogFile(defaultPath + File.separator + defaultFilename);
    }

    /*****************************************************
     * Returns the name of the top XML element
     * @return the name of the XML document root
     *****************************************************/
    protected String getRootName()
    {
        return this.rootName;
    }

    /*****************************************************
     * Returns the name for the XML element that represents
     * the current session
     * @return the name for new session elements
     *****************************************************/
    protected String getSessionName()
    {
        return this.sessionName;
    }

    /*****************************************************
     * Attach the current session to the log file
     *****************************************************/
    protected void addSessionToLog(Element session)
    {
        // get the document root
        Element root =
            this.document.getDocumentElement();

        // create it if it doesn't exist
        if (null == root)
        {
            // A freshly created document has no root, so the first session creates it. Later
            // sessions are appended under the same root in order.
            root = document.createElement(getRootName());
            document.appendChild(root);
        }

        // add the session to the root
        root.appendChild(session);
    }

    /*****************************************************
     * Creates a transformer
     * @return javax.xml.transform.Transformer
     *****************************************************/
    private Transformer createTransformer()
    {
        Transformer transformer = null;
        try
        {
            TransformerFactory xFactory = TransformerFactory.newInstance();

            // indent width for Java 1.5 transformers
            String javaSpecVersion = System.getProperty("java.specification.version");
            // java.specification.version is parsed as a float, so only exactly 1.5 gets the
            // factory attribute. Versions 1.6 or 9 skip it.
            if (Float.parseFloat(javaSpecVersion) == 1.5f)
                xFactory.setAttribute("indent-number", new Integer(4));

            transformer = xFactory.newTransformer();
            transformer.setOutputProperty(javax.xml.transform.OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");

            // indent width for Xalan-based transformers
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-number", "4");
        }
        catch (javax.xml.transform.TransformerConfigurationException tcx)
        {
            Throwable t = null;
            if (null == tcx.getException())
            {
                t = tcx;
            }
            else
            {
                t = tcx.getException();
            }
            t.printStackTrace();
        }

        // This is null when the factory cannot build a transformer.
        return transformer;
    }

    /*****************************************************
     * Reads an existing file
     * @param filename
     * @return the xml document
     *****************************************************/
    private Document loadLogFile(String filename)
    {
        Document doc = null;
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        javax.xml.parsers.DocumentBuilder builder = null;

        System.out.println("Loading XML File: " + filename);

        try
        {
            // Refusing DOCTYPE declarations keeps the parser from fetching or expanding external
            // entities named in the log file.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException px)
        {
            // parser does not support the feature; keep its defaults
        }

        try
        {
            builder = factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException px)
        {
            px.printStackTrace();
            return null;
        }

        try
        {
            File f = new File(filename);
            if (false == f.exists())
            {
                // A missing file is created empty along with its directories, and an empty
                // document is returned to be filled in.
                f.getParentFile().mkdirs();
                f.createNewFile();
                doc = builder.newDocument();
            }
            else
            {
                doc = builder.parse(f);
            }
        }
        catch (SAXException sx)
        {
            Exception cause;
            if (null == sx.getException())
            {
                cause = sx;
            }
            else
            {
                cause = sx.getException();
            }
            // An unparseable file is replaced by an empty document, so its old contents are lost
            // on the next save.
            System.out.println("Error parsing " + filename + ". Re-creating.");
            doc = builder.newDocument();
        }
        catch (IOException e)
        {
            // Any other read error leaves doc null.
            e.printStackTrace();
        }

        return doc;
    }


    /*****************************************************
     * Writes the document to the filename provided
     *****************************************************/
    protected void saveLogFile(String filename)
    {
        try
        {
            // output the log file
            Transformer transformer = createTransformer();
            // Without a transformer nothing is written, and an existing file is left as it is.
            if (null == transformer)
                return;
            javax.xml.transform.dom.DOMSource source = new javax.xml.transform.dom.DOMSource(document);
            FileOutputStream fos = new FileOutputStream(filename);
            // The output is encoded as UTF-8 through the writer. Closing fos afterwards closes the
            // file.
            javax.xml.transform.stream.StreamResult result = new javax.xml.transform.stream.StreamResult(new OutputStreamWriter(fos, "utf-8"));
            try
            {
                transformer.transform(source, result);
            }
            finally
            {
                fos.close();
            }
        }
        catch (javax.xml.transform.TransformerException txe)
        {
            Throwable t = null;
            if (null == txe.getException())
            {
                t = txe;
            }
            else
            {
                t = txe.getException();
            }
            t.printStackTrace();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            // An IllegalArgumentException from the output properties set in createTransformer also
            // ends here. In that case nothing is written and no exception leaves this method.
            e.printStackTrace();
        }
    }

    /*****************************************************
     * Adds a new node to the document
     * @param parent the target Element
     * @param name name of the new element
     * @param value the value for the new element
     * @return a new node, or null if no parent was given
     *****************************************************/
    protected Element createElement(Node parent, String name, String value)
    {
        // Callers can use the returned element as the parent for nested elements. A null return
        // means nothing was attached.
        Element child = this.document.createElement(name);
        if (null == child)
        {
            return child;
        }

        // if null, assume nothing
        if (null != value)
        {
            Text tn = document.createTextNode(value);
            child.appendChild(tn);
        }

        // without a parent the new element is discarded
        if (null != parent)
        {
            parent.appendChild(child);
        }
        else
        {
            child = null;
        }

        return child;
    }

    /*****************************************************
     * IA uninstall
     *****************************************************/
    public void uninstall(UninstallerProxy up)
    {
    }

    /*****************************************************
     * Return a status message for the IA install process
     * @return java.lang.String
     *****************************************************/
    public java.lang.String getInstallStatusMessage()
    {
        return "Saving install session data";
    }

    /*****************************************************
     * Return a status message for the IA uninstall process
     * @return java.lang.String
     *****************************************************/
    public java.lang.String getUninstallStatusMessage()
    {
        return "Removing install session data";
    }
}
// end of class InstallLogData
