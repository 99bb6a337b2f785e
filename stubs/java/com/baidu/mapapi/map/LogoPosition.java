// Stand-in for the Baidu map SDK's LogoPosition (the SDK's own spelling). The stand-in map has
// no logo.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightBottom
}
