/*
 * Serializable callback handed a FragmentActivity; LoginOptions keeps one as a field.
 */
package auth.login;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

public interface LoginCallback extends Serializable {
    void onResult(FragmentActivity fragment);
}
