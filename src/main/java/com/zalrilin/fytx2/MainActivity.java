package com.zalrilin.fytx2;

import android.app.Activity;

/**
 * Stand-in: the screen that the game runs in. The game itself is not part of this code.
 */
public class MainActivity extends Activity {
}
