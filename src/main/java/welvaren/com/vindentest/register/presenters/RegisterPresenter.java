package welvaren.com.vindentest.register.presenters;

/**
 * Contract for the RegisterPresenter
 */
public interface RegisterPresenter {

    /**
     * Shows the loading state and makes the register/sign-up call with the submitted data
     * @param userId local id of the user if registered
     * @param name name of the new user
     * @param lastName last name of the new user
     * @param email email of the new user
     * @param username username of the new user
     * @param password password of the new user
     * @param gender genderId of the new user
     * @param birthday birthday of the new user with format yyyy/MM/dd
     * @param fbId facebook id
     * @param cityId cityId of the new user
     */
    void submitRegister(String userId, String name, String lastName, String email, String username, String password, int gender, String birthday, String fbId, long cityId);

    /**
     * Loads the states for the state dropdown selector
     */
    void loadStates();

    /**
     * Loads the cities for the selected state
     * @param stateId stateId of the state selected to grab the cities
     */
    void loadCities(long stateId);

    /**
     * Shows the date picker dialog to allow the user to set his birthdate
     */
    void setBirthday();

}
