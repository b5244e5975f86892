// Stand-in for Umeng share's RequestType (old API).
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
