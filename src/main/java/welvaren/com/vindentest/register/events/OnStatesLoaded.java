package welvaren.com.vindentest.register.events;

import welvaren.com.vindentest.register.models.State;

import java.util.List;

/**
 * Fired when the service responds and the states are available
 */
public class OnStatesLoaded {

    private List<State> states;

    /**
     * The list is the response's d field, passed straight to the view and never checked for null.
     */
    public OnStatesLoaded(List<State> states) {
        this.states = states;
    }

    public List<State> getStates() {
        return states;
    }
}
