/*
 * Reads a skin data XML file with a validating DOM parser, sets the root element's name1 and
 * package attributes to one new value, and writes the document back over the same file.
 * updateElement runs the steps in order: it configures the parser, points DTD lookups at a path
 * built from the configuration bundle, parses, updates the root attributes and then writes. Parse,
 * configuration, I/O and other failures are rethrown as SkinAppParserException carrying the
 * cause's message.
 */
package com.nokia.skinapp.parser;

import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A common class used to write elements in the TDF
 */

public class WriteTDFElements {


    /*
        Updates the tdf Xml file elements
     */
    public static void updateElement(String fileName, String newValue) throws SkinAppParserException {
		// Get a DOM parser, have it validate
		// and construct it
		try {
			DocumentBuilderFactory tempFactory = DocumentBuilderFactory.newInstance();
			// In validating mode the file must match its DTD, and the error handler below turns
			// any validity error into a failure.
			tempFactory.setValidating(true);       // set the factory to validating mode
			tempFactory.setIgnoringElementContentWhitespace(true);
			// do not resolve external general entities
			tempFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DocumentBuilder builder = tempFactory.newDocumentBuilder();
			// The resolver is built from the configured DTD path, so a configuration failure here
			// ends in the generic Exception handler.
			SkinEntityResolver resolver = new SkinEntityResolver(getDTDPath());

			// Errors and fatal errors are rethrown as SAXException, which stops parsing and
			// reaches the parsing-exception handler, while warnings are ignored.
			builder.setErrorHandler(new ErrorHandler() {
				public void error(SAXParseException exception) throws SAXException {
					throw new SAXException(exception);
				}

				public void fatalError(SAXParseException exception) throws SAXException {
					throw new SAXException(exception);
				}

				public void warning(SAXParseException exception) {
				}
			});

			builder.setEntityResolver(resolver);

			InputSource is = new InputSource(new FileInputStream(fileName));
			Document parsedTDFFile = builder.parse(is);
			// Only the root element is passed in, so attributes on child elements keep their
			// values.
			updateNodeElement(parsedTDFFile, parsedTDFFile.getDocumentElement(), newValue);
			// The write runs only after a successful parse and update, and it replaces the
			// contents of the file that was read.
			writeToFile(parsedTDFFile, fileName);
		}
		catch (org.xml.sax.SAXException saxe) {
			throw new SkinAppParserException("Parsing exception :"+ saxe.getMessage());
		}
		catch (javax.xml.parsers.ParserConfigurationException parserExcept) {
			throw new SkinAppParserException("Parser configuration exception "+parserExcept.getMessage());
		}
		catch (java.io.IOException ioExcept) {
			throw new SkinAppParserException("I/O Exception. Xml file corrupt or not existing "+ioExcept.getMessage());
		}
		catch (IllegalArgumentException illArgExcept) {
			throw new SkinAppParserException("Xml file not set "+illArgExcept.getMessage());
		}
		catch (FactoryConfigurationError fce) {
			throw new SkinAppParserException("XML parser setup error "+fce.getMessage());
		}
		catch (Exception e) {
			throw new SkinAppParserException("Unknown Exception :"+e.getMessage());
		}
    }

    /**
        Update the node element
     */
     public static void updateNodeElement(Document tdfFile, Element docElement, String newValue) {
	// Both matching attributes get the same value; for example, a root with name1="a", package="b"
	// and other="x", given newValue "c", ends with name1="c", package="c" and other="x".
	NamedNodeMap attributes = docElement.getAttributes();
	for(int i=0; i<attributes.getLength(); i++) {
		// Changing an attribute value neither adds nor removes attributes, so the map length
		// checked by the loop stays the same.
		Node n1 = (docElement.getAttributes()).item(i);
		if(n1.getNodeName().equals("name1")) {
			n1.setNodeValue(newValue);
		}
		if(n1.getNodeName().equals("package")) {
			n1.setNodeValue(newValue);
		}
	
	}
     }




    /*
        Write updated parsed content to file
     */
     static void writeToFile(Document parsedTDFFile, String fileName) {
	try {
		javax.xml.transform.Source source = new DOMSource(parsedTDFFile);
		File file = new File(fileName);
		javax.xml.transform.Result result = new StreamResult(file);
 
		// Write the DOM document to the file
		Transformer xformer = TransformerFactory.newInstance().newTransformer();
		// Sets a DOCTYPE system identifier so that the written file still declares a DTD for later
		// validating parses.
		xformer.setOutputProperty(javax.xml.transform.OutputKeys.DOCTYPE_SYSTEM, "http://abc.com/skindata.dtd");		
		// Indenting makes the transformer insert whitespace between elements when it writes the
		// file.
		xformer.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
		xformer.transform(source, result);
	}
	catch (TransformerConfigurationException e) {	
	}
	catch (TransformerException e) {
	}

     }
     /*
     	Get the DTD path
     */
    private static String getDTDPath()throws SkinAppException{
        // Joins the CONFIG_DIR and SKINDATA_DTD bundle values into one absolute path.
        return SkinAppUtils.makeAbsolutePath(SkinAppBundle.getPropBundle().getString("CONFIG_DIR"),
        SkinAppBundle.getPropBundle().getString("SKINDATA_DTD"));
    }
}
