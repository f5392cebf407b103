package auth.login;

import androidx.fragment.app.j_2;

import java.io.Serializable;

/**
 * Extends Serializable so an instance can travel inside options that are serialized.
 */
public interface LoginCallback extends Serializable {
    void onResult(j_2 fragment);
}
