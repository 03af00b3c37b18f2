/*
 * A bare View that adds only the context constructor to the platform class.
 */
package com.abc.abc;

import android.content.Context;
import android.view.View;

public class WindowView extends View
{
	public WindowView(Context context)
	{
		super(context);
	}
}
