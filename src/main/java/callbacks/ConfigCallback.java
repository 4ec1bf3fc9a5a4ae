package callbacks;

import java.util.List;

import models.PromoApp;

/**
 * Told by ConfigFetcher, on the UI thread, how loading the remote config ended.
 */
public interface ConfigCallback {
    void onConfigLoaded(List<PromoApp> items);

    void onConfigError(String error);
}
