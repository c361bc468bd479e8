package jc.lib.lang.event;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * An event that a component fires to its listeners, with one value.
 */
public class JcEvent<T> {

	private final ArrayList<Consumer<T>> mListeners = new ArrayList<>();

	public void addListener(final Consumer<T> pListener) {
		this.mListeners.add(pListener);
	}

	public void trigger(final T pValue) {
		for (final Consumer<T> listener : this.mListeners)
			listener.accept(pValue);
	}

}
