/*
 * Plain holder for one entry's name and its location, kept both as a Uri and as a string; the
 * adapter reads only the name and the string path.
 */
package com.oblevio.vj.joinpro;

import android.net.Uri;

public class VideoPojo {

    String name;
    Uri pathUri;
    String pathUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getPathUri() {
        return pathUri;
    }

    public void setPathUri(Uri pathUri) {
        this.pathUri = pathUri;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }
}
