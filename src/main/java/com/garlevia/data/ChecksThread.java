/*
 * Runs DataChecks.fixNullFolderIds on its own thread, off the caller's thread.
 */
package com.garlevia.data;

class ChecksThread extends Thread {
	final DataChecks checks;

	ChecksThread(DataChecks datachecks)
	{
	    super();
	    checks = datachecks;
	}

	@Override
	public void run()
	{
		checks.fixNullFolderIds();
	}
}
