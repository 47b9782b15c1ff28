package welvaren.com.vindentest.map.events;

/**
 * Has no fields, so only its type tells a receiver that loading routes failed.
 */
public class OnRoutesLoadError {
}
