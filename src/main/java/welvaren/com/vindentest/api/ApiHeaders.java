package welvaren.com.vindentest.api;

import welvaren.com.vindentest.shared.SessionManager;

import java.util.Map;

import javax.inject.Inject;

import retrofit.RequestInterceptor;

/**
 * Headers para realizar llamadas a API usando Retrofit
 *
 */
public class ApiHeaders implements RequestInterceptor {

    private SessionManager mSessionManager;

    @Inject
    public ApiHeaders(SessionManager sessionManager) {
        this.mSessionManager = sessionManager;
    }

    @Override
    public void intercept(RequestFacade request) {
        // Revisamos si el usuario está logeado
        if (mSessionManager.isLoggedIn()) {

            // Obtenemos el usuario que está logeado
            Map<String, String> user = mSessionManager.getLoggedUser();
            String token = user.get(SessionManager.KEY_TOKEN);

            // Agregamos el header token en autorización
            request.addHeader("Authorization", token);
        }
    }
}
