// Stand-in for the host app's base activity.
package com.garrimex.base.ui;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
