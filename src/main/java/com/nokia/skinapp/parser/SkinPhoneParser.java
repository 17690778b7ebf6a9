/*
 * Loads one phone description XML file into a DOM when the object is built, validating it against
 * the phone DTD, and then answers queries on that tree. Every query reads the shared document
 * field, so the parse must succeed in the constructor before any query is called. A failed parse
 * surfaces as SkinAppParserException. SkinReader builds one parser per phone file and pulls the
 * features, sound formats, and the design, preview, layout and item id file lists from it. It also
 * compares getDesignFiles results between phones.
 */
package com.nokia.skinapp.parser;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/*
 * The class is used to parse the phone specific details for
 * multi screen support.
 */
public class SkinPhoneParser {
    /**
     * Parsed DOM of the phone file; assigned once by initalizeParser and only read afterwards.
     */
    private Document    document;

    private String      fileName;

    public SkinPhoneParser(String file) throws SkinAppParserException {
        this.fileName = file;
        // Parsing happens eagerly here, so a missing or invalid file makes the constructor throw
        // rather than a later query.
        initalizeParser();
    }

    /**
     * Initializes parse
     * 
     * @throws SkinAppParserException
     */
    private void initalizeParser() throws SkinAppParserException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // With validation on, DTD violations reach the error handler below, which throws, so a
            // file that does not match the phone DTD fails to load.
            dbf.setValidating(true);
            // This flag only drops whitespace text between elements when a DTD declares element
            // content, which is why it sits alongside validation.
            dbf.setIgnoringElementContentWhitespace(true);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // Built from the configured DTD location; if building that path fails, the catch
            // branches below turn the failure into a SkinAppParserException.
            SkinEntityResolver er = new SkinEntityResolver(getDTDPath());
            Debug.out(this, "Forcefully called resolver");
            // Errors and fatal errors abort the parse by rethrowing; warnings are ignored and do
            // not stop loading.
            builder.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException exc) throws SAXException {
                    throw new SAXException(exc);
                }

                public void fatalError(SAXParseException excp)
                        throws SAXException {
                    throw new SAXException(excp);
                }

                public void warning(SAXParseException ewarn) {
                }
            });
            builder.setEntityResolver(er);
            document = builder.parse(new InputSource(new FileInputStream(
                    fileName)));
        } catch (SAXException exc) {
            throw new SkinAppParserException("Parsing exception :"
                    + exc.getMessage());
        } catch (ParserConfigurationException pce) {
            throw new SkinAppParserException("Parser configuration exception "
                    + pce.getMessage());
        } catch (IOException ioe) {
            throw new SkinAppParserException(
                    "I/O Exception. Xml file corrupt or not existing "
                            + ioe.getMessage());
        } catch (IllegalArgumentException iae) {
            throw new SkinAppParserException("Xml file not set "
                    + iae.getMessage());
        } catch (FactoryConfigurationError fce) {
            throw new SkinAppParserException("XML parser setup error "
                    + fce.getMessage());
        } catch (Exception e) {
            throw new SkinAppParserException("Unknown Exception :"
                    + e.getMessage());
        }
    }

    /**
     * Returns the name attribute of every file element under the first designgroup element, in
     * document order, skipping file elements that have no name. That element must exist. Order
     * matters because SkinReader.canSupportPhones compares these lists between phones with
     * List.equals, so the same names in a different order count as incompatible.
     */
    public List getDesignFiles() {
        List theFilesList = new ArrayList();
        Element rootElem = (Element) document.getElementsByTagName(
                "designgroup").item(0);
        NodeList fileNodes = rootElem.getElementsByTagName("file");
        for (int i = 0; i < fileNodes.getLength(); i++) {
            String desFile = (String) DomHelperFunctions.getAttributes(
                    fileNodes.item(i)).get("name");
            if (desFile != null)
                theFilesList.add(desFile);
        }
        return theFilesList;
    }

    /**
     * Returns a map with the single key skinfilename. Its value is a list holding one attribute
     * map per feature element under the first features element, or an empty list when there is no
     * features element.
     */
    public Map parsePhoneFeatures(String skinfilename) {
        List theFeatureList = new ArrayList();
        Map theFeatureAttr = null;
        Map infoList = new HashMap();
        Element subRoot = null;
        Element rootElem = null;
        NodeList rootnodes = document.getElementsByTagName("features");
        NodeList featureNodes;
        if (rootnodes == null) {
            infoList.put(skinfilename, theFeatureList);
            return infoList;
        } else {
            rootElem = (Element) rootnodes.item(0);
            if (rootElem == null) {
                infoList.put(skinfilename, theFeatureList);
                return infoList;
            }
        }
        featureNodes = rootElem.getElementsByTagName("feature");
        for (int i = 0; i < featureNodes.getLength(); i++) {
            theFeatureAttr = DomHelperFunctions.getAttributes(featureNodes
                    .item(i));
            theFeatureList.add(theFeatureAttr);
        }
        infoList.put(skinfilename, theFeatureList);
        return infoList;
    }

    /**
     * Returns a single-entry map from skinfilename to a list with one attribute map per format
     * element under the first soundformat element, or an empty list when there is no soundformat
     * element.
     */
    public Map parseSoundFormat(String skinfilename) {
        List formatsList = new ArrayList();
        List restrictionlsit = new ArrayList();
        Map singleFormat = null;
        Map format = null;
        Map restriction = null;
        Map infoList = new HashMap();
        Element rootElem = null;
        NodeList rootnodes = document.getElementsByTagName("soundformat");
        rootElem = (Element) rootnodes.item(0);
        if (rootElem == null) {
            infoList.put(skinfilename, formatsList);
            return infoList;
        }
        NodeList formatNodes = rootElem.getElementsByTagName("format");
        for (int i = 0; i < formatNodes.getLength(); i++) {
            singleFormat = DomHelperFunctions.getAttributes(formatNodes.item(i));
            // Reset for each format so a format with no restriction elements gets null instead of
            // the previous format's restriction.
            restriction = null;
            NodeList restrictionNodes = ((Element) formatNodes.item(i))
                    .getElementsByTagName("restriction");
            // When there are several restrictions, each one overwrites restriction, so only the
            // last one's attributes reach the format map.
            for (int j = 0; j < restrictionNodes.getLength(); j++) {
                restriction = DomHelperFunctions.getAttributes(restrictionNodes
                        .item(j));
                restrictionlsit.add(restriction);
            }
            // Adds one more entry to the format's attribute map, keyed by its name attribute
            // value. Example: a format named mp3 with restrictions r1 then r2 ends up with an mp3
            // entry holding r2's attribute map. A format without a name attribute gets no such
            // entry.
            for (int k = 0; k < formatNodes.item(i).getAttributes().getLength(); k++) {
                if (formatNodes.item(i).getAttributes().item(k).getNodeName()
                        .equals("name")) {
                    singleFormat.put(formatNodes.item(i).getAttributes()
                            .item(k).getNodeValue(), restriction);
                    break;
                }
            }
            format = singleFormat;
            formatsList.add(format);
        }
        infoList.put(skinfilename, formatsList);
        return infoList;
    }

    /**
     * Works like getDesignFiles, but for the first layoutgroup element, which must exist.
     */
    public List getLayoutFiles() {
        List theFilesList = new ArrayList();
        Element rootElem = (Element) document.getElementsByTagName(
                "layoutgroup").item(0);
        NodeList fileNodes = rootElem.getElementsByTagName("file");
        for (int i = 0; i < fileNodes.getLength(); i++) {
            String layoutFile = (String) DomHelperFunctions.getAttributes(
                    fileNodes.item(i)).get("name");
            if (layoutFile != null)
                theFilesList.add(layoutFile);
        }
        return theFilesList;
    }

    /**
     * Works like getDesignFiles, but for the first previewgroup element, which must exist.
     */
    public List getPreviewFiles() {
        List theFilesList = new ArrayList();
        Element rootElem = (Element) document.getElementsByTagName(
                "previewgroup").item(0);
        NodeList fileNodes = rootElem.getElementsByTagName("file");
        for (int i = 0; i < fileNodes.getLength(); i++) {
            String previewFile = (String) DomHelperFunctions.getAttributes(
                    fileNodes.item(i)).get("name");
            if (previewFile != null)
                theFilesList.add(previewFile);
        }
        return theFilesList;
    }

    /**
     * @return absolute paths of the item id files, or null if the phone
     *         defines no item id group
     * @throws SkinAppParserException
     */
    public List getItemIdFiles() throws SkinAppParserException {
        // Item id files are resolved against CONFIG_DIR/phones here. The design, preview and
        // layout names are returned as written and are prefixed with the config directory by
        // SkinReader.
        String configPath = SkinAppBundle.getPropBundle().getString(
                "CONFIG_DIR");
        String phonePath = new String(configPath + File.separator + "phones");
        List theFilesList = null;
        Element rootElem = null;
        NodeList fileNodes = null;
        NodeList itemNode = document.getElementsByTagName("itemidgroup");
        // A missing itemidgroup yields null rather than an empty list; an itemidgroup with no
        // named files yields an empty list.
        if(itemNode.getLength() == 0 ) return theFilesList;
        rootElem = (Element) itemNode.item(0);
        fileNodes = rootElem.getElementsByTagName("file");
        theFilesList = new ArrayList();
        for (int i = 0; i < fileNodes.getLength(); i++) {
            String itemidFile = (String) DomHelperFunctions.getAttributes(
                    fileNodes.item(i)).get("name");
            if (itemidFile != null){
                try{
                	itemidFile = SkinAppUtils.makeAbsolutePath(phonePath, itemidFile);
                	theFilesList.add(itemidFile);
                }catch (SkinAppException se) {
                	// A path that cannot be resolved aborts the whole call, and the entries
                	// already collected are lost.
                	throw new SkinAppParserException(" Finding the absolute path for the itemId file : "+ itemidFile + "failed");
                }            	
            }
        }
        return theFilesList;
    }

    /**
     * File path finder method for the DTD file
     * 
     * @return
     * @throws SkinAppException
     */
    private String getDTDPath() throws SkinAppException {
        // Resolves PHONE_DTD relative to CONFIG_DIR; both keys come from the property bundle.
        return SkinAppUtils.makeAbsolutePath(SkinAppBundle.getPropBundle()
                .getString("CONFIG_DIR"), SkinAppBundle.getPropBundle()
                .getString("PHONE_DTD"));
    }

}
