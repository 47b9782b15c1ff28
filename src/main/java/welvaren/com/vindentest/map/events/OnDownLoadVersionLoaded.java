package welvaren.com.vindentest.map.events;

/**
 * Carries no data; receiving an instance of this type is itself the whole signal.
 */
public class OnDownLoadVersionLoaded {

    public OnDownLoadVersionLoaded() {
    }
}
