/*
 * Keeps track of the host's current screen with a Tinder StateMachine. Callers send events through
 * dispatch, the transition table picks the next state, and each registered listener is called from
 * the machine's transition callback. The query methods only read the current state, so what they
 * return follows the latest dispatch. Listeners can be added but never removed, so they stay for
 * the machine's whole lifetime.
 */
package vn.eldevik.tv.presentation

import com.tinder.StateMachine

/**
 * Which screen the host shows: nothing yet (Initial), home, search, premium or the login panel.
 * Events move between them; an event that the current screen does not take changes nothing.
 * Listeners hear of every valid transition.
 */
class MenuStateMachine {
    sealed class State {
        object Initial : State()
        object Home : State()
        object Search : State()
        object Premium : State()
        object Login : State()
    }

    sealed class Event {
        object Home : Event()
        object Search : Event()
        object Premium : Event()
        object Login : Event()
        object Logout : Event()
    }

    fun interface Listener {
        fun onTransition(transition: StateMachine.Transition<State, Event, Any>)
    }

    private val listeners = mutableListOf<Listener>()

    private val stateMachine = StateMachine.create<State, Event, Any> {
        initialState(State.Initial)
        // From Initial only Home and Login lead anywhere; a Search, Premium or Logout event here
        // is ignored and the machine stays in Initial.
        state<State.Initial> {
            on<Event.Home> { transitionTo(State.Home) }
            on<Event.Login> { transitionTo(State.Login) }
        }
        state<State.Home> {
            on<Event.Search> { transitionTo(State.Search) }
            on<Event.Premium> { transitionTo(State.Premium) }
            on<Event.Login> { transitionTo(State.Login) }
        }
        state<State.Search> {
            on<Event.Home> { transitionTo(State.Home) }
            on<Event.Premium> { transitionTo(State.Premium) }
            on<Event.Login> { transitionTo(State.Login) }
        }
        state<State.Premium> {
            on<Event.Home> { transitionTo(State.Home) }
            on<Event.Search> { transitionTo(State.Search) }
            on<Event.Login> { transitionTo(State.Login) }
        }
        // Login takes no Login event, so dispatching Login again leaves the state as it is; Logout
        // and Home both land on Home.
        state<State.Login> {
            on<Event.Home> { transitionTo(State.Home) }
            on<Event.Logout> { transitionTo(State.Home) }
            on<Event.Search> { transitionTo(State.Search) }
            on<Event.Premium> { transitionTo(State.Premium) }
        }
        // Events the current state has no entry for are not passed on, so listeners only hear of
        // real moves, in the order they were registered.
        onTransition { transition ->
            if (transition is StateMachine.Transition.Valid) listeners.forEach { it.onTransition(transition) }
        }
    }

    val state: State get() = stateMachine.state

    /**
     * The list keeps duplicates, so a listener registered twice hears each transition twice.
     */
    fun register(listener: Listener) {
        listeners += listener
    }

    fun dispatch(event: Event) {
        stateMachine.transition(event)
    }

    /**
     * For example, in Home, Premium or Login this is true; in Search or Initial it is false.
     */
    fun isSearchAvailable() = state != State.Search && state != State.Initial

    fun canGoHome() = state != State.Home

    fun isLoggedIn() = state == State.Login

    fun isPremiumAvailable() = state == State.Premium
}
