/*
 * Reads the system display metrics; dpToPx rounds, so 3 dp at density 1.5 (4.5) gives 5 px.
 */
package lornevia.theme;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
