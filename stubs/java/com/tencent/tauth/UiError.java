// Stand-in for the Tencent QQ SDK's UiError: why a QQ call failed. No QQ call is ever answered
// here, so none is made.
package com.tencent.tauth;

public class UiError {
}
