/*
 * Runs on the room's handler and opens the deposit confirmation dialog for the checked item,
 * unless the fragment has detached.
 */
package com.tellatia.activity.room;

class DepositOkTask implements Runnable {
    final DepositCheckCallback callback;

    DepositOkTask(DepositCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.room.isFragmentAttached()) {
            return;
        }
        callback.room.showDepositDialog(callback.item);
    }
}
