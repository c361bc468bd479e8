/*
 * Shows the items of a JcList in a Swing JList: setItems on the backing list refills the list
 * model, and the user's selection changes are forwarded to EVENT_ITEM_SELECTED. The
 * mReplacingItems flag holds that event back while the model is rebuilt.
 */
package jc.lib.gui.panel.list;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jc.lib.collection.list.JcList;
import jc.lib.lang.event.JcEvent;

/**
 * A panel around a JList that shows the items of its backing list. EVENT_ITEM_SELECTED fires when
 * the user has finished changing the selection; replacing the items fires nothing.
 */
public class JcCList<T> extends JPanel {

	private static final long serialVersionUID = 2071232185617420935L;

	public final JcEvent<T> EVENT_ITEM_SELECTED = new JcEvent<>();

	private final DefaultListModel<T>	mModel	= new DefaultListModel<>();
	private final JList<T>				gList	= new JList<>(this.mModel);
	/**
	 * True only while setItems rebuilds the model, because clearing the model drops the selection
	 * and would otherwise fire the event with null.
	 */
	private boolean						mReplacingItems;

	/**
	 * Only setItems reaches the display, so add, remove and other list methods change the backing
	 * list without refreshing the model.
	 */
	private final JcList<T> mBackingList = new JcList<>() {
		private static final long serialVersionUID = 3358709316412287815L;

		@Override
		public void setItems(final Collection<? extends T> pItems) {
			super.setItems(pItems);
			JcCList.this.mReplacingItems = true;
			JcCList.this.mModel.clear();
			JcCList.this.mModel.addAll(this);
			JcCList.this.mReplacingItems = false;
		}
	};

	public JcCList() {
		super(new BorderLayout());
		add(this.gList);
		this.gList.addListSelectionListener(e -> {
			// Skips the intermediate events fired while a mouse drag is still changing the
			// selection, and the events caused by refilling the model.
			if (!e.getValueIsAdjusting() && !this.mReplacingItems) this.EVENT_ITEM_SELECTED.trigger(getSelectedItem());
		});
	}

	public void setScrolling(final boolean pScrolling) {
		removeAll();
		add(pScrolling ? new JScrollPane(this.gList) : this.gList);
		revalidate();
	}

	public JcList<T> getBackingList() {
		return this.mBackingList;
	}

	public T getSelectedItem() {
		return this.gList.getSelectedValue();
	}

	public List<T> getSelectedItems() {
		return this.gList.getSelectedValuesList();
	}

}
