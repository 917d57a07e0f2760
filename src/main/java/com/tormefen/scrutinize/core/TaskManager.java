/*
 * Keeps finished tasks in order, with numTasks as a cursor: tasks before it are done, and those
 * after it are undone and can be redone. beginTask drops everything after the cursor and opens a
 * task unless one is already active; endTask appends it and moves the cursor on, while abortTask
 * reverses it without storing it.
 */
package com.tormefen.scrutinize.core;

import java.util.LinkedList;
import java.util.ListIterator;

// handles undo, redo, and transaction logging

public class TaskManager extends CoreObject {
    
    private LinkedList taskList = new LinkedList();
    private int numTasks = 0;
    private Task activeTask = null;

    public TransactionLog getActiveTransactionLog() {
        if (activeTask != null) {
            return activeTask.getTransactionLog();
        }
        else {
            return null;
        }
    }

    public void beginTask(String description) {

	// kill the tasks after this task
	ListIterator iter = taskList.listIterator(numTasks);
	while(iter.hasNext()) {
	    iter.next();
	    iter.remove();
	}

	if (activeTask == null) {
            activeTask = new Task(description);
            activeTask.begin();
        }

    }

    public void abortTask() {
	if (activeTask != null) {
	    activeTask.end();
	    activeTask.undo();
	    activeTask = null;
	}
    }

    public void undo() {
        ListIterator iter = taskList.listIterator(numTasks);
        if (iter.hasPrevious()) {
            Task task = (Task)iter.previous();
            task.undo();
            numTasks--;
        }
    
    }

    public void endTask() {
	if (activeTask != null) {
	    activeTask.end();
	    taskList.add(activeTask);
	    numTasks++;
	    activeTask = null;
	}
    }

    public TaskManager(Universe u) {
	super(u);
    }

    public void redo() {
        ListIterator iter = taskList.listIterator(numTasks);
        if (iter.hasNext()) {
            Task task = (Task)iter.next();
            task.redo();
            numTasks++;
	}
    }

    public void initializeDebug() {
    }

}
