package welvaren.com.vindentest.api;

/**
 * Objeto para manejar mensajes respuesta para servicios web
 */
public class VindenResponse {
    private String message;

    public VindenResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
