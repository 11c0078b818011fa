package app.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Single shared instance that keeps the Context from the first getInstance call.
 */
public class OpenSens
{

    private static OpenSens instance = null;
    private Context context;

    /**
     * Constructor of Singleton class
     *
     * @param context
     */
    private OpenSens(final Context context)
    {

        this.context = context;
    }

    /**
     * Factory method to retrieve the Singleton object
     *
     * @param context
     * @return
     */
    public static synchronized OpenSens getInstance(Context context)
    {

        // Later calls ignore their context argument.
        if (OpenSens.instance == null)
        {

            OpenSens.instance = new OpenSens(context);
        }
        return OpenSens.instance;
    }

    public Typeface getAntipastoTypeFace()
    {

        // Loads "impact.ttf" through Typefaces.
        return Typefaces.get(context, "impact.ttf");
    }



}
