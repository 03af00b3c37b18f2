// Stand-in for Unity's player activity, which hosts the game: here a plain Activity and no more.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity
{
}
