<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- Help set of the main window's Help > Help Contents (loaded by MdiFrame through HelpUtil). -->
<helpset version="2.0">
    <title>Help Contents</title>
    <maps>
        <homeID>HelpContents</homeID>
        <mapref location="map.jhm"/>
    </maps>
    <view>
        <name>TOC</name>
        <label>Contents</label>
        <type>javax.help.TOCView</type>
        <data>toc.xml</data>
    </view>
</helpset>
