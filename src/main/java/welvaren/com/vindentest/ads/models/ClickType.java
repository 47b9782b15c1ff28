package welvaren.com.vindentest.ads.models;

/**
 * Tipos de clicks para la publicidad
 *
 */
public class ClickType {

    // Un click significa cada vez que se muestra un banner
    public static final int IMPRESSION = 1;

    // Un click para redireccionar al usuario o para pedir cupón
    public static final int CLICK = 2;
}
