package image.cache;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Executes a request and returns its response.
 */
public interface HttpInterceptor {
    
    /**
     * Returns the Response directly and declares no checked exception.
     */
    Response execute(Request request);
}
