package jc.lib.collection.list;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A plain list whose content can be replaced as a whole.
 */
public class JcList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 5028392217417391262L;

	/** Replaces all items by the given ones. */
	public void setItems(final Collection<? extends T> pItems) {
		clear();
		addAll(pItems);
	}

}
