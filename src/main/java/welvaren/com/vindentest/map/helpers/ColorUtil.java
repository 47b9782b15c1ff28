/*
 * Picks one of five fixed, partly see-through colors at random and returns it as a packed ARGB int
 * built with android.graphics.Color. The method is static and keeps no state, so callers never
 * need the empty constructor.
 */
package welvaren.com.vindentest.map.helpers;

import android.graphics.Color;

import java.util.Random;

public class ColorUtil {

    public ColorUtil(){

    }

    public static int generateRandomColor() {
        int intColor;
        // nextInt(9) gives 0 to 8, so the number is 1 to 9. Modulo 5 then maps 1..4 to cases 1..4,
        // 5 to case 0, and 6..9 back to 1..4. Case 0 therefore comes up once in nine draws and
        // each other case twice.
        int intRandomNumber = new Random().nextInt((9 - 1) + 1) + 1;

        switch (intRandomNumber % 5) {
            case 0:
                // An alpha of 100 out of 255 keeps each color translucent.
                intColor = Color.argb(100, 255, 0, 0);
                break;
            case 1:
                intColor = Color.argb(100, 128, 0, 128);
                break;
            case 2:
                intColor = Color.argb(100, 255, 128, 0);
                break;
            case 3:
                intColor = Color.argb(100, 30, 113, 195);
                break;
            case 4:
                intColor = Color.argb(100, 102, 204, 102);
                break;
            // A positive number modulo 5 is always 0 to 4, so this branch is never taken; it only
            // gives intColor a definite assignment.
            default:
                intColor = Color.argb(100, 255, 0, 0);
        }

        return intColor;
    }
}
