// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is not served by
// any registry here): the type of the generated view-binding classes.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {

    @NonNull
    View getRoot();
}
