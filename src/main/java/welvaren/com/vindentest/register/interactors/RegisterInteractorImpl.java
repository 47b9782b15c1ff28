/*
 * Turns registration requests into VindenService calls and reports every outcome as an event on
 * the Otto bus instead of returning values. register picks between the edit call and the sign-up
 * call from SessionManager.isLoggedIn, while loadStates and loadCities each fetch a list and
 * unwrap it from the response's d field. Success posts OnSignUpSuccess, OnStatesLoaded or
 * OnCitiesLoaded; failure posts the matching error event with a message. Callers must be
 * registered on the same bus to learn any result.
 */
package welvaren.com.vindentest.register.interactors;

import com.squareup.otto.Bus;

import welvaren.com.vindentest.api.AuthResponse;
import welvaren.com.vindentest.api.VindenResponseError;
import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.register.events.OnCitiesLoadError;
import welvaren.com.vindentest.register.events.OnCitiesLoaded;
import welvaren.com.vindentest.register.events.OnSignUpError;
import welvaren.com.vindentest.register.events.OnSignUpSuccess;
import welvaren.com.vindentest.register.events.OnStatesLoadError;
import welvaren.com.vindentest.register.events.OnStatesLoaded;
import welvaren.com.vindentest.register.models.CityRequest;
import welvaren.com.vindentest.register.models.SignRequest;
import welvaren.com.vindentest.register.models.VindenWrapperCityResponse;
import welvaren.com.vindentest.register.models.VindenWrapperStateResponse;
import welvaren.com.vindentest.shared.SessionManager;
import welvaren.com.vindentest.sync.AuthResponseRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implementation of the RegisterInteractor interface, handles the business logic for registering an
 * user and loading the states and cities for it. It differentiates between signing up a new account
 * and editing the account of the logged-in user
 */
public class RegisterInteractorImpl implements RegisterInteractor {

    private Bus mBus;
    private VindenService mVindenService;
    private SessionManager mSessionManager;

    @Inject public RegisterInteractorImpl(Bus bus, VindenService vindenService, SessionManager sessionManager) {
        mBus = bus;
        mVindenService = vindenService;
        mSessionManager = sessionManager;
    }

    @Override
    public void register(String userId, String name, String lastName, String email, String username, String password, int gender, final String birthday, String fbId, long cityId) {
        // The session state, not userId, decides the path: with a session the existing account is
        // edited through signEdit, otherwise a new account is created through signUp and userId is
        // ignored.
        if(mSessionManager.isLoggedIn()) {
            // Long.parseLong throws NumberFormatException on a null or non-numeric userId, so a
            // logged-in caller must pass a numeric id such as "42"; the exception escapes before
            // any request is made.
            SignRequest request = new SignRequest(Long.parseLong(userId), fbId, name, lastName, username, password, gender, birthday, email, cityId);
            mVindenService.signEdit(request, new Callback<AuthResponseRequest>() {
                @Override
                public void success(AuthResponseRequest authResponseRequest, Response response) {
                    // Parse the birthday string into a Date
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                    // The edit response's birthday is replaced by the submitted string parsed as
                    // yyyy/MM/dd, so "1990/05/17" becomes 17 May 1990; on a ParseException the
                    // stack trace is printed and the birthday is set to null.
                    Date date = null;
                    try {
                        date = formatter.parse(birthday);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // getAuthResponse unwraps the inner AuthResponse, so subscribers receive the
                    // same event type from both paths.
                    authResponseRequest.getAuthResponse().setBirthday(date);
                    // Broadcast the success
                    mBus.post(new OnSignUpSuccess(authResponseRequest.getAuthResponse()));
                }

                @Override
                public void failure(RetrofitError error) {
                    // -1 marks a failure with no HTTP response, such as a network error, and gives
                    // the message suffix "Error -1".
                    int status = -1;
                    if(error.getResponse() != null) {
                        status = error.getResponse().getStatus();
                        // Only 422 carries a readable reason: the body is converted to
                        // VindenResponseError and its reason is posted, and the return skips the
                        // generic message so exactly one error event goes out.
                        if(status == 422) {
                            // In the case of the upper response there is some invalid data, extract the info from the body
                            VindenResponseError responseError = (VindenResponseError) error.getBodyAs(VindenResponseError.class);
                            mBus.post(new OnSignUpError(responseError.getReason()));
                            return;
                        }
                    }
                    // Any other status, such as 500, posts the generic Spanish message ending in
                    // "Error 500".
                    mBus.post(new OnSignUpError("Ocurrio un error inesperado. Error " + status));
                }
            });
        } else {
            // Fresh start, used when creating a new account from scratch
            mVindenService.signUp(fbId, name, lastName, username, password, gender, birthday, email, cityId, new Callback<AuthResponse>() {
                @Override
                public void success(AuthResponse authResponse, Response response) {
                    // The sign-up response is posted unchanged, with the birthday as the server
                    // sent it.
                    mBus.post(new OnSignUpSuccess(authResponse));
                }

                @Override
                public void failure(RetrofitError error) {
                    // Same status handling as the edit path: 422 posts the server's reason, and
                    // anything else posts the generic message with the status or -1.
                    int status = -1;
                    if(error.getResponse() != null) {
                        status = error.getResponse().getStatus();
                        if(status == 422) {
                            // In the case of the upper response there is some invalid data, extract the info from the body
                            VindenResponseError responseError = (VindenResponseError) error.getBodyAs(VindenResponseError.class);
                            mBus.post(new OnSignUpError(responseError.getReason()));
                            return;
                        }
                    }
                    mBus.post(new OnSignUpError("Ocurrio un error inesperado. Error " + status));
                }
            });
        }
    }

    @Override
    public void loadStates() {
        mVindenService.getStates(new Callback<VindenWrapperStateResponse>() {
            @Override
            public void success(VindenWrapperStateResponse states, Response response) {
                // The list sits in the wrapper's d field and is posted as returned, so an empty
                // list still counts as success.
                mBus.post(new OnStatesLoaded(states.getD()));
            }

            @Override
            public void failure(RetrofitError error) {
                // Status stays -1 when no HTTP response arrived; otherwise it is the HTTP code,
                // giving for example "Error 404".
                int status = -1;
                if(error.getResponse() != null) {
                    status = error.getResponse().getStatus();
                }
                mBus.post(new OnStatesLoadError("Ocurrio un error al intentar cargar los estados. Error " + status));
            }
        });
    }

    @Override
    public void loadCities(long stateId) {
        // The state id is wrapped in CityRequest so it is sent as the idEstado field of the
        // request body.
        mVindenService.getCities(new CityRequest(stateId), new Callback<VindenWrapperCityResponse>() {
            @Override
            public void success(VindenWrapperCityResponse cities, Response response) {
                mBus.post(new OnCitiesLoaded(cities.getD()));
            }

            @Override
            public void failure(RetrofitError error) {
                // Same -1 fallback as loadStates; the message ends with the status, for example
                // "Error -1" after a network failure.
                int status = -1;
                if(error.getResponse() != null) {
                    status = error.getResponse().getStatus();
                }
                mBus.post(new OnCitiesLoadError("Ocurrio un error al intentar cargar las ciudades. Error " + status));
            }
        });
    }
}
