// Stand-in for the host app's title bar callback.
package com.garrimex.base.ui.titlebar;

public interface TitlebarClickListener {
    void onTilteBarBackClick();

    void onTilteBarMoreClick();

    void onTilteBarCloseClick();
}
