package com.altevel.obsfucated.events;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EventBus {
	public interface Listener{
		public void onEvent(Object... params);  
	}

	/**
	 * One lock-free queue per event type. Listeners run in the order they were added, and
	 * duplicates are kept and each one fires.
	 */
	private ConcurrentMap<String, ConcurrentLinkedQueue<Listener>> listeners;

	public EventBus() {
		super();
		listeners = new ConcurrentHashMap<>();
	}

	/**
	 * Trigger an event by type (id) and a set of given variables.
	 * @param type
	 * @param params
	 */
	public EventBus trigger(String type, Object... params) {
		// Iteration is weakly consistent: listeners added or removed during dispatch may or may
		// not be reached, and no exception is thrown. Every listener receives the same params
		// array.
		ConcurrentLinkedQueue<Listener> listenersById = listeners.get(type);
		if (listenersById != null) {
			for (Listener listener : listenersById) {
				listener.onEvent(params);
			}
		}
		return this;
	}

	/**
	 * Deletes all events.
	 */
	public EventBus clear() {
		listeners.clear();
		return this;
	}
	
	/**
	 * Delete all events of one type
	 * @param type
	 * @return
	 */
	public EventBus remove(String type) {
		listeners.remove(type);
		return this;
	}

	/**
	 * Removes a listener given a type.
	 * @param type
	 * @param listener
	 */
	public EventBus off(String type, Listener listener) {
		// Only the first match is removed, so a listener added twice needs two calls.
		ConcurrentLinkedQueue<Listener> listenersById = listeners.get(type);
		if (listenersById != null) {
			for (Iterator<Listener> iterator = listenersById.iterator(); iterator.hasNext(); ) {
				Listener currentListener = iterator.next();
				if (matches(listener, currentListener)) {
					iterator.remove();
					break;
				}
			}
		}
		return this;
	}

	/**
	 * Adds a listener to an event.
	 * @param type
	 * @param listener
	 * @return
	 */
	public EventBus on(String type, Listener listener) {
		ConcurrentLinkedQueue<Listener> listenersById = listeners.get(type);
		if (listenersById == null) {
			listenersById = new ConcurrentLinkedQueue<Listener>();
			// putIfAbsent stops two threads that register the same new type at once from each
			// creating a queue and losing one side's listener.
			ConcurrentLinkedQueue<Listener> previousListenersById = listeners.putIfAbsent(type, listenersById);
			if (previousListenersById != null) {
				listenersById = previousListenersById;
			}
		}
		listenersById.add(listener);
		return this;
	}

	/**
	 * Adds a one time listener to an event.
	 * @param type
	 * @param listener
	 * @return
	 */
	public EventBus once(String type, Listener listener) {
		on(type, new OnceWrapper(type, listener));
		return this;
	}


	private class OnceWrapper implements Listener {
		public final String type;
		public final Listener listener;
		private final AtomicBoolean fired = new AtomicBoolean(false);

		public OnceWrapper(String type, Listener listener) {
			this.type = type;
			this.listener = listener;
		}

		@Override
		public void onEvent(Object... params) {
			// The wrapper unregisters itself before invoking, so a trigger of the same type from
			// inside the listener does not run it again.
			if (!fired.compareAndSet(false, true)) {
				return;
			}
			EventBus.this.off(type, this);
			listener.onEvent(params);
		}
	}

	/**
	 * Lets off(type, original) also remove a once() wrapper around original. referenceListener
	 * must be non-null.
	 */
	private static boolean matches(Listener referenceListener, Listener testListener) {
		if (referenceListener.equals(testListener)) {
			return true;
		} else if (testListener instanceof OnceWrapper) {
			if (referenceListener.equals(((OnceWrapper) testListener).listener)) {
				return true;
			}
		}
		return false;
	}

}
