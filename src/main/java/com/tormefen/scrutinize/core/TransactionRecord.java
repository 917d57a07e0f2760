/*
 * Pairs a current entity with a backup and classifies the pair by which side is null: none,
 * created (no backup), deleted (no current) or changed (both set). reverse swaps the two
 * references for created and deleted, so calling it twice restores the pair, and passes changed
 * pairs to current.swap.
 */
package com.tormefen.scrutinize.core;

public final class TransactionRecord {

    private CoreEntity current = null;

    private CoreEntity backup = null;

    public void reset() {
        // Only the current side is reset; a record with no current does nothing.
        if (current != null) current.reset();
    }

    public TransactionRecord(CoreEntity current, CoreEntity backup) {
        this.current = current;
        this.backup = backup;
    }

	public void reverse() {
		switch (getType()) {
			case TYPE_NONE: break;
			case TYPE_CREATED:
			case TYPE_DELETED:
				CoreEntity temp = current; current = backup; backup = temp; break;
			case TYPE_CHANGED: current.swap(backup); break;
		}
	}

	private static final int TYPE_NONE = 0;
	private static final int TYPE_CREATED = 1;
	private static final int TYPE_DELETED = 2;
	private static final int TYPE_CHANGED = 3;

	private int getType() {
		if (current == null && backup == null) return TYPE_NONE;
		if (backup == null) return TYPE_CREATED;
		if (current == null) return TYPE_DELETED;
		return TYPE_CHANGED;
	}

}
