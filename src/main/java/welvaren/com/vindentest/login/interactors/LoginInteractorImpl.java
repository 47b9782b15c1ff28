/*
 * Signs in against the Vinden API by password or through Facebook, and reports each outcome as an
 * Otto bus event instead of a return value, so listeners must be registered on the same bus.
 * Password sign-in posts OnSignInSuccess or OnSignInError. Facebook sign-in runs the Facebook
 * login, sends the resulting user id to Vinden, and on a 401 also loads the user's Graph profile
 * to post OnFacebookProfileLoaded. Every network call here is asynchronous, so events arrive after
 * the public methods have returned.
 */
package welvaren.com.vindentest.login.interactors;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import welvaren.com.vindentest.api.AuthResponse;
import welvaren.com.vindentest.api.VindenResponseError;
import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.login.FacebookMeResponse;
import welvaren.com.vindentest.login.events.OnFacebookProfileLoaded;
import welvaren.com.vindentest.login.events.OnSignInError;
import welvaren.com.vindentest.login.events.OnSignInSuccess;
import welvaren.com.vindentest.login.events.OnSignInViaFacebookError;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginInteractorImpl implements LoginInteractor {

    private static final String TAG = LoginInteractorImpl.class.getCanonicalName();
    /**
     * Read permissions requested from Facebook at login: public profile and email.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("public_profile", "email");

    private Bus mBus;
    private VindenService mVindenService;

    @Inject
    public LoginInteractorImpl(Bus bus, VindenService vindenService) {
        mBus = bus;
        mVindenService = vindenService;
    }

    @Override
    public void signIn(String username, String password) {
        // Retrofit's asynchronous callback; signIn returns at once and the result reaches
        // listeners only through the bus.
        mVindenService.signIn(username, password, new Callback<AuthResponse>() {
            @Override
            public void success(AuthResponse loginResponse, Response response) {

                mBus.post(new OnSignInSuccess(loginResponse));
            }

            @Override
            public void failure(RetrofitError error) {

                // -1 marks a failure with no HTTP response, such as a network error, so the
                // message then ends in "Error -1".
                int errCode = -1;
                if (error.getResponse() != null) {
                    errCode = error.getResponse().getStatus();
                    // A 401 body is parsed as VindenResponseError and its reason is posted as
                    // given. The return keeps the generic message from also being posted. Any
                    // other status, e.g. 500, gives "Ocurrio un error inesperado. Error 500".
                    if (errCode == 401) {
                        VindenResponseError vindenResponseError = (VindenResponseError) error.getBodyAs(VindenResponseError.class);

                        mBus.post(new OnSignInError(vindenResponseError.getReason()));
                        return;
                    }
                }

                mBus.post(new OnSignInError("Ocurrio un error inesperado. Error " + errCode));
            }
        });

    }

    @Override
    public void signInViaFacebook(Fragment fragment, CallbackManager callbackManager) {
        if (AccessToken.getCurrentAccessToken() != null) {
            // Cerrar sesión antes de iniciar el proceso de ingreso por Facebook
            LoginManager.getInstance().logOut();
        }

        // SUPPRESS_SSO makes the SDK log in through its web dialog instead of the installed
        // Facebook app.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.SUPPRESS_SSO);
        // The callback is bound to the caller's CallbackManager, so the fragment must forward its
        // activity results to it or none of these methods run. Cancel and error post the same
        // empty event, so listeners cannot tell them apart.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                validateFacebookCredentials(loginResult);
            }

            @Override
            public void onCancel() {
                mBus.post(new OnSignInViaFacebookError());
            }

            @Override
            public void onError(FacebookException error) {
                mBus.post(new OnSignInViaFacebookError());
            }
        });

        // Must come after registerCallback, since the login result is delivered only to the
        // callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(fragment, PERMISSIONS); // Servicio de facebook para obtener los datos
    }

    /**
     * Validar las credenciales obtenidas desde Facebook con los servicios de Vinden
     * @param result: LoginResult obtenido desde el servicio de Facebook
     */
    private void validateFacebookCredentials(final LoginResult result) {
        // Only the Facebook user id is sent to Vinden; the access token is kept for the Graph
        // request.
        mVindenService.signInViaFacebook(
                result.getAccessToken().getUserId(),
                new Callback<AuthResponse>() {
                    @Override
                    public void success(AuthResponse authResponse, Response response) {
                        mBus.post(new OnSignInSuccess(authResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // The error event below is posted on every failure, including 401. A 401
                        // therefore gives OnSignInViaFacebookError now and, if the Graph request
                        // succeeds, OnFacebookProfileLoaded later.
                        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                            // Pedir los datos del perfil de Facebook del usuario
                            fetchGraphApi(result.getAccessToken());
                        }
                        mBus.post(new OnSignInViaFacebookError());
                    }
                }
        );
    }

    /**
     * Servicio para obtener mediante el Graph Api los datos del usuario de la cuenta de Facebook
     * @param accessToken: token de acceso de Facebook del usuario
     */
    private void fetchGraphApi(AccessToken accessToken) {
        // newMeRequest asks the Graph API for the profile of the user who owns this token.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject me, GraphResponse response) {
                        FacebookRequestError error = response.getError();
                        // Graph errors are only logged and then reported as the generic Facebook
                        // error event.
                        if (error != null) {
                            Log.d(TAG, "Error al procesar la petición al Graph API: " + error.getErrorMessage());
                            mBus.post(new OnSignInViaFacebookError());
                        }
                        else {
                            Log.d(TAG, "Respuesta del Graph API: " + me.toString());

                            // The JSON object is turned back into a string and mapped onto
                            // FacebookMeResponse with a new Gson instance.
                            FacebookMeResponse meResponse = new Gson().fromJson(me.toString(), FacebookMeResponse.class);

                            Log.d(TAG, "Parsed JSON Me Response: " + meResponse.getId());
                            mBus.post(new OnFacebookProfileLoaded(meResponse));
                        }
                    }
                }
        );

        // Returns immediately; onCompleted runs once the Graph response arrives.
        request.executeAsync();
    }

}
