// Stand-in for AndroidX AppCompat's dialog (AppCompat is an AAR, not a plain jar): a platform dialog.
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

public class AppCompatDialog extends Dialog {

    public AppCompatDialog(Context context) {
        super(context);
    }
}
