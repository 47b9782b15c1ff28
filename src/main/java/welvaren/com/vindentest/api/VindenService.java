/*
 * Declares the calls of the main web API as a Retrofit interface. NetworkModule turns it into an
 * implementation bound to apiUrl(); that implementation converts bodies and replies with its Gson
 * and passes every request through ApiHeaders, which adds the session token as Authorization when
 * a user is logged in. Methods that return a value block the calling thread until the reply is
 * parsed, while methods ending in a Callback return at once and hand the result or failure to it.
 * Bodies marked @Body are written as JSON with null fields kept, and @FormUrlEncoded methods send
 * their @Field values as form pairs.
 */
package welvaren.com.vindentest.api;

import welvaren.com.vindentest.Models.FavoriteRoutePostModel;
import welvaren.com.vindentest.Models.FavoriteRouteResponseModel;
import welvaren.com.vindentest.comments.models.CommentRegisterRequest;
import welvaren.com.vindentest.map.models.Intersection;
import welvaren.com.vindentest.map.network.BusUbicationRequest;
import welvaren.com.vindentest.map.network.BusUbicationResponseWrapper;
import welvaren.com.vindentest.map.network.NearByRoutesRequest;
import welvaren.com.vindentest.map.network.NearByRoutesResponse;
import welvaren.com.vindentest.map.network.RoutePointsRequestWrapper;
import welvaren.com.vindentest.map.network.RoutePointsResponse;
import welvaren.com.vindentest.register.models.CityRequest;
import welvaren.com.vindentest.register.models.SignRequest;
import welvaren.com.vindentest.register.models.VindenWrapperCityResponse;
import welvaren.com.vindentest.register.models.VindenWrapperStateResponse;
import welvaren.com.vindentest.settings.settings.models.Preference;
import welvaren.com.vindentest.settings.settings.models.PreferenceLoadRequest;
import welvaren.com.vindentest.settings.settings.models.PreferenceRegisterRequest;
import welvaren.com.vindentest.sync.AuthResponseRequest;
import welvaren.com.vindentest.sync.BaseSyncRequest;
import welvaren.com.vindentest.sync.BusSyncResponse;
import welvaren.com.vindentest.sync.CommentSyncRequest;
import welvaren.com.vindentest.sync.CommentsResponse;
import welvaren.com.vindentest.sync.PlaceSyncRequest;
import welvaren.com.vindentest.sync.PlaceSyncResponse;
import welvaren.com.vindentest.sync.PreferencesResponse;
import welvaren.com.vindentest.sync.RoutePointSyncResponse;
import welvaren.com.vindentest.sync.RouteSyncResponse;
import welvaren.com.vindentest.sync.TopicSyncResponse;
import welvaren.com.vindentest.sync.VersionSyncRequest;
import welvaren.com.vindentest.sync.VersionSyncResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Interfaz que representa los métodos llamados de la API del WebService
 *
 */
public interface VindenService {

    /**
     * A GET with no parameters; the JSON reply is read as a list of Preference.
     */
    @GET("/CategoriasWS.asmx/GetCategorias")
    List<Preference> getPreferences();

    /**
     * Username and password go as form fields in the POST body, not as JSON, and the result
     * arrives in the callback as an AuthResponse.
     */
    @FormUrlEncoded
    @POST("/CuentasUsuariosWS.asmx/AutenticarSistema")
    void signIn(@Field("usuario") String username, @Field("password") String password, Callback<AuthResponse> authResponseCallback);

    @FormUrlEncoded
    @POST("/CuentasUsuariosWS.asmx/AutenticarFb")
    void signInViaFacebook(@Field("idUsrFB") String facebookId, Callback<AuthResponse> callback);

    /**
     * Registration sends every argument as a form pair, including idUsrFB; gender travels as an
     * int and the birth date as a string the caller has already formatted.
     */
    @FormUrlEncoded
    @POST("/CuentasUsuariosWS.asmx/RegistroUsuario")
    void signUp(@Field("idUsrFB") String facebookId, @Field("nombre") String name, @Field("apellidos") String lastName,
                @Field("usuario") String username, @Field("password") String password, @Field("genero") int gender,
                @Field("fechaNacimiento") String birthDate, @Field("email") String email, @Field("idCiudad") long cityId,
                Callback<AuthResponse> callback);

    /**
     * A blocking call: the request object is sent as JSON and the reply is parsed into the
     * wrapper.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/UbicacionesWS.asmx/GetUbicaciones")
    BusUbicationResponseWrapper getBusUbication(@Body BusUbicationRequest busUbicationRequest);

    /**
     * Posts to the same path as getNearRoutes; this one delivers through the callback, while
     * getNearRoutes blocks and returns the response.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/RutasWS.asmx/GetRutasCercanas")
    void getNearByRoutes(@Body NearByRoutesRequest request, Callback<NearByRoutesResponse> callback);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("/CiudadesWS.asmx/GetCiudades")
    void getCities(@Body CityRequest cityRequest, Callback<VindenWrapperCityResponse> callback);

    /**
     * Takes no body, only a callback, yet the Content-Type header is sent all the same.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/EstadosWS.asmx/GetEstados")
    void getStates(Callback<VindenWrapperStateResponse> callback);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("/RutasWS.asmx/GetRutasCercanas")
    NearByRoutesResponse getNearRoutes(@Body NearByRoutesRequest request);

    /**
     * The same path is used by getRoutesPoints and favoriteRoutePoints; here the reply is read as
     * RoutePointsResponse.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/PuntosRutaWS.asmx/GetPuntosRuta")
    RoutePointsResponse getRoutePoints(@Body RoutePointsRequestWrapper request);

    /**
     * A blocking sync call; getBuses and getRoutes both take a BaseSyncRequest and return their
     * own response type.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/CamionesWS.asmx/GetCamiones")
    BusSyncResponse getBuses(@Body BaseSyncRequest request);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("/MarcadoresWS.asmx/GetSitios")
    PlaceSyncResponse getPlaces(@Body PlaceSyncRequest request);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("/RutasWS.asmx/GetRutas")
    RouteSyncResponse getRoutes(@Body BaseSyncRequest request);

    /**
     * Same path and request type as getRoutePoints, but the reply is read as
     * RoutePointSyncResponse.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/PuntosRutaWS.asmx/GetPuntosRuta")
    RoutePointSyncResponse getRoutesPoints(@Body RoutePointsRequestWrapper routePointsRequestWrapperQuery);

    /**
     * Blocks until the version reply is parsed into VersionSyncResponse.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/VersionWS.asmx/GetVersionTest")
    VersionSyncResponse getVersion(@Body VersionSyncRequest versionSyncRequest);

    /**
     * The callback receives Retrofit's raw Response, so the caller reads the status and body
     * itself instead of getting a parsed model.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/ComentarioWS.asmx/Registrar")
    void registerComments(@Body CommentRegisterRequest commentRequest, Callback<Response> callback);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("/ComentarioWS.asmx/Consultar")
    void getComments(@Body CommentSyncRequest commentRequest, Callback<CommentsResponse> callback);

    /**
     * A blocking POST with no body; the reply is parsed into TopicSyncResponse.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/ComentarioWS.asmx/GetTemas")
    TopicSyncResponse getTopics();

    @Headers({
            "Content-Type: application/json"
    })
    @POST("/CuentasUsuariosWS.asmx/EditarUsuario")
    void signEdit(@Body SignRequest signRequest, Callback<AuthResponseRequest> authResponseRequestCallback);

    /**
     * registerPreferences and editPreferences post the same PreferenceRegisterRequest to different
     * paths, and both hand the raw Response to the callback.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/CategoriasWS.asmx/RegistrarCategoriasUsuario")
    void registerPreferences(@Body PreferenceRegisterRequest preferenceRequest, Callback<Response> callback);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("/CategoriasWS.asmx/EditarCategoriasUsuario")
    void editPreferences(@Body PreferenceRegisterRequest preferenceRequest, Callback<Response> callback);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("/CategoriasWS.asmx/GetCategoriasUsuario")
    void getPreferencesByUser(@Body PreferenceLoadRequest preferenceLoadRequest, Callback<PreferencesResponse> preferencesResponseCallback);

    /**
     * Both ids are added as query parameters; for example, cityId 3 and routeId 12 produce
     * ?IdCiudad=3&IdRuta=12 after the path.
     */
    @GET("/InterseccionesWS.asmx/CalcularInterseccionesRuta")
    List<Intersection> getIntersections(@Query("IdCiudad") long cityId, @Query("IdRuta") long routeId);

    /**
     * The caller passes the Authorization value for this request directly, and the body is a
     * FavoriteRoutePostModel rather than the route-points wrapper.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/PuntosRutaWS.asmx/GetPuntosRuta")
    void favoriteRoutePoints(@Body FavoriteRoutePostModel favoriteRoutePostModel, @Header("Authorization") String authorization,
                              Callback<FavoriteRouteResponseModel> favoriteRouteResponseModelCallback);
}
