package widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** Draws the theme's list divider under each row of a vertical list. */
public class ListItemDecoration extends DividerItemDecoration {
	public ListItemDecoration(Context context) {
		// Vertical orientation draws a horizontal divider line under each stacked row.
		super(context, VERTICAL);
	}
}
