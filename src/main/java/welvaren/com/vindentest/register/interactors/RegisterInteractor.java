package welvaren.com.vindentest.register.interactors;

/**
 * Calls return at once. RegisterInteractorImpl reports every outcome as an event on the Bus: one
 * success or one error event per call.
 */
public interface RegisterInteractor {

    /**
     * Registers the user in the VindenService with the given params
     * @param userId UserId of the user in case it already exists
     * @param name name
     * @param lastName last name
     * @param email email
     * @param username username
     * @param password password
     * @param gender genderId
     * @param birthday user birthday yyyy/MM/dd
     * @param fbId fbId
     * @param cityId cityId as returned by the VindenService
     */
    void register(String userId, String name, String lastName, String email, String username, String password, int gender, String birthday, String fbId, long cityId);

    /**
     * Loads the States from the VindenService
     */
    void loadStates();

    /**
     * Loads the Cities from the VindenService
     * @param stateId stateId to get the cities from
     */
    void loadCities(long stateId);
}
