// Stand-in for the support library's AppCompatActivity (appcompat-v7 is served only as an AAR
// that needs the Android Gradle toolchain): a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
