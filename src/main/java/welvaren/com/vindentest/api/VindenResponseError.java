package welvaren.com.vindentest.api;

/**
 * Objeto para manejar mensajes de error para controllers
 */
public class VindenResponseError {
    private String reason;

    public VindenResponseError(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
