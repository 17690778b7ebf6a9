<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset
  PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN"
         "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
  <title>Themes editor Help</title>
  <maps>
    <homeID>introduction</homeID>
    <mapref location="themeshelp/Map.jhm"/>
  </maps>
  <!-- the program selects the views by these names: "TOC" and "Index" -->
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>themeshelp/toc.xml</data>
  </view>
  <view>
    <name>Index</name>
    <label>Index</label>
    <type>javax.help.IndexView</type>
    <data>themeshelp/index.xml</data>
  </view>
</helpset>
