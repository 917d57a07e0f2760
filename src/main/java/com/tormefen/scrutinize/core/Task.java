/*
 * One undoable unit of work: begin creates the TransactionLog that end, undo and redo all use, so
 * it must run first; undo and redo both print the description and reverse that log.
 */
package com.tormefen.scrutinize.core;

public class Task {

    public TransactionLog getTransactionLog() {
	return transactionLog;
    }

    public String getDescription() {
	return description;
    }

    public void begin() {
	// keep a transaction log for reverses
	transactionLog = new TransactionLog();
    }

    public void end() {
	transactionLog.end();
    }

    public void undo() {
	System.out.println("undoing " + description);
	transactionLog.reverse();
    }

    public void redo() {
	System.out.println("redoing " + description);
	transactionLog.reverse();
    }

    private String description;
    private TransactionLog transactionLog;

    public Task(String description) {
	this.description = description;
    }
}
