// Stand-in for the host app's swipe-back activity; swiping is not rebuilt.
package com.garrimex.base.ui.swipeback;

import com.garrimex.base.ui.BaseActivity;

public class SwipeBackActivity extends BaseActivity {
}
