/*
 * A TextView that imitates letter spacing by putting a no-break space between every two characters
 * and scaling each inserted space across with a ScaleXSpan whose factor comes from the spacing
 * value. setText stores the caller's text and rebuilds the shown spannable. The styleable
 * attribute read at construction and setLetterSpacing both change the value and rebuild it too.
 * getText and getLetterSpacing return the stored text and value, not the spaced text or the
 * platform's spacing. The typeface is set only when the public no-argument init is called.
 */
package app.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daldatec.ghostphoto.R;

public class FontText extends TextView
{

    /**
     * Spacing value that sets each inserted space's width. 0 scales the spaces to 0.1 and
     * LetterSpacing.MEDIUM (10) scales them to 1.1.
     */
    private float letterSpacing_prelolipop = 0;


    /**
     * Holds the text without the inserted spaces. getText returns this, not the spaced text on
     * screen. No initializer: TextView's constructor sets it through setText before one would run.
     */
    private CharSequence originalText;
    public FontText(Context context) {
        super(context);
        init(context, null);
    }

    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The constructors never call this. A caller must call it to apply the typeface that OpenSens
     * loads from "impact.ttf".
     */
    public void init()
    {

        Typeface tf = OpenSens.getInstance(getContext()).getAntipastoTypeFace();
        this.setTypeface(tf);
    }



    /**
     * Set up the initial values
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        int indexCount;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KerningTextView, 0, 0);

        indexCount = ta.getIndexCount();
        // Only the attributes actually present are visited, so an absent attribute leaves the
        // spacing at 0.
        for(int i=0; i < indexCount; i++){
            int attr = ta.getIndex(i);
            switch (attr){
                case R.styleable.KerningTextView_letterSpacing_pre_lolipop:
                    System.out.println("<<<int this block"+attr);
                    letterSpacing_prelolipop = ta.getFloat(attr, 0);
                    break;
            }
        }
        ta.recycle();
        // The text was spaced in TextView's constructor, before the attribute was read.
        applyLetterSpacing();
    }
    @Override
    public float getLetterSpacing() {
        // Returns the emulated value, not the platform letter spacing, which this class never
        // sets.
        return letterSpacing_prelolipop;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {

        // super.setLetterSpacing is never called; the spacing comes only from the rebuilt spans.
        letterSpacing_prelolipop = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        System.out.println("<<<in this settext"+originalText);
        // The BufferType argument is dropped, since applyLetterSpacing always passes SPANNABLE.
        // Spans in the incoming text are lost because it is copied char by char into a
        // StringBuilder.
        originalText = text;
        applyLetterSpacing();
    }

    @Override
    public CharSequence getText() {
        return originalText;
    }

    private void applyLetterSpacing()
    {
        try
        {
            System.out.println("<<letter spacing2="+letterSpacing_prelolipop);
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < originalText.length(); i++) {
                builder.append(originalText.charAt(i));
                if(i+1 < originalText.length()) {
                    builder.append("\u00A0");
                }
            }
            SpannableString finalText = new SpannableString(builder.toString());
            if(builder.toString().length() > 1) {
                // Every original character lands on an even index, so starting at 1 and stepping
                // by 2 hits exactly the inserted spaces (indices 1 and 3 for "abc").
                for(int i = 1; i < builder.toString().length(); i+=2) {
                    // Factor is (spacing + 1) / 10. With spacing 0 the space shrinks to a tenth of
                    // its width; with 10 it grows to 1.1 times.
                    finalText.setSpan(new ScaleXSpan((letterSpacing_prelolipop+1)/10), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Calls the superclass directly, because going through the override would overwrite
            // originalText with the spaced string.
            super.setText(finalText, BufferType.SPANNABLE);
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Preset values for setLetterSpacing. NORMAL (0) gives the narrowest spaces.
     */
    public class LetterSpacing
    {
        public static final float NORMAL = 0;
        public static final float MEDIUM = 10;
    }
}
