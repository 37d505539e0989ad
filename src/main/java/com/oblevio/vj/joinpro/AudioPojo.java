/*
 * Plain holder for an audio file's name and absolute path; getPlayList fills one for each .mp3 it
 * finds, and both fields start as empty strings.
 */
package com.oblevio.vj.joinpro;

public class AudioPojo {

    public String aName="";
    public String aPath="";

    public String getaName() {
        return aName;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public String getaPath() {
        return aPath;
    }

    public void setaPath(String aPath) {
        this.aPath = aPath;
    }
}
