/*
 * Keeps TransactionRecord objects in append order. end resets each record from first to last, and
 * reverse calls reverse on each record from the last back to the first.
 */
package com.tormefen.scrutinize.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class TransactionLog {

	private ArrayList transactionRecords = new ArrayList();

    public void end() {
		Iterator i = transactionRecords.iterator();
		while (i.hasNext()) {
			TransactionRecord record = (TransactionRecord)i.next();
			record.reset();
		}
    }

	/**
	 * Records are reversed newest first.
	 */
	public void reverse() {
		// Starting the iterator at size() puts it past the last element, so hasPrevious walks the
		// whole list backwards and an empty log does nothing.
		ListIterator i = transactionRecords.listIterator(transactionRecords.size());
		while (i.hasPrevious()) {
			TransactionRecord record = (TransactionRecord)i.previous();
			record.reverse();
		}
	}

	public void append(TransactionRecord newRecord) {
		transactionRecords.add(newRecord);
	}

}
