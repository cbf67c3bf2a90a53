/*
 * A large bold gray period whose color select turns white and unselect turns back to gray; nothing
 * else changes between the two states.
 */
package gallerio.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

public class DotTextView extends TextView {

    public DotTextView(Context context) {
        super(context);

        this.setText(".");

        // The number is in scaled pixels, the default unit of setTextSize.
        this.setTextSize(45);
        this.setTypeface(null, Typeface.BOLD);
        this.setTextColor(Color.GRAY);
    }

    public void select() {
        this.setTextColor(Color.WHITE);
    }

    public void unselect() {
        this.setTextColor(Color.GRAY);
    }
}
