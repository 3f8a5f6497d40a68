// Stand-in for the host app's UT widget names.
package com.garrimex.base.ut;

public enum UTWidget {
    WebViewMore, WebViewShare
}
