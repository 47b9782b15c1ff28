/*
 * Lists the calls the register presenter makes to drive the screen: form and loading display,
 * errors, navigation, the date picker and its result, and the state and city lists for the
 * spinners.
 */
package welvaren.com.vindentest.register.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

import welvaren.com.vindentest.register.models.City;
import welvaren.com.vindentest.register.models.State;

import java.util.List;

public interface RegisterView extends MvpView {

    void showRegisterForm();

    void showLoading();

    void showError(String reason);

    void navigateToPreferences();

    void navigateToMain();

    void showDatePicker();

    void showReloadDialog();

    void setBirthdayField(String birthday);

    void setStates(List<State> states);

    void setCities(List<City> cities);
}
