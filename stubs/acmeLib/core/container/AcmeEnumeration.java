package acmeLib.core.container;

import acmeLib.core.filters.NoBaseClassesEnumFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

/**
 * Stand-in for the Acme model library: a cursor over a snapshot of model objects. Every getter
 * of the model returns a fresh one positioned at the first item.
 */
public class AcmeEnumeration {

	private Vector items;

	private int next = 0;

	public AcmeEnumeration() {
		items = new Vector();
	}

	public AcmeEnumeration(Collection items) {
		this.items = new Vector(items);
	}

	/** True while getNextItem has an item to give; has no side effect. */
	public boolean moreItems() {
		return next < items.size();
	}

	/** The current item, advancing the cursor; null when there is none left. */
	public Object getNextItem() {
		return next < items.size() ? items.get(next++) : null;
	}

	public void reset() {
		next = 0;
	}

	public int getSize() {
		return items.size();
	}

	/** Orders the items by construction, the earlier first, and rewinds. */
	public void sortByCreationOrder() {
		Collections.sort(items);
		next = 0;
	}

	/** Appends all items of e. */
	public void concatenate(AcmeEnumeration e) {
		items.addAll(e.items);
	}

	/** A fresh enumeration of the same items. */
	public AcmeEnumeration enumerate() {
		return new AcmeEnumeration(items);
	}

	/** A fresh enumeration of the items the filter accepts. */
	public AcmeEnumeration enumerate(NoBaseClassesEnumFilter filter) {
		Vector kept = new Vector();
		for (int i = 0; i < items.size(); i++) {
			if (filter.accept(items.get(i)))
				kept.add(items.get(i));
		}
		return new AcmeEnumeration(kept);
	}
}
