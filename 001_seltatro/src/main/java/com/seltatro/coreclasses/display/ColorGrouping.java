/*
 * Pairs a list of colours with a title and a description. The list is kept by reference, not
 * copied, so later changes to it show through getColors.
 */
package com.seltatro.coreclasses.display;

import java.util.List;

public class ColorGrouping {
    public ColorGrouping(List colors, String title, String desc){
        this.colors_ = colors;
        this.desc_ = desc;
        this.title_ = title;
    }

    public String getTitle(){
        return this.title_;
    }

    public String getDesc(){
        return this.desc_;
    }

    public List getColors(){
        return this.colors_;
    }

    private String title_;
    private String desc_;
    private List colors_;
}
