/*
 * Holder for one named value, with three ways to build it. It can be empty, or full with an input
 * stream, bytes, MIME type and file name, or a name paired with a string. content is typed Object
 * so it can hold either kind.
 */
package com.renrovel.visiualfunc;

import java.io.InputStream;

public class ObjectConfigData {
    String name = "";
    Object content = null;
    String mimeType = "";
    String fileName = "";
    byte[] data = null;
    public ObjectConfigData(){}

    public ObjectConfigData(String name, InputStream content, byte[] data,
                      String mimeType, String fileName){
        this.name = name;
        this.content = content;
        this.data = data;
        this.mimeType = mimeType;
        this.fileName = fileName;
    }

    public ObjectConfigData(String name1, String name2){
        this.name = name1;
        this.content = name2;
    }
}
