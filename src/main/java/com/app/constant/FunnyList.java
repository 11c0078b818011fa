/*
 * Holds two public arrays of ten drawable resource ids each: circle1 to circle10 and soft1 to
 * soft10, in order.
 */
package com.app.constant;

import com.daldatec.ghostphoto.R;

public class FunnyList {

    public static int[] funny_item = {R.drawable.circle1,R.drawable.circle2,
            R.drawable.circle3, R.drawable.circle4,
            R.drawable.circle5, R.drawable.circle6,
            R.drawable.circle7,R.drawable.circle8,
            R.drawable.circle9,R.drawable.circle10};


    public static int[] bottom_item = {R.drawable.soft1,R.drawable.soft2,
            R.drawable.soft3, R.drawable.soft4,
            R.drawable.soft5, R.drawable.soft6,
            R.drawable.soft7, R.drawable.soft8,
            R.drawable.soft9, R.drawable.soft10};

}
