/*
 * An edit text that always draws in the Satisfy-Regular font from the app assets, whatever
 * typeface code or XML asks for.
 */
package lansanex.com.completesmartscanner.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CustomEditText extends AppCompatEditText {
    private static final String TAG = "CustomEditText" ;
    private Typeface font;
    private Context context;

    public CustomEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Loads the font and applies it; the setTypeface call goes through the override below, which
     * loads the asset again.
     */
    private void init()
    {
        this.font = Typeface.createFromAsset(this.getContext().getAssets(),"fonts/Satisfy-Regular.ttf");
        this.setTypeface(this.font);
    }

    /**
     * Ignores tf and keeps only style, so the asset font replaces any typeface set from code or a
     * style; the asset is read afresh on every call.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(),
                "fonts/Satisfy-Regular.ttf"),style);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(),
                "fonts/Satisfy-Regular.ttf"));
    }
}
