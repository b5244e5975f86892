// Stand-in for Umeng share's SocializeEntity (old API): handed to share callbacks; carries nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
