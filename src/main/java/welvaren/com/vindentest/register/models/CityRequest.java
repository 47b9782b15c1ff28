/*
 * Request body for the cities call; Gson writes stateId as idEstado.
 */
package welvaren.com.vindentest.register.models;

import com.google.gson.annotations.SerializedName;

public class CityRequest {

    @SerializedName("idEstado")
    private long stateId;

    public CityRequest(long stateId) {
        this.stateId = stateId;
    }
}
