/*
 * Starts a system chooser with the given title over a plain-text ACTION_SEND intent; the subject
 * extra is set only when subject is not null.
 */
package lornevia.theme;

import android.content.Context;
import android.content.Intent;

public class ShareHelper {

    public static void share(Context context, String title, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        context.startActivity(Intent.createChooser(intent, title));
    }
}
