package welvaren.com.vindentest.api;

/**
 * Interfaz para llamadas a servidor de Publicidad
 *
 *
 */
public interface AdService {
}
