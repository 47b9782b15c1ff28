package welvaren.com.vindentest.ads.events;

/**
 * Evento cuando se tiene que mostrar la publicidad
 *
 *
 */
public class OnShowAd {
}
