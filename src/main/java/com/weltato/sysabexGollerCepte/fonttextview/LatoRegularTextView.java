/*
 * Text view set in Lato Regular from assets, whether built in code or inflated from XML. The first
 * instance loads the font file; the static field then hands that same Typeface to every other
 * instance.
 */
package com.weltato.sysabexGollerCepte.fonttextview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in Lato Regular (assets/fonts/Lato-Regular.ttf).
 */
public class LatoRegularTextView extends AppCompatTextView {

    private static Typeface typeface;

    public LatoRegularTextView(Context context) {
        super(context);
        init(context);
    }

    public LatoRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        setTypeface(typeface);
    }
}
