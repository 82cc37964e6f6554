package billing;

/**
 * Told when BillingHelper.startSetup has finished, with its outcome.
 */
public interface ConsumeListener {
	void onFinished(Purchase result);
}
