package com.tormefen.scrutinize.core;

import java.io.Serializable;

/**
* Engine objects whose changes can be logged in a transaction log.
* <P>
* A core entity registers a transaction record with the active transaction
* log when it is created and, through logChange(), before its first change,
* using a copy obtained from backup().
*/
public abstract class CoreEntity extends CoreObject implements Serializable {
  /**
   * This is non-null once the entity has a record in the current log, and logChange adds no second
   * record until reset() clears it. It is transient, so it is never serialized.
   */
  private transient TransactionRecord transactionRecord=null;

  /////////////////////// LIFECYCLE ////////////////////////////////
  /**
   * Create new transactionally-recorded core entity.
   */
  public CoreEntity() {
  }

  /**
   * Create new transactionally-recorded core entity using a
   * backup copy.
   *
   * @param source copy to use
   */
  public CoreEntity(CoreEntity source) {
  }

  /**
   * Create new transactionally-recorded core entity for a
   * specific universe, logging its creation.
   *
   * @param u core entity's universe
   */
  public CoreEntity(Universe u) {
    super(u);
    // This runs inside the superclass constructor, before subclass fields are set. It passes a
    // null backup, so it never calls backup().
    logCreate();
  }

  /**
   * If the current transaction log exists and
   * if the transaction record that goes with this
   * entity is null, then register a new transaction record
   * with the current transaction log.
   */
  protected void logChange() {
    TransactionLog activeTransactionLog = getActiveTransactionLog();
    if (activeTransactionLog != null && transactionRecord == null) {
      // The backup is taken only before the first change, so the record holds the state from
      // before the whole transaction. An entity created under the same log already has its
      // null-backup record, so no backup is taken for it.
      transactionRecord = new TransactionRecord(this, backup());
      activeTransactionLog.append(transactionRecord);
    }
  }

  /**
   * Reset any internal state.
   *
   * <p>
   * POSTCONDITION: transactionRecord is null
   */
  public void reset() {
    transactionRecord = null;
  }

  /**
   * Log a create event.
   */
  private void logCreate() {
    TransactionLog activeTransactionLog = getActiveTransactionLog();
    if (activeTransactionLog != null) {
      transactionRecord = new TransactionRecord(this, null);
      activeTransactionLog.append(transactionRecord);
    }
  }

  /////////////////////////// MISC /////////////////////////////////////////
  /**
   * Exchange state with the given entity. Subclasses override this;
   * the default does nothing.
   *
   * It is important to preserve the same items and order
   * between swap() and backup().
   */
  public void swap(CoreEntity source) {
  }

  /**
   * Fix up any links that may have become invalid. Subclasses override
   * this; the default does nothing.
   */
  public void relink() {
  }

  /**
   * Return a fresh, new copy of this entity.
   */
  public abstract CoreEntity backup();

}
