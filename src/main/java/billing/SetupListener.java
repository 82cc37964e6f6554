package billing;

/**
 * Told when BillingHelper.startSetup has finished, with its outcome.
 */
public interface SetupListener {
	void onFinished(Purchase result);
}
