/*
 * Callbacks each sync task uses to report completion, cancellation and progress.
 */
package com.renvatia.lanvedor.sync;

public interface ISyncListener {

	void onSyncEnd(SyncTaskBackInfo result);

	void onSyncCancelled();

	void onSyncProgress(int mod, int index, int count);
}
