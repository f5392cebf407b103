/*
 * Contract for a stream of common data that can force a network request.
 */
package app.content;

import ru.vellanix.apps.khl.model.CommonData;
import rx.Observable;

public interface ContentSource {
    Observable<CommonData> load(boolean forceNetworkRequest);
}
