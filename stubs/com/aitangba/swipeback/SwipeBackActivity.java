// Stand-in for the swipe-back library's base activity (com.aitangba.swipeback.SwipeBackActivity): an
// AppCompatActivity (no swipe gesture here; the back key closes the screen as usual).
package com.aitangba.swipeback;

import android.support.v7.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
}
