package welvaren.com.vindentest.map.events;

import welvaren.com.vindentest.sync.VersionResponse;

/**
 * Wraps one VersionResponse for a reader. The object is kept by reference, so a null response
 * comes back from getVersionResponse.
 */
public class OnVersionResponseLoaded {
    private VersionResponse versionResponse;

    public OnVersionResponseLoaded(VersionResponse response) {
        this.versionResponse = response;
    }

    public VersionResponse getVersionResponse() {
        return versionResponse;
    }
}
