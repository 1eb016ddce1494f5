package com.seltatro.coreclasses.notification;

/**
 * Basic observer that Implements <code>IObserver</code>.
 * Notified simply records the notification and the
 * <code>UpdateChain</code> it was given.
 *
 */
public final class BasicObserver implements IObserver {

  /**
   * Stays true until clearNotified is called, no matter how many updates arrive.
   */
  private boolean notified_ = false;
  private UpdateChain chain_;

  public BasicObserver() {
    chain_ = new UpdateChain();
  }

  public void update(UpdateChain chain) {
      notified_ = true;
      // Only the latest chain is kept; earlier ones are overwritten.
      chain_ = chain;
  }

  public boolean getNotified() {
      return notified_;
  }

  public void clearNotified() {
      notified_ = false;
  }

  public UpdateChain getUpdateChain() {
      return chain_;
  }

}
