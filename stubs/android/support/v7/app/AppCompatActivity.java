// Stand-in for the support library's AppCompatActivity, which is served only as an AAR with its
// own resources and theme: a plain Activity lets the screen run.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
