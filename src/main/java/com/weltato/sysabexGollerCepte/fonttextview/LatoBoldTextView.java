/*
 * Text view that applies the Lato Bold font from assets in both the code and the XML constructor.
 * The typeface is read from assets on the first construction and kept in a static field shared by
 * every later instance.
 */
package com.weltato.sysabexGollerCepte.fonttextview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in Lato Bold (assets/fonts/Lato-Bold.ttf).
 */
public class LatoBoldTextView extends AppCompatTextView {

    private static Typeface typeface;

    public LatoBoldTextView(Context context) {
        super(context);
        init(context);
    }

    public LatoBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        setTypeface(typeface);
    }
}
