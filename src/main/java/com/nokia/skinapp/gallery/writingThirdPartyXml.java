/*
 * Builds an XML design document for a skin's third-party icons and saves it to the path stored
 * under the resource bundle key THIRDPARTY_ICONSXMLPATH. Each writingToXml call creates a new DOM
 * tree in the doc and root fields. The tree has a fixed task, toolbox and two components, and one
 * element per third-party icon is placed under one of those components. The method then passes the
 * tree to write, which serializes it with an indented layout and a design.dtd doctype. Failures
 * are printed rather than thrown, so callers get no signal that the file was not written.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class writingThirdPartyXml {

  private Element root = null;
  private Document doc = null;
  private File docFile ;
  private ResourceBundle locale = SkinAppBundle.getPropBundle();
  /**
   * Resolved once, when the object is constructed; ResourceBundle.getString throws
   * MissingResourceException if the key is absent.
   */
  private String filePath = locale.getString("THIRDPARTY_ICONSXMLPATH");

    public writingThirdPartyXml(){
      docFile = new File(filePath);
    }

    public void writingToXml(S60Skin element){

      List tpIcon = null;
      // Each entry is read below as a Map with the keys name, id, appuid and previewscreen.
      tpIcon = element.getThirdPartyIcon();
      DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = null;
      try{
        builder = builderFactory.newDocumentBuilder();
        doc = builder.newDocument();
        root = doc.createElement("design");
        root.setAttribute("name","Tool design for Series 60 Skins Creation Application");
        doc.appendChild(root);

        Element task = doc.createElement("task");
        task.setAttribute("name","ICONS");
        root.appendChild(task);

        Element toolBox = doc.createElement("toolbox");
        toolBox.setAttribute("move","true");
        toolBox.setAttribute("scale","true");
        toolBox.setAttribute("split","false");
        toolBox.setAttribute("mirror","false");
        toolBox.setAttribute("tile","false");
        toolBox.setAttribute("mask","true");
        toolBox.setAttribute("colourize","true");
        toolBox.setAttribute("intensity","true");
        toolBox.setAttribute("createanother","true");
        toolBox.setAttribute("multipleelements","true");
        toolBox.setAttribute("multiplecomponents","false");
        toolBox.setAttribute("samecomponent","false");
        toolBox.setAttribute("designaids","false");
        toolBox.setAttribute("rotate","true");
        toolBox.setAttribute("bitmapblocked","false");
        // setAttribute replaces the earlier value, so the toolbox still carries a single move
        // attribute.
        toolBox.setAttribute("move","true");
        task.appendChild(toolBox);

        Element componentGroup = doc.createElement("componentgroup");
        componentGroup.setAttribute("name","Application Icons");
        task.appendChild(componentGroup);

        Element component = doc.createElement("component");
        component.setAttribute("name","Context Pane Icons");
        component.setAttribute("picture","comp_pb_names_list.bmp");
        componentGroup.appendChild(component);

        Element component2 = doc.createElement("component");
        component2.setAttribute("name","Application Shell Icons");
        component2.setAttribute("picture","comp_appsshell.bmp");
        componentGroup.appendChild(component2);

        // Both branches write the file, so an empty icon list still produces the skeleton with two
        // empty components.
        if(tpIcon.size() != 0){
          for(int i=0;i<tpIcon.size();i++){

            Element thirdPartyIcons = doc.createElement("element");
            // An entry that is not a Map throws ClassCastException, which the catch below does not
            // handle.
            Map tPartyIcon = (Map)tpIcon.get(i);
            thirdPartyIcons.setAttribute("name",(String)tPartyIcon.get("name"));
            thirdPartyIcons.setAttribute("id",(String)tPartyIcon.get("id"));
            thirdPartyIcons.setAttribute("appuid",(String)tPartyIcon.get("appuid"));
            thirdPartyIcons.setAttribute("previewscreen",(String)tPartyIcon.get("previewscreen"));
            thirdPartyIcons.setAttribute("show","false");
            // The icon's name is looked up again in the skin to find its parent. Only a parent
            // named exactly "Context Pane Icons" sends the icon under the first component. Any
            // other parent name, for example "Application Shell Icons", sends it under the second.
            SkinBasicData skinData = element.getSkinnableEntity((String)tPartyIcon.get("name"));
            String pname = skinData.getParent().getName();
            if(pname.equals("Context Pane Icons")){
              component.appendChild(thirdPartyIcons);
            }else{
              component2.appendChild(thirdPartyIcons);
            }
          }
          write(filePath,doc);
        }else{
          write(filePath,doc);
        }
      }catch(ParserConfigurationException ex){
          ex.printStackTrace();
      }
    }
      /**
       * Output goes to the filePath field resolved at construction. Every exception, including I/O
       * and transformer errors, is caught and printed.
       */
      public void write(String fileName,Document doc){
      try{
        DOMSource domsource = new DOMSource(doc);
        File writeFile = new File(filePath);
        StreamResult streamResult = new StreamResult(writeFile);
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer tfer = tf.newTransformer();
        // Makes the transformer emit a DOCTYPE declaration that names the root element, design,
        // with system identifier design.dtd.
        tfer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,"design.dtd");
        tfer.setOutputProperty(OutputKeys.INDENT,"yes");
        tfer.transform(domsource,streamResult);
        }catch(Exception e){
          e.printStackTrace();
        }
      }
}
