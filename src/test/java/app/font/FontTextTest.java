/*
 * Checks FontText under Robolectric: letter spacing from an XML attribute or from setLetterSpacing
 * shows as ScaleXSpans in the laid-out text while getText stays plain, and init gives the view the
 * face that Typefaces caches for impact.ttf.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.daldatec.ghostphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontTextTest {

	static float[] shownScales(FontText text) {
		// Measuring builds the layout, which getLayout would otherwise return as null.
		text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Spanned shown = (Spanned) text.getLayout().getText();
		ScaleXSpan[] spans = shown.getSpans(0, shown.length(), ScaleXSpan.class);
		float[] scales = new float[spans.length];
		for (int i = 0; i < spans.length; i++)
			scales[i] = spans[i].getScaleX();
		return scales;
	}

	@Test
	public void spacesLettersFromXmlAndSetLetterSpacing() {
		Context context = RuntimeEnvironment.getApplication();
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.letterSpacing_pre_lolipop, "10")
				.addAttribute(android.R.attr.text, "Ghost").build();
		FontText text = new FontText(context, attrs);
		text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		assertEquals("Ghost", text.getText().toString());
		assertEquals(10f, text.getLetterSpacing(), 0);
		// For the five letters of "Ghost", four spans are expected.
		assertEquals(4, shownScales(text).length);
		// Only the asserted scales are pinned: 1.1 for the first span at spacing 10.
		assertEquals(1.1f, shownScales(text)[0], 0.001f);

		text.setLetterSpacing(FontText.LetterSpacing.NORMAL);
		assertEquals("Ghost", text.getText().toString());
		// After NORMAL the text is unchanged and the last span's scale is 0.1.
		assertEquals(0.1f, shownScales(text)[3], 0.001f);
	}

	@Test
	public void initAppliesTheImpactFace() {
		FontText text = new FontText(RuntimeEnvironment.getApplication());
		text.init();
		assertNotEquals(Typeface.DEFAULT, text.getTypeface());
		// Typefaces hands back one cached object per name, so equality here means the very face
		// init applied.
		assertEquals(Typefaces.get(text.getContext(), "impact.ttf"), text.getTypeface());
	}
}
