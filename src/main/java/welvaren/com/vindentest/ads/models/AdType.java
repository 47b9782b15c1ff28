package welvaren.com.vindentest.ads.models;

/**
 * Tipos que pueden ser mostrados al usuario
 *
 * Tipo Anuncio es imagen con url (sin cupón por email) y
 * Cupón para recibir descuento por email
 *
 */
public class AdType {
    public static final int AD = 1;
    public static final int COUPON = 2;
}
